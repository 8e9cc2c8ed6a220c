/*
 * Click listener that hands the click to the owner's openMarket.
 */
package com.evrarel.eframe;

import android.view.View;

class RateClickListener implements View.OnClickListener {
	final MainPageBase owner;
	
	RateClickListener(MainPageBase owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openMarket();
	}
	
}
