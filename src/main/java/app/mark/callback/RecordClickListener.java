/*
 * Single callback reporting a clicked record's task id and rank.
 */
package app.mark.callback;

/**
 * 阅卷记录列表的点击
 */
public interface RecordClickListener {
    void onRecordClick(int taskId, int rank);
}
