/*
 * Creates HomePage's dialogs from a type number. Progress dialogs come from progress(), and the
 * rest are AlertDialogs whose buttons call back into the page: they send it messages, change its
 * selection or switch its list header. toBitmap draws an icon into a bitmap for the uninstall
 * animation.
 */
package com.evrarel.euninstall.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.evrarel.euninstall.backup.HomePage;
import com.evrarel.euninstall.model.AppInfo;
import com.evrarel.euninstallcn.R;

/**
 * Builds the home page's dialogs by type: 0 loading, 1 confirm uninstall, 2 a queued uninstall did
 * not happen, 4 no root, 5 silent uninstall progress, 6 backup progress, 7 switch to system apps.
 */
public class DialogHelper {

	/**
	 * Any type the switch does not handle, such as 3, falls through to return null.
	 */
	public static Dialog createDialog(final HomePage page, int type) {
		switch (type) {
		case 0:
			return progress(page, page.activity.getString(R.string.loading_text), ProgressDialog.STYLE_SPINNER, 0);
		case 1:
			return new AlertDialog.Builder(page.activity)
					.setTitle(R.string.uninstall_commit)
					.setMessage(R.string.delete_these_apps)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The first selected app's icon flies into the trash from the list.
							page.iconBitmap = toBitmap(((AppInfo) page.selectedApps.get(0)).icon);
							// getLocationInWindow needs page.iconLocation to be an int array of at
							// least two elements. Together with the bitmap, it is set before
							// message 3 is sent. get(0) above needs at least one selected app.
							page.appsList.getLocationInWindow(page.iconLocation);
							page.sendMessage(3, page.createMessage(null));
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.create();
		case 2:
			return new AlertDialog.Builder(page.activity)
					.setTitle(R.string.cancel_this_operate_title)
					.setMessage(R.string.cancel_this_operate_msg)
					.setPositiveButton(R.string.continued, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Continue moves on to the next queued app, while cancel empties
							// selectedApps and so drops what is left of the queue.
							page.uninstallNext();
						}
					})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							page.selectedApps.clear();
						}
					})
					.create();
		case 4:
			return new AlertDialog.Builder(page.activity)
					.setTitle(R.string.not_root_title)
					.setMessage(R.string.not_root_message)
					.setPositiveButton(R.string.hidden_silent_trash, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							page.sendMessage(2, page.createMessage(null));
						}
					})
					.setNegativeButton(R.string.ok, null)
					.create();
		case 5:
			// The bar's maximum is the number of selected apps, so progress counts apps. With none
			// selected, progress leaves ProgressDialog's default maximum.
			return progress(page, page.activity.getString(R.string.silent_uninstall), ProgressDialog.STYLE_HORIZONTAL,
					page.selectedApps.size());
		case 6:
			return progress(page, page.activity.getString(R.string.backup_running), ProgressDialog.STYLE_SPINNER, 0);
		case 7:
			return new AlertDialog.Builder(page.activity)
					.setTitle(R.string.rorate_to_system_apps)
					.setMessage(R.string.rorate_to_sys_apps_summary)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							page.appsList.switchHeaderMode();
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.create();
		}
		return null;
	}

	static ProgressDialog progress(HomePage page, String message, int style, int max) {
		ProgressDialog dialog = new ProgressDialog(page.activity);
		dialog.setMessage(message);
		dialog.setProgressStyle(style);
		// Back cannot close it, so the code that shows it must also dismiss it.
		dialog.setCancelable(false);
		if (max > 0) dialog.setMax(max);
		return dialog;
	}

	public static Bitmap toBitmap(Drawable icon) {
		// Drawables with no intrinsic size report -1. Clamping to 1 keeps createBitmap from
		// getting a size below 1, so -1 by -1 gives a 1x1 bitmap.
		int width = Math.max(1, icon.getIntrinsicWidth());
		int height = Math.max(1, icon.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The drawable keeps these bounds after the call returns.
		icon.setBounds(0, 0, width, height);
		icon.draw(new Canvas(bitmap));
		return bitmap;
	}
}
