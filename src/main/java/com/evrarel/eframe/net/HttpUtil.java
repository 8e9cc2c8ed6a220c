/*
 * Posts a form with Apache HttpClient and turns the outcome into a string: the body on status 200,
 * "404" for any other status, "500" when anything throws, and null for a 200 with no entity.
 * Cookies from each response are kept in a static store and given to the next call's new client,
 * so a server session carries over between calls.
 */
package com.evrarel.eframe.net;

import com.evrarel.eframe.CommonUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	
    public static String lastError = null;

    // Cookies kept between requests so the server session survives
    public static CookieStore sessionCookies;

    public static final String postForm(RequestParams params) {
    	
    	DefaultHttpClient httpclient = new DefaultHttpClient();
    	
    	try {
    		
    		HttpPost post = new HttpPost(params.url);
    		
    		if(params.params != null){
    			
				// Fields are URL-encoded as UTF-8; with params null the POST is sent with no body.
				post.setEntity(new UrlEncodedFormEntity(params.params, "UTF-8"));
    		}

    		if(sessionCookies != null){
    			
    			httpclient.setCookieStore(sessionCookies);
    		}

    		HttpResponse response = httpclient.execute(post);

    		// Saved even when the status is not 200.
    		sessionCookies = httpclient.getCookieStore();

			if (response.getStatusLine().getStatusCode() == 200) {

                HttpEntity httpEntity = response.getEntity();

                if(httpEntity != null) {
                    String result = EntityUtils.toString(httpEntity);
                    return result;
                }

			}else{
				CommonUtils.logInfo("Error Response" + response.getStatusLine().toString());
				return "404";
			}
		} catch (Exception e) {
			CommonUtils.logInfo(e);
			return "500";
		}finally{
			// Runs on every return path; each call builds and closes its own client.
			httpclient.getConnectionManager().shutdown();
		}

       return null;
    }
    
}
