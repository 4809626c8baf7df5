/*
 * Either onSuccess with the task list items, or onFailure with an error code and message.
 */
package callback;

import com.dorridex.marklib.ui.home.bean.MarkingInfoBean;

import java.util.List;

/**
 * 阅卷任务列表的加载结果
 */
public interface MarkingCallback {
    void onSuccess(List<MarkingInfoBean.ListBean> markings);

    void onFailure(int code, String msg);
}
