/*
 * Holds app-wide constants and static helpers: storage paths, database schema SQL, device info and
 * shared resource-id holders, plus helpers for a stored version number, string joining, toasts,
 * logging and ad display. getStoredVersion and saveVersion use the same private preferences file
 * and key, so together they track the last version the app recorded.
 */
package com.evrarel.eframe;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.domob.android.ads.DomobAdView;
import cn.domob.android.ads.z;

import com.evrarel.euninstall.DomoResourceIds;
import com.evrarel.euninstall.DrawableIds;
import com.evrarel.euninstall.LayoutIds;
import com.evrarel.euninstall.StringIds;
import com.evrarel.euninstall.ViewIds;
import com.evrarel.euninstall.ViewPagerTabsStyleable;
import com.evrarel.euninstallcn.R;

import java.io.File;

/**
 * 程序公用工具的实现类
 *
 * 
 */
public class CommonUtils {
	
	// SD_CARD_PATH 为设备存储卡目录
	public static final String SD_CARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	// EVRAREL_DIR 为本程序的基本存储目录
	public static final String EVRAREL_DIR = concatToString(SD_CARD_PATH, File.separator, "evrarel", File.separator);

	// CREATE_SQL_STATEMENTS 用于创建自定义数据库表的SQL语句
	public static final String[] CREATE_SQL_STATEMENTS = {
	"CREATE TABLE IF NOT EXISTS domo_time (" +
	"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
	"domo_start_time LONG," +
	"domo_end_time LONG" +
	");",
	};
	
	// UPGRADE_SQL_STATEMENTS 用于升级数据库表的SQL语句，每个版本一行
	public static final String[][] UPGRADE_SQL_STATEMENTS = new String[0][0];
	
	/**
	 * Build.VERSION.SDK holds the API level as text, so "8" parses to 8.
	 */
	public static final int SDK_VERSION = Integer.parseInt(Build.VERSION.SDK);
	
	public static final String DEVICE_MODEL = Build.MODEL;
	
	// CLASS_NAME 本程序的偏好设置名及日志标签
	public static final String CLASS_NAME			= "eUninstall";

	public static final ViewPagerTabsStyleable		viewPagerTabsStyleable	= new ViewPagerTabsStyleable();
	public static final DrawableIds			drawableIds		= new DrawableIds();
	public static final StringIds				stringIds		= new StringIds();
	public static final LayoutIds		layoutIds			= new LayoutIds();
	public static final DomoResourceIds		domoResourceIds			= new DomoResourceIds();
	public static final ViewIds		viewIds			= new ViewIds();
	
	public static int getStoredVersion(Context context) {
		final SharedPreferences sps = context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
		// Returns 0 when nothing was ever saved, so on a first run any real versionCode compares
		// as newer.
		int version = sps.getInt("version", 0);
		return version;
	}
	
	/**
	 * Appends each argument's string form in order; a null argument becomes "null", and no
	 * arguments give an empty string, e.g. (SD_CARD_PATH, "/", "evrarel", "/") builds EVRAREL_DIR.
	 */
	public static String concatToString(Object... args) {
		StringBuffer buf = new StringBuffer();
		for (Object arg : args) {
			buf.append(arg);
		}
		return buf.toString();
	}
	
	public static void addAdView(Activity act) {
		View ad_view = act.findViewById(R.id.ad_view);
		// Layouts without the ad_view placeholder are left alone; when it exists it must be a
		// RelativeLayout, or the cast below throws.
		if (ad_view == null) return;
		
		DomobAdView adView = new DomobAdView(act, "YOUR_DOMOB_PUBLISHER_ID", "320x50");
		((RelativeLayout) ad_view).addView(adView);
	}
	
	public static void saveVersion(Context context, int version) {
		final SharedPreferences sps = context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sps.edit();
		editor.putInt("version", version);
		// commit writes synchronously, so a getStoredVersion call right after sees the new value.
		editor.commit();
	}
	
	public static final void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
	public static final void logInfo(Object message) {
		// toString is called on the message, so a null message throws NullPointerException.
		Log.i(CLASS_NAME, message.toString());
	}

	public static void showAd(Activity act) {
		z pop = new z(act, "YOUR_DOMOB_PUBLISHER_ID");
		pop.a(act);
	}

	public static final void showToastRes(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
	

}
