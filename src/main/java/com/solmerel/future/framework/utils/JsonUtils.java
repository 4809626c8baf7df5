/*
 * Reads typed values out of org.json objects and arrays without letting a JSONException escape.
 * When the key is missing or the value cannot be converted, each getter prints the stack trace and
 * returns either null or a caller-supplied default. Only getStringOrEmpty and getDouble accept a
 * null object. The others call straight into it, so a null object raises a NullPointerException,
 * which is not caught.
 */
package com.solmerel.future.framework.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static JSONArray getJsonArray(JSONObject jo, String key) {
        // Stays null when the key is absent or maps to something other than an array, so callers
        // must null-check the result.
        JSONArray jArray = null;
        try {
            jArray = jo.getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jArray;
    }

    public static JSONObject getJsonObjectAt(JSONArray jo, int position) {
        // An out-of-range position or a non-object element also leaves this null.
        JSONObject jObject = null;
        try {
            jObject = jo.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject;
    }

    public static JSONObject getJsonObject(JSONObject jo, String key) {
        JSONObject jObject = null;
        try {
            jObject = jo.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject;
    }

    public static String getStringOrEmpty(JSONObject jo, String key) {
        if (jo == null) {
            return "";
        }
        // optString yields an empty string for a missing key, so a null object and an absent key
        // both give "".
        return jo.optString(key);
    }

    public static String getStringOrDefault(JSONObject jo, String key, String defaultValue) {
        String str = null;
        try {
            str = jo.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            str = defaultValue;
        }
        return str;
    }

    public static double getDouble(JSONObject jo, String key) {
        if (jo == null) {
            return 0;
        }
        // optDouble returns the fallback 0 for a missing or non-numeric value, so the result
        // cannot be told apart from a real zero.
        return jo.optDouble(key, 0);
    }

    public static double getDoubleOrDefault(JSONObject jo, String key, double defaultValue) {
        double num = 0;
        try {
            num = jo.getDouble(key);
        } catch (JSONException e) {
            e.printStackTrace();
            num = defaultValue;
        }
        return num;
    }

    public static int getIntOrDefault(JSONObject jo, String key, int defaultValue) {
        int num = 0;
        try {
            num = jo.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
            num = defaultValue;
        }
        return num;
    }

    public static boolean getBoolean(JSONObject jo, String key) {
        // Falls back to false on any JSONException, for example when the key is missing.
        return getBooleanOrDefault(jo, key, false);
    }

    public static boolean getBooleanOrDefault(JSONObject jo, String key, boolean defaultValue) {
        boolean num = false;
        try {
            num = jo.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
            num = defaultValue;
        }
        return num;
    }

    public static long getLongOrDefault(JSONObject jo, String key, long defaultValue) {
        long num = 0;
        try {
            num = jo.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
            num = defaultValue;
        }
        return num;
    }
}
