/*
 * Forwards every message it handles to the page's onMessage, passing its what code alongside.
 */
package com.evrarel.eframe;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
	
	final MainPageBase page;
	
	MainHandler(MainPageBase page) {
		this.page = page;
	}
	
	@Override
	public void handleMessage(Message msg) {
		page.onMessage(msg.what, msg);
	}

}
