/*
 * Tests the promotional push flow against one MarketServer shared by the whole class. That flow
 * covers the daily check-in, the animated push button, the push dialog, its feedback and download
 * reports, and the paged promo app list. Launching activities makes the app post requests, and
 * posted() and await() pick them out of server.requests by their "action" field. await() polls
 * because a request can arrive after the launch that triggered it has returned. cachePush and
 * setLastDate write the "push" shared preferences before a launch to choose between the
 * cached-push branch and the check-in branch.
 */
package com.evrarel.euninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrarel.eframe.CommonUtils;
import com.evrarel.eframe.DoMarketActivity;
import com.evrarel.eframe.PushAppsActivity;
import com.evrarel.eframe.util.Md5Utils;
import com.evrarel.euninstall.activity.UninstallActivity;
import com.evrarel.euninstallcn.R;
import com.evrarel.http.RequestTask;
import com.evrarel.stubs.MarketServer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/** One server for the class: PushUtils reads its address once, when it loads. */
	static MarketServer server;

	/**
	 * The server is only created on the first test. Each test then starts with an empty request
	 * log and with failStatus 0, the value the tests use for normal replies, so no traffic or
	 * forced failure leaks from an earlier test.
	 */
	@Before
	public void startServer() throws Exception {
		if (server == null)
			server = MarketServer.start();
		server.requests.clear();
		server.failStatus = 0;
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		// Setting the field to null lets a later run of this class start a new server in
		// startServer.
		server = null;
	}

	/**
	 * Each call is a new launch of the app, while shared preferences written earlier in the same
	 * test persist.
	 */
	static UninstallActivity startApp() throws Exception {
		UninstallActivity main = Robolectric.buildActivity(UninstallActivity.class).setup().get();
		Host.settle(main);
		return main;
	}

	static ImageButton pushButton(Activity activity) {
		return (ImageButton) activity.getWindow().getDecorView().findViewById(R.id.push_anim_zone_button);
	}

	/** The push dialog shown last, if any (the home page shows its own loading dialog too). */
	static Dialog pushDialog() {
		// The last match is kept because shown dialogs accumulate in the order they were shown, so
		// this returns the newest push dialog, even a dismissed one, or null when none was shown.
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.findViewById(R.id.push_dialog_title) != null)
				found = d;
		return found;
	}

	/** The width of an icon view's bitmap: the server's icons are 32 px, the placeholder 48. */
	static int iconWidth(View icon) {
		return ((BitmapDrawable) ((ImageView) icon).getDrawable()).getBitmap().getWidth();
	}

	/** The stand-in server paints each icon in one colour, taken from its path. */
	static int iconColor(View icon) {
		return ((BitmapDrawable) ((ImageView) icon).getDrawable()).getBitmap().getPixel(0, 0);
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Results keep arrival order, so index n is the (n+1)th request with that action.
	 */
	static List<Map<String, String>> posted(String action) throws Exception {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : server.requests)
			if (action.equals(r.get("action")))
				out.add(r);
		return out;
	}

	static Map<String, String> await(String action) throws Exception {
		// This waits at most about ten seconds (500 × 20 ms); if nothing arrives by then, get(0)
		// throws and fails the test.
		for (int i = 0; i < 500 && posted(action).isEmpty(); i++)
			Thread.sleep(20);
		return posted(action).get(0);
	}

	static void cachePush(String json) {
		// commit() writes synchronously, so the next launch reads the value.
		RuntimeEnvironment.getApplication().getSharedPreferences("push", Context.MODE_PRIVATE).edit()
				.putString("push_json_cache", json).commit();
	}

	static void setLastDate(String date) {
		RuntimeEnvironment.getApplication().getSharedPreferences("push", Context.MODE_PRIVATE).edit()
				.putString("last_push_date", date).commit();
	}

	@Test
	public void checkInShowsThePushAndReportsItsOpening() throws Exception {
		UninstallActivity main = startApp();
		Map<String, String> checkin = await("promo_checkin");
		// On a first launch nothing is cached, and the check-in reports push id "0".
		assertEquals("0", checkin.get("push_id"));
		assertEquals(main.getPackageName(), checkin.get("from_app"));
		assertEquals(DoMarketActivity.getCountryCode(), checkin.get("language"));

		ImageButton button = pushButton(main);
		// The running animation marks a push waiting to be opened.
		assertTrue(((AnimationDrawable) button.getDrawable()).isRunning());
		button.performClick();
		// Opening the push removes the button from the window.
		assertNull(pushButton(main));
		Dialog dialog = pushDialog();
		assertTrue(dialog.isShowing());
		assertEquals("New app", text(dialog, R.id.push_dialog_title));
		assertEquals("Promo", text(dialog, R.id.push_dialog_content_maintitle));
		assertEquals("Try our new app", text(dialog, R.id.push_dialog_content_subtitle));
		assertEquals("Promo is free this week.", text(dialog, R.id.push_dialog_content_msg));
		assertEquals(32, iconWidth(dialog.findViewById(R.id.push_dialog_content_icon)));
		// Opening the dialog reports feedback "1" for push 7.
		Map<String, String> feedback = await("promo_push_feedback");
		assertEquals("7", feedback.get("push_id"));
		assertEquals("1", feedback.get("push_feedback"));

		dialog.findViewById(R.id.push_dialog_button1).performClick();
		// The first button starts ACTION_VIEW on the push's apk URL and closes the dialog.
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.url() + "/apk/promo.apk", download.getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void checkInOnceADayElseTheCachedPush() throws Exception {
		startApp();
		assertEquals(1, posted("promo_checkin").size());

		// Same day: no check-in, the cached push is shown again; its second button only closes it.
		UninstallActivity main = startApp();
		// The same-day relaunch leaves the check-in count at 1.
		assertEquals(1, posted("promo_checkin").size());
		pushButton(main).performClick();
		Dialog dialog = pushDialog();
		dialog.findViewById(R.id.push_dialog_button2).performClick();
		assertFalse(dialog.isShowing());
		// The second button starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());

		// Next day, the server fails: the cached push.
		setLastDate("20000101");
		// With the check-in failing, the button below can only come from the cached push.
		server.failStatus = 500;
		main = startApp();
		// The check-in is still attempted after the date was moved back, which is why the count is
		// 2 despite the failure.
		assertEquals(2, posted("promo_checkin").size());
		assertNotNull(pushButton(main));

		// Next day, the server has nothing new for push 7 ("done" 0): nothing.
		setLastDate("20000101");
		server.failStatus = 0;
		main = startApp();
		// Index 2 is this launch's check-in, and it carries the cached push's id.
		assertEquals("7", posted("promo_checkin").get(2).get("push_id"));
		assertNull(pushButton(main));
	}

	@Test
	public void pushOfTypeOneOpensAtOnceAndMinusOneShowsNothing() throws Exception {
		// Setting today's date skips the check-in, so the cached JSON below is used as it stands.
		setLastDate(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		// A content_push_type of "1" opens the dialog at once, with no button.
		cachePush("{\"done\":\"1\",\"push_id\":\"8\",\"content_push_type\":\"1\",\"dialog_title\":\"Now\"}");
		UninstallActivity main = startApp();
		assertNull(pushButton(main));
		assertEquals("Now", text(pushDialog(), R.id.push_dialog_title));
		assertEquals("8", await("promo_push_feedback").get("push_id"));

		// Without this dismissal, pushDialog() would still find the open dialog below; the
		// isShowing check can only pass if the -1 push shows no new dialog.
		pushDialog().dismiss();
		cachePush("{\"done\":\"1\",\"push_id\":\"-1\",\"content_push_type\":\"1\"}");
		main = startApp();
		assertNull(pushButton(main));
		assertFalse(pushDialog().isShowing());
	}

	@Test
	public void promoListPagesTheAppsNotInstalledAndDownloads() throws Exception {
		Host.install("com.example.compass", "Compass", "1.1", false, false, 10, 0);
		PushAppsActivity promo = Robolectric.buildActivity(PushAppsActivity.class).setup().get();
		Host.settle(promo);
		// The first list request asks for page 1.
		assertEquals("1", posted("promo_app_list").get(0).get("page"));
		// The loading dialog is closed once the page has arrived.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ListView list = (ListView) promo.findViewById(android.R.id.list);
		// Footer views count in the adapter, so they are subtracted to count apps.
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());

		// The footer loads page 2 (one more app), then page 3, which is empty and removes it.
		View footer = list.getAdapter().getView(1, null, list);
		footer.performClick();
		Host.settle(promo);
		assertEquals("2", posted("promo_app_list").get(1).get("page"));
		assertEquals(2, list.getAdapter().getCount() - 1);
		footer.performClick();
		Host.settle(promo);
		// The empty page 3 removes the footer.
		assertEquals(0, list.getFooterViewsCount());
		// The task takes its callback from a plain execute too.
		new RequestTask().execute(promo);
		Host.settle(promo);
		// Index 3 is this fourth list request. It asks for page 3 again, so the empty reply did
		// not advance the page counter.
		assertEquals("3", posted("promo_app_list").get(3).get("page"));

		// A fixed 480 × 800 layout gives the list real children for getChildAt.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		View row = list.getChildAt(1);
		assertEquals("Cards", ((TextView) row.findViewById(android.R.id.title)).getText().toString());
		assertEquals("2.3M", ((TextView) row.findViewById(android.R.id.summary)).getText().toString());
		assertEquals("Card games.", ((TextView) row.findViewById(android.R.id.content)).getText().toString());
		// The row was weather's before page 2 and shows its icon until the cards icon is loaded.
		View icon = row.findViewById(android.R.id.icon);
		// This keeps alpha fully opaque and takes the low 24 bits of the path's String.hashCode as
		// the expected colour.
		int cardsColor = 0xff000000 | ("/icons/cards.png".hashCode() & 0xffffff);
		// The main looper is idled on each pass so that the loader's result can reach the view.
		for (int i = 0; i < 500 && iconColor(icon) != cardsColor; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(cardsColor, iconColor(icon));
		// The icon is also cached on the SD card under the MD5 of its full URL.
		String md5 = Md5Utils.md5(server.url() + "/icons/cards.png");
		assertTrue(new File(CommonUtils.SD_CARD_PATH + "/evrarel/.cache/" + md5).isFile());

		row.findViewById(android.R.id.button1).performClick();
		assertEquals(server.url() + "/apk/cards.apk", shadowOf(promo).getNextStartedActivity().getDataString());
		// Settling lets the download report for app 303 be posted.
		Host.settle(promo);
		assertEquals("303", posted("promo_app_download").get(0).get("download_app_id"));

		// When the list request fails with 404, the promo activity finishes instead of showing the
		// list.
		server.failStatus = 404;
		promo = Robolectric.buildActivity(PushAppsActivity.class).setup().get();
		Host.settle(promo);
		assertTrue(promo.isFinishing());
	}
}
