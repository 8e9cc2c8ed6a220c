/*
 * Runs one RequestCallback's request off the UI thread through HttpUtil.post, then hands the
 * response string back to that callback in onPostExecute on the UI thread. The response is held in
 * a field between the two steps, and AsyncTask allows each instance to execute only once.
 */
package com.evrarel.http;

import android.os.AsyncTask;

public class RequestTask extends AsyncTask {
    String response=null;
    protected RequestCallback runRequest(RequestCallback... params) {
        RequestCallback callback= params[0];
        response = HttpUtil.post(callback.getRequest());
        return callback;
    }

    protected void deliverResult(RequestCallback callback) {
        callback.onResponse(response);
    }

    protected void printProgress(Integer... values) {
        System.out.println(""+values[0]);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Only the first callback passed to execute is used.
        return runRequest((RequestCallback)params[0]);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((RequestCallback)result);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        printProgress((Integer[])values);
    }
}
