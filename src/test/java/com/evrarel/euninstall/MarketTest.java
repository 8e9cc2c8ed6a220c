/*
 * Robolectric tests of the market screen opened from the home page's market button. They check the
 * request fields posted to a local MarketServer and one tab and page per catalog section, with
 * cached icons fetched again when broken. They also cover an empty catalog, the error dialog on
 * HTTP failure or no server, opening an app from its row, and JsonUtils' null handling. openMarket
 * launches UninstallActivity, clicks the market button, builds DoMarketActivity from the intent it
 * started and settles it. The tests that use a server start it themselves, and stopServer stops
 * it.
 */
package com.evrarel.euninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrarel.eframe.CommonUtils;
import com.evrarel.eframe.DoMarketActivity;
import com.evrarel.eframe.util.JsonUtils;
import com.evrarel.eframe.util.Md5Utils;
import com.evrarel.euninstall.activity.UninstallActivity;
import com.evrarel.euninstallcn.R;
import com.evrarel.stubs.MarketServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {

	MarketServer server;

	@After
	public void stopServer() {
		// The JsonUtils test starts no server.
		if (server != null)
			server.stop();
	}

	/** Starts the app, taps the market button and starts the market screen it opens. */
	DoMarketActivity openMarket() throws Exception {
		UninstallActivity main = Robolectric.buildActivity(UninstallActivity.class).setup().get();
		Host.settle(main);
		main.findViewById(R.id.domo_main_market).performClick();
		// Robolectric only records startActivity, so the market activity is built from the
		// recorded intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(DoMarketActivity.class.getName(), intent.getComponent().getClassName());
		DoMarketActivity market = Robolectric.buildActivity(DoMarketActivity.class, intent).setup().get();
		Host.settle(market);
		return market;
	}

	ListView page(DoMarketActivity market, int position) throws Exception {
		// Pages are found by the "android:switcher:<pager id>:<position>" tag that a
		// FragmentPagerAdapter gives its fragments.
		DoMarketActivity.ArrayListFragment fragment = (DoMarketActivity.ArrayListFragment) market
				.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		ListView list = fragment.getListView();
		// Measuring and laying out at 480x800 makes the list create its rows before they are
		// counted.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		Host.settle(market);
		return list;
	}

	Map<String, String> posted(String action) {
		// Returns the first recorded request whose action field matches, or null.
		for (Map<String, String> r : server.requests)
			if (action.equals(r.get("action")))
				return r;
		return null;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding, which gives no bitmap for a broken file
	public void catalogShowsOneTabAndOnePagePerSection() throws Exception {
		server = MarketServer.start();
		// A cached icon that does not decode, and one that cannot be opened, are fetched again.
		File sudoku = new File(CommonUtils.EVRAREL_DIR + "eUninstall/" + Md5Utils.md5(server.url() + "/icons/sudoku.png"));
		sudoku.getParentFile().mkdirs();
		Files.writeString(sudoku.toPath(), "not a png");
		File snake = new File(CommonUtils.EVRAREL_DIR + "eUninstall/" + Md5Utils.md5(server.url() + "/icons/snake.png"));
		snake.delete();
		// A folder at the icon's cache path cannot be opened as a file.
		snake.mkdir();
		DoMarketActivity market = openMarket();

		// The index request reports the caller's package, country code, channel 1 and version code
		// 2.
		Map<String, String> index = posted("market_index");
		assertEquals(market.getPackageName(), index.get("from_app"));
		assertEquals(DoMarketActivity.getCountryCode(), index.get("language"));
		assertEquals("1", index.get("channel_id"));
		assertEquals("2", index.get("version_code"));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		// The progress dialog belongs to the market activity and is gone once the catalog has
		// loaded.
		assertSame(market, ((ContextWrapper) progress.getContext()).getBaseContext());
		assertFalse(progress.isShowing());

		assertEquals(2, market.tabs.getChildCount());
		assertEquals("Tools", ((TextView) market.tabs.getChildAt(0)).getText().toString());
		assertEquals("Games", ((TextView) market.tabs.getChildAt(1)).getText().toString());
		assertEquals(View.VISIBLE, market.viewPager.getVisibility());
		market.tabs.getChildAt(1).performClick();
		Host.settle(market);
		assertEquals(1, market.viewPager.getCurrentItem());

		ListView list = page(market, 1);
		assertEquals(2, list.getChildCount());
		View row = list.getChildAt(0);
		assertEquals("Sudoku", ((TextView) row.findViewById(android.R.id.title)).getText().toString());
		assertEquals("Number puzzles.", ((TextView) row.findViewById(android.R.id.content)).getText().toString());
		// The first row uses the double background and the second the single one.
		assertEquals(R.drawable.domarket_list_item_double_bg, shadowOf(row.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.domarket_list_item_single_bg,
				shadowOf(list.getChildAt(1).getBackground()).getCreatedFromResId());
		// The cache file now decodes, so the broken icon was downloaded again.
		byte[] png = Files.readAllBytes(sudoku.toPath());
		assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
		assertTrue(((ImageView) row.findViewById(android.R.id.icon)).getDrawable() instanceof TransitionDrawable);
		assertTrue(((ImageView) list.getChildAt(1).findViewById(android.R.id.icon)).getDrawable() instanceof TransitionDrawable);
		server.stop();

		File empty = File.createTempFile("catalog", ".json");
		// An empty market array gives no tabs, hides the pager and shows the alert text.
		Files.writeString(empty.toPath(), "{\"market\": []}");
		server = MarketServer.start(empty);
		market = openMarket();
		assertEquals(0, market.tabs.getChildCount());
		assertEquals(View.GONE, market.viewPager.getVisibility());
		assertEquals(View.VISIBLE, market.alertText.getVisibility());
	}

	@Test
	public void serverFailureShowsTheErrorAndLeaves() throws Exception {
		server = MarketServer.start();
		// HTTP 500 from the server shows the disconnect message; its OK button finishes the
		// activity.
		server.failStatus = 500;
		DoMarketActivity market = openMarket();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(market.getString(R.string.network_disconnect_msg),
				shadowOf(error).getMessage().toString());
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(market);
		assertTrue(market.isFinishing());

		server.failStatus = 0;
		// With the server stopped the connection fails, and the same error dialog shows and
		// finishes the activity.
		server.stop();
		market = openMarket();
		error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(market);
		assertTrue(market.isFinishing());
	}

	@Test
	public void tapOnAppOpensItsPageAndReportsTheDownload() throws Exception {
		server = MarketServer.start();
		DoMarketActivity market = openMarket();
		ListView list = page(market, 0);
		// Without Play Store installed, a tap opens the app's APK URL directly, and after settling
		// its id is reported as promo_app_download.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(server.url() + "/apk/torch.apk",
				shadowOf(market).getNextStartedActivity().getDataString());
		Host.settle(market);
		assertEquals("102", posted("promo_app_download").get("download_app_id"));

		Host.install("com.android.vending", "Play Store", "1", true, false, 10, 0);
		market = openMarket();
		list = page(market, 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent play = shadowOf(market).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("market://details?id=com.example.notes", play.getDataString());
		assertEquals("com.android.vending", play.getPackage());
	}

	@Test
	public void jsonUtilsGiveNullForMissingOrNullKeys() throws Exception {
		JSONObject json = new JSONObject("{\"a\": \"x\", \"n\": null, \"l\": [1], \"s\": \"y\"}");
		// Missing keys and JSON null both give null; parseObject gives null for "404".
		assertEquals("x", JsonUtils.optString(json, "a"));
		assertNull(JsonUtils.optString(json, "n"));
		assertNull(JsonUtils.optString(json, "missing"));
		assertEquals(1, JsonUtils.optJSONArray(json, "l").length());
		assertNull(JsonUtils.optJSONArray(json, "n"));
		assertNull(JsonUtils.optJSONArray(json, "missing"));
		assertNull(JsonUtils.parseObject("404"));
		try {
			// A string value asked for as an array throws JSONException rather than returning
			// null.
			JsonUtils.optJSONArray(json, "s");
			throw new AssertionError("a string is no array");
		} catch (JSONException expected) {
		}
	}
}
