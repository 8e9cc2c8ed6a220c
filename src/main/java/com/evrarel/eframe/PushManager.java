package com.evrarel.eframe;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrarel.euninstallcn.R;

import java.util.Calendar;

/**
 * Checks the promo server for a push once a day and shows it.
 */
public class PushManager implements View.OnClickListener {

	public final Activity activity;
	final View anchor;
	public PushCallback callback;

	/** "0" shows the animated button first, "1" opens the push at once. */
	String pushType;
	String dialogTitle;
	String mainTitle;
	String subTitle;
	String message;
	String packageName;
	String url;
	Bitmap icon;
	/** The feedback that opening the push reports. */
	int eventId = 1;
	/** When set, a failed or skipped check-in shows nothing instead of the cached push. */
	boolean cacheDisabled = false;
	Dialog dialog;

	public PushManager(Activity activity, View anchor) {
		this.activity = activity;
		this.anchor = anchor;
		PushUtils.context = activity.getApplicationContext();
	}

	public void start() {
		new PushCheckTask(this).execute();
	}

	/** Today as yyyymmdd. */
	static int getToday() {
		Calendar today = Calendar.getInstance();
		return today.get(Calendar.YEAR) * 10000 + (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH);
	}

	int getLastPushDate() {
		return Integer.parseInt(PushUtils.getPref(activity, "last_push_date", "0"));
	}

	String getPushId() {
		return PushUtils.getPref(activity, "last_push_id", "0");
	}

	String getCachedPush() {
		return PushUtils.getPref(activity, "push_json_cache", null);
	}

	boolean isCacheDisabled() {
		return cacheDisabled;
	}

	/** Shows the push dialog and reports the event to the promo server. */
	void sendEvent(int event) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.push_dialog);
		((TextView) dialog.findViewById(R.id.push_dialog_title)).setText(dialogTitle);
		((TextView) dialog.findViewById(R.id.push_dialog_content_maintitle)).setText(mainTitle);
		((TextView) dialog.findViewById(R.id.push_dialog_content_subtitle)).setText(subTitle);
		((TextView) dialog.findViewById(R.id.push_dialog_content_msg)).setText(message);
		if (icon != null) {
			((ImageView) dialog.findViewById(R.id.push_dialog_content_icon)).setImageBitmap(icon);
		}
		dialog.findViewById(R.id.push_dialog_button1).setOnClickListener(this);
		dialog.findViewById(R.id.push_dialog_button2).setOnClickListener(this);
		dialog.show();
		final FeedbackBuilder feedback = new FeedbackBuilder(this, String.valueOf(event));
		new Thread() {
			public void run() {
				feedback.getRequest();
			}
		}.start();
	}

	/** The first button downloads the pushed app, the second closes the push. */
	public void onClick(View v) {
		if (v.getId() == R.id.push_dialog_button1) {
			PushUtils.startDownload(activity, packageName,
					CommonUtils.concatToString(PushUtils.PROMO_HOST, url));
		}
		dialog.dismiss();
	}
}
