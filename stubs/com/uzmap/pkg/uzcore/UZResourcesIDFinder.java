package com.uzmap.pkg.uzcore;

import android.content.Context;

/**
 * Stand-in for the host engine's resource finder: looks resources up by name in the app package.
 */
public class UZResourcesIDFinder {
	private static Context context;

	/** The engine calls this at start. */
	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static int getResLayoutID(String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getResIdID(String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
