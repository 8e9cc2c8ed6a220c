/*
 * On click, scrolls the page's fling view to a fixed module index and ignores any failure.
 */
package com.evrarel.eframe;

import android.view.View;

class ModuleClickListener implements View.OnClickListener {
	
	final MainPageBase page;
	private final int moduleIndex;

	ModuleClickListener(MainPageBase page, int moduleIndex) {
		this.page = page;
		this.moduleIndex = moduleIndex;
	}
	
	@Override
	public void onClick(View v) {
		try {
			page.flingView.scrollToScreen(moduleIndex);
		} catch (Exception e) {
		}
	}

}
