/*
 * Maps an exam category code to a label and adds the joint-exam prefix when the exam type calls
 * for it.
 */
package label;

/**
 * 考试类别标签：类别 1 月考、2 期中、3 期末、4 模拟考、5 周测，其余为“考试”；考试类型 2（联考）前加“联考”
 */
public final class ExamCategoryLabel {
    private static final String[] NAMES = {"考试", "月考", "期中", "期末", "模拟考", "周测"};

    private ExamCategoryLabel() {
    }

    public static String getText(int category, int examType) {
        // Codes 0 or below, or NAMES.length and above, fall back to NAMES[0]. Example: category 3
        // with examType 2 gives 联考期末.
        String name = category > 0 && category < NAMES.length ? NAMES[category] : NAMES[0];
        return examType == 2 ? "联考" + name : name;
    }
}
