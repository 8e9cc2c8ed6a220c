/*
 * Sends form-encoded POST requests with Apache HttpClient and returns the response body as a
 * string, using string codes to signal failures. A static cookie store is carried from one call to
 * the next, so session cookies persist across requests.
 */
package com.evrarel.http;

import com.evrarel.eframe.CommonUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
    public static CookieStore cookies;

    public static String baseUrl = null;

    public static final String post(RequestData request) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            // A null url falls back to a fixed default address.
            String url = (request.url == null) ? "http://203.0.113.116:8080/test" : request.url;
            HttpPost post = new HttpPost(url);
            if (request.params != null)
                post.setEntity(new UrlEncodedFormEntity(request.params, "UTF-8"));
            if (cookies != null)
                httpClient.setCookieStore(cookies);
            HttpResponse response = httpClient.execute(post);
            // Saved even when the status is an error.
            cookies = httpClient.getCookieStore();
            if (response.getStatusLine().getStatusCode() == 200) { // 成功响应
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    return EntityUtils.toString(entity);
                }
            } else {
                CommonUtils.logInfo("Error Response" + response.getStatusLine().toString());
                // Every non-200 status is reported as 404 and any exception as 500, and callers
                // compare against these strings. A 200 response without an entity reaches the
                // final null return.
                return "404";
            }
        } catch (Exception e) {
            CommonUtils.logInfo(e);
            return "500";
        } finally {
            // Each call creates its own client and shuts it down afterwards.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }
}
