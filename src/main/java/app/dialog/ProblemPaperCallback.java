package app.dialog;

/**
 * 问题卷原因的选择结果
 */
public interface ProblemPaperCallback {
    /**
     * @param reason 原因序号，从 0 开始；“其它”为列表之后的序号
     */
    void onReasonSelected(int reason);
}
