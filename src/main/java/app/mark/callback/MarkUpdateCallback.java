package app.mark.callback;

import com.dorridex.marklib.ui.mark.bean.MarkInfoNew;

/**
 * Unlike onMarkUpdated, onError receives no tag from the originating call.
 */
public interface MarkUpdateCallback {
    /**
     * 当标记更新成功后回调
     * @param rInfo 更新后的 MarkInfoNew 对象
     * @param tag   操作时传入的附加信息
     */
    void onMarkUpdated(MarkInfoNew rInfo, Object tag);
    /**
     * 当操作发生错误时回调
     * @param code  错误代码
     * @param msg   错误消息
     */
    void onError(int code, String msg);
}
