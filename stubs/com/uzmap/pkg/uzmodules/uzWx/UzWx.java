package com.uzmap.pkg.uzmodules.uzWx;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * Stand-in for the host engine's WeChat module.
 */
public class UzWx {
	/** Set when a script listens for a mini program opening the app. */
	public static UZModuleContext miniToApp;
}
