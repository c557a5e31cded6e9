/*
 * Checks the two WeChat callback activities by starting them with intents built by the SDK's own
 * sender. fromWeChat writes a request or response into a bundle and passes it with a token to
 * MMessageActV2.send. It then takes the resulting intent from the shadow application, and start
 * runs the activity through setup with it. Responses are expected back as a broadcast to this
 * app's package and requests as a start of the entrance activity. Several tests also check that
 * the activity finishes itself.
 */
package com.torlatia.aquila.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The WeChat callback activities, started with intents that the WeChat SDK itself builds.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {
	private static final String TOKEN = "com.tencent.mm.openapi.token";
	private Application app = RuntimeEnvironment.getApplication();

	/** The intent WeChat sends an activity of this app, carrying a request or response bundle. */
	private Intent fromWeChat(Class<? extends Activity> activity, Bundle bundle) {
		bundle.putString("wx_token_key", TOKEN);
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = activity.getName();
		args.token = TOKEN;
		args.content = "weixin://callback";
		args.bundle = bundle;
		// Under Robolectric, starting an activity from the application is only recorded, so the
		// next started activity is the intent to test with.
		MMessageActV2.send(app, args);
		return shadowOf(app).getNextStartedActivity();
	}

	private ActivityController<? extends Activity> start(Class<? extends Activity> activity, Bundle bundle) {
		// setup carries the activity through create, start and resume, so it has handled the
		// intent before this returns.
		return Robolectric.buildActivity(activity, fromWeChat(activity, bundle)).setup();
	}

	private Bundle share(int errCode) {
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = errCode;
		// errStr follows errCode, so -2 gives msg-2, which the share test later finds as the msg
		// extra.
		resp.errStr = "msg" + errCode;
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		return bundle;
	}

	private Bundle getMessage() {
		Bundle bundle = new Bundle();
		new GetMessageFromWX.Req().toBundle(bundle);
		return bundle;
	}

	private Bundle showMessage(WXMediaMessage message) {
		ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
		req.message = message;
		Bundle bundle = new Bundle();
		req.toBundle(bundle);
		return bundle;
	}

	private Bundle miniProgramOpensApp(String extInfo) {
		WXAppExtendObject object = new WXAppExtendObject();
		object.extInfo = extInfo;
		// The mini program's ext info travels in an app-extend media object inside a show-message
		// request.
		return showMessage(new WXMediaMessage(object));
	}

	private Intent broadcast() {
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// The latest broadcast, since one test starts several activities in turn.
		return broadcasts.get(broadcasts.size() - 1);
	}

	private Intent startedEntrance() {
		Intent started = shadowOf(app).getNextStartedActivity();
		// Fails the test unless the started activity is the entrance activity.
		assertEquals(EntranceActivity.class.getName(), started.getComponent().getClassName());
		return started;
	}

	@Test
	public void shareResultIsBroadcastToThisApp() {
		Activity activity = start(WXEntryActivity.class, share(-2)).get();
		Intent sent = broadcast();
		assertEquals("com.torlatia.aquila.weixinshare", sent.getAction());
		assertEquals("com.torlatia.aquila", sent.getPackage());
		assertEquals(-2, sent.getIntExtra("errCode", 0));
		// The type extra carries the SDK's command id for the response.
		assertEquals(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, sent.getIntExtra("type", 0));
		assertEquals("msg-2", sent.getStringExtra("msg"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void authMiniProgramAndSubscribeResultsAddTheirExtras() {
		SendAuth.Resp auth = new SendAuth.Resp();
		auth.code = "auth-code";
		WXLaunchMiniProgram.Resp launch = new WXLaunchMiniProgram.Resp();
		launch.extMsg = "ext-msg";
		// WeChat hands a subscribe-message result over as a message whose messageExt the SDK parses.
		WXMediaMessage subscribe = new WXMediaMessage();
		subscribe.messageExt = "weixin://resp?wx_internal_resptype=subscribemessage&template_id=template"
				+ "&action=confirm&openid=open-id&reserved=reserved&scene=7";
		// The subscribe case is a request bundle; the other two are responses written into the
		// empty bundles below.
		Bundle[] bundles = {new Bundle(), new Bundle(), showMessage(subscribe)};
		auth.toBundle(bundles[0]);
		launch.toBundle(bundles[1]);

		start(WXEntryActivity.class, bundles[0]);
		assertEquals("auth-code", broadcast().getStringExtra("code"));
		start(WXEntryActivity.class, bundles[1]);
		assertEquals("ext-msg", broadcast().getStringExtra("extMsg"));
		start(WXEntryActivity.class, bundles[2]);
		Intent sent = broadcast();
		assertEquals("template", sent.getStringExtra("templateId"));
		assertEquals("confirm", sent.getStringExtra("action"));
		assertEquals("open-id", sent.getStringExtra("openId"));
		assertEquals("reserved", sent.getStringExtra("reserved"));
		assertEquals(7, sent.getIntExtra("scene", 0));
		// Each broadcast carries only its own kind's extras, so the subscribe one has no code.
		assertNull(sent.getStringExtra("code"));
	}

	@Test
	public void getMessageRequestStartsEntranceWithItsExtras() {
		Bundle request = getMessage();
		Activity activity = start(WXEntryActivity.class, request).get();
		// Every key of the request bundle must reach the entrance activity's extras.
		assertTrue(startedEntrance().getExtras().keySet().containsAll(request.keySet()));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void miniProgramOpeningAppReachesListenerAndEntrance() throws Exception {
		List<JSONObject> heard = new ArrayList<>();
		// A listener whose callback records what it hears.
		UzWx.miniToApp = new UZModuleContext(app, new JSONObject(), (ret, delete) -> heard.add(ret));
		Activity activity = start(WXEntryActivity.class, miniProgramOpensApp("page=1")).get();
		assertEquals("{\"app_params\":\"page=1\"}", heard.get(0).toString());
		assertEquals("{\"app_params\":\"page=1\"}", startedEntrance().getStringExtra("wx_arguments"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void miniProgramOpeningAppWithoutListenerStillStartsEntrance() {
		// Even with no listener set, the params still reach the entrance activity.
		UzWx.miniToApp = null;
		start(WXEntryActivity.class, miniProgramOpensApp("page=2"));
		assertEquals("{\"app_params\":\"page=2\"}", startedEntrance().getStringExtra("wx_arguments"));
	}

	@Test
	public void secondIntentArrivesThroughOnNewIntent() {
		ActivityController<? extends Activity> controller = start(WXEntryActivity.class, share(0));
		Bundle request = getMessage();
		// The second intent goes to the running activity through onNewIntent rather than a new
		// activity.
		controller.newIntent(fromWeChat(WXEntryActivity.class, request));
		assertTrue(startedEntrance().getExtras().keySet().containsAll(request.keySet()));
		// Only the first share's broadcast exists; the request leads to an activity start, not a
		// broadcast.
		assertEquals(1, shadowOf(app).getBroadcastIntents().size());
	}

	@Test
	public void payResultIsBroadcastToThisApp() {
		PayResp resp = new PayResp();
		resp.errCode = -1;
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		// Pay responses go to the separate pay entry activity and come back under their own
		// broadcast action.
		Activity activity = start(WXPayEntryActivity.class, bundle).get();
		Intent sent = broadcast();
		assertEquals("com.torlatia.aquila.weixinpay", sent.getAction());
		assertEquals("com.torlatia.aquila", sent.getPackage());
		assertEquals(-1, sent.getIntExtra("errCode", 0));
		assertTrue(activity.isFinishing());
	}
}
