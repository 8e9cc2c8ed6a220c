package com.evrarel.euninstall.model;

import android.graphics.drawable.Drawable;

/**
 * One row of a list: an installed app on the home page, or a backed-up APK file in the backup
 * list.
 */
public class AppInfo {

	/**
	 * Backup states, numbered from 1: ApkListAdapter reads apk_state_str[state - 1].
	 */
	public static final int STATE_INSTALLED = 1;
	public static final int STATE_UPGRADE = 2;
	public static final int STATE_NOT_INSTALLED = 3;
	public static final int STATE_UNKNOWN = 4;

	public String label;
	public String packageName;
	public Drawable icon;
	public String versionName;
	public long size;
	/**
	 * 1 when the row is checked, 0 otherwise.
	 */
	public int selected;
	public long lastModified;
	public String sourcePath;
	public String dataPath;
	/**
	 * True when the app holds RECEIVE_BOOT_COMPLETED.
	 */
	public boolean bootup;

	/** Backup list: the label read from the archive, its file path, version and state. */
	public String name;
	public String path;
	public int versionCode;
	public int state;
	public int chooseState;

	public boolean isChosen() {
		return chooseState == 1;
	}
}
