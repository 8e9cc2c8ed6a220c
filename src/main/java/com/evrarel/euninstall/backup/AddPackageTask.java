/*
 * Runs on the host thread pool after a package-added broadcast. It looks up the package name
 * captured when the task was built and builds an AppInfo for it. The result is posted as message
 * 7, where HomePage adds it to the list and re-sorts.
 */
package com.evrarel.euninstall.backup;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evrarel.euninstall.model.AppInfo;

class AddPackageTask implements Runnable{
	
	final PackageChangeReceiver receiver;
	private final PackageManager packageManager;
	/** Taken when the broadcast arrives, since a later one overwrites lastPackageName. */
	private final String packageName;
	
	AddPackageTask(PackageChangeReceiver receiver, PackageManager packageManager){
		this.receiver = receiver;
		this.packageManager = packageManager;
		this.packageName = receiver.homePage.lastPackageName;
	}

	@Override
	public void run() {
		try {
			// Nothing is added in system-apps mode or for system packages. A package that is
			// already gone at lookup time is dropped silently by the empty catch.
			if(!receiver.homePage.systemAppsMode){
				PackageInfo info = packageManager.getPackageInfo(packageName, 0);
				if((info.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM) == 0){
					AppInfo app = receiver.homePage.buildAppInfo(info, packageManager);
					// package added message
					receiver.homePage.sendMessage(7, receiver.homePage.createMessage(app));
				}
			}
		}catch(PackageManager.NameNotFoundException e){
		}
	}
}
