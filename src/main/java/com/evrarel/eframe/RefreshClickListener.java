package com.evrarel.eframe;

import android.view.View;

/**
 * A click on any view only calls openMarket on the owner.
 */
class RefreshClickListener implements View.OnClickListener {
	final MainPageBase owner;
	
	RefreshClickListener(MainPageBase owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openMarket();
	}
	
}
