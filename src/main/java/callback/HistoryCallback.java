/*
 * Either onSuccess with the parsed history list, or onFailure with a code and message.
 */
package callback;

import com.dorridex.marklib.ui.home.bean.HistoryInfo;

import java.util.List;

/**
 * 阅卷历史列表的加载结果
 */
public interface HistoryCallback {
    void onSuccess(List<HistoryInfo> historys);

    void onFailure(int code, String msg);
}
