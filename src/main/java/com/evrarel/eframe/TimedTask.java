/*
 * Base for background work: run calls execute, and sendMessage posts a code to a TaskHandler, so
 * the on-callbacks run on that handler's thread.
 */
package com.evrarel.eframe;

import android.os.Handler;

public abstract class TimedTask implements Runnable {

	public MainPageBase host;
    public Handler handler;
    public boolean running;

    public TimedTask(MainPageBase host) {
    	super();
    	// Creating a task marks the host as loading, and the handler binds to the creating
    	// thread's looper, so a task must be built on a thread that has a looper.
    	this.running = true;
    	this.handler = new TaskHandler(this);
    	this.host = host;
    	this.host.loading = true;
    }

    public abstract void execute();
    
    public void run() {
        this.execute();
    }

    public void sendMessage(int msgType) {
    	this.handler.sendEmptyMessage(msgType);
    }
    
    public abstract void onMessage(int msgType);
    public abstract void onStart();
    public abstract void onUpdate();
    public abstract void onPause();
    public abstract void onStop();
}
