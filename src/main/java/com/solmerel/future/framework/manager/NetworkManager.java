/*
 * Wraps the server calls the app makes, on top of BaseNetworkManager. Each method packs its
 * arguments into a RequestParams and hands it, with the caller's callback, to one of the inherited
 * request helpers. The update check uses an absolute URL and the caller's context. The patch
 * methods use relative paths, and the log upload posts a repeatable octet-stream body. The methods
 * return nothing, so results reach the caller only through the callback.
 */
package com.solmerel.future.framework.manager;

import android.content.Context;
import android.text.TextUtils;

import com.solmerel.future.framework.network.BaseNetworkManager;
import com.solmerel.future.framework.network.Callbacks;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

/**
 * 网络请求类：在这里添加所有需要的访问接口
 */

public class NetworkManager extends BaseNetworkManager {

    public NetworkManager(Context context) {
        super(context);
    }

    /**
     * 检测app更新
     * @param context  上下文
     * @param appNo    应用编号
     * @param versionNo  应用版本
     * @param channelNo  应用渠道
     * @param callback   回调
     */
    public void checkAppUpdate(Context context, String appNo, String versionNo, String channelNo, Callbacks.SuccessCallback callback) {
        RequestParams params = new RequestParams();
        params.put("appNo", appNo);
        params.put("versionNo", versionNo);
        params.put("channelNo", channelNo);
        String url = "https://www.update-service.example/api/app/checkUpdateByInfo";
        // Unlike the other calls, this one passes a full URL rather than a relative path, and
        // forwards the caller's context with the flag set to false.
        getRequestWithContextFlag(context, url, false, params, callback);
    }

    public void fetchPatchInfo(String childId, String versionName, String model, Callbacks.FullCallback callback) {
        RequestParams params = new RequestParams();
        // childrenId is added only when childId is neither null nor empty; versionName and model
        // are put without that check.
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        params.put("versionName",versionName);
        params.put("model", model);
        getRequest("tinkerPatch/getPatchInfo", params, callback);
    }

    public void updatePatchInfo(String childId,
                                String uid,
                                boolean applySuccess,
                                Callbacks.SuccessCallback callback) {

        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(childId)) {
            params.put("childrenId", childId);
        }
        params.put("uid", uid);
        // The boolean travels as the text "true" or "false" through string concatenation.
        params.put("applyResult", applySuccess + "");
        getRequest("tinkerPatch/updatePatchInfo", params, callback);
    }


    public void uploadUserActionLog(String data, Callbacks.SuccessCallback cb) {
        try {
            // The log text is encoded as UTF-8 bytes and wrapped in an in-memory stream, so it can
            // be sent as a stream part named userActionLogBag.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(data.getBytes("UTF-8"));
            RequestParams params = new RequestParams();
            // Marks the request body as one that may be sent more than once.
            params.setRepeatable(true);
            // The final true asks the library to close the stream once it has been written.
            params.putStream("userActionLogBag", inputStream, "log", "application/octet-stream", true);
            postRequestWithTag("userActionLog/batchCreate1", params, "application/octet-stream", cb);
        } catch (UnsupportedEncodingException e) {
        }
    }


}
