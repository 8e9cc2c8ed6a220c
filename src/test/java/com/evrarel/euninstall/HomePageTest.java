/*
 * Robolectric tests of the home page: check-box selection with its two count badges and the
 * select-all toggle, and the sort popup with three keys, direction toggles and a bootup-first flag
 * that survives a restart. They also cover the search bar filtering by label and the AppSettings
 * comparators called directly. start installs four packages through Host.install: three user apps
 * with distinct sizes and dates, Notes alone asking for boot permission, and one system app.
 * Browser, the system app, never appears in Host.labels output, so the home list leaves it out.
 * Rows are read through fresh adapter views, so assertions do not depend on layout.
 */
package com.evrarel.euninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrarel.euninstall.activity.UninstallActivity;
import com.evrarel.euninstall.model.AppInfo;
import com.evrarel.euninstall.util.AppSettings;
import com.evrarel.euninstallcn.R;

import java.time.Duration;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The home page's selection, sort popup, search bar and comparators. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
	/**
	 * One day in ms, and a fixed base time; install dates are T0 (Notes), T0+DAY (Camera Plus) and
	 * T0+2*DAY (chess).
	 */
	static final long DAY = 24L * 3600 * 1000, T0 = 1600000000000L;
	ActivityController<UninstallActivity> controller;
	UninstallActivity activity;
	ListView list;

	void start() throws Exception {
		Host.install("com.example.notes", "Notes", "2.1", false, true, 180000, T0);
		Host.install("com.example.camera", "Camera Plus", "1.4", false, false, 420000, T0 + DAY);
		Host.install("com.example.chess", "chess", "3.0", false, false, 96000, T0 + 2 * DAY);
		Host.install("com.android.browser", "Browser", "15", true, false, 900000, T0);
		launch();
	}

	/**
	 * Split from start so the restart in the sort test can relaunch without installing again.
	 */
	void launch() throws Exception {
		controller = Robolectric.buildActivity(UninstallActivity.class).setup();
		activity = controller.get();
		Host.settle(activity);
		list = (ListView) activity.findViewById(R.id.eu_home_page_apps_list);
	}

	/** The row the list's adapter draws for the app with this label. */
	View row(String label) {
		// getView with a null convertView builds a new row for that adapter position from the
		// adapter's current data.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof AppInfo && ((AppInfo) item).label.equals(label)) return list.getAdapter().getView(i, null, list);
		}
		return null;
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The room a count badge takes above its button once laid out. */
	int badgeWidth(int id) {
		// Idling lets layout run so the width is real; a badge shown with no text measures 0.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.findViewById(id).getWidth();
	}

	void click(int id) throws Exception {
		activity.findViewById(id).performClick();
		Host.settle(activity);
	}

	boolean checked(int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((CheckBox) row.findViewById(R.id.eu_applist_items_app_checkbox)).isChecked();
	}

	void tap(int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void selectAppsAndSelectAll() throws Exception {
		start();
		// The loops check positions 1 through rows, so two adapter positions are left out of the
		// check.
		int rows = list.getAdapter().getCount() - 2;
		tap(1);
		tap(2);
		// Each tap toggles one row; both badges count the selection, so 2 after two taps and 1
		// after untoggling one.
		assertTrue(checked(1) && checked(2) && !checked(3));
		assertEquals("2", text(R.id.eu_home_page_uninstall_count));
		assertEquals("2", text(R.id.eu_home_page_silent_uninstall_count));
		assertTrue(badgeWidth(R.id.eu_home_page_uninstall_count) > 0 && badgeWidth(R.id.eu_home_page_silent_uninstall_count) > 0);
		tap(1);
		assertFalse(checked(1));
		assertEquals("1", text(R.id.eu_home_page_uninstall_count));
		assertEquals("1", text(R.id.eu_home_page_silent_uninstall_count));

		click(R.id.eu_home_page_select_all_btn);
		for (int i = 1; i <= rows; i++) assertTrue(checked(i));
		assertEquals(rows + "", text(R.id.eu_home_page_uninstall_count));
		assertEquals(rows + "", text(R.id.eu_home_page_silent_uninstall_count));
		// The button label flips once everything is selected, and the next click clears all rows,
		// empties both badges and restores "Select all".
		assertEquals("Select none", text(R.id.eu_home_page_select_all_btn));
		click(R.id.eu_home_page_select_all_btn);
		for (int i = 1; i <= rows; i++) assertFalse(checked(i));
		assertEquals("", text(R.id.eu_home_page_uninstall_count));
		assertEquals(0, badgeWidth(R.id.eu_home_page_uninstall_count) + badgeWidth(R.id.eu_home_page_silent_uninstall_count));
		assertEquals("Select all", text(R.id.eu_home_page_select_all_btn));
	}

	ViewGroup openSort() throws Exception {
		click(R.id.eu_home_page_sort_btn);
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (ViewGroup) popup.getContentView().findViewById(R.id.domo_menu_tracks);
	}

	int iconRes(ViewGroup items, int index) {
		ImageView icon = (ImageView) items.getChildAt(index).findViewById(R.id.domo_menu_item_icon);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	String shown(String label) {
		return ((TextView) row(label).findViewById(R.id.eu_applist_items_app_size)).getText().toString();
	}

	@Test
	public void sortPopupAndBootupFirst() throws Exception {
		// Sort "0" is saved before launch so the activity opens in name order, A to Z.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("sort", "0").commit();
		start();
		assertEquals("Name (A to Z)", text(R.id.eu_home_page_sort_btn));
		// Name order ignores case: Camera Plus, chess, Notes.
		assertEquals("Camera Plus;chess;Notes;", Host.labels(list));
		ViewGroup items = openSort();
		// Four items: name, date, size and the bootup-first toggle.
		assertEquals(4, items.getChildCount());
		// Tapping the active key's item reverses it; tapping another key switches to that key,
		// starting newest first for date and largest first for size.
		items.getChildAt(0).performClick();
		assertEquals("Notes;chess;Camera Plus;", Host.labels(list));
		assertEquals("Name (Z to A)", text(R.id.eu_home_page_sort_btn));
		assertFalse(shown("Notes").matches("\\d{4}-\\d\\d-\\d\\d"));
		items.getChildAt(1).performClick();
		// Newest first: chess (T0+2d), Camera Plus (T0+1d), Notes (T0).
		assertEquals("chess;Camera Plus;Notes;", Host.labels(list));
		assertEquals("Date (newest first)", text(R.id.eu_home_page_sort_btn));
		items.getChildAt(1).performClick();
		assertEquals("Notes;Camera Plus;chess;", Host.labels(list));
		items.getChildAt(2).performClick();
		// Largest first: Camera Plus 420000, Notes 180000, chess 96000.
		assertEquals("Camera Plus;Notes;chess;", Host.labels(list));
		assertEquals("Size (largest first)", text(R.id.eu_home_page_sort_btn));
		items.getChildAt(2).performClick();
		assertEquals("chess;Notes;Camera Plus;", Host.labels(list));
		assertEquals("Size (smallest first)", text(R.id.eu_home_page_sort_btn));
		// Under the size sort the size field of a row shows a yyyy-MM-dd date, unlike under the
		// name sort.
		assertTrue(shown("Notes").matches("\\d{4}-\\d\\d-\\d\\d"));

		// Bootup first: Notes holds RECEIVE_BOOT_COMPLETED and is marked.
		TextView notes = (TextView) row("Notes").findViewById(R.id.eu_applist_items_app_name);
		// Bootup apps get the startup_red drawable on the right of their name; the others have
		// none.
		assertEquals(R.drawable.startup_red, shadowOf(notes.getCompoundDrawables()[2]).getCreatedFromResId());
		assertNull(((TextView) row("chess").findViewById(R.id.eu_applist_items_app_name)).getCompoundDrawables()[2]);
		assertEquals(R.drawable.bootup_no, iconRes(items, 3));
		items.getChildAt(3).performClick();
		assertEquals(R.drawable.bootup_yes, iconRes(items, 3));
		// Bootup first keeps size smallest first among the rest: Notes, then chess (96000), then
		// Camera Plus (420000).
		assertEquals("Notes;chess;Camera Plus;", Host.labels(list));
		// The flag is stored in default preferences as bootup_front.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("bootup_front", false));

		// After a restart the flag holds; the mode comes from the settings again.
		controller.pause().stop().destroy();
		launch();
		// After the restart Notes stays first, but the rest follow name order from the saved "0",
		// not the size order picked before.
		assertEquals("Notes;Camera Plus;chess;", Host.labels(list));
		assertEquals(R.drawable.bootup_yes, iconRes(openSort(), 3));
	}

	void idleFlip() {
		// Advancing the clock one second lets the bar's flip animation end before visibility is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void searchFiltersByLabel() throws Exception {
		start();
		View searchBar = activity.findViewById(R.id.main_search_bar);
		click(R.id.domo_main_search_button);
		idleFlip();
		assertEquals(View.VISIBLE, searchBar.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.domo_main_title_bar).getVisibility());
		((EditText) activity.findViewById(R.id.domo_main_search_edittext)).setText("cAM");
		Host.settle(activity);
		assertEquals("Camera Plus;", Host.labels(list));

		click(R.id.domo_main_search_back_button);
		idleFlip();
		Host.settle(activity);
		assertEquals(View.GONE, searchBar.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.domo_main_title_bar).getVisibility());
		// The full list returns in descending size order (420000, 180000, 96000).
		assertEquals("Camera Plus;Notes;chess;", Host.labels(list));

		// The search key opens the bar too, and onKeyDown reports it handled.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
		idleFlip();
		assertEquals(View.VISIBLE, searchBar.getVisibility());
	}

	/**
	 * Sets only the four fields the comparators read.
	 */
	static AppInfo app(String label, long size, long date, boolean bootup) {
		AppInfo app = new AppInfo();
		app.label = label;
		app.size = size;
		app.lastModified = date;
		app.bootup = bootup;
		return app;
	}

	@Test
	public void comparatorsPutBootupFirstThenTheKey() {
		Comparator[] ascending = { AppSettings.sortByNameAsc, AppSettings.sortByDateAsc, AppSettings.sortBySizeAsc };
		Comparator[] descending = { AppSettings.sortByNameDesc, AppSettings.sortByDateDesc, AppSettings.sortBySizeDesc };
		// small and same have equal keys but differ in bootup and name case; big has larger keys
		// and bootup set.
		AppInfo small = app("alpha", 1, 1, false), big = app("Beta", 2, 2, true), same = app("ALPHA", 1, 1, true);
		try {
			for (boolean front : new boolean[] { false, true }) {
				AppSettings.bootupFront = front;
				for (int i = 0; i < 3; i++) {
					// Without the flag, ascending puts small before big; with it big comes first
					// as a bootup app. Descending puts big first either way.
					assertTrue(ascending[i].compare(small, big) < 0 != front);
					assertTrue(descending[i].compare(small, big) > 0);
					// Equal keys: same sorts before small only when bootup first is on.
					assertEquals(front, ascending[i].compare(same, small) < 0);
					assertEquals(front, descending[i].compare(same, small) < 0);
				}
			}
			AppSettings.bootupFront = false;
			for (int i = 0; i < 3; i++) {
				// Names differing only in case, with equal size and date, compare as 0 in every
				// comparator.
				assertEquals(0, ascending[i].compare(small, app("Alpha", 1, 1, false)));
				assertEquals(0, descending[i].compare(small, app("Alpha", 1, 1, false)));
			}
		} finally {
			// bootupFront is static, so it is reset for later tests even if an assertion fails.
			AppSettings.bootupFront = false;
		}
	}
}
