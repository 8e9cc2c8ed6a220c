/*
 * Turns the two message codes posted by MarketIndexRequestCallback into UI work on the handler's
 * thread: 1 builds the loading dialog and 2 shows the error.
 */
package com.evrarel.eframe;

import android.os.Handler;
import android.os.Message;

import com.evrarel.euninstall.util.AppSettings;

class DoMarketHandler extends Handler {
	final DoMarketActivity activity;
	
	DoMarketHandler(DoMarketActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage (Message msg) { 
		if(msg.what == 1) {
			activity.dialog = AppSettings.createDialog(activity, null, null);
		}
		else if(msg.what == 2) {
			AppSettings.showError(activity, true);
		}
    }
}
