/*
 * Supplies request parameters to HttpTask and receives the response string back.
 */
package com.evrarel.eframe.net;

public interface TaskCallback {

	abstract RequestParams getParams();

	abstract void setResult(final String result);
}
