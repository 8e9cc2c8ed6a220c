/*
 * Request callback that posts push feedback to the promo service, along with the action name, this
 * app's package, the country code and the owner's push id. The post is made inside getRequest
 * itself, and any reply passed to onResponse is ignored.
 */
package com.evrarel.eframe;

import com.evrarel.http.HttpUtil;
import com.evrarel.http.RequestCallback;
import com.evrarel.http.RequestData;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class FeedbackBuilder implements RequestCallback {

	private final String feedback;
	final PushManager owner;
	
	FeedbackBuilder(PushManager pushManager, String feedback) {
		super();
		owner = pushManager;
		this.feedback = feedback;
	}

	@Override
    public RequestData getRequest() {
        RequestData data = new RequestData();
        data.url = PushUtils.SERVICE_URL;
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("action", "promo_push_feedback"));
        params.add(new BasicNameValuePair("from_app", this.owner.activity.getPackageName()));
        params.add(new BasicNameValuePair("language", DoMarketActivity.getCountryCode()));
        params.add(new BasicNameValuePair("push_id", this.owner.getPushId()));
        params.add(new BasicNameValuePair("push_feedback", this.feedback));
        data.params = params;
        HttpUtil.post(data);
        return data;
    }

	@Override
	public void onResponse(String str) {
		
	}

}
