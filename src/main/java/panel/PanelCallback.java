/*
 * Receives the key presses of the scoring panel.
 */
package panel;

/**
 * 打分板的按键：提交、清除、满分、零分和分值键
 */
public interface PanelCallback {
    void onCommit();

    void onClear();

    void onFull();

    void onZero();

    void onScoreSelected(String score);
}
