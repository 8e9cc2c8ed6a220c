package com.evrarel.eframe;

import android.view.View;

/**
 * Calls showSettings on the owner; any exception it throws is dropped.
 */
class SettingClickListener implements View.OnClickListener {
	final MainPageBase owner;
	
	SettingClickListener(MainPageBase owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		try {
			owner.showSettings();
		} catch (Exception e) {
		}
	}
	
}
