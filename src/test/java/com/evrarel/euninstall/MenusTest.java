/*
 * Exercises the home screen's popup menu, the help page, the settings screen and the exit and
 * update dialogs under Robolectric, with a MarketServer started before and stopped after each
 * test. Each test calls start() to build, set up and settle an UninstallActivity. menuItem and
 * tracks then open the popup with the domo button, click an item and read back the intent it
 * started. The settings test passes that intent to a new SettingActivity and clicks preferences
 * through clickPref. It then checks their effects on the home page, on the notification manager
 * and on relaunches that read the stored settings back.
 */
package com.evrarel.euninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrarel.euninstall.activity.HelpActivity;
import com.evrarel.euninstall.activity.SettingActivity;
import com.evrarel.euninstall.activity.UninstallActivity;
import com.evrarel.euninstall.util.AppSettings;
import com.evrarel.euninstallcn.R;
import com.evrarel.stubs.MarketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	/**
	 * A fresh server for every test, because setUp starts one and tearDown stops it.
	 */
	MarketServer server;
	ActivityController<UninstallActivity> main;
	UninstallActivity a;

	@Before
	public void setUp() throws Exception {
		server = MarketServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Every call builds a new activity and replaces both main and a, which the tests use to act
	 * out a fresh launch of the app; setup() takes it through create, start and resume before
	 * Host.settle runs.
	 */
	void start() throws Exception {
		main = Robolectric.buildActivity(UninstallActivity.class).setup();
		a = main.get();
		Host.settle(a);
	}

	/** Opens the popup menu with the domo button, clicks an item and returns what it started. */
	Intent menuItem(int index) {
		// The popup is reopened on every call because tracks() only reads getLatestPopupWindow,
		// the window this click produced.
		a.delegate.domoButton.performClick();
		tracks().getChildAt(index).performClick();
		// getNextStartedActivity pops the oldest intent not yet read, so repeated calls stay
		// paired with their clicks only while each click starts exactly one activity.
		return shadowOf(a).getNextStartedActivity();
	}

	ViewGroup tracks() {
		// The items are the children of domo_menu_tracks in menu order, so index 0 is Settings and
		// index 3 is Share.
		return (ViewGroup) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.domo_menu_tracks);
	}

	@Test
	public void popupMenuOpensSettingsHelpRateAndShare() throws Exception {
		start();
		// The hardware menu key opens the same popup that the domo button opens.
		a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
		String[] titles = { "Settings", "Help", "Rate", "Share" };
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], ((TextView) tracks().getChildAt(i).findViewById(R.id.domo_menu_item_title)).getText().toString());
		}
		assertEquals(SettingActivity.class.getName(), menuItem(0).getComponent().getClassName());
		Intent help = menuItem(1);
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		// The help_id extra carries the string-array resource that HelpActivity lists.
		assertEquals(R.array.help_content, help.getIntExtra("help_id", 0));

		String pkg = a.getPackageName();
		// Activity checking is off by default in Robolectric, so the market: intent is recorded
		// even though nothing resolves it.
		assertEquals(Uri.parse("market://details?id=" + pkg), menuItem(2).getData());
		// Nothing handles market: the web address is opened instead.
		Uri web = Uri.parse("http://market.android.com/details?id=" + pkg);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "Browser";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		// With checkActivities on, startActivity fails for any intent that has no resolver, so the
		// market URI now fails while the registered web URI goes through.
		shadowOf(a.getApplication()).checkActivities(true);
		assertEquals(web, menuItem(2).getData());
		// Turned off again so that the Share chooser below is recorded without a registered
		// resolver.
		shadowOf(a.getApplication()).checkActivities(false);

		Intent chooser = menuItem(3);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and its text embeds the
		// package name.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("I use eUninstall 1.1 (" + pkg + "). Get eUninstall from the market.", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void helpListsTheEntriesWithTheirIcons() throws Exception {
		start();
		// HelpActivity is built from the intent the Help item started, so it receives the help_id
		// extra.
		HelpActivity h = Robolectric.buildActivity(HelpActivity.class, menuItem(1)).setup().get();
		ListView list = (ListView) h.findViewById(R.id.domo_help_list);
		assertEquals(h.getResources().getStringArray(R.array.help_content).length, list.getAdapter().getCount());
		// populateItems makes the list create its child views without a layout pass, so getChildAt
		// returns rows.
		shadowOf(list).populateItems();
		View plain = list.getChildAt(0);
		View tagged = list.getChildAt(1);
		assertNull(((ImageView) plain.findViewById(R.id.help_item_icon)).getDrawable());
		assertEquals("Tap the trash button to uninstall the selected apps.",
				((TextView) tagged.findViewById(R.id.help_item_content)).getText().toString());
		assertEquals(R.drawable.trash, shadowOf(((ImageView) tagged.findViewById(R.id.help_item_icon)).getDrawable()).getCreatedFromResId());
		h.findViewById(R.id.domo_help_back_button).performClick();
		assertTrue(h.isFinishing());
	}

	/**
	 * PreferenceActivity dispatches preference clicks through its list, so the item click is made
	 * at each position whose key matches. A key with no match clicks nothing, and no error is
	 * raised. Idling the main looper afterwards lets dialogs and posted work appear.
	 */
	static void clickPref(SettingActivity s, String key) {
		ListView list = s.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) list.performItemClick(null, i, i);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsHideSilentSortAndNotify() throws Exception {
		start();
		View silent = a.findViewById(R.id.eu_home_page_silent_uninstall_layout);
		assertEquals(View.VISIBLE, silent.getVisibility());
		Intent intent = menuItem(0);
		// The home activity is paused and stopped as when settings cover it, so the later restart
		// runs its resume path against the changed settings.
		main.pause().stop();
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		clickPref(s, "hidden_silent_trash");
		clickPref(s, "sort");
		// The sort preference opens a list dialog, and choice 0 becomes the summary after the
		// sort_mode_summary prefix.
		ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		choices.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(s.getString(R.string.sort_mode_summary) + "Name (A to Z)", s.findPreference("sort").getSummary().toString());

		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		clickPref(s, "is_notify");
		// The notification with id 1 must be ongoing, and its content intent must reopen
		// UninstallActivity.
		Notification n = shadowOf(nm).getNotification(1);
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(UninstallActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// The second click turns the notification off and cancels it; the third click turns it on
		// again, so the stored value is on for the relaunch below.
		clickPref(s, "is_notify");
		assertEquals(0, shadowOf(nm).size());
		clickPref(s, "is_notify");

		s.findViewById(R.id.domo_help_back_button).performClick();
		assertTrue(s.isFinishing());
		main.restart().start().resume();
		assertEquals(View.GONE, silent.getVisibility());

		// A new process: the settings come from what was stored; the notification is shown again.
		AppSettings.silentHidden = false;
		// These values differ from what was stored, so the assertions after start() only pass if
		// the launch reloads the stored preferences.
		AppSettings.sortIndex = 5;
		// Clearing the notification first means the size of 1 below proves that the launch posted
		// it again.
		nm.cancelAll();
		main.pause().stop().destroy();
		start();
		assertEquals(View.GONE, a.findViewById(R.id.eu_home_page_silent_uninstall_layout).getVisibility());
		assertEquals("Name (A to Z)", ((TextView) a.findViewById(R.id.eu_home_page_sort_btn)).getText().toString());
		assertEquals(1, shadowOf(nm).size());
		s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(((CheckBoxPreference) s.findPreference("hidden_silent_trash")).isChecked());
		assertEquals(s.getString(R.string.sort_mode_summary) + "Name (A to Z)", s.findPreference("sort").getSummary().toString());
	}

	/**
	 * getShownDialogs keeps every dialog shown during the test, so the count is cumulative across
	 * launches.
	 */
	static int updateDialogs(String title) {
		int count = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) count++;
		}
		return count;
	}

	@Test
	public void backKeyExitsAndUpdateDialogShowsOncePerVersion() throws Exception {
		start();
		String update = a.getString(R.string.domo_update_title);
		assertEquals(1, updateDialogs(update));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.domo_exit_tip), shadowOf(exit).getTitle().toString());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());

		start();
		// A second launch with the same versionCode adds no update dialog, and the count stays at
		// 1.
		assertEquals(1, updateDialogs(update));
		// Raising the installed versionCode makes the next launch see a new version, so the count
		// rises to 2.
		shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionCode = 3;
		start();
		assertEquals(2, updateDialogs(update));
	}
}
