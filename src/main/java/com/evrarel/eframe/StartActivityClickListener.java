/*
 * Click listener that starts a fixed Intent from the owner's activity and drops any exception,
 * such as a missing target activity.
 */
package com.evrarel.eframe;

import android.content.Intent;
import android.view.View;

class StartActivityClickListener implements View.OnClickListener {
	final MainPageBase owner;
	private final Intent intent;

	StartActivityClickListener(MainPageBase owner, Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}

	public void onClick(View v) {
		try {
			owner.activity.startActivity(intent);
		} catch (Exception ignored) {
		}
	}
}
