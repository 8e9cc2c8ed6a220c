package com.evrarel.eframe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * Settings and helpers of the promo push: the promo server's address, the push preferences, the
 * list footer and downloads.
 */
public class PushUtils {

	/** The promo server; the setting promo.host points it elsewhere. */
	public static final String PROMO_HOST = System.getProperty("promo.host", "http://203.0.113.10:8080");

	public static final String SERVICE_URL = PROMO_HOST + "/servlet/promo";

	static final String PREFS = "push";

	/** The context of the last PushManager; setPref(key, value) stores through it. */
	static Context context;

	public static void setPref(String key, String value) {
		setPref(context, key, value);
	}

	public static void setPref(Context context, String key, Object value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, String.valueOf(value)).commit();
	}

	static String getPref(Context context, String key, String defaultValue) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	/** A list footer that loads the next page when tapped; a null text shows "More...". */
	public static View createFooterView(Context context, String text) {
		TextView footer = new TextView(context);
		footer.setText(text == null ? "More..." : text);
		footer.setPadding(20, 30, 20, 30);
		return footer;
	}

	/** Hands the APK address to the browser, which downloads it. */
	public static void startDownload(Context context, String packageName, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
