/*
 * Copies the APK of one app in HomePage's list into a backup folder on external storage. It then
 * broadcasts the new file path and reports to HomePage with message 4 on success, or message 5 if
 * any exception occurs.
 */
package com.evrarel.euninstall.backup;

import com.evrarel.eframe.CommonUtils;
import android.content.Intent;

import com.evrarel.euninstall.util.AppSettings;

import java.io.File;

class BackupRunnable implements Runnable {
	final HomePage manager;
	/**
	 * Index into manager.apps, read when run() executes rather than when the task is built.
	 */
	private final int position;
	
	BackupRunnable(HomePage homePage, int position) {
		manager = homePage;
		this.position = position;
	}
	
	@Override
	public void run() {
		try {
			String basePath = CommonUtils.SD_CARD_PATH + "/evrarel/eUninstall/";
			// Example: label "Notes" and version "2.1" give
			// ".../evrarel/eUninstall/Notes_v2.1.apk".
			String newPath = String.format
					("%s%s_v%s.apk",
							basePath, manager.apps.get(position).label,
							manager.apps.get(position).versionName);
			
			File dir = new File(basePath);
			// Creates the backup folder and any missing parent folders before the copy writes into
			// it.
			if(!dir.exists()) {
				dir.mkdirs();
			}

			AppSettings.copyFile
					(manager.apps.get(position).sourcePath, newPath);

			Intent intent = new Intent("com.domoble.euninstall.ACTION_BACKUP_SUCCESS");
			intent.putExtra("com.domoble.euninstall.EXTRA_BACKUP_SUCCESS", newPath);
			manager.activity.sendBroadcast(intent);
			
			manager.sendMessage
					(4, manager.createMessage(null));
		} catch (Exception e) {
			e.printStackTrace();
			manager.sendMessage
					(5, manager.createMessage(null));
		}
	}
}
