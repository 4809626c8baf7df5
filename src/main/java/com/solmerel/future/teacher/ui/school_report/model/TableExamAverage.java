/*
 * Row for a per-class table: a number, the class name, the teacher's name and an integer process
 * value. All four are set once in the constructor and only read afterwards.
 */
package com.solmerel.future.teacher.ui.school_report.model;

public class TableExamAverage {
    private int num;
    private String className;
    private String teacherName;
    private int process;

    public TableExamAverage(int num, String className, String teacherName, int process) {
        this.num = num;
        this.className = className;
        this.teacherName = teacherName;
        this.process = process;
    }

    public String getClassName() {
        return className;
    }

    public int getNum() {
        return num;
    }

    public int getProcess() {
        return process;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
