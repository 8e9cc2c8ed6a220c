/*
 * Background task that scans installed packages and builds an AppInfo list for HomePage. execute
 * first posts message 2, then keeps only system apps or only user apps according to
 * systemAppsMode. It drops apps whose label does not contain the filter and fills in paths, sizes,
 * version, icon and boot permission. The finished list goes to the host as message 1, and the
 * lifecycle callbacks do nothing.
 */
package com.evrarel.euninstall.backup;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.evrarel.eframe.TimedTask;
import com.evrarel.euninstall.model.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class InstalledAppLoader extends TimedTask {
	final HomePage manager;
	/**
	 * Search text: null or empty keeps every app; otherwise matching ignores case, so "cam" keeps
	 * "Camera".
	 */
	String filter = "";
	
	public InstalledAppLoader(HomePage homePage, String key) {
		super(homePage.host);
		manager = homePage;
		filter = key;
	}
	
	@Override
	public void onStart() {
		
	}

	@Override
	public void execute() {
		sendMessage(2);
		
		ArrayList<AppInfo> installedApps = new ArrayList<AppInfo>();

		List<PackageInfo> packages = 
				manager.activity.getPackageManager().getInstalledPackages(0);

		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			// 过滤系统应用
			
			if (manager.systemAppsMode ? 
					!((packageInfo.applicationInfo.flags & 
							ApplicationInfo.FLAG_SYSTEM) != 0) :
								(packageInfo.applicationInfo.flags & 
										ApplicationInfo.FLAG_SYSTEM) != 0) {
				// Non-system packages are skipped when systemAppsMode is true, and system packages
				// are skipped when it is false.
				continue;
			}

			// 应用名称
			String appName = 
					packageInfo.applicationInfo.loadLabel(manager.activity.getPackageManager()).toString();

			if (filter != null && !filter.equals("")) {
				if (!appName.toLowerCase().contains(filter.toLowerCase())) {
					continue;
				}
			}

			// 应用路径
			String sourcePath = packageInfo.applicationInfo.sourceDir;
			String dataPath = packageInfo.applicationInfo.dataDir;

			// 安装时间
			long lastModified = new File(sourcePath).lastModified();

			// 应用大小
			long appSize = new File(sourcePath).length();
			long dataSize = new File(dataPath).length();
			// The size is the APK file length plus the length reported for the data directory.
			long totalSize = appSize + dataSize;

			// 包名
			String packageName = packageInfo.packageName;

			// 版本名
			String versionName = packageInfo.versionName;

			// A package without a version name is listed as "1.0", so versionName is never null.
			if (versionName == null) {
				versionName = "1.0";
			}

			// 应用Icon
			Drawable appIcon = 
					packageInfo.applicationInfo.loadIcon(manager.activity.getPackageManager());
			
			// An app is marked as a startup app when it holds the RECEIVE_BOOT_COMPLETED
			// permission.
			boolean isBootSelf = (manager.activity.getPackageManager().checkPermission
					(Manifest.permission.RECEIVE_BOOT_COMPLETED, packageInfo.packageName) ==
						PackageManager.PERMISSION_GRANTED);

			AppInfo appInfo = new AppInfo();

			appInfo.icon = appIcon;
			appInfo.packageName = packageName;
			appInfo.label = appName;
			appInfo.versionName = versionName;
			appInfo.size = totalSize;
			appInfo.selected = 0;
			appInfo.lastModified = lastModified;
			appInfo.sourcePath = sourcePath;
			appInfo.dataPath = dataPath;
			appInfo.bootup = isBootSelf;
			
			
			installedApps.add(appInfo);
		}

		// The whole list is delivered in one message, only after the loop has finished.
		host.sendMessage
				(1,
						manager.createMessage(installedApps));
	}

	@Override
	public void onMessage(int msgType) {
		
	}

	@Override
	public void onUpdate() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onStop() {
		
	}
}
