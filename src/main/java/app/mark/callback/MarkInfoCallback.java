package app.mark.callback;

import com.dorridex.marklib.ui.mark.bean.MarkInfoNew;

/**
 * 回调接口，用于获取标记详情。
 */
public interface MarkInfoCallback {
    /**
     * 当标记详情成功获取并更新后调用。
     * @param markInfo 最新的标记详情对象
     */
    void onMarkInfoUpdated(MarkInfoNew markInfo);
    /**
     * 当操作发生错误时调用。
     * @param code 错误代码
     * @param message 错误消息
     */
    void onError(int code, String message);
}
