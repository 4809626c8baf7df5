/*
 * Fetches one page of exam history or of new marking tasks through the app's network manager,
 * parses the JSON reply with Gson and hands the rows to the callback the loader was built with.
 * Each load first calls a dedicated network-manager method. If that fails with code 100021, it
 * posts the same page request to a fixed URL with page, page size and the current user id, and
 * parses that reply the same way. Any other failure, or a failed fallback, goes to the callback's
 * onFailure. Results arrive asynchronously, so callers learn of them only through the callback.
 */
package com.dorridex.marklib.ui.home.helper;

import android.content.Context;

import app.AppComponents;

import callback.HistoryCallback;
import callback.MarkingCallback;

import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.network.Callbacks;
import com.dorridex.marklib.ui.home.bean.HistoryInfo;
import com.dorridex.marklib.ui.home.bean.MarkingInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * A loader serves one kind of list. Each constructor sets one callback and leaves the other null,
 * so a load of the other kind still runs but reports to nobody, because every callback use is
 * null-checked.
 */
public class MarkingDataLoader {
    private MarkingCallback markingCallback;
    private HistoryCallback historyCallback;

    public MarkingDataLoader(MarkingCallback markingCallback) {
        this.markingCallback = markingCallback;
    }

    public MarkingDataLoader(HistoryCallback historyCallback) {
        this.historyCallback = historyCallback;
    }

    private List<MarkingInfoBean.ListBean> parseMarkingInfos(Object json) {
        Gson gson = new Gson();
        return gson.fromJson(json.toString(), new TypeToken<List<MarkingInfoBean.ListBean>>() {
        }.getType());
    }

    /**
     * Reads the reply as a bare JSON array of history entries. The anonymous TypeToken subclass
     * keeps the generic element type; with a plain List.class, Gson would build untyped maps
     * instead.
     */
    private List<HistoryInfo> parseHistoryInfos(Object json) {
        Gson gson = new Gson();
        return gson.fromJson(json.toString(), new TypeToken<List<HistoryInfo>>() {
        }.getType());
    }

    public void loadHistory(final Context context, final int page) {
        Callbacks.SuccessCallback callback = new Callbacks.SuccessCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // This error code is answered by requesting the list directly by URL
                if (code == 100021) {
                    RequestParams params = new RequestParams();
                    params.put("page", page);
                    // The history fallback always asks for ten rows, the same page size
                    // ListBaseView uses to judge whether more pages remain.
                    params.put("pagesize", 10);
                    params.put("adminId", UserManager.getInstance().getUserId());
                    AppComponents.getInstance().getNetworkManager().requestWithLogin(context, "https://www.marking-platform.example/exam-mobile/api/exam/getHistoryList", params, new Callbacks.SuccessCallback() {
                        @Override
                        public void onFailure(int code, String msg) {
                            if (historyCallback != null) {
                                historyCallback.onFailure(code, msg);
                            }
                        }

                        @Override
                        public void onSuccess(Object json) {
                            // Both the first request and the fallback parse the reply the same
                            // way, so the callback cannot tell which request answered.
                            List<HistoryInfo> historyInfos = parseHistoryInfos(json);
                            if (historyCallback != null) {
                                historyCallback.onSuccess(historyInfos);
                            }
                        }
                    }, 0);
                } else {
                    if (historyCallback != null) {
                        historyCallback.onFailure(code, msg);
                    }
                }

            }

            @Override
            public void onSuccess(Object json) {
                List<HistoryInfo> historyInfos = parseHistoryInfos(json);
                if (historyCallback != null) {
                    historyCallback.onSuccess(historyInfos);
                }
            }
        };
        AppComponents.getInstance().getNetworkManager().getHistoryList(context, page, callback);
    }

    public void loadNewMarkings(Context context, int page) {
        // Ten rows per page matches ListBaseView's PAGE_SIZE, which updateDropMode multiplies by
        // the page number to decide whether pull-up stays enabled.
        loadNewMarkingsPaged(context, page, 10);
    }

    public void loadNewMarkingsPaged(final Context context, final int page, final int pageSize) {
        AppComponents.getInstance().getNetworkManager().getNewMarkingList(context, page, pageSize, new Callbacks.SuccessCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // This error code is answered by requesting the list directly by URL
                if (code == 100021) {
                    RequestParams params = new RequestParams();
                    params.put("page", page);
                    // Unlike the history fallback, this one forwards the caller's page size, so a
                    // request for two rows still asks for two rows on the fallback.
                    params.put("pagesize", pageSize);
                    params.put("adminId", UserManager.getInstance().getUserId());
                    AppComponents.getInstance().getNetworkManager().requestWithLogin(context, "https://www.marking-platform.example/exam-mobile/api/exam/getNewMarkingList", params, new Callbacks.SuccessCallback() {
                        @Override
                        public void onFailure(int code, String msg) {
                            if (markingCallback != null) {
                                markingCallback.onFailure(code, msg);
                            }
                        }

                        @Override
                        public void onSuccess(Object json) {

                            Gson gson = new Gson();
                            // New-marking replies are an object that wraps the rows, not a bare
                            // array as with history. The whole bean is parsed and only its list is
                            // passed on, and the views treat a null list like an empty one.
                            MarkingInfoBean bean = gson.fromJson(json.toString(), MarkingInfoBean.class);
                            if (markingCallback != null) {
                                markingCallback.onSuccess(bean.getList());
                            }
                        }
                    }, 0);
                } else {
                    if (markingCallback != null) {
                        markingCallback.onFailure(code, msg);
                    }
                }
            }

            @Override
            public void onSuccess(Object json) {
                Gson gson = new Gson();
                MarkingInfoBean bean = gson.fromJson(json.toString(), MarkingInfoBean.class);
                if (markingCallback != null) {
                    markingCallback.onSuccess(bean.getList());
                }
            }
        });
    }
}
