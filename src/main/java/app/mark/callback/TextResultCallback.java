package app.mark.callback;

/**
 * 回调接口，用于异步获取文本结果。
 */
public interface TextResultCallback {
    /**
     * 当文本成功获取后调用。
     * @param text 获取到的文本
     */
    void onTextResult(String text);
    /**
     * 当操作发生错误时调用。
     * @param code 错误代码
     * @param message 错误消息
     */
    void onError(int code, String message);
}
