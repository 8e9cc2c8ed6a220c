/*
 * Reacts to system broadcasts for the page. On screen-off it closes a pending confirmation and
 * empties the uninstall queue. For package events it records the package name in lastPackageName
 * and hands the work to AddPackageTask or RemovePackageTask on the thread pool, each of which
 * captures that name.
 */
package com.evrarel.euninstall.backup;

import com.evrarel.eframe.CommonUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.evrarel.euninstallcn.R;

class PackageChangeReceiver extends BroadcastReceiver{

	final HomePage homePage;
	
	PackageChangeReceiver(HomePage homePage) {
		this.homePage = homePage;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
			if(homePage.confirmDialog != null){
				homePage.confirmDialog.dismiss();
				homePage.selectedApps.clear();
			}
		}else{
			String data = intent.getDataString();
			// Keeps the text after the first colon, so "package:com.example.app" becomes
			// "com.example.app".
			homePage.lastPackageName = data.substring(data.indexOf(":")+1);
			PackageManager packageManager = context.getPackageManager();
			if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
				homePage.host.threadPool.execute(new AddPackageTask(this, packageManager));
			}else if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){
				
				CommonUtils.showToast(context, context.getString(R.string.uninstalled_app)+homePage.lastPackageName);
				
				// During a silent batch each removal advances the progress. Reaching the dialog's
				// max closes the dialog, resets the counter, empties the queue and ends silent
				// mode.
				if(homePage.silentMode && homePage.progressDialog != null && homePage.progressDialog.isShowing()){
					homePage.progressCount++;
					homePage.progressDialog.setProgress(homePage.progressCount);
					if(homePage.progressCount>=homePage.progressDialog.getMax()){
						try{homePage.progressDialog.dismiss();}catch(Exception e){}
						homePage.progressCount = 0;
						homePage.selectedApps.clear();
						homePage.silentMode = false;
					}
				}
				
				homePage.host.threadPool.execute(new RemovePackageTask(this));
				
			}
		}
	}
}
