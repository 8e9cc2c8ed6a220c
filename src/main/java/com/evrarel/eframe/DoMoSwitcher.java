/*
 * Turns a SeekBar into an on/off switch: the track is a background drawable, progress runs from 0
 * to 20, and the thumb sits at 0 for off and at 20 for on.
 */
package com.evrarel.eframe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.evrarel.euninstallcn.R;

public class DoMoSwitcher extends SeekBar {

	private SwitcherListener listener;

	final int maxProgress = 20;
	final int midProgress = 10;
	private boolean checked = false;

	public DoMoSwitcher(Context context) {
		super(context);
		initView(context);
	}

	public DoMoSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DoMoSwitcher(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {

		this.setProgressDrawable(null);
		this.setBackgroundResource(R.drawable.domo_switch_bg);
		this.setMax(maxProgress);
		this.setThumb(context.getResources().getDrawable(R.drawable.domo_switch_slide));
		this.setThumbOffset(0);
		// 添加seekBar改变监听事件
		this.setOnSeekBarChangeListener(new SwitcherSeekListener(this));

	}

	/**
	 * Does nothing when the state is unchanged, so repeated calls fire no duplicate callbacks; the
	 * listener is told before the checked field is updated.
	 */
	final void updateChecked(boolean check, boolean fromUser) {
		if (checked != check) {
			if (check)
				this.setProgress(maxProgress);
			else
				this.setProgress(0);
			if (listener != null)
				listener.onSwitch(this, check, fromUser);
			this.checked = check;
		}
	}

	public void setOnSwitcherChangeListener(SwitcherListener listener) {
		this.listener = listener;
	}


	/**
	 * A programmatic change, so the listener receives fromUser false.
	 */
	public void setSwitch(boolean check) {
		updateChecked(check, false);
	}
}
