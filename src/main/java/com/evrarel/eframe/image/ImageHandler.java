/*
 * Hands each posted load result to ImageLoader.handleLoaded on the thread that created the loader.
 */
package com.evrarel.eframe.image;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class ImageHandler extends Handler {
	final ImageLoader loader;
	
	ImageHandler(ImageLoader loader) {
		this.loader = loader;
	}
	
	@Override
	public void handleMessage (Message msg) { 
		loader.handleLoaded((HashMap)msg.obj);
    }
}
