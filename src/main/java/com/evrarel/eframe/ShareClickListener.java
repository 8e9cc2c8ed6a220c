/*
 * Click listener that hands the click to the owner's shareApp.
 */
package com.evrarel.eframe;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final MainPageBase owner;
	
	ShareClickListener(MainPageBase owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.shareApp();
	}
	
}
