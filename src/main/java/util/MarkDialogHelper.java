/*
 * Wraps one DialogFactory call that shows a titleless message dialog with a single 确定 button,
 * passing null for the title and for the argument after the button text.
 */
package util;

import android.content.Context;

import com.solmerel.future.framework.ui.widget.DialogFactory;

/**
 * 阅卷页面的提示框：一个“确定”按钮，cancelable 决定能否用返回键或点外部关闭
 */
public final class MarkDialogHelper {
    private MarkDialogHelper() {
    }

    public static void showTip(Context context, boolean cancelable, String message) {
        DialogFactory.showLabeledDialogFlag(context, null, message, "确定", null, cancelable);
    }
}
