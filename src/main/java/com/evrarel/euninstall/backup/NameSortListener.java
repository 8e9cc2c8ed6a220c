/*
 * Toggles the HomePage sort between modes 0 and 1, then re-sorts and redraws the list; from any
 * other mode, a click selects 0.
 */
package com.evrarel.euninstall.backup;

import android.view.View;

class NameSortListener implements View.OnClickListener {
	final HomePage manager;

	NameSortListener(HomePage homePage) {
		manager = homePage;
	}

	@Override
	public void onClick(View v) {
		manager.sortMode = ( manager.sortMode == 0 ? 1 : 0 );
		manager.sortApps();
		manager.adapter.notifyDataSetChanged();
	}
}
