/*
 * Flips whether apps holding the boot permission are sorted to the front and shows the new state
 * on sort menu item 3. It saves the flag under "bootup_front", then re-sorts and redraws the list.
 */
package com.evrarel.euninstall.backup;

import android.view.View;

import com.evrarel.euninstall.util.AppSettings;
import com.evrarel.euninstallcn.R;

class BootupToggleListener implements View.OnClickListener {
	final HomePage manager;
	
	BootupToggleListener(HomePage homePage) {
		manager = homePage;
	}
	
	@Override
	public void onClick(View v) {
		AppSettings.bootupFront = !AppSettings.bootupFront;
		if(AppSettings.bootupFront) {
			manager.sortPopup.setItemIcon(3, manager.activity.getResources().getDrawable(R.drawable.bootup_yes));
		}
		else {
			manager.sortPopup.setItemIcon(3, manager.activity.getResources().getDrawable(R.drawable.bootup_no));
		}
		
		AppSettings.putValue(manager.activity, "bootup_front", AppSettings.bootupFront);
		// Sorting before notifyDataSetChanged makes the list redraw in the new order.
		manager.sortApps();
		manager.adapter.notifyDataSetChanged();
	}
}
