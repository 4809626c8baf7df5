/*
 * Fixed Chinese text for certificate wording, plus string tags for honor types and practice
 * categories, all compile-time constants; the two diploma templates are meant for String.format,
 * with one %s per argument.
 */
package com.solmerel.future.framework.entities;

public class Constains {
    /**
     * Two %s slots, filled in order before the quoted title; passing fewer arguments to
     * String.format throws MissingFormatArgumentException.
     */
    public final static String DIPLOMA_EXAM_CONTENT = "      在%s中，表现优秀，荣获%s“超级学霸” 称号，特发此状，以资鼓励！";
    /**
     * Four %s slots, filled in order; as the sentence reads, the second and third take the
     * answered count and the flower count.
     */
    public final static String DIPLOMA_CONTENT = "      在我%s周评比中，以答题 %s 道，获 %s 朵小红花，荣获 “%s答题小能手” 称号，特发此状，以资鼓励！";
    /**
     * Tags that tell exam honors from exercise honors; compare them with equals, not ==.
     */
    public final static String HONOR_TYPE_EXAM = "exam";
    public final static String HONOR_TYPE_EXERCISE = "exercise";


    public final static String DIPLOMA_CLASS = "班级";
    public final static String DIPLOMA_SCHOOL = "学校";

    /**
     * 考试栏目的ID
     */
    public final static String CATEGORY_FOR_EXAM = "t01Exam";
    /**
     * 知识点练习栏目id
     */
    public final static String CATEGORY_FOR_KONWLEDGE = "t03KnowledgePractise";
    /**
     * 任务包练习栏目ID
     */
    public final static String CATEGORY_FOR_MISSION = "t05WrongTopicPackagePractise";

    /**
     * 课程定制问题id
     */
    public final static String CATEGORY_FOR_CHAPTER = "t06contentPractise";

    /**
     * 智能诊断问题的ID
     */
    public final static String CATEGORY_FOR_DIAGNOSIS = "t07intelligentDiagnosis";
    /**
     * 知识卡片问题ID
     */
    public final static String CATEGORY_FOR_CARD = "t08knowledgeCardPractise";

    /**
     * 每周学练
     */
    public final static String CATEGORY_FOR_WEEKASTUDY = "t09WeekExercise";

    /**
     * 锁屏练习
     */
    public final static String CATEGORY_FOR_LOCKSCREEN = "t11LockScreen";

    /**
     * PK模式
     */
    public final static String CATEGORY_FOR_PK = "t12Mission";
    /**
     * 错题本
     */
    public final static String CATEGORY_FOR_ERROR_EXERCISE = "t13ErrorExercise";
}
