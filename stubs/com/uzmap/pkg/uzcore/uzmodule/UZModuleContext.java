package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the host engine's context of one script call: its parameters and its callback.
 */
public class UZModuleContext {
	/** What the script passed as its callback. */
	public interface Callback {
		void onResult(JSONObject ret, boolean delete);
	}

	private Context context;
	private JSONObject params;
	private Callback callback;

	public UZModuleContext(Context context, JSONObject params, Callback callback) {
		this.context = context;
		this.params = params;
		this.callback = callback;
	}

	public int optInt(String name) {
		return params.optInt(name);
	}

	public Context getContext() {
		return context;
	}

	public void success(JSONObject ret, boolean delete) {
		callback.onResult(ret, delete);
	}
}
