/*
 * Tests the home page's silent-uninstall controls and its switch between user apps and system
 * apps. start() installs three packages through Host and calls launch(), which builds the activity
 * and keeps its controller, its HomePage module and the app list in fields. The helpers read the
 * list header, the mode icon and the button layouts, or tap and drag the list to change mode. The
 * batch test sets HomePage's public state, keeps its thread pool busy with latched tasks, and then
 * feeds removals through Host one at a time to follow the progress dialog.
 */
package com.evrarel.euninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrarel.euninstall.activity.UninstallActivity;
import com.evrarel.euninstall.backup.HomePage;
import com.evrarel.euninstall.model.AppInfo;
import com.evrarel.euninstall.util.AppSettings;
import com.evrarel.euninstall.util.DialogHelper;
import com.evrarel.euninstall.util.PullToRefreshListView;
import com.evrarel.euninstallcn.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Silent uninstall (root) and the system-apps mode. This machine has no root. */
@RunWith(RobolectricTestRunner.class)
public class SilentSystemTest {
	/**
	 * These fields are replaced by every launch(), so after a relaunch they refer to the new
	 * activity.
	 */
	ActivityController<UninstallActivity> controller;
	UninstallActivity activity;
	HomePage page;
	ListView list;

	void start() throws Exception {
		Host.install("com.example.notes", "Notes", "2.1", false, true, 180000, 1600000000000L);
		Host.install("com.example.chess", "chess", "3.0", false, false, 96000, 1600000000000L);
		Host.install("com.android.browser", "Browser", "15", true, false, 900000, 1500000000000L);
		launch();
	}

	void launch() throws Exception {
		controller = Robolectric.buildActivity(UninstallActivity.class).setup();
		activity = controller.get();
		Host.settle(activity);
		// The home page is the delegate's first module, and the cast throws if it is not a
		// HomePage.
		page = (HomePage) activity.delegate.modules[0];
		list = (ListView) activity.findViewById(R.id.eu_home_page_apps_list);
	}

	int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	int drawableRes(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Position 0 is the pull header, so this taps the header view itself.
	 */
	void tapHeader() throws Exception {
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Host.settle(activity);
	}

	/**
	 * The fixed 480 × 800 size gives the list laid-out children and a touch area for pull().
	 */
	void layoutList() {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	@Test
	public void withoutRootTheSilentButtonOffersToHideIt() throws Exception {
		start();
		assertFalse(AppSettings.isSilentSupported());
		// Position 1 is the first app after the header, which selects it before the silent button
		// is tried.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		activity.findViewById(R.id.eu_home_page_silent_uninstall_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Root needed", shadowOf(dialog).getTitle().toString());
		// silentMode stays false while root is missing.
		assertFalse(page.silentMode);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(activity);
		assertEquals(View.GONE, visibility(R.id.eu_home_page_silent_uninstall_layout));

		// Hidden for the session: leaving and coming back keeps it hidden; a new start shows it.
		controller.pause().stop().restart().start().resume();
		Host.settle(activity);
		assertEquals(View.GONE, visibility(R.id.eu_home_page_silent_uninstall_layout));
		controller.pause().stop().destroy();
		launch();
		assertEquals(View.VISIBLE, visibility(R.id.eu_home_page_silent_uninstall_layout));

		// The context menu has no silent item without root.
		layoutList();
		activity.openContextMenu(list.getChildAt(1));
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Without root, the context menu of an app row has three entries and no silent one.
		assertEquals(3, items.getAdapter().getCount());
		for (int i = 0; i < 3; i++) assertNotEquals("Silent uninstall", items.getAdapter().getItem(i).toString());
	}

	/**
	 * Checks the visible app labels, the header text and image, the mode icon and the
	 * normal-uninstall layout; the silent layout stays visible in both modes.
	 */
	void assertMode(String apps, String header, int headerImage, int modeIcon, int normalButton) {
		assertEquals(apps, Host.labels(list));
		View headerView = list.getAdapter().getView(0, null, list);
		assertEquals(header, ((TextView) headerView.findViewById(R.id.header_tv)).getText().toString());
		assertEquals(headerImage, drawableRes((ImageView) headerView.findViewById(R.id.header_iv)));
		assertEquals(modeIcon, drawableRes((ImageView) activity.findViewById(R.id.eu_home_page_apps_mode_icon)));
		assertEquals(normalButton, visibility(R.id.eu_home_page_normal_uninstall_layout));
		assertEquals(View.VISIBLE, visibility(R.id.eu_home_page_silent_uninstall_layout));
	}

	/**
	 * The drag starts at y 20 and moves in two steps to 20 + distance before lifting, so pull(300)
	 * passes y 170 and ends at 320. setSelection(0) first puts the header at the top.
	 */
	void pull(int distance) throws Exception {
		list.setSelection(0);
		layoutList();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 20 + distance / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 20 + distance, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 20 + distance, 0));
		Host.settle(activity);
	}

