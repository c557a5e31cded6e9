package com.uzmap.pkg.uzcore.uzmodule;

/**
 * Stand-in for what the host engine hands an application delegate.
 */
public class AppInfo {
}
