/*
 * Implements the LoginTarget callbacks: createFragment parses its second string as JSON and always
 * returns null, setDebugLevel forwards the level to AppActions.postMessageToMain, reLogin
 * delegates to ApiService.login with the given credentials, and the error and page-start callbacks
 * do nothing.
 */
package app.engine;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.router.LoginTarget;
import app.teacher.util.AppActions;
import com.solmerel.future.teacher.http.ApiService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教师端路由类，从 JSON 参数中读取 module 字段
 */
public class ModuleRouter implements LoginTarget {
    private static final String LOG_TAG = "MasterPulgRules";


    @Override
    public Fragment createFragment(Context context, String s, String s2) {
        // An empty or null s2 skips parsing entirely; malformed JSON is printed by the catch
        // below, so the method does not throw for bad input.
        if (!TextUtils.isEmpty(s2)) {
            try {
                JSONObject argsJson = new JSONObject(s2);
                if (argsJson.has("productParams")) {
                    JSONObject productParams = argsJson.optJSONObject("productParams");
                    // optJSONObject yields null when productParams is not an object, e.g.
                    // {"productParams":"x"}, hence the null check.
                    if (productParams != null && productParams.has("module")) {
                        productParams.optString("module");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void setDebugLevel(int i) {
        AppActions.postMessageToMain(i);
    }

    @Override
    public void onEvent(Context context, String s, String s2) {
        // Unlike createFragment, this catches every Exception and does not check s2 for emptiness
        // first.
        try {
            JSONObject inputJObject = new JSONObject(s2);
            inputJObject.optString("module");
        } catch (Exception e) {
            // 参数不是合法 JSON 时忽略
        }
    }

    @Override
    public void onError(Context context, String s, String s2, String s3) {

    }

    @Override
    public void onPageStart(Context context, String s, String s2) {

    }

    /**
     * 网页要求以给出的账号密码重新登录，成功后保存新的用户信息
     */
    @Override
    public void reLogin(Activity activity, String userName, String password) {
        ApiService.login(activity, userName, password, true, null);
    }
}
