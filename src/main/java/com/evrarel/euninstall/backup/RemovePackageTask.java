package com.evrarel.euninstall.backup;

import android.os.Message;

import com.evrarel.euninstall.model.AppInfo;

/**
 * Finds the removed package in the list and posts its entry as message 6.
 */
class RemovePackageTask implements Runnable{

	final PackageChangeReceiver receiver;
	/** Taken when the broadcast arrives, since a later one overwrites lastPackageName. */
	final String packageName;
	
	RemovePackageTask(PackageChangeReceiver receiver){
		this.receiver = receiver;
		this.packageName = receiver.homePage.lastPackageName;
	}

	@Override
	public void run() {
		synchronized (receiver.homePage.apps) {
			for(int i=0; i<receiver.homePage.apps.size(); i++){
				if(receiver.homePage.apps.get(i).packageName.equals(packageName)){
					// Keeps selectedCount consistent before the row disappears.
					if(receiver.homePage.apps.get(i).selected==1){
						receiver.homePage.selectedCount--;
					}
					Message msg = receiver.homePage.createMessage(receiver.homePage.apps.get(i));
					// package removed message
					receiver.homePage.sendMessage(6, msg);
					// Only the first matching entry is removed.
					break;
				}
			}
		}
	}
}
