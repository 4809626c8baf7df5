/*
 * Maps completion state codes to the Chinese prompt shown to the marker, and the public int fields
 * name those same codes. Texts containing %s are format strings that the caller must fill in
 * before display.
 */
package com.dorridex.marklib.ui.mark.bean;

public class CompleteState {
    /**
     * getShowText switches on literal values, not on these fields, so reassigning a field does not
     * change which text a code gets.
     */
    public static int STATE_ERROR = -1;
    public static int STATE_0 = 0;
    public static int STATE_1 = 1;
    public static int STATE_2 = 2;
    public static int STATE_10 = 10;
    public static int STATE_11 = 11;
    public static int STATE_12 = 12;
    public static int STATE_13 = 13;
    public static int STATE_14 = 14;
    public static int STATE_15 = 15;
    public static int STATE_16 = 16;
    public static int STATE_17 = 17;

    public static int STATE_210012 = 210012;
    public static int STATE_22 = 22;
    public static int STATE_23 = 23;


    /**
     * Returns null for any code without a case. Codes 2, 22 and 23 share one text, as do 1 and 11
     * to 13. For example, getShowText(12) gives the same %s prompt as getShowText(1).
     */
    public static String getShowText(int completeState) {
        String text = null;
        switch (completeState) {
            case -1:// 错误
                text = "错误页面";
                break;
            case 0:// 过程态，未阅完
                text = "当前题未阅完";
                break;
            case 1:
                text = "%s暂无试卷可阅，是否确认继续阅下一题";
                break;
            case 2:
                text = "阅卷任务已全部完成，点击确认返回阅卷任务页面";
                break;
            case 10:
                text = "%s暂无试卷可阅，点击确认返回阅卷任务页面";
                break;
            case 11:
            case 12:
            case 13:
                text = "%s暂无试卷可阅，是否确认继续阅下一题";
                break;
            case 14:
                text = "%s目标任务量已完成，点击确认返回阅卷任务页面";
                break;
            case 15:
                text = "%s目标任务量已完成，是否确认继续阅下一题";
                break;
            case 16:
                text = "所有题块目标任务量已完成，您可继续抢阅剩余任务量";
                break;
            case 17:
                text = "当前题块所有任务已完成，是否继续阅下一题";
                break;
            case 210012:
                text = "此题目当前暂无可阅任务，点击确定重新获取阅卷信息";
                break;
            case 22:
                text = "阅卷任务已全部完成，点击确认返回阅卷任务页面";
                break;
            case 23:
                text = "阅卷任务已全部完成，点击确认返回阅卷任务页面";
                break;
            default:
                break;

        }

        return text;
    }
}
