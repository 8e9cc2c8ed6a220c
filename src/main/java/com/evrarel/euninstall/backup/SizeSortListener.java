/*
 * Toggles the sort between modes 5 and 4, the two modes in which AppListAdapter shows the date
 * column; from any other mode, a click selects 5, then the list is re-sorted and redrawn.
 */
package com.evrarel.euninstall.backup;

import android.view.View;

class SizeSortListener implements View.OnClickListener {
	final HomePage manager;
	
	SizeSortListener(HomePage homePage) {
		manager = homePage;
	}

	@Override
	public void onClick(View v) {
		manager.sortMode = ( manager.sortMode == 5 ? 4 : 5 );
		manager.sortApps();
		manager.adapter.notifyDataSetChanged();
	}
}
