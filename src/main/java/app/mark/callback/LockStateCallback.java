package app.mark.callback;

import com.dorridex.marklib.ui.mark.bean.LockedInfo;

/**
 * onError gets no tag, so a failure cannot be matched to its request.
 */
public interface LockStateCallback {
    /**
     * 锁定状态发生变化时调用
     * @param lockedInfo 锁定信息对象
     * @param tag 操作时传入的附加信息
     */
    void onLockStateChanged(LockedInfo lockedInfo, Object tag);
    /**
     * 操作发生错误时调用
     * @param code 错误代码
     * @param message 错误消息
     */
    void onError(int code, String message);
}
