/*
 * Carries a text color string and converts it to and from a one-field JSON object; #666666 is the
 * fallback color.
 */
package com.solmerel.future.framework.entities;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FontStyle implements Serializable {

    private final static String TAG = "FontStyle";

    //字体颜色
    private String mTextColor;

    public FontStyle() {
        this.mTextColor = "#666666";
    }

    public FontStyle(String textColor) {
        this.mTextColor = textColor;
    }

    /**
     * Never returns null: empty input, malformed JSON and a missing textColor key all leave the
     * default #666666, and a parse error is only logged.
     */
    public static FontStyle fromJson(String data) {
        FontStyle fsObj = new FontStyle();

        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                fsObj.mTextColor = obj.optString("textColor", "#666666");

            } catch (JSONException e) {
                Log.e(TAG, "fromJson exception: " + e);
            }
        }

        return fsObj;
    }

    public String getTextColor() {
        return this.mTextColor;
    }

    public void setTextColor(String color) {
        this.mTextColor = color;
    }

    public String toJson() {
        // Built by plain concatenation; for example, #ff0000 gives {"textColor":"#ff0000"}, which
        // fromJson reads back.
        String json = "{\"textColor\":\"" + mTextColor + "\"}";
        return json;
    }
}
