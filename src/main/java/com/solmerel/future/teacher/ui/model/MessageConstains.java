/*
 * Defines consecutive int message codes 1501 to 1504; a new code must avoid these values to stay
 * distinct.
 */
package com.solmerel.future.teacher.ui.model;

public class MessageConstains {

    /** 设置新密码成功 */
    public static final int MSG_SET_NEW_PASSWORD_SUCCEED = 1501;
    /** 手动切换主页tab */
    public static final int MSG_CHANGE_MAIN_TAB = 1502;
    /** 提出手机号码注册*/
    public static final int MSG_BUILD_PHONE_NUMBER = 1503;
    /** 刷新主界面近期考试数据*/
    public static final int MSG_FRESH_MAIN_RECENT_DATA = 1504;
}
