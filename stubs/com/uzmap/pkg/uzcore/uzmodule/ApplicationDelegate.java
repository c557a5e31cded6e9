package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

/**
 * Stand-in for the host engine's hook that a module's delegate gets at app start.
 */
public abstract class ApplicationDelegate {

	public abstract void onApplicationCreate(Context context, AppInfo info);
}
