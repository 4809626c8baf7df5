package indexcallback;

/**
 * 选中第 index 项（从 0 开始）
 */
public interface IndexSelectListener {
    void onIndexSelected(int index);
}
