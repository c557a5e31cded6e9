package com.uzmap.pkg.uzcore.uzmodule;

import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

/**
 * Stand-in for the host engine's module base class, bound to the web view that loaded it.
 */
public class UZModule {
	private UZWebView webView;

	public UZModule(UZWebView webView) {
		this.webView = webView;
	}

	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
		webView.addView(view, params);
	}

	public void removeViewFromCurWindow(View view) {
		webView.removeView(view);
	}

	/** The engine calls this when the window closes. */
	protected void onClean() {
	}
}
