/*
 * Supplies the request for RequestTask and receives its response string.
 */
package com.evrarel.http;

public interface RequestCallback {
    void onResponse(String response);

    RequestData getRequest();
}
