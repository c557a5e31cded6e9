/*
 * Holds the address database's version number and file name, addrdb.
 */
package com.ht.addr.util;

public class DBUtils {
	public static int DB_VERSION =1;
	public static String DB_NAME = "addrdb";
}
