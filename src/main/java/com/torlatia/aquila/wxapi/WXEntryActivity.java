/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent pass the intent to IWXAPI.handleIntent,
 * which calls onReq for requests started by WeChat and onResp for results of requests the app
 * sent. Requests are forwarded to EntranceActivity; a mini-program return first passes extInfo to
 * UzWx.miniToApp. Responses are rebroadcast inside the app under the action <package>.weixinshare,
 * and the activity finishes once it has forwarded an event.
 */
package com.torlatia.aquila.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

import org.json.JSONObject;

/**
 * 微信授权/分享回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXEntryActivity";
	
	private IWXAPI api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("Tim", "=========onCreate============");
		api = WXAPIFactory.createWXAPI(this, Util.getAppId(getApplicationContext()), false);
		api.handleIntent(getIntent(), this);
	

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("Tim", "=========onNewIntent============");
		// setIntent keeps getIntent current, so goToGetMsg copies the extras of the newest intent
		// rather than those of the intent that created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	// 微信请求回调
	@Override
	public void onReq(BaseReq req) {
		Log.e("Tim", "=========onReq============");
		if (req != null) {
			try {
				// A message request from WeChat just reopens the app with the same extras. Every
				// other request type is treated as ShowMessageFromWX.Req, and a failed cast lands
				// in the empty catch below.
				if(req.getType() == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX){
					goToGetMsg();
				}else{
					//跳转小程序，参数回传
					Log.e("Tim", "=========req is not null ============");
	    			ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
	    			if(showReq != null) {
	    				Log.e("Tim", "=========showReq is not null ============");
		 			    // extInfo carries the returned parameters. For example, "a=1" becomes
		 			    // {"app_params":"a=1"}, which goes to the registered miniToApp callback if
		 			    // there is one, and to EntranceActivity as wx_arguments.
		 			    WXAppExtendObject obj = (WXAppExtendObject) showReq.message.mediaObject;
		 			    String appParams= obj.extInfo;	
		 			    JSONObject json = new JSONObject();
		    			json.put("app_params", appParams);
		    			if (UzWx.miniToApp != null) {
		    				UzWx.miniToApp.success(json, false);
		    			} 
		    			
						startMyActivity(json);
						finish();
	    			}		
				}
				
			} catch (Exception e) {
				
			}
		}
		
	}

	//主要实现当进入APP时，APP由后台挂起状态达到前台时，自苏醒过来时，跳转到EntranceActivity
	private void goToGetMsg() {
		Intent intent = new Intent(this, EntranceActivity.class);
		// SINGLE_TOP lets an EntranceActivity already at the top receive this intent through
		// onNewIntent instead of a second instance being started.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}
	
	private void startMyActivity(JSONObject data) {
		Intent intent = new Intent(this, EntranceActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("wx_arguments", data.toString());
		startActivity(intent);
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		Log.e("Tim", "=========onResp============");
		// errCode, type and msg are always set. The remaining extras depend on the response type:
		// the auth code, the mini-program extMsg, or the subscribe-message fields.
		Intent intent = new Intent();
		intent.putExtra("errCode", resp.errCode);
		intent.putExtra("type", resp.getType());
		intent.putExtra("msg", resp.errStr);
		if (resp.getType() ==ConstantsAPI.COMMAND_SENDAUTH) {
			intent.putExtra("code", ((SendAuth.Resp) resp).code);
		}else if (resp.getType() ==ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
			intent.putExtra("extMsg", ((WXLaunchMiniProgram.Resp) resp).extMsg);
		} else if (resp.getType() ==ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
			SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
			intent.putExtra("templateId", subscribeMsgResp.templateID);
			intent.putExtra("action", subscribeMsgResp.action);
			intent.putExtra("openId", subscribeMsgResp.openId);
			intent.putExtra("reserved", subscribeMsgResp.reserved);
			intent.putExtra("scene", subscribeMsgResp.scene);
		}
		intent.setAction(getPackageName() + ".weixinshare");
		// setPackage limits delivery to this app's own receivers registered for
		// <package>.weixinshare.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		// This switch only logs the outcome; what errCode means is left to the broadcast's
		// receivers.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Log.v(TAG, "发送成功");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Log.v(TAG, "发送取消");
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Log.v(TAG, "发送被拒绝");
				break;
			default:
				Log.v(TAG, "发送返回");
				break;
		}
		finish();
	}
}
