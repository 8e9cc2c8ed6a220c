/*
 * Drives the trash-can animation on the uninstall buttons and starts the uninstall only once the
 * animation ends. At the start, the active button, silent or normal according to silentMode, shows
 * an open can. At the end, that button gets its normal icon back and silent mode also opens a
 * progress dialog. The flying icon is then removed, and an UninstallRunnable is queued on the
 * host's thread pool.
 */
package com.evrarel.euninstall.backup;

import android.app.ProgressDialog;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrarel.euninstall.util.DialogHelper;
import com.evrarel.euninstallcn.R;

class TrashAnimationListener implements Animation.AnimationListener {
	final HomePage manager;
	private final RelativeLayout container;
	private final ImageView iconView;
	
	TrashAnimationListener(HomePage homePage, RelativeLayout container, ImageView iconView) {
		manager = homePage;
		this.container = container;
		this.iconView = iconView;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if(manager.silentMode) {
			manager.silentUninstallButton.setCompoundDrawablesWithIntrinsicBounds
					(0, R.drawable.uninstall_silent, 0, 0);
			
			manager.progressDialog = (ProgressDialog)DialogHelper.createDialog(manager, 5);
			manager.progressDialog.show();
		}
		else {
			manager.normalUninstallButton.setCompoundDrawablesWithIntrinsicBounds
					(0, R.drawable.trash, 0, 0);
		}
		
		// Removes the animated app icon so it does not stay on screen after the animation.
		container.removeView(iconView);
		
		// The uninstall work runs off the UI thread, on the shared pool.
		manager.host.threadPool.execute(new UninstallRunnable(manager));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if(manager.silentMode) {
			manager.silentUninstallButton.setCompoundDrawablesWithIntrinsicBounds
					(0, R.drawable.trash_open, 0, 0);
		}
		else {
			manager.normalUninstallButton.setCompoundDrawablesWithIntrinsicBounds
					(0, R.drawable.trash_open, 0, 0);
		}
	}
}
