/*
 * Drives AddressModule through its script methods on a freshly started host, then checks what the
 * picker shows and what reaches the script callback. setUp gives each test a new web view and
 * module. call wraps JSON params with a callback that appends each result to results, and rows
 * renders the current page as initial-plus-name pairs. tap clicks a row through the adapter.
 * Timing tests advance the main looper by exact milliseconds with idle, so delayed page removal is
 * checked at precise points.
 */
package com.ht.addr.module;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ht.addr.HostEngine;
import com.ht.addr.model.Address;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The region picker as the engine's scripts drive it, on the bundled region database.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressModuleTest {
	/**
	 * The first page's rows as rows() renders them, each initial joined to its name and the rows
	 * separated by single spaces.
	 */
	private static final String PROVINCES = "B北京市 G广东省 G广西壮族自治区 H河北省 H湖南省 S上海市";
	private UZWebView webView;
	private AddressModule module;
	/**
	 * Every callback payload in arrival order; pick reads the last one.
	 */
	private List<JSONObject> results = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		webView = HostEngine.start();
		module = new AddressModule(webView);
	}

	private UZModuleContext call(String params) throws Exception {
		// The delete flag is ignored; only the payload is kept.
		return new UZModuleContext(webView.getContext(), new JSONObject(params), (ret, delete) -> results.add(ret));
	}

	/**
	 * Runs main-looper tasks due within this time, which is how work the picker posts with a delay
	 * is made to fire.
	 */
	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private ViewPager pager() {
		return (ViewPager) webView.getChildAt(0);
	}

	private ListView list() {
		return HostEngine.currentList(webView);
	}

	private String rows() {
		StringBuilder rows = new StringBuilder();
		ListView list = list();
		for (int i = 0; i < list.getCount(); i++) {
			Address address = (Address) list.getItemAtPosition(i);
			// No space before the first row, so the result compares directly with PROVINCES.
			rows.append(i == 0 ? "" : " ").append(address.regionInitial).append(address.regionName);
		}
		return rows.toString();
	}

	private View row(int position, String id) {
		ListView list = list();
		// Asks the adapter for a new row view with no recycled view, so the row can be checked
		// whether or not it is on screen.
		return list.getAdapter().getView(position, null, list).findViewById(UZResourcesIDFinder.getResIdID(id));
	}

	private void tap(int position) {
		HostEngine.tap(list(), position);
	}

	private String pick(String level) throws Exception {
		// The level's value is itself a JSON string, so it is parsed a second time to read
		// regionName.
		return new JSONObject(results.get(results.size() - 1).getString(level)).getString("regionName");
	}

	@Test
	public void inputPicksProvinceCityAndArea() throws Exception {
		// org.json accepts keys without quotes.
		module.jsmethod_input(call("{x:10, y:20, w:300, h:400}"));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager().getLayoutParams();
		assertArrayEquals(new int[] {10, 20, 300, 400},
				new int[] {params.leftMargin, params.topMargin, params.width, params.height});
		assertEquals(PROVINCES, rows());
		// Row 1 of the provinces opens a second page with its cities, and row 2 there opens a
		// third page with areas.
		tap(1);
		assertEquals("D东莞市 F佛山市 G广州市 S深圳市 S汕头市 Z珠海市", rows());
		tap(2);
		assertEquals("B白云区 H海珠区 L荔湾区 T天河区 Y越秀区", rows());
		// Nothing is sent to the script until the last level is picked.
		assertTrue(results.isEmpty());
		tap(2);
		assertEquals("广东省", pick("province"));
		assertEquals("广州市", pick("city"));
		assertEquals("{\"regionId\":\"13\",\"regionCode\":\"440103\",\"regionPcode\":\"440100\",\"regionName\":\"荔湾区\","
				+ "\"regionInitial\":\"L\",\"regionLevel\":\"3\"}", results.get(0).getString("area"));
	}

	@Test
	public void sideBarLetterBringsFirstRowOfThatInitialToTop() throws Exception {
		module.jsmethod_input(call("{h:120}"));
		ListView list = list();
		View sideBar = ((View) list.getParent()).findViewById(UZResourcesIDFinder.getResIdID("addr_slide_bar"));
		// Letters B G H S, a quarter of the bar each: G is the second.
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() * 3 / 8f, 0));
		// Runs pending main-looper tasks so the list has applied the selection.
		idle(0);
		// Row 1 is the first G row, since row 0 is the only B.
		assertEquals(1, list.getFirstVisiblePosition());
	}

	@Test
	public void swipingBackDropsLaterPageAfter500ms() throws Exception {
		module.jsmethod_input(call("{}"));
		tap(1);
		// Swiping back leaves page 1 in the adapter until 500 ms pass: two pages at 400 ms, one at
		// 500.
		pager().setCurrentItem(0);
		idle(400);
		assertEquals(2, pager().getAdapter().getCount());
		idle(100);
		assertEquals(1, pager().getAdapter().getCount());
		assertEquals(PROVINCES, rows());
	}

	@Test
	public void tapWithin500msOfSwipingBackOpensNextPageFromTappedRow() throws Exception {
		module.jsmethod_input(call("{}"));
		tap(1);
		tap(2);
		pager().setCurrentItem(1);
		// The tap comes within 500 ms of swiping back, so the pager ends with three pages and the
		// third lists the newly tapped city's areas.
		tap(3);
		idle(500);
		assertTrue(results.isEmpty());
		assertEquals(3, pager().getAdapter().getCount());
		assertEquals("B宝安区 F福田区 L罗湖区 L龙岗区 N南山区", rows());
		tap(0);
		assertEquals("深圳市", pick("city"));
	}

	@Test
	public void swipingBackDropsPicksAtAndBelowLeftLevel() throws Exception {
		module.jsmethod_input(call("{}"));
		tap(1);
		tap(2);
		tap(2);
		// The test keeps this object and reads it again after each swipe, so the checks below see
		// keys removed from it later.
		JSONObject picks = results.get(0);
		pager().setCurrentItem(1);
		// Leaving level 3 drops the area pick; leaving level 2 later drops the city while the
		// province stays.
		idle(500);
		assertFalse(picks.has("area"));
		assertTrue(picks.has("city"));
		pager().setCurrentItem(0);
		idle(500);
		assertFalse(picks.has("city"));
		assertTrue(picks.has("province"));
	}

	@Test
	public void backReportsOnFirstPageAndMovesBackDeeper() throws Exception {
		module.jsmethod_input(call("{}"));
		// On the first page back has nowhere to go and reports {"back":true} instead.
		module.jsmethod_back(call("{}"));
		assertEquals("{\"back\":true}", results.get(0).toString());
		tap(1);
		tap(2);
		// Deeper in, back moves the pager one page left and sends nothing; the page on the right
		// goes after the usual 500 ms.
		module.jsmethod_back(call("{}"));
		assertEquals(1, pager().getCurrentItem());
		idle(500);
		assertEquals(2, pager().getAdapter().getCount());
		assertEquals(1, results.size());
	}

	@Test
	public void typeOneAndTwoEndEarlyWithOnlyThePicksMade() throws Exception {
		// Type 1 ends after the province and type 2 after the city, with no further page added.
		module.jsmethod_input(call("{type:1}"));
		tap(4);
		assertEquals("湖南省", pick("province"));
		assertFalse(results.get(0).has("city"));
		assertEquals(1, pager().getAdapter().getCount());
		// A second input on the same module; its result is results.get(1).
		module.jsmethod_input(call("{type:2}"));
		tap(1);
		tap(3);
		assertEquals("深圳市", pick("city"));
		assertFalse(results.get(1).has("area"));
		assertEquals(2, pager().getAdapter().getCount());
	}

	@Test
	public void hideAndShowTogglePicker() throws Exception {
		module.jsmethod_input(call("{}"));
		module.jsmethod_hide(call("{}"));
		assertEquals(View.GONE, pager().getVisibility());
		module.jsmethod_show(call("{}"));
		assertEquals(View.VISIBLE, pager().getVisibility());
	}

	@Test
	public void callsBeforeInputDoNothing() throws Exception {
		// With no picker yet, these insert no view and send no callback.
		module.jsmethod_hide(call("{}"));
		module.jsmethod_show(call("{}"));
		module.jsmethod_back(call("{}"));
		module.jsmethod_destroy(call("{}"));
		assertEquals(0, webView.getChildCount());
		assertTrue(results.isEmpty());
	}

	@Test
	public void secondInputReplacesView() throws Exception {
		module.jsmethod_input(call("{w:300, h:400}"));
		tap(1);
		// Empty params give MATCH_PARENT size, and the old pager is removed so one child is left.
		module.jsmethod_input(call("{}"));
		assertEquals(1, webView.getChildCount());
		assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, pager().getLayoutParams().width);
		assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, pager().getLayoutParams().height);
		assertEquals(1, pager().getAdapter().getCount());
		assertEquals(PROVINCES, rows());
	}

	@Test
	public void destroyRemovesPickerAndNextInputStartsOver() throws Exception {
		module.jsmethod_input(call("{}"));
		tap(1);
		tap(2);
		tap(2);
		module.jsmethod_destroy(call("{}"));
		assertEquals(0, webView.getChildCount());
		module.jsmethod_input(call("{type:1}"));
		assertEquals(PROVINCES, rows());
		tap(0);
		assertEquals("北京市", pick("province"));
		// Only the province key, so picks made before destroy do not carry over.
		assertEquals(1, results.get(1).length());
	}

	@Test
	public void cleanRemovesPickerAndDropsController() throws Exception {
		module.jsmethod_input(call("{}"));
		tap(1);
		// The host calls onClean when the window closes.
		module.onClean();
		assertEquals(0, webView.getChildCount());
		// hide runs without error once the controller is gone.
		module.jsmethod_hide(call("{}"));
		module.jsmethod_input(call("{}"));
		assertEquals(PROVINCES, rows());
	}

	@Test
	public void appStartCopiesDatabaseThatOpens() {
		// The folder HostEngine.start prepares for the app package.
		File copy = new File("data/data/com.torlatia.aquila/databases/addrdb");
		assertTrue(copy.exists());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// 22 rows: the whole HTdb table as copied.
		assertEquals(22, db.rawQuery("SELECT * FROM HTdb", null).getCount());
		db.close();
	}

	@Test
	public void headerOnFirstRowOfEachInitialAndDividerInside() throws Exception {
		module.jsmethod_input(call("{}"));
		// Rows 0 (first), 2 (G after G) and 3 (H after G).
		assertEquals(View.VISIBLE, row(0, "index_session").getVisibility());
		// The divider shows only between rows of the same initial, so header and divider never
		// show on the same row.
		assertEquals(View.GONE, row(0, "under_line").getVisibility());
		assertEquals(View.GONE, row(2, "index_session").getVisibility());
		assertEquals(View.VISIBLE, row(2, "under_line").getVisibility());
		assertEquals(View.VISIBLE, row(3, "index_session").getVisibility());
		assertEquals(View.GONE, row(3, "under_line").getVisibility());
	}
}
