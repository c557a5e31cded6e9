package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for the host engine's web view: the window that modules insert their views into.
 */
public class UZWebView extends RelativeLayout {

	public UZWebView(Context context) {
		super(context);
	}
}
