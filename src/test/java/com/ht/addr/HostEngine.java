package com.ht.addr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.ht.addr.application.AddrApplication;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the host engine's part for the tests and the example: its window, its resource finder, the
 * app start that copies the region database, and a user's taps on the picker.
 */
public class HostEngine {

	public static UZWebView start() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
		UZWebView webView = new UZWebView(activity);
		activity.setContentView(webView);
		UZResourcesIDFinder.init(activity);
		// The device's part: the app's data folder, here without the copy of an earlier run.
		File data = new File("data/data/" + activity.getPackageName());
		data.mkdirs();
		new File(data, "databases/addrdb").delete();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idle();
		new AddrApplication().onApplicationCreate(activity.getApplicationContext(), new AppInfo());
		// DBHelper posts to the main looper once its copy is done.
		for (int i = 0; i < 500 && looper.isIdle(); i++) {
			Thread.sleep(10);
		}
		looper.idle();
		return webView;
	}

	/** The list on the picker's current page: the page laid out where the pager shows. */
	public static ListView currentList(UZWebView webView) {
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) webView.getChildAt(0);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return pager.getChildAt(i).findViewById(UZResourcesIDFinder.getResIdID("addr_list_view"));
			}
		}
		throw new AssertionError("no page " + pager.getCurrentItem());
	}

	/** Taps a row of the list as a user does. */
	public static void tap(ListView list, int position) {
		list.getAdapter().getView(position, null, list)
				.findViewById(UZResourcesIDFinder.getResIdID("cell_back_linear")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
