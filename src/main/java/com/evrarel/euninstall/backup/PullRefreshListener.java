/*
 * Pulling flips systemAppsMode, then reloads, or only hides the search bar when it is shown.
 */
package com.evrarel.euninstall.backup;

import com.evrarel.euninstall.util.OnRefreshListener;

class PullRefreshListener implements OnRefreshListener {

	final HomePage homePage;
	
	PullRefreshListener(HomePage homePage){
		this.homePage = homePage;
	}
	
	@Override
	public void onRefresh() {
		homePage.systemAppsMode = !homePage.systemAppsMode;
		if(homePage.host.searchBarShown){
			homePage.host.hideSearchBarIfShown();
		}else {
			homePage.reload("");
		}
	}

}
