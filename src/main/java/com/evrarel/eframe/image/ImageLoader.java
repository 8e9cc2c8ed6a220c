/*
 * Shows remote images in ImageViews. display first tries a soft-referenced memory map. On a miss
 * it posts an immediate placeholder update and starts a LoadImageTask, which reads a disk copy
 * under cacheDir or downloads the image, then records it in memory before handleLoaded puts it on
 * the view. handleLoaded changes a view only while the view's tag equals the url, so callers set
 * the tag first.
 */
package com.evrarel.eframe.image;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.evrarel.eframe.CommonUtils;
import com.evrarel.eframe.util.Md5Utils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Function: 图片加载类.
 *
 */
public class ImageLoader {
	public static final String cacheDir = CommonUtils.concatToString(
			CommonUtils.EVRAREL_DIR, "eUninstall", File.separator);

	/**
	 * Maps url to a SoftReference, so entries may be emptied under memory pressure and are then
	 * loaded again. Synchronized: the load task writes it off the main thread.
	 */
	public Map cache = Collections.synchronizedMap(new HashMap());
	public ArrayList pendingUrls = new ArrayList();
	private Handler handler;
	private int placeholderRes = 0;

	/**
	 * The handler binds to the constructing thread's looper, so the loader must be built on a
	 * thread that has one, such as the main thread.
	 */
	private ImageLoader() {
		this.handler = new ImageHandler(this);
		File f = new File(cacheDir);
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	public static ImageLoader getInstance() {
		return new ImageLoader();
	}

	public void display(ImageView image, String url, String url1) {
		display(image, url, url1, 0);
	}

	/**
	 * wrap carries everything handleLoaded needs: "url", "did" (a background resource, 0 for
	 * none), "v" (the view), and later "bitmap".
	 */
	public void display(ImageView image, String url, String url1, int defaultId) {
		Map wrap = new HashMap();
		wrap.put("url", url);
		wrap.put("did", defaultId);
		wrap.put("v", image);
		if (cache.containsKey(url)) {
			SoftReference cacheImage = (SoftReference) cache.get(url);
			if (cacheImage.get() != null) {
				Message message = handler.obtainMessage();
				wrap.put("bitmap", cacheImage);
				message.obj = wrap;
				handler.sendMessage(message);
				return;// 立即显示图片
			}
		}
		// url1 is a fallback whose cached bitmap is shown while url loads.
		if (url1 != null) {
			if (cache.containsKey(url1)) {
				SoftReference cacheImage1 = (SoftReference) cache.get(url1);
				if (cacheImage1.get() != null) {
					wrap.put("bitmap", cacheImage1);
				}
			}
		}
		Message message = handler.obtainMessage();
		message.obj = wrap;
		handler.sendMessage(message);// 将带有背景色的图片先显示出来
		// 然后加载图片，图片加载要放在线程中，不能影响用户体验
		LoadImageTask task = new LoadImageTask(this);
		// An entry whose bitmap was collected, or never decoded, falls through to here and is
		// loaded again.
		task.execute(new Map[] { wrap });
	}

	final void handleLoaded(Map config) {
		ImageView v = (ImageView) config.get("v");
		String url = (String) config.get("url");
		int defaultId = (Integer) config.get("did");
		if (config.containsKey("bitmap")) {
			SoftReference cacheImage = (SoftReference) config.get("bitmap");
			if (cacheImage.get() != null) {
				// 有背景就先显示背景图片，然后再用渐进动画显示正常图片
				if (v.getTag().equals(url)) {
					TransitionDrawable td1 = new TransitionDrawable(
							new Drawable[] {
									new ColorDrawable(
											Color.TRANSPARENT),
									new BitmapDrawable((Bitmap) cacheImage
											.get()) });
					// A default background is cleared so it does not show behind the loaded image.
					if (defaultId != 0) {
						v.setBackgroundDrawable(null);
					}
					v.setImageDrawable(td1);
					td1.startTransition(300);
				}
				return;
			}
		}
		// Without a usable bitmap, the view gets placeholderRes or is cleared, plus the default
		// background when one was given.
		if (v.getTag().equals(url)) {
			if (placeholderRes != 0) {
				v.setImageResource(placeholderRes);
			} else {
				v.setImageDrawable(null);
			}
			if (defaultId != 0) {
				v.setBackgroundResource(defaultId);
			}
		}
	}
	
	final void loadInBackground(Map config) {
		String url = (String) config.get("url");
		// The disk file is named by Md5Utils.md5 of the url, so each url maps to one file in
		// cacheDir.
		String path = cacheDir + Md5Utils.md5(url);
		File cache = new File(path);
		Bitmap bitmap = null;
		if (cache.exists()) {
			bitmap = ImageUtils.decodeFile(cache);
		}
		// A copy that cannot be read or decoded is fetched again and replaced.
		if (bitmap == null) {
			bitmap = ImageUtils.downloadBitmap(url);
			if (bitmap != null) {
				try {
					ImageUtils.saveBitmap(cache, bitmap);
				} catch (IOException e) {
				}
			}
		}

		// A failed download still stores a SoftReference to null, which display treats as a miss.
		SoftReference cacheImage = new SoftReference(bitmap);
		this.cache.put(url, cacheImage);
		config.put("bitmap", cacheImage);
	}
}
