/*
 * Toggles the HomePage sort between modes 2 and 3, then re-sorts and redraws the list; from any
 * other mode, a click selects 3.
 */
package com.evrarel.euninstall.backup;

import android.view.View;

class DateSortListener implements View.OnClickListener {
	final HomePage manager;
	
	DateSortListener(HomePage homePage) {
		manager = homePage;
	}
	
	@Override
	public void onClick(View v) {
		manager.sortMode = ( manager.sortMode == 3 ? 2 : 3 );
		manager.sortApps();
		manager.adapter.notifyDataSetChanged();
	}
}
