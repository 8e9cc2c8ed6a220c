/*
 * Notified of a DoMoSwitcher state change; SwitcherSeekListener passes fromUser as true after a
 * drag.
 */
package com.evrarel.eframe;

public interface SwitcherListener {

	public void onSwitch(DoMoSwitcher switcher, boolean isChecked, boolean fromUser);
	
}
