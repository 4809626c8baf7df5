/*
 * Holds one exam report row as mutable fields with a getter and setter per field. Ids, grade and
 * subject are kept as strings. The flags are boxed Booleans: gen and open stay null until set,
 * while newExam starts as false.
 */
package com.solmerel.future.teacher.ui.model;

/**
 * 考试报告列表中的一项。年级、学校、科目以字符串保存；gen 为报告已生成，open 为报告已发布
 */
public class ExamInfo {
    /**
     * grade_name and grade are separate fields with independent setters; nothing here keeps them
     * consistent.
     */
    private String grade_name;
    private String grade;
    private String exam_timeStr;
    private String name;
    private String type_name;
    private String id;
    private String school_id;
    private String room_id;
    private String subject_id;
    private String subject_name;
    /**
     * Boxed, so getGen() returns null until set; unboxing it in a condition would throw
     * NullPointerException.
     */
    private Boolean gen;
    /**
     * Like gen, open is null until set.
     */
    private Boolean open;
    /**
     * The only flag with a default; it reads false, not null, when never set.
     */
    private Boolean newExam = false;

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getExam_timeStr() {
        return exam_timeStr;
    }

    public void setExam_timeStr(String exam_timeStr) {
        this.exam_timeStr = exam_timeStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    /**
     * Returns the boxed value, which may be null; compare with Boolean.TRUE.equals to treat null
     * as false.
     */
    public Boolean getGen() {
        return gen;
    }

    public void setGen(Boolean gen) {
        this.gen = gen;
    }

    /**
     * May be null in the same way as getGen.
     */
    public Boolean getOpen() {
        return open;
    }

    public void setOpen(Boolean open) {
        this.open = open;
    }

    public Boolean getNewExam() {
        return newExam;
    }

    public void setNewExam(Boolean newExam) {
        this.newExam = newExam;
    }
}
