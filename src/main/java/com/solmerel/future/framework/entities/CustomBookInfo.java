/*
 * Models one textbook choice (subject, press, their codes and a content option) and builds lists
 * of them from JSON array text. getAllPressFromJson fills the subject and press fields from a
 * nested userTextBook object and the content option from subjectOptionConfig, while
 * getOnePressFromJson fills only the press code and name. Both parsers return null, not an empty
 * list, for empty input or any parse error, so callers must check for null.
 */
package com.solmerel.future.framework.entities;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomBookInfo implements Serializable {

    private String subjectName;
    private int imageurl;
    private String pressName;
    private String subjectCode;
    private String pressCode;
    private String contentOption;

    /**
     * Builds one entry per array element, even when an element has neither known key, in which
     * case all its fields stay null. Example:
     * [{"userTextBook":{"pressCode":"p1","pressName":"A"}}] yields one entry with pressCode p1 and
     * pressName A. Its subject name and code are empty strings, because optString gives "" for
     * missing keys, and its content option is null.
     */
    public static List<CustomBookInfo> getAllPressFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<CustomBookInfo> CustomBooks = new ArrayList<>();
        try {
            JSONArray customPressArray = new JSONArray(json);
            for (int i = 0; i < customPressArray.length(); i++) {
                CustomBookInfo customPress = new CustomBookInfo();
                JSONObject customPressobj = customPressArray.getJSONObject(i);
                if (customPressobj.has("subjectOptionConfig")) {
                    // The value is read as a string and parsed again, which works whether it is
                    // stored as a nested object or as JSON text.
                    String str2 = customPressobj.optString("subjectOptionConfig");
                    JSONObject obj2 = new JSONObject(str2);
                    // This default applies only when subjectOptionConfig exists; without that key
                    // contentOption stays null.
                    String content = "s01content";//默认走教材内容
                    if (obj2.has("contentOption")) {
                        content = obj2.optString("contentOption");
                    }
                    customPress.setContentOption(content);
                }
                if (customPressobj.has("userTextBook")) {
                    String str = customPressobj.optString("userTextBook");
                    JSONObject obj = new JSONObject(str);
                    String pressCode;
                    String pressName;
                    String subjectCode;
                    pressCode = obj.optString("pressCode");
                    pressName = obj.optString("pressName");
                    subjectCode = obj.optString("subjectCode");
                    customPress.setSubjectName(obj.optString("subjectName"));
                    customPress.setPressName(pressName);
                    customPress.setPressCode(pressCode);
                    customPress.setSubjectCode(subjectCode);
                }
                CustomBooks.add(customPress);

            }
            return CustomBooks;
        } catch (Exception exp) {
            return null;
        }
    }

    /**
     * Each element gives a press-only entry from code and name. A missing code becomes an empty
     * string, but a missing name makes getString throw, so the whole result is null.
     */
    public static List<CustomBookInfo> getOnePressFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<CustomBookInfo> pressList = new ArrayList<>();
        try {
            JSONArray oneCustomPressArray = new JSONArray(json);
            for (int i = 0; i < oneCustomPressArray.length(); i++) {
                JSONObject pressobj = oneCustomPressArray.getJSONObject(i);
                String pressCode = pressobj.optString("code");
                String pressName = pressobj.getString("name");
                pressList.add(new CustomBookInfo(pressCode, pressName));
            }
            return pressList;
        } catch (Exception exp) {
            return null;
        }
    }

    public String getContentOption() {
        return contentOption;
    }

    public int getImageurl() {
        return imageurl;
    }

    public String getPressCode() {
        return pressCode;
    }

    public String getPressName() {
        return pressName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setContentOption(String contentOption) {
        this.contentOption = contentOption;
    }

    public void setImageurl(int imageurl) {
        this.imageurl = imageurl;
    }

    public void setPressCode(String pressCode) {
        this.pressCode = pressCode;
    }

    public void setPressName(String pressName) {
        this.pressName = pressName;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public CustomBookInfo() {

    }

    /**
     * Leaves both codes and contentOption null.
     */
    public CustomBookInfo(String subjectName, String pressName, int imageurl) {
        this.subjectName = subjectName;
        this.pressName = pressName;
        this.imageurl = imageurl;
    }

    public CustomBookInfo(String pressCode, String pressName) {
        this.pressCode = pressCode;
        this.pressName = pressName;

    }

    public CustomBookInfo(String subjectName, String pressName, String subjectCode, String pressCode, String contentOption) {
        this.subjectName = subjectName;
        this.pressName = pressName;
        this.subjectCode = subjectCode;
        this.pressCode = pressCode;
        this.contentOption = contentOption;
    }
}
