package com.evrarel.euninstall.backup;

import android.os.Message;

import com.evrarel.euninstall.model.AppInfo;

/**
 * Finds the removed package in the list and posts its index as message 6.
 */
class RemovePackageTask implements Runnable{

	final PackageChangeReceiver receiver;
	
	RemovePackageTask(PackageChangeReceiver receiver){
		this.receiver = receiver;
	}

	@Override
	public void run() {
		synchronized (receiver.homePage.apps) {
			for(int i=0; i<receiver.homePage.apps.size(); i++){
				if(((AppInfo)receiver.homePage.apps.get(i)).packageName.equals(receiver.homePage.lastPackageName)){
					// Keeps selectedCount consistent before the row disappears.
					if(((AppInfo)receiver.homePage.apps.get(i)).selected==1){
						receiver.homePage.selectedCount--;
					}
					Message msg = receiver.homePage.createMessage(null);
					msg.arg2 = i;
					// package removed message
					receiver.homePage.sendMessage(6, msg);
					// Only the first matching entry is removed.
					break;
				}
			}
		}
	}
}
