/*
 * Supplies one list page per market section. The page count and tab titles come from the
 * activity's sections. Each page is a new ArrayListFragment whose arguments carry that section's
 * apps, the activity's store flag and its footer text.
 */
package com.evrarel.eframe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrarel.eframe.widget.pagetabs.PageTitleProvider;

class AppPagerAdapter extends FragmentPagerAdapter implements PageTitleProvider {
	final DoMarketActivity activity;
	
	public AppPagerAdapter(DoMarketActivity activity, FragmentActivity context) {
		super(context.getSupportFragmentManager());
		this.activity = activity;
	}
	
	/**
	 * 帧页面绑定实例
	 */
	@Override
	public Fragment getItem(int position) {
		CommonUtils.logInfo("FPAdapter getItem " + (activity == null ? "null" : "not null"));
		
		DoMarketActivity.ArrayListFragment fragment = new DoMarketActivity.ArrayListFragment();
		Bundle b = new Bundle();
		// appGroups must line up index for index with sections, because getCount reads sections
		// while this line reads appGroups.
		b.putParcelableArray("apps", activity.appGroups[position]);
		b.putBoolean("hasPlayStore", activity.hasPlayStore);
		b.putString("dialog", activity.listFooter);
		fragment.setArguments(b);
		return fragment;
	}
	
	@Override
	public int getCount() {
		// Zero pages until sections is set.
		return activity.sections == null ? 0 : activity.sections.length;
	}
		
	@Override
	public String getTitle(int position) {
		return activity.sections == null ? ""
				: activity.sections[position].name;
	}
		
}
