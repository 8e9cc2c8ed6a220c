/*
 * Turns a SeekBar drag into an on/off switch; only the release acts, and the other callbacks do
 * nothing.
 */
package com.evrarel.eframe;

import android.widget.SeekBar;

class SwitcherSeekListener implements SeekBar.OnSeekBarChangeListener {

	final DoMoSwitcher switcher;
	
	SwitcherSeekListener(DoMoSwitcher switcher) {
		super();
		this.switcher = switcher;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		// Snap the thumb to either end when released
		boolean isChecked = false;
        int progress = switcher.getProgress();
		// Progress equal to midProgress counts as off: with max 100 and mid 50, a release at 50
		// snaps to 0 and one at 51 snaps to 100.
		if(progress <= switcher.midProgress) {
			switcher.setProgress(0);
		} else {
			switcher.setProgress(switcher.maxProgress);
			isChecked = true;
		}
		switcher.updateChecked(isChecked, true);
	}

}
