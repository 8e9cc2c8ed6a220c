/*
 * Receives push outcomes; PushCheckTask calls onShown on success and onError otherwise.
 */
package com.evrarel.eframe;

public interface PushCallback {

	public void onClosed();
	
	public void onShown();
	
	public void onError();
	
}
