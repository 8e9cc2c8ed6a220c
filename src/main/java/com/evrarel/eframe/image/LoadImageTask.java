/*
 * Runs ImageLoader.loadInBackground on a worker thread, then hands the same config map to
 * handleLoaded in onPostExecute.
 */
package com.evrarel.eframe.image;

import android.os.AsyncTask;

import java.util.Map;

class LoadImageTask extends AsyncTask {
	final ImageLoader loader;

	LoadImageTask(ImageLoader loader) {
		this.loader = loader;
	}

	protected Map decodeInBackground(Map... params) {
		Map config = params[0];
		loader.loadInBackground(config);
		return config;
	}

	protected void deliverResult(Map result) {
		loader.handleLoaded(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast holds because display executes the task with a Map[], which is passed through
		// as the varargs array.
		return decodeInBackground((Map[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Map) result);
	}
}
