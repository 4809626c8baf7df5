package paintevent;

/**
 * 画板落分前的校验
 */
public interface PaintEventListener {
    /**
     * @param text 要写到试卷上的分值文字
     * @return 能否写上
     */
    boolean isValid(String text);
}
