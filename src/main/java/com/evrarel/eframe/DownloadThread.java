/*
 * Background worker that fetches one image for ImageLoader; args holds the image URL, the cache
 * key and the path of the disk cache file. It decodes the stream and stores a soft reference in
 * the loader's memory cache, even when decoding gives null. A decoded bitmap is also written to
 * disk as PNG. Afterwards it removes its own array from the queue, clears the loading flag and
 * posts message 0 with the key, so ImageHandler can show the bitmap and start the next queued
 * download.
 */
package com.evrarel.eframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

class DownloadThread extends Thread {

	private final String[] args;
	final ImageLoader loader;

	DownloadThread(ImageLoader imageLoader, String[] params) {
		super();
		loader = imageLoader;
		args = params;
	}

	public void run() {
        InputStream is = null;
        FileOutputStream fos = null;
        loader.loading = true;
        try {
            is = new URL(args[0]).openConnection().getInputStream();
            if (is != null) {
                Bitmap b = BitmapFactory.decodeStream(is);
                SoftReference sf = new SoftReference(b);
                loader.bitmapCache.put(args[1], sf);
                if (b != null) {
                    File cacheFile = new File(args[2]);
                    if (!cacheFile.getParentFile().exists())
                    	cacheFile.getParentFile().mkdirs();
                    cacheFile.createNewFile();
                    fos = new FileOutputStream(cacheFile);
                    b.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
            	is.close();
            	fos.close();
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
        loader.queue.remove(args);
        loader.loading = false;
        Message msg = loader.handler.obtainMessage(0);
        msg.obj = args[1];
        loader.handler.sendMessage(msg);

    }

}
