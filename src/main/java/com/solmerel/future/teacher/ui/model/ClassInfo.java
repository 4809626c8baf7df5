/*
 * Holds one class's id, name and grade, all as strings, with plain getters and setters.
 */
package com.solmerel.future.teacher.ui.model;

/**
 * 班级信息：班级id、班级名称、所在年级
 */
public class ClassInfo {
    private String id;
    private String name;
    /**
     * Stored as a string, not a number.
     */
    private String grade;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
