/*
 * Builds a report request sent when an app is downloaded from the market list. getParams targets
 * the promo servlet and fills form fields with the calling package, country code, version code and
 * chosen app id; setResult discards whatever comes back.
 */
package com.evrarel.eframe;

import com.evrarel.eframe.net.RequestParams;
import com.evrarel.eframe.net.TaskCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class DownloadReportCallback implements TaskCallback {
	final DoMarketActivity.ArrayListFragment fragment;
	String action, appId;
	
	DownloadReportCallback(DoMarketActivity.ArrayListFragment fragment, String appId) {
		this.fragment = fragment;
		this.action = "promo_app_download";
		this.appId = appId;
	}

	@Override
	public RequestParams getParams() {
		RequestParams params = new RequestParams();
		params.url = DoMarketActivity.MARKET_HOST + "/servlet/promo";
		List<NameValuePair> remoteParams = new ArrayList<NameValuePair>();
		remoteParams.add(new BasicNameValuePair("action", action));
		// Package name and version code are read through the fragment's context, so the fragment
		// must still hold one when the request is built.
		remoteParams.add(new BasicNameValuePair("from_app", fragment.context.getPackageName()));
		remoteParams.add(new BasicNameValuePair("language", DoMarketActivity.getCountryCode()));
		remoteParams.add(new BasicNameValuePair("channel_id", String.valueOf(1)));
		remoteParams.add(new BasicNameValuePair("version_code", String.valueOf(DoMarketActivity.getVersionCode(fragment.context))));
		remoteParams.add(new BasicNameValuePair("download_app_id", appId));
		
		params.params = remoteParams;
		
		return params;
	}

	@Override
	public void setResult(String result) {
	}
	
}
