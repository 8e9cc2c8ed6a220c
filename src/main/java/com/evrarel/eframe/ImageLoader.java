/*
 * Loads app icons for the list, one download at a time. loadImage registers the view under the app
 * id, then tries the in-memory soft cache, then a file on external storage named by the MD5 of the
 * URL. Only when both miss does it queue a download and post message 0, through which ImageHandler
 * starts a DownloadThread. The loading flag, set and cleared by that thread, keeps startDownload
 * to one running download, and each finished download starts the next queue entry.
 */
package com.evrarel.eframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

class ImageLoader {

	boolean loading;
	ArrayList queue;
	final PushAppsActivity activity;
	HashMap pendingViews;
	HashMap bitmapCache;
	Handler handler;
	ImageLoader(PushAppsActivity pushAppsActivity) {
		super();
		activity = pushAppsActivity;
		loading = false;
		queue = new ArrayList();
		pendingViews = new HashMap();
		bitmapCache = new HashMap();
		handler = new ImageHandler(this);
	}

	final void loadImage(ImageView imageView, String imageUrl, String appId) {
		Bitmap bitmap = null;
        String cacheFileName = this.activity.md5Hasher.md5(imageUrl);
        // With an empty hash the view is neither registered nor filled.
        if (!TextUtils.isEmpty(cacheFileName)) {
            SoftReference softReference = null;
            // Registering before any lookup means a later download for this id lands on the newest
            // view bound to it, such as a recycled row.
            this.pendingViews.put(appId, imageView);
            if (this.bitmapCache.containsKey(appId)) {
                softReference = (SoftReference) this.bitmapCache.get(appId);
            }
            if (softReference != null) {
                if (softReference.get() != null) {
                    bitmap = (Bitmap) softReference.get();
                }
            }
            if (bitmap == null) {
                String cacheFileFullPath = CommonUtils.concatToString(CommonUtils.SD_CARD_PATH, "/evrarel/.cache/", cacheFileName);
                if (new File(cacheFileFullPath).exists()) {
                    bitmap = BitmapFactory.decodeFile(cacheFileFullPath);
                    softReference = new SoftReference(bitmap);
                } else {
                    this.queue.add(new String[] {imageUrl, appId, cacheFileFullPath});
                    handler.sendEmptyMessage(0);
                }
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                this.bitmapCache.put(appId, softReference);
            }
        }
	}

	final void startDownload(String[] params) {
        if (!this.loading) {
            new DownloadThread(this, params).start();
        }
    }

}
