/*
 * Robolectric tests of the backup feature. They cover copying an installed app's archive into a
 * backup folder from the home list's context menu, and switching between the home and backups
 * modules by title menu and by fling. They also cover listing archives with their install, send,
 * detail and delete menus, and classifying an archive against the installed package's version.
 * Each test starts a MarketServer and clears both backup folders, then launches UninstallActivity
 * and calls Host.settle after each action so background work and posted UI updates finish before
 * asserting. Menu helpers act on the latest dialog, so each pick must come right after the action
 * that opened that dialog.
 */
package com.evrarel.euninstall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrarel.eframe.CommonUtils;
import com.evrarel.euninstall.activity.UninstallActivity;
import com.evrarel.euninstall.backup.BackupedAppsModule;
import com.evrarel.euninstall.model.AppInfo;
import com.evrarel.euninstallcn.R;
import com.evrarel.stubs.MarketServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	/**
	 * Root for both backup locations: the list test shows archives under evrarel/ and under
	 * evrarel_backup/ are both listed.
	 */
	static final String SD = CommonUtils.SD_CARD_PATH;
	MarketServer server;
	UninstallActivity a;

	@Before
	public void setUp() throws Exception {
		// A fresh server per test; tearDown stops it, so no test sees another's server.
		server = MarketServer.start();
		// Wiping both folders keeps files from earlier tests out of the list counts asserted
		// below, such as 2 rows in the list test.
		delete(new File(SD, "evrarel"));
		delete(new File(SD, "evrarel_backup"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Depth-first: children go before their folder, because File.delete fails on a non-empty
	 * folder; listFiles gives null for a plain or missing file, so then only that file is deleted,
	 * and failures are ignored.
	 */
	static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) for (File c : children) delete(c);
		f.delete();
	}

	/** The build's own resources package: a real archive of com.evrarel.euninstallcn, versionCode 2. */
	static File archive() throws Exception {
		// Robolectric writes test_config.properties onto the classpath; its android_resource_apk
		// entry is the path of the built resources archive used as real APK bytes.
		Properties p = new Properties();
		try (InputStream in = BackupTest.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
			p.load(in);
		}
		return new File(p.getProperty("android_resource_apk"));
	}

	void start() throws Exception {
		// setup() runs the activity through create, start and resume; settle then waits for the
		// app list to load before any row is looked up.
		a = Robolectric.buildActivity(UninstallActivity.class).setup().get();
		Host.settle(a);
	}

	/** Long-presses the home row of the given app and picks a context menu item. */
	void backUp(String label) throws Exception {
		// Only attached children are scanned, and firstVisiblePosition + i maps child index i to
		// its adapter position; every row whose label matches is long-clicked.
		ListView list = (ListView) a.findViewById(R.id.eu_home_page_apps_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
			if (item instanceof AppInfo && ((AppInfo) item).label.equals(label)) list.getChildAt(i).performLongClick();
		}
		// The long click opened a context menu dialog; picking by title selects the backup entry.
		pick(a.getString(R.string.menu_backup_app));
	}

	static void pick(String title) {
		// Items are matched on their toString against the given title, and every match is clicked,
		// with a null view.
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (menu.getAdapter().getItem(i).toString().equals(title)) menu.performItemClick(null, i, i);
		}
	}

	ViewGroup titleMenu() {
		// Tapping the title opens a popup whose tracks group has one child per module, in module
		// order.
		a.delegate.titleView.performClick();
		return (ViewGroup) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.domo_menu_tracks);
	}

	void switchTo(int module) throws Exception {
		// The child index is the module index, as assertModule checks afterwards.
		titleMenu().getChildAt(module).performClick();
		Host.settle(a);
	}

	@Test
	public void backUpCopiesTheApkIntoTheBackupFolder() throws Exception {
		start();
		backUp("eUninstall");
		// The progress dialog is shown before settling because the copy runs in the background;
		// after settle it must be dismissed.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.backup_running), ((TextView) progress.findViewById(android.R.id.message)).getText().toString());
		assertTrue(progress.isShowing());
		Host.settle(a);

		// Copy name is label + "_v" + version name + ".apk" inside a folder named after the label.
		File copy = new File(SD + "/evrarel/eUninstall/eUninstall_v1.1.apk");
		assertArrayEquals(Files.readAllBytes(archive().toPath()), Files.readAllBytes(copy.toPath()));
		// Index 0: the success broadcast is the first intent the application sent, and its extra
		// holds the copy's full path.
		Intent sent = shadowOf(a.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.domoble.euninstall.ACTION_BACKUP_SUCCESS", sent.getAction());
		assertEquals(copy.getPath(), sent.getStringExtra("com.domoble.euninstall.EXTRA_BACKUP_SUCCESS"));
		// The success toast names the parent folder with a trailing slash.
		assertEquals(a.getString(R.string.backup_sucess, copy.getParent() + "/"), ShadowToast.getTextOfLatestToast());
		assertFalse(progress.isShowing());

		// A file where the folder should be: the copy fails.
		delete(new File(SD, "evrarel"));
		// A plain file named eUninstall now sits where the backup folder must be, so the copy
		// cannot create its folder and the failure toast shows.
		new File(SD, "evrarel").mkdirs();
		new File(SD, "evrarel/eUninstall").createNewFile();
		backUp("eUninstall");
		Host.settle(a);
		assertEquals(a.getString(R.string.backup_failed), ShadowToast.getTextOfLatestToast());
	}

	void fling(float from, float to) throws Exception {
		// All events share down time t and are spaced 10 ms apart, so the whole gesture lasts 50
		// ms.
		long t = SystemClock.uptimeMillis();
		View fv = a.delegate.flingView;
		fv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
		for (int i = 1; i <= 4; i++) {
			// Four evenly spaced moves; for 250 to 20 the x values are 192.5, 135, 77.5 and 20.
			fv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 4, 100, 0));
		}
		fv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, 100, 0));
		Host.settle(a);
	}

	/**
	 * Checks that the fling view's screen, the delegate's module index, the title text and its
	 * left compound drawable all agree.
	 */
	void assertModule(int index, int title, int icon) {
		assertEquals(index, a.delegate.flingView.currentScreen);
		assertEquals(index, a.delegate.currentModule);
		assertEquals(a.getString(title), a.delegate.titleView.getText().toString());
		assertEquals(icon, shadowOf(a.delegate.titleView.getCompoundDrawables()[0]).getCreatedFromResId());
	}

	@Test
	public void titleMenuAndFlingSwitchModules() throws Exception {
		start();
		ViewGroup tracks = titleMenu();
		assertEquals(2, tracks.getChildCount());
		assertEquals("Backups", ((TextView) tracks.getChildAt(1).findViewById(R.id.domo_menu_item_title)).getText().toString());
		switchTo(1);
		assertModule(1, R.string.backuped_module_name, R.drawable.install_down);

		switchTo(0);
		assertModule(0, R.string.app_name, R.drawable.trash_down);
		// A right-to-left fling (250 to 20) moves from module 0 to module 1; the reverse fling
		// goes back.
		fling(250, 20);
		assertModule(1, R.string.backuped_module_name, R.drawable.install_down);
		fling(20, 250);
		assertModule(0, R.string.app_name, R.drawable.trash_down);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths, so the detail dialog is laid out as on a device
	public void backupListShowsTheArchivesAndTheirMenus() throws Exception {
		// A real archive in evrarel_backup; it is listed first and shows as Installed.
		File cn = new File(SD + "/evrarel_backup/cn.apk");
		cn.getParentFile().mkdirs();
		Files.copy(archive().toPath(), cn.toPath());
		// Garbage bytes with an upper-case .APK extension: still listed, which shows the extension
		// match ignores case.
		File junk = new File(SD + "/evrarel/eUninstall/junk.APK");
		junk.getParentFile().mkdirs();
		Files.write(junk.toPath(), new byte[] { 1, 2, 3 });
		junk.setLastModified(1600000000000L);
		// A .txt file is not listed, hence a count of 2, not 3.
		Files.write(new File(SD + "/evrarel_backup/notes.txt").toPath(), new byte[] { 1 });
		start();
		switchTo(1);
		ListView list = (ListView) a.findViewById(R.id.eu_backuped_apps_list);
		assertEquals(2, list.getAdapter().getCount());
		assertRow(list, 0, "eUninstall 1.1", cn, "Installed");
		// Unparseable archive: name is the file name plus a space and an empty version name, and
		// the state is Unknown.
		assertRow(list, 1, "junk.APK ", junk, "Unknown");

		// A backup made while the list is open is listed at once.
		switchTo(0);
		backUp("eUninstall");
		Host.settle(a);
		switchTo(1);
		// The new backup joins the open list as a third row without reopening the module; it lands
		// at position 1.
		assertEquals(3, list.getAdapter().getCount());
		assertRow(list, 1, "eUninstall 1.1", new File(SD + "/evrarel/eUninstall/eUninstall_v1.1.apk"), "Installed");

		// A row tap opens that archive's menu dialog; Install starts ACTION_VIEW on the file with
		// the package-archive MIME type.
		list.performItemClick(list.getChildAt(0), 0, 0);
		pick(a.getString(R.string.install));
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(cn.getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());

		list.performItemClick(list.getChildAt(0), 0, 0);
		pick(a.getString(R.string.send));
		// Send is wrapped in a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the file as
		// EXTRA_STREAM.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(cn.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

		// Position 2 is now junk.APK (rows: cn.apk, new backup, junk.APK).
		list.performItemClick(list.getChildAt(2), 2, 2);
		pick(a.getString(R.string.file_detail));
		Dialog detail = ShadowDialog.getLatestDialog();
		assertTrue(detail.isShowing());
		assertEquals("junk.APK", text(detail, R.id.file_detail_textview_filename));
		assertEquals(junk.getParent() + "/", text(detail, R.id.file_detail_textview_position));
		// A 3-byte file shows as "3 B".
		assertEquals("3 B", text(detail, R.id.file_detail_textview_size));
		// Formatted with the default time zone, as the dialog is expected to format its time.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1600000000000L)),
				text(detail, R.id.file_detail_textview_time));
		assertEquals("Yes", text(detail, R.id.file_detail_textview_canread));
		assertEquals("Yes", text(detail, R.id.file_detail_textview_canwrite));
		assertEquals("No", text(detail, R.id.file_detail_textview_ishidden));
		// Each row's label and value, and the OK button, take room on the 320 px screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertShown(detail.findViewById(R.id.file_detail_imageview_icon));
		for (int id : new int[] { R.id.file_detail_textview_filename, R.id.file_detail_textview_position,
				R.id.file_detail_textview_size, R.id.file_detail_textview_time, R.id.file_detail_textview_canread,
				R.id.file_detail_textview_canwrite, R.id.file_detail_textview_ishidden }) {
			View value = detail.findViewById(id);
			assertShown(value);
			// Each value's label is the first child of the value's parent row.
			assertShown(((ViewGroup) value.getParent()).getChildAt(0));
		}
		assertShown(detail.findViewById(R.id.file_detail_button_sure));
		detail.findViewById(R.id.file_detail_button_sure).performClick();
		assertFalse(detail.isShowing());

		list.performItemClick(list.getChildAt(2), 2, 2);
		pick(a.getString(R.string.delete));
		// Confirming deletes the file and its row: 3 rows become 2.
		confirm();
		assertFalse(junk.exists());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(a.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());

		// The file went away behind the list's back: nothing to delete, the row stays.
		cn.delete();
		list.performItemClick(list.getChildAt(0), 0, 0);
		pick(a.getString(R.string.delete));
		confirm();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(a.getString(R.string.delete_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stateComparesTheArchiveWithTheInstalledPackage() throws Exception {
		start();
		switchTo(1);
		// Module 1 is the backups module; loadApkInfo is called directly on single files.
		BackupedAppsModule module = (BackupedAppsModule) a.delegate.modules[1];
		File cn = new File(SD, "evrarel/cn.apk");
		cn.getParentFile().mkdirs();
		Files.copy(archive().toPath(), cn.toPath());
		// The archive holds versionCode 2; the installed app is older, the same, then newer.
		PackageInfo installed = shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName());
		// Archive versionCode is 2: installed 1 gives UPGRADE, while 2 and 3 both give INSTALLED,
		// so a newer installed version still counts as installed.
		int[][] cases = { { 1, AppInfo.STATE_UPGRADE }, { 2, AppInfo.STATE_INSTALLED }, { 3, AppInfo.STATE_INSTALLED } };
		for (int[] c : cases) {
			installed.versionCode = c[0];
			AppInfo info = module.loadApkInfo(cn);
			assertEquals(c[1], info.state);
			assertEquals(a.getPackageName(), info.packageName);
			assertEquals(2, info.versionCode);
		}
		// With the package removed the same archive gives NOT_INSTALLED.
		shadowOf(a.getPackageManager()).removePackage(a.getPackageName());
		assertEquals(AppInfo.STATE_NOT_INSTALLED, module.loadApkInfo(cn).state);

		File junk = new File(SD, "evrarel/junk.apk");
		Files.write(junk.toPath(), new byte[] { 1, 2, 3 });
		// Bytes that are no archive give UNKNOWN, the file name as name and an empty version name.
		AppInfo unknown = module.loadApkInfo(junk);
		assertEquals(AppInfo.STATE_UNKNOWN, unknown.state);
		assertEquals("junk.apk", unknown.name);
		assertEquals("", unknown.versionName);
	}

	static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs what the positive button posted, so the file and the list have changed
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getGlobalVisibleRect is false for a view not on screen; a zero width or height also fails.
	 */
	static void assertShown(View view) {
		Rect onScreen = new Rect();
		assertTrue(view.getGlobalVisibleRect(onScreen) && onScreen.width() > 0 && onScreen.height() > 0);
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static void assertRow(ListView list, int pos, String name, File file, String state) {
		// populateItems makes the list create its child rows; the list is not scrolled, so child
		// index pos equals adapter position pos.
		shadowOf(list).populateItems();
		View row = list.getChildAt(pos);
		assertEquals(name, ((TextView) row.findViewById(R.id.list_item_textview_name)).getText().toString());
		assertEquals(file.getPath(), ((TextView) row.findViewById(R.id.list_item_textview_filepath)).getText().toString());
		assertEquals(state, ((TextView) row.findViewById(R.id.list_item_textview_state)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.list_item_imageview_icon)).getDrawable());
	}
}
