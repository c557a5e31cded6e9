/*
 * Holds one region row as six public strings set by the constructor; the picker reads code, name
 * and initial, and the whole object is serialized to JSON when chosen.
 */
package com.ht.addr.model;

public class Address {
	
	public String regionId;
	
	//地区编码
	public String regionCode;
	
	//地区父编码
	public String regionPcode;
	
	//地区名称
	public String regionName;
	
	//地区拼音首字母
	public String regionInitial;
	
	//地区级别
	public String regionLevel;
	
	public Address(String regionId,String regionCode,String regionPcode,String regionName,String regionInitial,String regionLevel){
		this.regionId=regionId;
		this.regionCode=regionCode;
		this.regionPcode=regionPcode;
		this.regionName=regionName;
		this.regionInitial=regionInitial;
		this.regionLevel=regionLevel;
	}
}
