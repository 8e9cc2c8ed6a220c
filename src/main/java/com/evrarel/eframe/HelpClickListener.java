package com.evrarel.eframe;

import android.view.View;

/**
 * Calls showHelp on the owner; any exception it throws is dropped.
 */
class HelpClickListener implements View.OnClickListener {
	final MainPageBase owner;
	
	HelpClickListener(MainPageBase owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		try {
			owner.showHelp();
		} catch (Exception e) {
		}
	}
	
}
