/*
 * Dispatches a TimedTask's messages on the handler's thread: codes 0 to 3 map to start, update,
 * pause and stop, other codes go to onMessage, and nothing runs once running is false.
 */
package com.evrarel.eframe;

import android.os.Handler;
import android.os.Message;

class TaskHandler extends Handler {

	final TimedTask task;
	
	TaskHandler(TimedTask task) {
		super();
		this.task = task;
	}

	@Override
	public void handleMessage(final Message msg) {
		if(!task.running) {
			return;
		}
		switch(msg.what) {
		case 0:
			task.onStart();
			break;
		case 1:
			task.onUpdate();
			break;
		case 2:
			task.onPause();
			break;
		case 3:
			task.onStop();
			break;
		default:
			task.onMessage(msg.what);
			break;
		}
	}

}
