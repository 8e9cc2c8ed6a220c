/*
 * Handles a tap on the animated push button: it sends the owner's event, stops the animation,
 * removes the overlay from the decor view and marks the push as clicked in preferences.
 */
package com.evrarel.eframe;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

class PushClickListener implements View.OnClickListener {

	private final View animZone;
	private final ImageButton button;
	private final ViewGroup container;
	final PushCheckTask task;

	PushClickListener(PushCheckTask pushTask, ImageButton imageButton, ViewGroup viewGroup, View animZone) {
		super();
		task = pushTask;
		button = imageButton;
		container = viewGroup;
		this.animZone = animZone;
	}

	@Override
	public void onClick(View v) {
		task.owner.sendEvent(task.owner.eventId);
        ((AnimationDrawable) button.getDrawable()).stop();
        container.removeView(animZone);
        PushUtils.setPref("last_push_clicked", "true");
	}

}
