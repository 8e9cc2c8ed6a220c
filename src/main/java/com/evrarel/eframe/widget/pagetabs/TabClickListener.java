/*
 * Click handler that moves the tabs' viewPager to the index reported by the clicked ViewPagerTab
 * view.
 */
package com.evrarel.eframe.widget.pagetabs;

import android.view.View;

class TabClickListener
  implements View.OnClickListener
{
  final ViewPagerTabs tabs;

  TabClickListener(ViewPagerTabs tabs)
  {
    this.tabs = tabs;
  }

  public void onClick(View view)
  {
    this.tabs.viewPager.setCurrentItem(((ViewPagerTab)view).getIndex());
  }
}
