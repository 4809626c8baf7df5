/*
 * Holds one student's entry in the parent contact list; the class is read-only.
 */
package com.solmerel.future.teacher.ui.model;

/**
 * 家长通讯录中的一个学生：姓名、家长是否注册（1 为已注册）、家庭电话、学号
 */
public class ParentContactInfo {
    private String name;
    /**
     * Stored as an int flag rather than a boolean.
     */
    private int is_parent_registered;
    private String home_mobile;
    private String system_no;

    public String getName() {
        return name;
    }

    public int getIs_parent_registered() {
        return is_parent_registered;
    }

    public String getHome_mobile() {
        return home_mobile;
    }

    public String getSystem_no() {
        return system_no;
    }
}
