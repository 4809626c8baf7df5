/*
 * Receives a press on one of the four buttons of the dialog shown after a re-submitted review
 * succeeds.
 */
package listener;

/**
 * 回评重新提交成功框的四个按钮
 */
public interface CommitListener {
    void onSubmitReason();

    void onApplyAdjust();

    void onGlobalComment();

    void onNextPaper();
}
