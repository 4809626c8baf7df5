/*
 * Read-only bean with no setters. Gson fills the fields by name, so each field name must match its
 * JSON key; absent keys leave the ints at zero and the strings null.
 */
package com.dorridex.marklib.ui.home.bean;

/**
 * 阅卷历史的一条记录（Gson 解析 getHistoryList 返回的数组）
 */
public class HistoryInfo {
    private int category;
    private int examType;
    private String examName;
    private String subjectName;
    private String examTimeStr;
    private String examGrade;

    public int getCategory() {
        return category;
    }

    public int getExamType() {
        return examType;
    }

    public String getExamName() {
        return examName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getExamTimeStr() {
        return examTimeStr;
    }

    public String getExamGrade() {
        return examGrade;
    }
}
