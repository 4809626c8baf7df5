/*
 * Callback that reports a deleted mark's id, or an error code and message.
 */
package app.mark.callback;

public interface MarkIdCallback {
    void onMarkDeleted(int markId);
    void onError(int code, String message);
}
