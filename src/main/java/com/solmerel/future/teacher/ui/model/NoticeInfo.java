/*
 * Holds the text of one notice.
 */
package com.solmerel.future.teacher.ui.model;

/**
 * 公告内容
 */
public class NoticeInfo {
    /**
     * Has no setter in this class; getNotice returns whatever was stored.
     */
    private String notice;

    public String getNotice() {
        return notice;
    }
}
