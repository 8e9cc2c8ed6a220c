/*
 * Click listener that does nothing; the owner is held but not used.
 */
package com.evrarel.eframe;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final MainPageBase owner;
	
	NoOpClickListener(MainPageBase owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
