/*
 * CacheManager fetches the object registered under id 1 as this type and calls onPageStart with a
 * product id and null.
 */
package app.router;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * 路由：模块页面、事件与重新登录
 */
public interface LoginTarget {
    Fragment createFragment(Context context, String s, String s2);

    void setDebugLevel(int i);

    void onEvent(Context context, String s, String s2);

    void onError(Context context, String s, String s2, String s3);

    void onPageStart(Context context, String s, String s2);

    void reLogin(Activity activity, String userName, String password);
}
