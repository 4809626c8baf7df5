/*
 * Keeps the logged-in teacher's profile in a lazily created process-wide singleton, backed by a
 * JSON string in SharedPreferences. The public parseJson turns server JSON into a TeacherUserInfo
 * with Gson, caches the avatar image and writes the JSON to preferences. Most getters and setters
 * first call checkUserInfo, which, when nothing is in memory, reloads and parses the cached JSON
 * without rewriting it or caching images. Getters return "" or false when no profile can be had.
 * clearUserInfo drops the memory copy and stores "", so reads find nothing until parseJson runs
 * again.
 */
package com.solmerel.future.framework.entities.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solmerel.future.framework.core.AppManagers;
import com.solmerel.future.framework.utils.ImageCache;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * 用户信息
 */
public class UserManager {

    //    用户信息
    private TeacherUserInfo mTeacherUserInfo;
    public static final String TAG = "UserManager";
    // 是否有新版本
    private boolean hasNewVersion = false;
    private static final String CACHE_FILE_NAME = "cache_user_info";
    private static final String CACHE_KEY = "user_info";
    /**
     * volatile is needed for the double-checked locking below, so another thread cannot see a
     * reference to a partly constructed instance.
     */
    private static volatile UserManager sInstance;

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both passed the outer check from each creating one.
     */
    public static UserManager getInstance() {
        if (sInstance == null) {
            synchronized (UserManager.class) {
                if (sInstance == null) {
                    sInstance = new UserManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 检查用户信息
     */
    private void checkUserInfo() {
        // The reload only happens while nothing is in memory; after clearUserInfo the cache holds
        // "", so isEmpty skips parsing and the profile stays null.
        if (mTeacherUserInfo == null) {
            String json = getUserInfoFromCache();
            if (!TextUtils.isEmpty(json)) {
                // isCache true keeps a reload from re-caching the avatar image and rewriting the
                // same JSON.
                parseJson(json, true);
            }
        }
    }

    /**
     * 从缓存中获取用户信息
     */
    private String getUserInfoFromCache() {
        // Without an application context this returns "", which checkUserInfo treats the same as
        // an empty cache.
        Context context = AppManagers.getInstance().getApplication();
        if (context == null) {
            return "";
        }

        String app = "TEACHER01";
        // The key works out to "user_info_TEACHER01"; the read and the write build it the same way
        // and must stay identical.
        String key = String.format("%s_%s", CACHE_KEY, app);
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME, 0);
        return sharedPreferences.getString(key, "");
    }

    /**
     * 缓存用户信息
     */
    private void saveUserInfoToCache(String json) {

        Context context = AppManagers.getInstance().getApplication();
        if (context == null) {
            return;
        }

        String app = "TEACHER01";
        String key = String.format("%s_%s", CACHE_KEY, app);
        SharedPreferences sharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME, 0);
        // commit writes synchronously, so a read right after this sees the new value; its success
        // result is ignored.
        sharedPreferences.edit().putString(key, json).commit();

    }

    /**
     * 清空用户信息
     */
    public void clearUserInfo() {
        mTeacherUserInfo = null;
        // An empty string is stored rather than removing the key; getUserInfoFromCache then
        // returns "", which checkUserInfo skips.
        saveUserInfoToCache("");
    }

    /**
     * 获取你手机号码
     *
     * @return 手机号码
     */
    public String getPhoneNumber() {
        checkUserInfo();
        if (mTeacherUserInfo == null) {
            return "";
        }
        return mTeacherUserInfo.getPhone();
    }

    /**
     * 获取学校 id
     *
     * @return 学校 id
     */
    public String getSchoolId() {
        checkUserInfo();
        if (mTeacherUserInfo == null) {
            return "";
        }
        if (mTeacherUserInfo.getSchool() == null) {
            return "";
        }
        return mTeacherUserInfo.getSchool().getId();
    }

    /**
     * 获取老师头像
     *
     * @return 老师头像
     */
    public String getTeacherAvatar() {
        checkUserInfo();
        if (mTeacherUserInfo == null) {
            return "";
        }
        return mTeacherUserInfo.getAvatar();
    }

    /**
     * 获取用户用户信息
     */
    public final TeacherUserInfo getTeacherUserInfo() {
        // Returns the live object, possibly null, so changes made through it alter what the other
        // getters return.
        checkUserInfo();
        return mTeacherUserInfo;
    }

    /**
     * 获取 token
     *
     * @return token
     */
    public String getToken() {
        checkUserInfo();
        if (mTeacherUserInfo == null) {
            return "";
        }
        return mTeacherUserInfo.getToken();
    }

    /**
     * 获取uid
     *
     * @return uid
     */
    public String getUId() {
        checkUserInfo();
        if (mTeacherUserInfo == null) {
            return "";
        }
        return mTeacherUserInfo.getUid();
    }

    /**
     * 获取用户账号
     */
    public String getUserAccount() {
        checkUserInfo();
        if (mTeacherUserInfo == null) {
            return "";
        }
        return mTeacherUserInfo.getAccount();
    }

    /**
     * 获取 id
     *
     * @return id
     */
    public String getUserId() {
        checkUserInfo();
        if (mTeacherUserInfo == null) {
            return "";
        }
        return mTeacherUserInfo.getId();
    }

    /**
     * 获取uid
     */
    public String getUserUid() {
        checkUserInfo();
        if (mTeacherUserInfo == null) {
            return "";
        }
        return mTeacherUserInfo.getUid();
    }

    /**
     * 获取用户名
     */
    public String getUsername() {
        checkUserInfo();
        if (mTeacherUserInfo == null) {
            return "";
        }
        return mTeacherUserInfo.getName();
    }

    /**
     * 是否有新版本
     *
     * @return New Version
     */
    public boolean isHasNewVersion() {
        // Not cached or reloaded; starts false in each process until setHasNewVersion is called.
        return hasNewVersion;
    }

    /**
     * 是否是校长
     *
     * @return isPrincipal
     */
    public boolean isPrincipal() {
        checkUserInfo();
        if (mTeacherUserInfo == null) {
            return false;
        }

        List<String> roles = mTeacherUserInfo.getRoles();
        for (int i = 0; i < roles.size(); i++) {
            String role = roles.get(i);
            if (role.equals("master") || role.equals("studentConsulor")
                    || role.equals("gradeLeader") || role.equals("subjectLeader")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 解析Json
     */
    public boolean parseJson(String json) {
        return parseJson(json, false);
    }

    /**
     * 修改头像
     */
    public void setAvatar(String avatar) {
        // checkUserInfo runs first so the change applies to a profile reloaded from cache; an
        // empty avatar is ignored.
        checkUserInfo();
        if (TextUtils.isEmpty(avatar)) {
            return;
        }

        if (mTeacherUserInfo != null) {
            mTeacherUserInfo.setAvatar(avatar);
        }
    }

    /**
     * 设置是否有新版本
     */
    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    /**
     * 修改手机号码
     */
    public void setNewPhoneNumber(String phoneNumber) {
        checkUserInfo();
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }

        if (mTeacherUserInfo != null) {
            mTeacherUserInfo.setPhone(phoneNumber);
        }
    }

    private boolean parseJson(String json, boolean isCache) {
        try {
            // If Gson throws, this assignment never happens and the previously loaded profile
            // stays in place.
            mTeacherUserInfo = new Gson().fromJson(json, TeacherUserInfo.class);

            if (!isCache) {
                if (mTeacherUserInfo != null) {
                    final String avatar = mTeacherUserInfo.getAvatar();
                    if (avatar != null) {
                        // getUserId and getUserAccount go through checkUserInfo, which sees the
                        // profile just parsed and returns its id and account.
                        ImageCache.cacheImage(avatar, getUserId(), getUserAccount());
                    }
                }
                saveUserInfoToCache(json);
            }
        } catch (JsonSyntaxException exception) {
            exception.printStackTrace();
            // On malformed JSON the cache is not written, so the last good JSON remains for later
            // reloads.
            return false;
        }

        return true;
    }
}
