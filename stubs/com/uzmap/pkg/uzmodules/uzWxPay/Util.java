package com.uzmap.pkg.uzmodules.uzWxPay;

import android.content.Context;

/**
 * Stand-in for the host engine's WeChat pay helper: the same app id as its WeChat module.
 */
public class Util {

	public static String getAppId(Context context) {
		return com.uzmap.pkg.uzmodules.uzWx.utils.Util.getAppId(context);
	}
}
