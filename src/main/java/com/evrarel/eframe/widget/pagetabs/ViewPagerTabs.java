package com.evrarel.eframe.widget.pagetabs;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of tabs, one per page of a ViewPager, titled by its adapter's PageTitleProvider. A tap on
 * a tab shows its page, and the current page's tab is marked.
 */
public class ViewPagerTabs extends LinearLayout implements ViewPager.OnPageChangeListener {

	ViewPager viewPager;

	public ViewPagerTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		viewPager.setOnPageChangeListener(this);
		removeAllViews();
		PageTitleProvider titles = (PageTitleProvider) pager.getAdapter();
		for (int i = 0, count = pager.getAdapter().getCount(); i < count; i++) {
			ViewPagerTab tab = new ViewPagerTab(getContext(), i);
			tab.setText(titles.getTitle(i));
			tab.setOnClickListener(new TabClickListener(this));
			addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		onPageSelected(pager.getCurrentItem());
	}

	public void onPageSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			ViewPagerTab tab = (ViewPagerTab) getChildAt(i);
			tab.setTextColor(i == position ? Color.WHITE : Color.LTGRAY);
			tab.setBackgroundColor(i == position ? 0xff2a5599 : 0xff555555);
		}
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