	@Test
	public void headerTapAndPullSwitchToSystemApps() throws Exception {
		start();
		String userApps = "Notes;chess;";
		assertMode(userApps, "Switch to system apps", R.drawable.system, R.drawable.market_c, View.VISIBLE);

		tapHeader();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Switch to system apps", shadowOf(ask).getTitle().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(activity);
		// In system mode the normal uninstall layout is hidden.
		assertMode("Browser;", "Switch to user apps", R.drawable.market, R.drawable.system_c, View.GONE);

		// In system mode a tap on the header switches back without asking.
		tapHeader();
		assertMode(userApps, "Switch to system apps", R.drawable.system, R.drawable.market_c, View.VISIBLE);

		// A pull 20 px short of the threshold leaves the user list, while the 300 px pull
		// afterwards switches to system apps.
		pull(PullToRefreshListView.PULL_THRESHOLD - 20);
		assertEquals(userApps, Host.labels(list));
		pull(300);
		assertMode("Browser;", "Switch to user apps", R.drawable.market, R.drawable.system_c, View.GONE);
	}

	/**
	 * The rooted batch as far as HomePage takes it: root (and so HomePage's own check) is missing
	 * here, so the test enters the batch as the silent button does after that check, through the
	 * page's public state. The page's pool is held until the batch is over, so no su command runs;
	 * the removals arrive as the package manager would send them.
	 */
	@Test
	public void silentBatchFollowsEachRemovalToItsEnd() throws Exception {
		start();
		// Only the com.example packages are selected, so the system browser stays out of the
		// batch.
		page.selectedApps = new ArrayList();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof AppInfo && ((AppInfo) item).packageName.startsWith("com.example.")) page.selectedApps.add(item);
		}
		page.silentMode = true;
		CountDownLatch hold = new CountDownLatch(1);
		// The two tasks wait on the latch until countDown further down, so they keep the pool busy
		// for the whole batch.
		for (int i = 0; i < 2; i++) {
			page.host.threadPool.execute(() -> {
				try {
					hold.await();
				} catch (InterruptedException e) {
				}
			});
		}
		// Showing the dialog comes first because an AlertDialog only has its buttons once it has
		// been shown.
		Dialog confirm = DialogHelper.createDialog(page, 1);
		confirm.show();
		((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// idleFor runs the main looper's delayed tasks for one second, which brings up the
		// progress dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The maximum of 2 matches the two selected apps.
		assertEquals(2, progress.getMax());

		Host.remove("com.example.notes");
		shadowOf(Looper.getMainLooper()).idle();
		// After the first removal the progress is 1 and the dialog stays open.
		assertEquals(1, progress.getProgress());
		assertTrue(progress.isShowing());
		Host.remove("com.example.chess");
		shadowOf(Looper.getMainLooper()).idle();
		// The last removal ends the batch: the dialog closes, silentMode resets and the selection
		// is emptied.
		assertFalse(progress.isShowing());
		assertFalse(page.silentMode);
		assertTrue(page.selectedApps.isEmpty());
		hold.countDown();
		// Releasing the latch lets the held pool tasks finish before the failure message is sent.
		Host.settle(activity);

		// A failed su run (message 8) shows the failure dialog.
		page.sendMessage(8, page.createMessage(null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Silent uninstall failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
