/*
 * Closes the settings screen when its back button is clicked, by finishing the SettingActivity
 * given to the constructor.
 */
package com.evrarel.euninstall.activity;

import android.view.View;

class SettingBackListener implements View.OnClickListener {

	final SettingActivity settingActivity;

	SettingBackListener(SettingActivity activity) {
		this.settingActivity = activity;
	}

	@Override
	public void onClick(View v) {
		settingActivity.finish();
	}
}
