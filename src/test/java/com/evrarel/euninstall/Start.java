package com.evrarel.euninstall;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrarel.euninstall.activity.UninstallActivity;
import com.evrarel.euninstallcn.R;
import com.evrarel.stubs.MarketServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The launcher (mvn -q test -Dtest=Start): does the host's part, starts the app as a user would,
 * prints the rows of its app list and saves a picture of the screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void start() throws Exception {
		MarketServer server = MarketServer.start();
		try {
			long day = 24L * 3600 * 1000;
			Host.install("com.example.notes", "Notes", "2.1", false, true, 180000, 1600000000000L);
			Host.install("com.example.camera", "Camera Plus", "1.4", false, false, 420000, 1600000000000L + day);
			Host.install("com.example.chess", "Chess", "3.0", false, false, 96000, 1600000000000L + 2 * day);
			Host.install("com.android.browser", "Browser", "15", true, false, 900000, 1500000000000L);
			UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class).setup().get();
			Host.settle(activity);

			// Each row as the list's adapter builds it (row 0 is the pull header, the last the footer).
			ListView list = (ListView) activity.findViewById(R.id.eu_home_page_apps_list);
			for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
				View row = list.getAdapter().getView(i, null, list);
				System.out.println(((TextView) row.findViewById(R.id.eu_applist_items_app_name)).getText() + " | "
						+ ((TextView) row.findViewById(R.id.eu_applist_items_version_name)).getText() + " | "
						+ ((TextView) row.findViewById(R.id.eu_applist_items_app_size)).getText());
			}

			View decor = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File png = new File("target/start.png");
			png.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen saved as " + png.getPath());
		} finally {
			server.stop();
		}
	}
}
