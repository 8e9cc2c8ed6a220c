/*
 * Click handler for the help screen's back button; it finishes the HelpActivity passed to its
 * constructor.
 */
package com.evrarel.euninstall.activity;

import android.view.View;

class HelpFinishListener implements View.OnClickListener {

	final HelpActivity helpActivity;

	HelpFinishListener(HelpActivity activity) {
		this.helpActivity = activity;
	}

	@Override
	public void onClick(View v) {
		helpActivity.finish();
	}
}
