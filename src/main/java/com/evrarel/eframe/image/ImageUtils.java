/*
 * Blocking helpers for the image cache: decode a cached file, download and decode a URL, and write
 * a bitmap to a file as PNG. The two readers return null instead of throwing on failure.
 * ImageLoader uses that null to decide whether to download or to show a placeholder.
 */
package com.evrarel.eframe.image;

import com.evrarel.eframe.CommonUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 
 * Function: 图片缓存操作.
 *
 */
public class ImageUtils {
	
	public static final Bitmap decodeFile(File f) {
		Bitmap b = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(f);
			// decodeStream also returns null for data it cannot decode.
			b = BitmapFactory.decodeStream(fis);
		} catch (Exception e) {
			CommonUtils.logInfo(e);
		}
		try {
			if (fis != null) fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	public static final Bitmap downloadBitmap(String url) {
        Bitmap b = null;
        InputStream in = null;
        
        try {  
            final URL aURL = new URL(url);
            // No timeout is set and the call blocks the calling thread, so it must run off the
            // main thread, as LoadImageTask does.
            final URLConnection conn = aURL.openConnection();
            in = conn.getInputStream();
            b = BitmapFactory.decodeStream(in);
            in.close();  
        } 
        catch (Exception e) {
        	CommonUtils.logInfo("getBitmap error:" + e);
        }
        finally {  
            if(in != null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        }
        
        return b;
	}

	public static final void saveBitmap(File f, Bitmap b) throws IOException {
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
			// PNG is lossless, so the quality value 100 has no effect.
			b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		if (null != fOut) {
			try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
