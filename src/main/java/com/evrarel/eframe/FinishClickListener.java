/*
 * Dialog button listener that closes the owner's activity, whichever button was pressed.
 */
package com.evrarel.eframe;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	final MainPageBase owner;
	
	FinishClickListener(MainPageBase owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.activity.finish();
	}
}
