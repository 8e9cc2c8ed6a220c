/*
 * Main-thread handler for ImageLoader. Message 0 carries a cache key. If the soft-cached bitmap
 * for that key is still alive, it is set on the view last registered for that key. The first
 * queued download is then started, and startDownload ignores the call while another download is
 * running.
 */
package com.evrarel.eframe;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

class ImageHandler extends Handler {

	final ImageLoader loader;
	ImageHandler(ImageLoader imageLoader) {
		super();
		loader = imageLoader;
	}

	@Override
	public void handleMessage(Message msg) {
		Bitmap bitmap;
		switch (msg.what) {
            case 0 :
            	String appId = (String) msg.obj;
            	// Messages posted by loadImage carry no key, so for them only the queue step runs.
            	if (!TextUtils.isEmpty(appId)) {
                    SoftReference softReference = (SoftReference) loader.bitmapCache.get(appId);
                    if (softReference != null) {
                        if (softReference.get() != null) {
                        	bitmap = (Bitmap) softReference.get();
                            ((ImageView) loader.pendingViews.get(appId)).setImageBitmap(bitmap);
                        }
                    }
                }
                if (loader.queue.size() > 0) {
                	loader.startDownload((String[]) loader.queue.get(0));
                }
            default :
            	break;
        }
	}

}
