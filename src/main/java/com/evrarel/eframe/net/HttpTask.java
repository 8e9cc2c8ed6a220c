/*
 * Runs HttpUtil.postForm off the main thread with the parameters of the TaskCallback given to
 * execute, then passes the response string to that callback's setResult in onPostExecute. The
 * background step returns the callback itself, and the response travels through the result field.
 */
package com.evrarel.eframe.net;

import android.os.AsyncTask;

public class HttpTask extends AsyncTask {
	
	String result = null;
	
	protected TaskCallback fetchInBackground(TaskCallback... list) {
		
		// Only the first callback is used.
		TaskCallback callback = list[0];
		
		result = HttpUtil.postForm(callback.getParams());

		return callback;
	}

	protected void deliverResult(TaskCallback callback) {
		callback.setResult(result);
	}

	protected void printProgress(Integer... progress) {
		System.out.println("" + progress[0]);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchInBackground((TaskCallback[])params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((TaskCallback)result);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		printProgress((Integer[])values);
	}
}
