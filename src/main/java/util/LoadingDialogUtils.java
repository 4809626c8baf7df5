/*
 * show opens an indeterminate, cancelable ProgressDialog with no title and returns it. The caller
 * keeps that Dialog and later passes it to dismiss, which closes it only while it is showing.
 */
package util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * 带文字的加载对话框：show 显示并返回对话框，dismiss 关闭（对话框为空或已关闭时不做什么）
 */
public final class LoadingDialogUtils {
    private LoadingDialogUtils() {
    }

    public static Dialog show(Activity activity, String message) {
        return ProgressDialog.show(activity, null, message, true, true);
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
