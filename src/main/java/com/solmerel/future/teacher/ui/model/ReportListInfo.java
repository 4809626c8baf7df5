/*
 * Holds one report row: exam identity, grade, room, subject, exam type, report state and display
 * flags. Each field has a plain getter and setter. exam_time and exam_timeStr are stored apart, so
 * setting one never updates the other.
 */
package com.solmerel.future.teacher.ui.model;

/**
 * 用于报告列表显示
 */
public class ReportListInfo {
    private int admin_id;
    /*考试时间*/
    private long exam_time;
    /*考试时间,拼凑的*/
    private String exam_timeStr;
    /*报告状态*/
    private int report_state;
    /**
     * id and room_id are Strings, while grade, school_id and subject_id are ints, so the former
     * must be compared with equals rather than ==.
     */
    private String id;
    private String name;
    private int grade;
    private String grade_name;
    private String room_id;
    private String subject_name;
    private int  school_id;
    private int subject_id;
    /*考试类型*/
    private int type;
    /*考试类型名称*/
    private String type_name;
    /*报告跳转标志*/
    private Boolean gen;
    /*是否展开*/
    private Boolean open;
    /*最新考试标识*/
    private Boolean newExam = false;

    public int getAdmin_id() {
        return admin_id;
    }

    public long getExam_time() {
        return exam_time;
    }

    public String getExam_timeStr(){
        return exam_timeStr;
    }

    /**
     * Returns null until setGen runs; unboxing it directly in a condition would then throw
     * NullPointerException.
     */
    public Boolean getGen(){
        return gen;
    }

    public int getGrade() {
        return grade;
    }

    public String getGrade_name(){
        return grade_name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Unlike gen and open, newExam starts as false, so it is non-null unless setNewExam(null) is
     * called.
     */
    public Boolean getNewExam() {
        return newExam;
    }

    /**
     * Null until setOpen runs, so test it with Boolean.TRUE.equals rather than unboxing it.
     */
    public Boolean getOpen() {
        return open;
    }

    public int getReport_state() {
        return report_state;
    }

    public String getRoom_id(){
        return room_id;
    }

    public int getSchool_id() {
        return school_id;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public int getType(){
        return type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setAdmin_id(int admin_id) {
        this.admin_id = admin_id;
    }

    /**
     * Does not touch exam_timeStr; a caller that changes the time must also set the string to keep
     * the two in step.
     */
    public void setExam_time(long exam_time) {
        this.exam_time = exam_time;
    }

    public void setExam_timeStr(String exam_timeStr){
        this.exam_timeStr = exam_timeStr;
    }

    public void setGen(Boolean gen) {
        this.gen = gen;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setGrade_name(String grade_name){
        this.grade_name = grade_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewExam(Boolean newExam) {
        this.newExam = newExam;
    }

    public void setOpen(Boolean open) {
        this.open = open;
    }

    public void setReport_state(int report_state) {
        this.report_state = report_state;
    }

    public void setRoom_id(String room_id){
        this.room_id =room_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public void setType(int type){
        this.type = type;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
