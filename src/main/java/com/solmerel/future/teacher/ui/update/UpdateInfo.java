/*
 * Holds one update offer parsed from the server's JSON: the message, download URL, version, MD5
 * and whether the update is forced. It is Serializable because UpdateController passes it to
 * DownloaderService in the start intent's extras, where the version names the APK and the MD5
 * verifies it.
 */
package com.solmerel.future.teacher.ui.update;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo implements Serializable {
    private static final long serialVersionUID = 857537096337573972L;

    public static final int UPDATE_TYPE_SUGGESTION = 0;
    public static final int UPDATE_TYPE_FORCE = 1;

    private String updateMsg;
    private String appUrl;
    private String newVersionName;
    private String md5;
    private int uodateType = UPDATE_TYPE_SUGGESTION;

    public static UpdateInfo parseUpdateInfoFromJson(String json) {
        UpdateInfo updateInfo = null;
        // Replies that are empty or shorter than 10 characters are treated as no update and yield
        // null.
        if(!TextUtils.isEmpty(json) && json.length() >= 10) {
            // Only the JSONObject constructor can throw, and it runs before the object is made, so
            // malformed JSON yields null, never a half-filled object. Missing keys give 0
            // (suggestion) or empty strings.
            try {
                JSONObject obj = new JSONObject(json);
                updateInfo = new UpdateInfo();
                updateInfo.setUpdateType(obj.optInt("compulsive", 0));
                updateInfo.setUpdateMsg(obj.optString("versionUpdateDesc"));
                updateInfo.setAppUrl(obj.optString("versionDownUrl"));
                updateInfo.setAppVersion(obj.optString("versionNo"));
                updateInfo.setMD5(obj.optString("secretKey"));// 获取MD5校验码
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return updateInfo;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppVersion() {
        return this.newVersionName;
    }

    public String getMD5() {
        return md5;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public int getUpdateType() {
        return uodateType;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setAppVersion(String version) {
        this.newVersionName = version;
    }

    public void setMD5(String md5) {
        this.md5 = md5;
    }

    public void setUpdateMsg(String updateMsg) {
        // The pattern matches a literal backslash followed by n, so an escaped \n in the text
        // becomes <br/> while real line breaks are left alone. updateMsg must be non-null.
        this.updateMsg = updateMsg.replaceAll("\\\\n", "<br/>");
    }

    public void setUpdateType(int updateTyp) {
        this.uodateType = updateTyp;
    }
}
