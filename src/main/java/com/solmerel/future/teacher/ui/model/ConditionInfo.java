/*
 * Holds a list of grades, each carrying only a grade name. There are no setters, and getData
 * returns the stored list itself.
 */
package com.solmerel.future.teacher.ui.model;

import java.util.List;

/**
 * 查询条件：data 中每项是一个年级
 */
public class ConditionInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String gradeName;

        public String getGradeName() {
            return gradeName;
        }
    }
}
