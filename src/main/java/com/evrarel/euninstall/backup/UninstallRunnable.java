/*
 * Runs the uninstall of HomePage's selected apps on a pool thread, using system, silent or normal
 * removal.
 */
package com.evrarel.euninstall.backup;

import com.evrarel.euninstall.util.AppSettings;

class UninstallRunnable implements Runnable {
	final HomePage manager;

	UninstallRunnable(HomePage homePage) {
		manager = homePage;
	}
	
	@Override
	public void run() {
		// System mode is checked first, so it wins over silentMode; a failed system or silent
		// removal posts message 8, and success posts nothing from here.
		if (manager.systemAppsMode) {
			if (!AppSettings.uninstallSystem(manager.activity, manager.selectedApps)) {
				manager.sendMessage(
						8, manager.createMessage(null));
			}
		} else if (manager.silentMode) {
			if (!AppSettings.uninstallSilently(manager.activity, manager.selectedApps)) {
				manager.sendMessage(
						8, manager.createMessage(null));
			}
		} else {
			// Normal mode hands control back to HomePage through uninstallNext.
			manager.uninstallNext();
		}
	}
}
