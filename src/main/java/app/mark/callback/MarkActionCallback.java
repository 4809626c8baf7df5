package app.mark.callback;

import com.dorridex.marklib.ui.mark.bean.MarkInfoNew;

/**
 * Save and remove share onError, which carries no tag, so it does not say which action failed.
 */
public interface MarkActionCallback {
    /**
     * 标记成功保存后回调
     * @param markInfo 保存后的标记信息
     * @param tag 保存操作时传入的附加信息
     */
    void onMarkSaved(MarkInfoNew markInfo, Object tag);

    /**
     * 标记成功移除后回调
     * @param originalMarkInfo 被移除的原始标记信息
     * @param tag 移除操作时传入的附加信息
     */
    void onMarkRemoved(MarkInfoNew originalMarkInfo, Object tag);

    /**
     * 操作发生错误时调用
     * @param code 错误代码
     * @param message 错误消息
     */
    void onError(int code, String message);
}
