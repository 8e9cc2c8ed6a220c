/*
 * Closes a PopupBase when back or menu is released on the view it listens to.
 */
package com.evrarel.eframe;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back and menu keys close the popup menu.
 */
class MenuKeyListener implements View.OnKeyListener {

	final PopupBase popup;

	MenuKeyListener(PopupBase popup) {
		this.popup = popup;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The key-down returns false and passes on, so only the release closes the popup.
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
				&& event.getAction() == KeyEvent.ACTION_UP) {
			popup.dismiss();
			return true;
		}
		return false;
	}
}
