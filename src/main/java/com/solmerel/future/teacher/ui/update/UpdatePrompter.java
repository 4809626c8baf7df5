/*
 * Builds the dialog text from the version and the update message, moving numbered items onto their
 * own lines, and shows a cancel/upgrade dialog through DialogHelper. The first action reports
 * onPromptCancelled and the second reports onUpgradeAccepted. Each passes a force flag derived
 * from the update type.
 */
package com.solmerel.future.teacher.ui.update;

import android.content.Context;
import android.text.TextUtils;

import com.solmerel.future.framework.ui.widget.DialogHelper;

/**
 * 更新提示显示器
 */
public class UpdatePrompter {
    private static final String LINE_SEPARATOR = "\n";
    private Context context;
    private UpdateInfo updateInfo;
    private PromptCallback callback;

    public UpdatePrompter(Context context, UpdateInfo info, PromptCallback cb) {
        this.context = context;
        this.updateInfo = info;
        this.callback = cb;
    }

    /**
     * Starts a new line before each numbered item marked by '、': the digits already copied just
     * before the mark are removed from the builder and re-added after the break. Example:
     * "x1、y2、z" becomes "x", newline, "1、y", newline, "2、z". Multi-digit numbers move whole, and a
     * message that starts with an item gets a leading break.
     */
    private String formatUpdateMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msg.length(); i++) {
            char ch = msg.charAt(i);
            if (ch == '、') {
                int j = i - 1;
                for (; j >= 0 && Character.isDigit(msg.charAt(j)); j--) {
                    // 删除数字
                    sb.deleteCharAt(sb.length() - 1);
                }
                // 在序号前换行，再补回序号
                sb.append(LINE_SEPARATOR);
                // substring(j + 1, i + 1) is the number plus the '、' itself.
                sb.append(msg.substring(j + 1, i + 1));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    public void showPrompt(final boolean exitOnCancel) {
        StringBuffer sb = new StringBuffer();
        // The formatted message follows the version text directly, so its first line break, if
        // any, is what separates them.
        sb.append("欢迎升级爱多分").append(updateInfo.getAppVersion() + "版本");
        sb.append(formatUpdateMessage(updateInfo.getUpdateMsg()));

        // Only the two known types show a dialog; any other value shows nothing, and no callback
        // fires.
        switch (updateInfo.getUpdateType()) {
            case UpdateInfo.UPDATE_TYPE_FORCE:
            case UpdateInfo.UPDATE_TYPE_SUGGESTION:
                String title = "升级提示";
                // The exit label appears only when exitOnCancel is set and the update is forced;
                // otherwise the later-reminder label is used.
                String cancel = exitOnCancel && UpdateInfo.UPDATE_TYPE_FORCE == updateInfo.getUpdateType() ? "退出程序"  : "下次再说";
                String confirm =  "现在升级";
                DialogHelper.showCancelableDialog(context, title, cancel, confirm, sb.toString(), new DialogHelper.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        if (callback != null) {
                            // force is true only in the same case that shows the exit label.
                            callback.onPromptCancelled(exitOnCancel && UpdateInfo.UPDATE_TYPE_FORCE == updateInfo.getUpdateType() ? true : false);
                        }
                    }
                }, new DialogHelper.ActionCallback() {
                            @Override
                            public void onConfirm() {
                                if (callback != null) {
                                    // Here force depends on the update type alone, whatever
                                    // exitOnCancel is.
                                    callback.onUpgradeAccepted(updateInfo.getUpdateType() == UpdateInfo.UPDATE_TYPE_FORCE);
                                }
                            }
                        });
                break;
        }
    }

    public interface PromptCallback {
        public void onPromptDismissed();

        public void onPromptCancelled(boolean force);

        public void onUpgradeAccepted(boolean force);
    }
}
