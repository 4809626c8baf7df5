/*
 * Keeps one process-wide instance that holds the current marking exam id.
 */
package data;

/**
 * 阅卷页面共享的数据：当前阅卷的考试编号，离开阅卷页面时清空
 */
public final class MarkDataManager {
    private static final MarkDataManager instance = new MarkDataManager();

    private String examId;

    private MarkDataManager() {
    }

    public static MarkDataManager getInstance() {
        return instance;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    /**
     * Resets examId to null; nothing else in this class resets it.
     */
    public void clear() {
        examId = null;
    }
}
