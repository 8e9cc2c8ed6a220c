package com.evrarel.euninstall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import com.evrarel.eframe.DoActivity;
import com.evrarel.euninstall.model.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

/**
 * The host's part in tests and the launcher: installs packages into Robolectric's package manager
 * and waits for the app's background work.
 */
public final class Host {

	private Host() {
	}

	/** Installs a package whose APK is a real file of the given size, modified at the given time. */
	public static PackageInfo install(String pkg, String label, String version, boolean system, boolean boot,
			int apkSize, long modified) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File dir = new File(context.getCacheDir(), "apks");
		dir.mkdirs();
		File apk = new File(dir, pkg + ".apk");
		try (FileOutputStream out = new FileOutputStream(apk)) {
			out.write(new byte[apkSize]);
		}
		apk.setLastModified(modified);
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = version;
		info.versionCode = 1;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.sourceDir = apk.getAbsolutePath();
		info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
		info.applicationInfo.dataDir = new File(dir, pkg).getAbsolutePath();
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		if (boot) {
			info.requestedPermissions = new String[] { "android.permission.RECEIVE_BOOT_COMPLETED" };
			info.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		}
		shadowOf(context.getPackageManager()).installPackage(info);
		return info;
	}

	/** The labels of a list's rows in order, leaving out the app's own row (its size and date vary). */
	public static String labels(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof AppInfo && !((AppInfo) item).label.equals("eUninstall")) s.append(((AppInfo) item).label).append(';');
		}
		return s.toString();
	}

	/** The system uninstall screen's part: removes the package and tells the apps. */
	public static void remove(String pkg) {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf(context.getPackageManager()).removePackage(pkg);
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
	}

	/** Waits until the page's thread pool and the AsyncTasks are idle and the main looper is empty. */
	public static void settle(Activity activity) throws Exception {
		for (int round = 0; round < 20; round++) {
			if (activity instanceof DoActivity) {
				ThreadPoolExecutor pool = (ThreadPoolExecutor) ((DoActivity) activity).delegate.threadPool.executor;
				long end = System.currentTimeMillis() + 10000;
				while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
					Thread.sleep(10);
				}
			}
			CountDownLatch latch = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
			latch.await(10, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
