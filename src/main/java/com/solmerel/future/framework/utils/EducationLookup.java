/*
 * Turns numeric grade and subject codes, passed as strings, into Chinese display labels held in
 * two static maps that are filled once when the class loads. Both lookups return an empty string
 * instead of null for any code that is not in the map.
 */
package com.solmerel.future.framework.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Filename : EducationLookup.java
 * 方便获取年级和科目的文字示义 教育年级和科目查找工具
 */
public class EducationLookup {

    /**
     * Subject code to label, for codes "5" to "8" and "10" to "21" (there is no "9"); some labels
     * sit under two codes, such as "5" and "10", so a label does not identify a single code.
     */
    private static final Map<String, String> subjectNames;

    /**
     * Grade code to label for "1" to "12"; keys match as exact strings, so "01" or " 1" find
     * nothing.
     */
    private static final Map<String, String> gradeNames;

    /**
     * 科目名称映射（科目代号）
     */
    static {
        subjectNames = new HashMap<String, String>();
        subjectNames.put("5", "语文");
        subjectNames.put("6", "数学");
        subjectNames.put("7", "英语");
        subjectNames.put("8", "美术");

        subjectNames.put("10", "语文");
        subjectNames.put("11", "数学");
        subjectNames.put("12", "英语");
        subjectNames.put("13", "历史");
        subjectNames.put("14", "地理");
        subjectNames.put("15", "政治");
        subjectNames.put("16", "生物");
        subjectNames.put("17", "物理");
        subjectNames.put("18", "化学");
        subjectNames.put("19", "科学");
        subjectNames.put("20", "历史与社会");
        subjectNames.put("21", "美术");
    }

    /**
     * 年级名称映射（年级代号）
     */
    static {
        gradeNames = new HashMap<String, String>();

        gradeNames.put("1", "一年级");
        gradeNames.put("2", "二年级");
        gradeNames.put("3", "三年级");
        gradeNames.put("4", "四年级");
        gradeNames.put("5", "五年级");
        gradeNames.put("6", "六年级");

        gradeNames.put("7", "七年级");
        gradeNames.put("8", "八年级");
        gradeNames.put("9", "九年级");

        gradeNames.put("10", "高一");
        gradeNames.put("11", "高二");
        gradeNames.put("12", "高三");
    }

    public static String getGradeName(String key) {
        String temp = gradeNames.get(key);
        // An unknown code or a null key makes HashMap.get return null, and isEmpty turns that into
        // "", so callers never receive null.
        return TextUtils.isEmpty(temp) ? "" : temp;
    }

    public static String getSubjectName(String key) {
        String temp = subjectNames.get(key);
        // Same fallback as getGradeName: a missing code yields "".
        return TextUtils.isEmpty(temp) ? "" : temp;
    }

}
