/*
 * Plain record of one promoted app; AppListAdapter renders its text and icon and downloads its
 * apk.
 */
package com.evrarel.eframe;

class AppInfo {

	final PushAppsActivity activity;
	
	String id;
	String apkName;
	String versionName;
	String packageName;
	String title;
	String iconUrl;
	String summary;
	String content;
	
	AppInfo(PushAppsActivity pushAppsActivity) {
		super();
		activity = pushAppsActivity;
	}

}
