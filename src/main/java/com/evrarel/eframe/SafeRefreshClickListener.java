package com.evrarel.eframe;

import android.view.View;

/**
 * Calls onDestroyContent on the owner; any exception it throws is dropped.
 */
class SafeRefreshClickListener implements View.OnClickListener {
	final MainPageBase owner;
	
	SafeRefreshClickListener(MainPageBase owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		try {
			owner.onDestroyContent();
		} catch (Exception e) {
		}
	}
	
}
