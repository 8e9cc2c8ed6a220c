/*
 * Loads the market index. getParams asks the handler to show the loading dialog and builds the
 * request. setResult parses the reply into the activity's titles, sections and per-section app
 * arrays and attaches the pager and tabs. It then dismisses the dialog and chooses between showing
 * the pager or the alert text.
 */
package com.evrarel.eframe;

import android.view.View;

import com.evrarel.eframe.DoMarketActivity.Section;
import com.evrarel.eframe.net.RequestParams;
import com.evrarel.eframe.net.TaskCallback;
import com.evrarel.euninstall.util.AppSettings;
import com.evrarel.eframe.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MarketIndexRequestCallback implements TaskCallback {
	final DoMarketActivity activity;
	String action;
	
	MarketIndexRequestCallback(DoMarketActivity activity) {
		this.activity = activity;
		this.action = "market_index";
	}

	@Override
	public RequestParams getParams() {
		// The message is posted rather than handled here, so the dialog is created on the
		// handler's thread.
		activity.handler.sendEmptyMessage(1);
		RequestParams params = new RequestParams();
		params.url = DoMarketActivity.MARKET_HOST + "/servlet/domarket";
		List<NameValuePair> remoteParams = new ArrayList<NameValuePair>();
		remoteParams.add(new BasicNameValuePair("action", action));
		remoteParams.add(new BasicNameValuePair("from_app", activity.getPackageName()));
		remoteParams.add(new BasicNameValuePair("language", DoMarketActivity.getCountryCode()));
		remoteParams.add(new BasicNameValuePair("channel_id", String.valueOf(1)));
		remoteParams.add(new BasicNameValuePair("version_code", String.valueOf(DoMarketActivity.getVersionCode(activity.getBaseContext()))));
		
		params.params = remoteParams;
		
		return params;
	}

	public void setResult(String newJson) {
		// A reply of exactly "500" or "404" skips parsing and shows the error instead; any
		// sections the activity already held stay in place.
		if(newJson.equals("500") || newJson.equals("404")) {
			activity.handler.sendEmptyMessage(2);
		}
		
		else {
			try {
				JSONObject json = JsonUtils.parseObject(newJson);

				activity.listSubtitle = JsonUtils.optString(json, "dir");
				activity.listFooter = JsonUtils.optString(json, "dialog");

				activity.listTitle = JsonUtils.optString(json, "catalog_id");

				JSONArray jSections = JsonUtils.optJSONArray(json, "catalog_list");
				if (jSections != null) {
					// Both arrays get one slot per catalog entry, so section i and its apps share
					// an index, which AppPagerAdapter relies on; a catalog of three entries gives
					// three tabs.
					activity.sections = new Section[jSections.length()];

					activity.appGroups = new AppBean[jSections.length()][];
					
					for (int i = 0; i < jSections.length(); i++) {
						JSONObject jSection = jSections.getJSONObject(i);

						final Section section = activity.new Section();
						section.id = JsonUtils.optString(jSection, "id");
						section.name = JsonUtils.optString(jSection, "name");

						activity.sections[i] = section;
						JSONArray jApps = JsonUtils.optJSONArray(jSection, "app_list");
						// A section without app_list leaves its appGroups slot null.
						if (jApps != null) {
							AppBean[] apps = new AppBean[jApps.length()];
							CommonUtils.logInfo("build apps");
							for (int j = 0; j < jApps.length(); j++) {
								JSONObject jApp = jApps.getJSONObject(j);
								AppBean app = new AppBean();
								app.packageName = JsonUtils.optString(jApp, "package");
								app.id = JsonUtils.optString(jApp, "id");
								app.name = JsonUtils.optString(jApp, "name");
								app.versionName = JsonUtils.optString(jApp, "version_name");
								app.apkName = JsonUtils.optString(jApp, "apk");
								// The icon value is appended to MARKET_HOST to form the URL that
								// ImageLoader later fetches.
								app.iconUrl = CommonUtils.concatToString(DoMarketActivity.MARKET_HOST,
										JsonUtils.optString(jApp, "icon"));
								app.content = JsonUtils.optString(jApp, "content");
								app.size = JsonUtils.optString(jApp, "size");

								apps[j] = app;
							}
							
							activity.appGroups[i] = apps;
						}
					}
				}

				// Attached only after the arrays are filled, because the adapter reads them; a
				// JSONException jumps past this step.
				activity.viewPager.setAdapter(activity.pagerAdapter);
				activity.tabs.setViewPager(activity.viewPager);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Reached on the error path and after a parse failure too.
		AppSettings.dismissDialog(activity.dialog);
		
		// With sections null or empty, the pager is hidden and the alert text is shown instead.
		if(activity.sections == null || activity.sections.length < 1) {
			activity.viewPager.setVisibility(View.GONE);
			activity.alertText.setVisibility(View.VISIBLE);
		}
		else {
			activity.viewPager.setVisibility(View.VISIBLE);
			activity.alertText.setVisibility(View.GONE);
		}
	}
	
}
