/*
 * Helpers that give null instead of throwing: the opt methods return null for a missing key or a
 * JSON null value, and parseObject returns null, after printing the stack trace, for unparseable
 * text.
 */
package com.evrarel.eframe.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
	
	/**
	 * JSONObject util functions
	 */
	
	 public static String optString(JSONObject json, String key) throws JSONException {
	        if (json.has(key) && !json.isNull(key))
	            return json.getString(key);
	        return null;
	  }
	 
    public static JSONObject parseObject(String jsonString){

    	JSONObject obj = null;

        try {

            obj = new JSONObject(jsonString);

        } catch (JSONException e) {

            e.printStackTrace();
        }

        return obj;
    }
	 
	/**
	 * A present value that is not an array still throws JSONException.
	 */
	public static JSONArray optJSONArray(JSONObject json, String key) throws JSONException {
        if (json.has(key) && !json.isNull(key))
            return json.getJSONArray(key);
        return null;
	}
}
