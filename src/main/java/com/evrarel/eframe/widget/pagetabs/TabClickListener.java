package com.evrarel.eframe.widget.pagetabs;

import android.view.View;

class TabClickListener
  implements View.OnClickListener
{
  final ViewPagerTabs tabs;

  TabClickListener(ViewPagerTabs paramViewPagerTabs)
  {
    this.tabs = paramViewPagerTabs;
  }

  public void onClick(View paramView)
  {
    // The clicked view must be a ViewPagerTab; its index selects the page to show.
    this.tabs.viewPager.setCurrentItem(((ViewPagerTab)paramView).getIndex());
  }
}
