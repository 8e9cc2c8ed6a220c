/*
 * Checks for a promo push in the background. checkPush asks the service at most once a day. With
 * no usable reply it falls back to the cached push JSON, unless caching is disabled. It then
 * parses the JSON into the owner's fields, fetches the icon and caches the id and JSON, returning
 * "000" on success, "-1" for push id -1, and "404" otherwise. onResult, on the UI thread, either
 * overlays an animated button or sends the event at once, then reports to the owner's callback.
 */
package com.evrarel.eframe;

import com.evrarel.eframe.util.JsonUtils;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.evrarel.http.HttpUtil;
import com.evrarel.http.RequestData;
import com.evrarel.euninstallcn.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class PushCheckTask extends AsyncTask {

	final PushManager owner;

	PushCheckTask(PushManager pushManager) {
		super();
		owner = pushManager;
	}

	protected String checkPush(Object... args) {
        int lastDate = this.owner.getLastPushDate();
        int today = PushManager.getToday();
        String result = null;
        // Ask the server at most once a day, otherwise fall back to the cached push
        if (today != lastDate) {
            // The date is saved before the request, so a failed request is not retried the same
            // day and the cache is used instead.
            PushUtils.setPref("last_push_date", String.valueOf(today));
            RequestData requestData = new RequestData();
            requestData.url = PushUtils.SERVICE_URL;
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("action", "promo_checkin"));
            params.add(new BasicNameValuePair("push_id", this.owner.getPushId()));
            params.add(new BasicNameValuePair("from_app", this.owner.activity.getPackageName()));
            params.add(new BasicNameValuePair("language", DoMarketActivity.getCountryCode()));
            requestData.params = params;
            result = HttpUtil.post(requestData);
            // Server replies 500 and 404 both become "404", so the single check below picks the
            // cache.
            if ("500".equals(result)
                    || "404".equals(result)) {
                result = "404";
            }
        }

        // Also reached when today's check already ran, since result is still null; with caching
        // disabled this ends as "404".
        if ((TextUtils.isEmpty(result) || result.equals("404"))
                && !this.owner.isCacheDisabled()) {
            result = this.owner.getCachedPush();
        }
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A done value of "0" is reported as "404", the same as no push.
                if (JsonUtils.optString(jsonObject,
                        "done")
                        .equals("0")) {
                    return "404";
                }
                String pushId = JsonUtils.optString(jsonObject,
                        "push_id");
                // onResult treats "-1" like any other failure and reports it through onError.
                if (pushId.equals("-1")) {
                	return "-1";
                }
                this.owner.pushType = JsonUtils.optString(jsonObject,
                        "content_push_type");
                this.owner.dialogTitle = JsonUtils.optString(jsonObject,
                        "dialog_title");
                this.owner.mainTitle = JsonUtils.optString(jsonObject,
                        "content_main_title");
                this.owner.subTitle = JsonUtils.optString(jsonObject,
                        "content_sub_title");
                this.owner.message = JsonUtils.optString(jsonObject,
                        "content_message");
                this.owner.packageName = JsonUtils.optString(jsonObject,
                        "content_package");
                this.owner.url = JsonUtils.optString(jsonObject,
                        "content_url");
                String iconUrl = JsonUtils.optString(jsonObject,
                        "content_icon");
                // Icon fetch errors are ignored, so the push still succeeds and the owner's icon
                // keeps whatever it held before.
                if (!TextUtils.isEmpty(iconUrl)) {
                    InputStream is = null;
                    try {
                        HttpURLConnection hc = (HttpURLConnection) new URL(
                                CommonUtils.concatToString(PushUtils.PROMO_HOST,
                                        iconUrl)).openConnection();
                        this.owner.icon = BitmapFactory
                                .decodeStream(is = hc.getInputStream());
                    } catch (Exception e) {
                    } finally {
                        if (is != null) {
                            is.close();
                        }
                    }
                }
                // The id goes to two preference stores, and the raw JSON is cached so a later
                // check can reuse it when the server gives nothing.
                PushUtils.setPref("last_push_id", pushId);
                PushUtils.setPref(this.owner.activity, "last_push_id", pushId);
                PushUtils.setPref("push_json_cache", result);
                return "000";
            } catch (Exception e2) {
            }
        }
        return "404";
    }

	protected void onResult(String errCode) {
        if (errCode.equals("000")) {
            // Type "0" overlays an animated button on the whole decor view and waits for a tap,
            // and type "1" sends the event at once; any other type does neither but is still
            // reported as shown.
            if ("0".equals(this.owner.pushType)) {
                PushUtils.setPref("last_push_clicked", "false");
                final ViewGroup decor = (ViewGroup) this.owner.activity.getWindow().getDecorView();
                final View animZone = this.owner.activity.getLayoutInflater().inflate(R.layout.push_anim_zone, null);
                final ImageButton button = (ImageButton) animZone.findViewById(R.id.push_anim_zone_button);
                Rect rect = new Rect();
                decor.getWindowVisibleDisplayFrame(rect);
                // Padding by the visible frame's top keeps the button below the status bar.
                animZone.setPadding(0, rect.top, 0, 0);
                decor.addView(animZone);
                ((AnimationDrawable) button.getDrawable()).start();
                button.setOnClickListener(new PushClickListener(this, button, decor, animZone));
            } else if ("1".equals(this.owner.pushType)) {
                this.owner.sendEvent(this.owner.eventId);
            }
            if (this.owner.callback != null) {
                this.owner.callback.onShown();
            }
        } else if (this.owner.callback != null) {
            this.owner.callback.onError();
        }
	}

	@Override
	protected Object doInBackground(Object... params) {
		return checkPush(params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onResult((String)result);
	}
	
}
