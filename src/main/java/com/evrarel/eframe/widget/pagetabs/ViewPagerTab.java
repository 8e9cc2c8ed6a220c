package com.evrarel.eframe.widget.pagetabs;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tab of ViewPagerTabs, for the page at its index.
 */
public class ViewPagerTab extends TextView {

	private final int index;

	public ViewPagerTab(Context context, int index) {
		super(context);
		this.index = index;
		setGravity(Gravity.CENTER);
		setPadding(16, 8, 16, 8);
	}

	public int getIndex() {
		return index;
	}
}
