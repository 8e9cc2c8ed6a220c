package com.evrarel.euninstall.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.evrarel.eframe.CommonUtils;
import com.evrarel.euninstall.activity.UninstallActivity;
import com.evrarel.euninstall.model.AppInfo;
import com.evrarel.euninstallcn.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * The app's settings, as the settings screen stores them, and the ways an app is uninstalled.
 */
public class AppSettings {

	/** Hides the silent uninstall button (preference "hidden_silent_trash"). */
	public static boolean silentHidden = false;
	/** Default sort mode, an index into sort_mode (preference "sort"). */
	public static int sortIndex = 5;
	/** Shows the quick-open notification (preference "is_notify"). */
	public static boolean notifyEnabled = false;
	/** Lists apps that start at boot first (preference "bootup_front"). */
	public static boolean bootupFront = false;
	/** Set by init when the notification is to be shown again on start. */
	public static boolean restorePending = false;
	/** Extra key that carries the package name to the old app details screen. */
	public static String extraKey;

	static final int NOTIFY_ID = 1;

	static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su" };

	public static void init(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		silentHidden = prefs.getBoolean("hidden_silent_trash", false);
		sortIndex = Integer.parseInt(prefs.getString("sort", "5"));
		notifyEnabled = prefs.getBoolean("is_notify", false);
		bootupFront = prefs.getBoolean("bootup_front", false);
		restorePending = notifyEnabled;
	}

	public static void putValue(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * Returns the screen's density class: 0 low, 1 medium, 2 high or more. It picks 24, 36 or 72
	 * pixel menu icons.
	 */
	public static int getDensityClass(Context context) {
		int dpi = context.getResources().getDisplayMetrics().densityDpi;
		if (dpi <= DisplayMetrics.DENSITY_LOW) return 0;
		if (dpi <= DisplayMetrics.DENSITY_MEDIUM) return 1;
		return 2;
	}

	/**
	 * Orders by the given key; while bootupFront is on, apps that start at boot come first.
	 */
	static abstract class AppComparator implements Comparator {
		/** 1 ascending, -1 descending. */
		final int order;

		AppComparator(int order) {
			this.order = order;
		}

		public int compare(Object o1, Object o2) {
			AppInfo a = (AppInfo) o1;
			AppInfo b = (AppInfo) o2;
			if (bootupFront && a.bootup != b.bootup) {
				return a.bootup ? -1 : 1;
			}
			return order * compareKeys(a, b);
		}

		abstract int compareKeys(AppInfo a, AppInfo b);
	}

	static final class LabelComparator extends AppComparator {
		LabelComparator(int order) { super(order); }
		int compareKeys(AppInfo a, AppInfo b) { return a.label.compareToIgnoreCase(b.label); }
	}

	static final class DateComparator extends AppComparator {
		DateComparator(int order) { super(order); }
		int compareKeys(AppInfo a, AppInfo b) { return Long.compare(a.lastModified, b.lastModified); }
	}

	static final class SizeComparator extends AppComparator {
		SizeComparator(int order) { super(order); }
		int compareKeys(AppInfo a, AppInfo b) { return Long.compare(a.size, b.size); }
	}

	public static final Comparator sortByNameAsc = new LabelComparator(1);
	public static final Comparator sortByNameDesc = new LabelComparator(-1);
	public static final Comparator sortByDateAsc = new DateComparator(1);
	public static final Comparator sortByDateDesc = new DateComparator(-1);
	public static final Comparator sortBySizeAsc = new SizeComparator(1);
	public static final Comparator sortBySizeDesc = new SizeComparator(-1);

	/** Opens the system's uninstall screen for the app. */
	public static void uninstallApp(Activity activity, AppInfo app) {
		activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.packageName)));
	}

	/** Silent uninstall needs root: an su binary. */
	public static boolean isSilentSupported() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) return true;
		}
		return false;
	}

	/**
	 * Runs the commands in a root shell, which stops at the first that fails, and returns true
	 * when all of them succeed.
	 */
	static boolean runAsRoot(String... commands) {
		try {
			Process process = Runtime.getRuntime().exec("su");
			OutputStream out = process.getOutputStream();
			for (String command : commands) {
				out.write((command + " || exit 1\n").getBytes("UTF-8"));
			}
			out.write("exit\n".getBytes("UTF-8"));
			out.flush();
			out.close();
			return process.waitFor() == 0;
		} catch (Exception e) {
			CommonUtils.logInfo(e);
			return false;
		}
	}

	public static boolean silentUninstall(Context context, AppInfo app) {
		return runAsRoot("pm uninstall " + app.packageName);
	}

	public static boolean uninstallSilently(Context context, ArrayList apps) {
		boolean done = true;
		for (Object app : new ArrayList(apps)) {
			done &= silentUninstall(context, (AppInfo) app);
		}
		return done;
	}

	/**
	 * A system app's APK lies on the read-only /system partition: remount it read-write, remove
	 * the APK and the package, then remount it read-only.
	 */
	public static boolean silentUninstallSystem(Context context, AppInfo app) {
		return runAsRoot("mount -o remount,rw /system",
				"rm -f " + app.sourcePath,
				"pm uninstall " + app.packageName,
				"mount -o remount,ro /system");
	}

	public static boolean uninstallSystem(Context context, ArrayList apps) {
		boolean done = true;
		for (Object app : new ArrayList(apps)) {
			done &= silentUninstallSystem(context, (AppInfo) app);
		}
		return done;
	}

	public static void copyFile(String source, String target) throws IOException {
		InputStream in = new FileInputStream(source);
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/** Shows an ongoing notification that opens UninstallActivity. */
	public static void enableNotify(Context context) {
		Intent intent = new Intent(context, UninstallActivity.class);
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.is_notify_summary))
				.setContentIntent(pending)
				.setOngoing(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, notification);
	}

	public static void disableNotify(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
	}

	/** Shows the notification again on start, as it was enabled. */
	public static void restoreState(Context context) {
		restorePending = false;
		enableNotify(context);
	}

	/** A progress dialog; a null message shows the loading text. */
	public static Dialog createDialog(Activity activity, String title, String message) {
		return ProgressDialog.show(activity, title,
				message == null ? activity.getString(R.string.loading_text) : message, true);
	}

	/** The network error dialog; when finish is set, closing it closes the activity. */
	public static void showError(final Activity activity, final boolean finish) {
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.network_disconnect_title)
				.setMessage(R.string.network_disconnect_msg)
				.setPositiveButton(R.string.ok, null)
				.create();
		if (finish) {
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface d) {
					activity.finish();
				}
			});
		}
		dialog.show();
	}

	public static void dismissDialog(Dialog dialog) {
		try {
			if (dialog != null && dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		}
	}
}
