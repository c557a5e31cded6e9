/*
 * Passes WeChat payment results on inside the app. handleIntent calls onResp, which broadcasts
 * errCode under the action <package>.weixinpay and closes the activity.
 */
package com.torlatia.aquila.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzmodules.uzWxPay.Util;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI mWxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mWxApi = WXAPIFactory.createWXAPI(this,
				Util.getAppId(getApplicationContext()));
		this.mWxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the intent being handled.
		setIntent(intent);
		this.mWxApi.handleIntent(intent, this);

	}

	/**
	 * Requests started by WeChat get no handling here.
	 */
	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("wxPay", String.valueOf(resp.errCode));
		Log.e("wxPay", String.valueOf(resp.errStr));
		// Only errCode goes into the broadcast; errStr is only logged. setPackage keeps delivery
		// to receivers inside this app.
		Intent intent = new Intent();
		intent.putExtra("errCode", resp.errCode);
		intent.setAction(getPackageName() + ".weixinpay");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		finish();
	}
}
