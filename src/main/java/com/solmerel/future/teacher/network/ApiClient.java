/*
 * Process-wide HTTP client for the app's JSON API, built on OkHttp. Each public get or post method
 * wraps the caller's ResultCallback in a JsonCallback that converts the delivered JSON into a
 * string, object or list. sendGet or sendPost then stamps a request id and start time, logs the
 * request with passwords masked, adds the current user token as a header and passes it to execute.
 * ResponseCallback handles the reply, logs in again with stored credentials when the token has
 * expired, and posts results or errors to the main thread through mainHandler.
 */
package com.solmerel.future.teacher.network;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.network.OkHttpClientFactory;
import com.solmerel.future.framework.utils.PreferenceUtils;
import com.solmerel.future.framework.utils.logger.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ApiClient {
    /**
     * Every request, including resends after a new login, goes through this one client from the
     * shared factory.
     */
    private OkHttpClient httpClient = OkHttpClientFactory.getClient();

    /**
     * Set by sendGet and sendPost and read by ResponseCallback for its log tags and elapsed time.
     * Each new request replaces both values.
     */
    String requestId;
    long requestStartTime;
    /**
     * Bound to the main looper so ResponseCallback can run callbacks on the UI thread. OkHttp
     * reports replies on its own background threads.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json");

    // 单例模式
    private static ApiClient INSTANCE = new ApiClient();

    /**
     * Private, so INSTANCE, created when the class loads, is the only instance.
     */
    private ApiClient() {
    }

    // final prevents overriding
    final void execute(Request request, JsonCallback jsonCallback, ErrorCallback errorCallback) {
        // enqueue runs the call on OkHttp's dispatcher threads and returns at once. Being
        // package-private lets ResponseCallback resend a rebuilt request through it.
        httpClient.newCall(request).enqueue(new ResponseCallback(this, errorCallback, jsonCallback));
    }

    private void sendGet(String url, JsonCallback jsonCallback, @Nullable ErrorCallback errorCallback) {

        requestId = UUID.randomUUID().toString();
        requestStartTime = System.currentTimeMillis();
        Logger.debug(String.format("ApiUtil-\u7487\u950b\u7730\u7eeb\u8bf2\u7037-%s", requestId), "GET\u7487\u950b\u7730");
        // 日志中不记录密码
        Logger.debug(String.format("ApiUtil-\u7487\u950b\u7730url-%s", requestId),
                url.replaceAll("password=[^&]*", "password=***"));

        // A missing token is sent as an empty header value, because OkHttp's header() rejects a
        // null value.
        Request request = new Request.Builder()
                .header("token", (UserManager.getInstance().getToken() == null) ? "" : UserManager.getInstance().getToken())
                .get()
                .url(url)
                .build();

        execute(request, jsonCallback, errorCallback);
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    // 使用保存的账号密码重新登录
    final void loginWithStoredCredentials(ResultCallback<String> callback) {
        // Saved login name and password come from preferences, with empty strings when nothing is
        // stored.
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", PreferenceUtils.getString("key_user_name", ""));
        params.put("password", PreferenceUtils.getString("key_pwd", ""));
        // Only a success callback is passed, so a failed login reaches no callback and the waiting
        // resend is never made.
        postForm("https://www.teacherapp.example/container/auth4app", params, result -> {
            // 保存新的token，重发的请求才带上它
            UserManager.getInstance().parseJson(result.toString());
            callback.onSuccess(result.toString());
        });
    }

    /**
     * Logs the params map with passwords masked: "{loginName=a, password=p1}" becomes
     * "{loginName=a, password=***}", with the match ending at the next comma or brace.
     */
    private void sendPost(String url, HashMap<String, String> params,
                          JsonCallback jsonCallback, @Nullable ErrorCallback errorCallback) {

        requestId = UUID.randomUUID().toString();
        requestStartTime = System.currentTimeMillis();
        Logger.debug(String.format("ApiUtil-\u7487\u950b\u7730\u7eeb\u8bf2\u7037-%s", requestId), "POST\u7487\u950b\u7730");
        Logger.debug(String.format("ApiUtil-\u7487\u950b\u7730url-%s", requestId), url);
        // 日志中不记录密码
        Logger.debug(String.format("ApiUtil-\u7487\u950b\u7730\u9359\u509b\u669f-%s", requestId),
                params.toString().replaceAll("password=[^,}]*", "password=***"));

        FormBody.Builder formBody = new FormBody.Builder();
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            String value = params.get(key);
            // Entries with null values are left out of the form, because FormBody.Builder.add
            // rejects null. The field order follows HashMap iteration, so it is not fixed.
            if (value != null) {
                formBody.add(key, value);
            }
        }

        Request request = new Request.Builder()
                .header("token", (UserManager.getInstance().getToken() == null) ? "" : UserManager.getInstance().getToken())
                .post(formBody.build())
                .url(url)
                .build();

        execute(request, jsonCallback, errorCallback);
    }

    public void getString(String url, @NonNull ResultCallback<String> callback) {
        getString(url, callback, null);
    }

    /**
     * The delivered element is returned as JSON text, so a string value arrives quoted: ok comes
     * back as "ok" with the quotes.
     */
    public void getString(String url, @NonNull ResultCallback<String> callback, @Nullable ErrorCallback errorCallback) {
        JsonCallback action = new JsonCallback() {
            @Override
            public void onResult(JsonElement element) {
                callback.onSuccess(element.toString());
            }
        };

        sendGet(url, action, errorCallback);
    }

    // 第二个参数 clazz 是 T 被泛化前的样子，也可理解为实际上的 T.class
    public <T extends Object> void getObject(String url, Class<T> clazz, @NonNull ResultCallback<T> callback) {
        getObject(url, clazz, callback, null);
    }

    /**
     * Gson maps the delivered element to clazz inside the Runnable posted to the main thread. That
     * is outside ResponseCallback's try block, so a mapping exception does not become an ApiError.
     */
    public <T extends Object> void getObject(String url, Class<T> clazz, @NonNull ResultCallback<T> callback,
                                             @Nullable ErrorCallback errorCallback) {
        JsonCallback action = new JsonCallback() {
            @Override
            public void onResult(JsonElement element) {
                T object = new Gson().fromJson(element, clazz);
                callback.onSuccess(object);
            }
        };

        sendGet(url, action, errorCallback);
    }

    public <T extends Object> void getObjectByType(String url, Type clazz, @NonNull ResultCallback<T> callback) {
        getObjectByType(url, clazz, callback, null);
    }

    /**
     * Use for generic targets, for example new TypeToken<List<ExamInfo>>(){}.getType(). Nothing
     * checks that T matches the type passed.
     */
    public <T extends Object> void getObjectByType(String url, Type clazz, @NonNull ResultCallback<T> callback,
                                                   @Nullable ErrorCallback errorCallback) {
        JsonCallback action = new JsonCallback() {
            @Override
            public void onResult(JsonElement element) {
                T object = new Gson().fromJson(element, clazz);
                callback.onSuccess(object);
            }
        };

        sendGet(url, action, errorCallback);
    }

    public <T extends Object> void getList(String url, Class<T> clazz, @NonNull ResultCallback<List<T>> callback) {
        getList(url, clazz, callback, null);
    }

    // clazz 指List中元素的类型
    public <T extends Object> void getList(String url, Class<T> clazz, @NonNull ResultCallback<List<T>> callback,
                                           @Nullable ErrorCallback errorCallback) {
        // Each array entry is mapped on its own. An empty array gives an empty list, and a
        // non-array element makes getAsJsonArray throw.
        JsonCallback action = new JsonCallback() {
            @Override
            public void onResult(JsonElement element) {

                List<T> list = new ArrayList<T>();
                JsonArray array = element.getAsJsonArray();
                for (JsonElement ret : array) {
                    T object = new Gson().fromJson(ret, clazz);
                    list.add(object);
                }

                callback.onSuccess(list);
            }
        };

        sendGet(url, action, errorCallback);
    }

    public void postForm(String url, HashMap<String, String> params, @NonNull ResultCallback<JsonElement> callback) {
        postForm(url, params, callback, null);
    }

    /**
     * The delivered element is passed on unchanged. loginWithStoredCredentials relies on this to
     * hand the whole login reply to UserManager.
     */
    public void postForm(String url, HashMap<String, String> params, @NonNull ResultCallback<JsonElement> callback,
                         @Nullable ErrorCallback errorCallback) {
        JsonCallback action = new JsonCallback() {
            @Override
            public void onResult(JsonElement element) {
                callback.onSuccess(element);
            }
        };
        sendPost(url, params, action, errorCallback);
    }

    /**
     * The link between ResponseCallback and the typed ResultCallback: it receives the part of a
     * successful reply that ResponseCallback picks.
     */
    interface JsonCallback {
        void onResult(JsonElement value);
    }
}
