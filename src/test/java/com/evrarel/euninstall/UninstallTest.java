/*
 * Drives the home page of UninstallActivity the way a user does, with taps, button clicks, dialogs
 * and long presses. Host installs and removes packages and plays the system uninstall screen's
 * part. start() sets the shared controller, activity, page and list, so each test calls it before
 * any other helper. Helpers pair an action with Host.settle, so toasts, dialogs and started
 * intents are checked only once the page's background work and the main looper are idle.
 */
package com.evrarel.euninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrarel.euninstall.activity.UninstallActivity;
import com.evrarel.euninstall.backup.HomePage;
import com.evrarel.euninstall.model.AppInfo;
import com.evrarel.euninstallcn.R;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UninstallTest {

	static final String ALPHA = "com.example.alpha";
	static final String BETA = "com.example.beta";

	ActivityController<UninstallActivity> controller;
	UninstallActivity activity;
	HomePage page;
	ListView list;

	/**
	 * Beta is installed with the boot permission and Alpha without it; any package installed
	 * before this call is listed too.
	 */
	void start() throws Exception {
		Host.install(ALPHA, "Alpha", "1.0", false, false, 1000, 1000000L);
		Host.install(BETA, "Beta", "2.0", false, true, 2000, 2000000L);
		controller = Robolectric.buildActivity(UninstallActivity.class).setup();
		activity = controller.get();
		Host.settle(activity);
		// The first module of the delegate is the home page, whose selectedApps the tests read.
		page = (HomePage) activity.delegate.modules[0];
		list = (ListView) activity.findViewById(R.id.eu_home_page_apps_list);
	}

	/** The shown row of the package, or null. */
	View row(String pkg) {
		// Only laid-out children are searched, mapping child i to adapter position firstVisible +
		// i. A row scrolled off screen therefore gives null, just as a removed one does.
		for (int i = 0; i < list.getChildCount(); i++) {
			Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
			if (item instanceof AppInfo && ((AppInfo) item).packageName.equals(pkg)) return list.getChildAt(i);
		}
		return null;
	}

	void tap(String pkg) {
		View row = row(pkg);
		// The position comes from the shown view and is passed as the row id too.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, position);
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	void click(int id) {
		activity.findViewById(id).performClick();
	}

	/** Checks that the system uninstall screen opened for pkg (or nothing opened for null). */
	void opened(String action, String pkg) throws Exception {
		// Settling first lets background work start its activity. getNextStartedActivity consumes
		// the intent it returns, so successive calls check the intents in the order they were
		// started.
		Host.settle(activity);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (pkg == null) {
			assertNull(intent);
			return;
		}
		assertEquals(action, intent.getAction());
		assertEquals("package:" + pkg, intent.getDataString());
	}

	/** The user leaves for the system uninstall screen, which removes pkg when it is not null, and comes back. */
	void systemScreen(String pkg) throws Exception {
		// Pausing and stopping models leaving the page. The removal and its broadcast are handled
		// while the page is stopped, before it comes back. A null pkg models backing out without
		// uninstalling.
		controller.pause().stop();
		if (pkg != null) Host.remove(pkg);
		Host.settle(activity);
		// At this SDK restart() runs onStart itself.
		controller.restart().resume();
		Host.settle(activity);
	}

	/** Selects the packages, confirms the batch and checks that the 600 ms trash animation came first. */
	void confirmBatch(String... pkgs) throws Exception {
		for (String pkg : pkgs) tap(pkg);
		click(R.id.eu_home_page_normal_uninstall_btn);
		// Read just before confirming, so the elapsed time covers everything the confirmation
		// starts.
		long before = SystemClock.uptimeMillis();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Robolectric moves the clock on by a frame for each frame drawn while the animation runs.
		Host.settle(activity);
		assertTrue(SystemClock.uptimeMillis() - before >= 600);
	}

	String first(String a, String b) {
		// Returns whichever of the two shown rows sits higher; the batch is expected to uninstall
		// in that order.
		return list.getPositionForView(row(a)) < list.getPositionForView(row(b)) ? a : b;
	}

	@Test
	public void normalBatchConfirmsAnimatesAndUninstallsOneAppAfterTheOther() throws Exception {
		start();
		// With nothing selected, the button only shows the app_none_select toast.
		click(R.id.eu_home_page_normal_uninstall_btn);
		assertEquals(activity.getString(R.string.app_none_select), ShadowToast.getTextOfLatestToast());

		String one = first(ALPHA, BETA);
		String two = one.equals(ALPHA) ? BETA : ALPHA;
		confirmBatch(ALPHA, BETA);
		opened(Intent.ACTION_DELETE, one);
		// Each return with a package removed opens the delete screen for the next one. After the
		// last, nothing opens, both rows are gone and the count text is empty.
		systemScreen(one);
		opened(Intent.ACTION_DELETE, two);
		systemScreen(two);
		opened(null, null);
		assertNull(row(ALPHA));
		assertNull(row(BETA));
		assertEquals("", text(R.id.eu_home_page_uninstall_count));
	}

	@Test
	public void skippedAppShowsWarningWhichContinuesOrStopsTheBatch() throws Exception {
		start();
		// Select all checks the three third-party rows: Alpha, Beta and the app itself.
		// confirmBatch with no names then only confirms.
		click(R.id.eu_home_page_select_all_btn);
		confirmBatch();
		String[] order = new String[3];
		// Positions 1 to 3 skip the header at 0 and give the expected uninstall order.
		for (int i = 0; i < 3; i++) order[i] = ((AppInfo) list.getItemAtPosition(i + 1)).packageName;
		opened(Intent.ACTION_DELETE, order[0]);
		// Coming back with nothing removed shows the warning and opens nothing further until it is
		// answered.
		systemScreen(null);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(warning.isShowing());
		assertEquals(activity.getString(R.string.cancel_this_operate_title), shadowOf(warning).getTitle());
		opened(null, null);

		// The positive button goes on to the next app; after a second skip the same warning shows
		// again. The negative button ends the batch, empties the selection, and a later return
		// opens nothing.
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		opened(Intent.ACTION_DELETE, order[1]);
		systemScreen(null);
		assertTrue(warning.isShowing());
		warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.settle(activity);
		assertTrue(page.selectedApps.isEmpty());
		systemScreen(null);
		opened(null, null);
	}

	@Test
	public void packageBroadcastsUpdateTheListAndScreenOffDropsTheConfirmation() throws Exception {
		start();
		click(R.id.eu_home_page_select_all_btn);
		// Removing a selected package shows a toast and drops its row, and the count falls from 3
		// to 2. The select-all button still reads selectnone.
		Host.remove(ALPHA);
		Host.settle(activity);
		assertEquals(activity.getString(R.string.uninstalled_app) + ALPHA, ShadowToast.getTextOfLatestToast());
		assertNull(row(ALPHA));
		assertEquals("2", text(R.id.eu_home_page_uninstall_count));
		assertEquals(activity.getString(R.string.selectnone), text(R.id.eu_home_page_select_all_btn));

		// Gamma is installed with a null version name, yet the toast and the row are expected to
		// show 1.0. It also has the boot permission, and its name is expected to carry a
		// right-hand drawable. A newly added app is not selected, so the count stays 2.
		Host.install("com.example.gamma", "Gamma", null, false, true, 3000, 3000000L);
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.gamma")));
		Host.settle(activity);
		assertEquals(activity.getString(R.string.installed_app) + "Gamma_v1.0", ShadowToast.getTextOfLatestToast());
		View row = row("com.example.gamma");
		TextView name = (TextView) row.findViewById(R.id.eu_applist_items_app_name);
		assertEquals("Gamma", name.getText().toString());
		assertNotNull(name.getCompoundDrawables()[2]);
		assertEquals(activity.getString(R.string.version_of_app) + "1.0",
				((TextView) row.findViewById(R.id.eu_applist_items_version_name)).getText().toString());
		assertEquals(3000, ((AppInfo) list.getItemAtPosition(list.getPositionForView(row))).size);
		assertEquals("2", text(R.id.eu_home_page_uninstall_count));

		// Turning the screen off while the confirmation is up dismisses it and clears the
		// selection.
		click(R.id.eu_home_page_normal_uninstall_btn);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Host.settle(activity);
		assertFalse(confirm.isShowing());
		assertTrue(page.selectedApps.isEmpty());

		// Two removals in quick succession, both told before the pool looks either one up.
		CountDownLatch busy = new CountDownLatch(1);
		// Two tasks that block on the latch occupy the pool. Both removal broadcasts are handled
		// on the main looper while those tasks wait. Counting down the latch then releases the
		// pool to look both packages up.
		for (int i = 0; i < 2; i++) activity.delegate.threadPool.execute(() -> {
			try { busy.await(); } catch (InterruptedException e) { }
		});
		Host.remove("com.example.gamma");
		Host.remove(BETA);
		shadowOf(Looper.getMainLooper()).idle();
		busy.countDown();
		Host.settle(activity);
		assertNull(row("com.example.gamma"));
		assertNull(row(BETA));
		// The app's own row must survive both removals.
		assertNotNull(row(activity.getPackageName()));
	}

	/** Long-presses the row and returns its context menu. */
	AlertDialog contextMenu(String pkg) {
		// The long press must be handled, or no menu dialog opens.
		assertTrue(row(pkg).performLongClick());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	int item(AlertDialog menu, int id) {
		// Finds a menu item's index in the dialog by its id; -1 means the menu leaves it out.
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (((MenuItem) items.getItem(i)).getItemId() == id) return i;
		}
		return -1;
	}

	@Test
	public void contextMenuUninstallsShowsDetailsAndHidesWhatTheModeCannotDo() throws Exception {
		// A system app is installed before start and is not shown in the default mode.
		Host.install("com.example.sys", "Sys", "1.0", true, false, 500, 500000L);
		start();
		AlertDialog menu = contextMenu(ALPHA);
		assertEquals("Alpha", shadowOf(menu).getTitle());
		ImageView icon = (ImageView) menu.findViewById(android.R.id.icon);
		// 36 pixels is the medium-density icon size named in AppSettings.getDensityClass.
		assertEquals(36, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		assertEquals(-1, item(menu, R.id.menu_euninstall_long_click_item_silent_uninstall));
		shadowOf(menu).clickOnItem(item(menu, R.id.menu_euninstall_long_click_item_normal_uninstall));
		opened(Intent.ACTION_DELETE, ALPHA);

		menu = contextMenu(ALPHA);
		shadowOf(menu).clickOnItem(item(menu, R.id.menu_euninstall_long_click_item_app_detail));
		// The details screen is opened with the appdetailsnew string as its action and the package
		// as its data.
		opened(activity.getString(R.string.appdetailsnew), ALPHA);

		// Tapping row 0, the header, and confirming the dialog switches the list's mode. Sys is
		// then shown, and its menu keeps details but drops normal uninstall.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(activity);
		menu = contextMenu("com.example.sys");
		assertEquals(-1, item(menu, R.id.menu_euninstall_long_click_item_normal_uninstall));
		assertTrue(item(menu, R.id.menu_euninstall_long_click_item_app_detail) >= 0);
	}
}
