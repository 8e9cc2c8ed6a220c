/*
 * Installs two third-party apps and one system app into Robolectric's package manager, then starts
 * UninstallActivity and waits through Host.settle until its pool, its AsyncTasks and the main
 * looper are idle. It then checks two things: the home list holds exactly the third-party packages
 * plus the app's own, and the app's database holds one row in domo_time. Every check runs after
 * settle, so work the start hands to background threads is done first.
 */
package com.evrarel.euninstall;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.evrarel.euninstall.activity.UninstallActivity;
import com.evrarel.euninstall.model.AppInfo;
import com.evrarel.euninstallcn.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Test
	public void startListsTheThirdPartyAppsAndRecordsTheStart() throws Exception {
		Host.install("com.example.alpha", "Alpha", "1.0", false, false, 1000, 1000000L);
		Host.install("com.example.beta", "Beta", "2.0", false, true, 2000, 2000000L);
		// Installed with the system flag, so the package must not appear among the listed rows.
		Host.install("com.example.system", "System", "3.0", true, false, 3000, 3000000L);

		UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class).setup().get();
		Host.settle(activity);

		// Rows 0 and last are the pull header and the footer. Robolectric installs the app itself
		// as a third-party app, so it is listed beside the two, as on a device.
		ListView list = (ListView) activity.findViewById(R.id.eu_home_page_apps_list);
		Set<String> listed = new HashSet<String>();
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			listed.add(((AppInfo) list.getAdapter().getItem(i)).packageName);
		}
		assertEquals(new HashSet<String>(Arrays.asList("com.example.alpha", "com.example.beta",
				activity.getPackageName())), listed);

		// The database is read only after settle; one launch must leave exactly one start record.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("example_eUninstall.db").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM domo_time", null);
		cursor.moveToFirst();
		assertEquals(1, cursor.getInt(0));
		cursor.close();
		db.close();
	}
}
