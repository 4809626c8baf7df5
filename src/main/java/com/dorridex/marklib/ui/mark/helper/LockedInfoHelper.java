/*
 * Fetches the lock information for one exam subject and passes it to the LockStateCallback given
 * at construction. fetchLockedInfo first calls the network manager's dedicated lookup. Only when
 * that lookup fails with code 100021 does it repeat the query through the generic logged-in
 * request; any other failure, or a failure of the repeat, goes to onError.
 */
package com.dorridex.marklib.ui.mark.helper;

import android.content.Context;

import app.AppComponents;
import app.mark.callback.LockStateCallback;
import com.solmerel.future.framework.network.Callbacks.SuccessCallback;
import com.dorridex.marklib.ui.mark.bean.LockedInfo;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

/**
 * 锁卷信息帮助类
 */
public class LockedInfoHelper {
  /**
   * Receives results and errors from both the primary lookup and the fallback request of every
   * fetch.
   */
  private LockStateCallback listener;

  public LockedInfoHelper(LockStateCallback listener) {
    this.listener = listener;
  }

  /**
   * 获取锁卷信息
   * @param isReparent 是否仲裁
   */
  public void fetchLockedInfo(final Context context, final String examId, final String subjectId,
                              final boolean isReparent) {
    AppComponents.getInstance().getNetworkManager().getLockedInfo(context, examId, subjectId, isReparent, new SuccessCallback() {
      @Override
      public void onSuccess(Object data) {
        // Parses the response's string form with Gson, then hands over both the parsed LockedInfo
        // and the raw response object.
        LockedInfo lockedInfo = new Gson().fromJson(data.toString(), LockedInfo.class);
        listener.onLockStateChanged(lockedInfo, data);
      }

      @Override
      public void onFailure(final int errCode, final String error) {
        // 错误码100021时改用通用请求重新获取
        if (errCode == 100021) {
          RequestParams params = new RequestParams();
          params.put("examId", examId);
          params.put("subjectId", subjectId);
          // The fallback sends the arbitration flag as "1" or "0" under the name isArbitrate; for
          // example, isReparent=true gives isArbitrate=1.
          params.put("isArbitrate", isReparent?"1":"0");
          AppComponents.getInstance().getNetworkManager().requestWithLogin(context,
              "https://www.markservice.example/exam-mobile/api/newmarking/getLockedInfo",
              params, new SuccessCallback() {
                @Override
                public void onSuccess(Object dataObj) {
                  LockedInfo lockedInfo = new Gson().fromJson(dataObj.toString(), LockedInfo.class);
                  listener.onLockStateChanged(lockedInfo, dataObj);
                }

                @Override
                public void onFailure(int code, String msg) {
                  if (listener != null) {
                    listener.onError(code, msg);
                  }
                }
              }, 0);
        } else {
          if (listener != null) {
            listener.onError(errCode, error);
          }
        }
      }
    });
  }
}
