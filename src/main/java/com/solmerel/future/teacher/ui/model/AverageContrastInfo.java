/*
 * Holds, for one subject, a room's average next to the school's average. Each field has a plain
 * getter and setter. The two averages start at 0.0, the id at 0 and the names at null until set.
 */
package com.solmerel.future.teacher.ui.model;

public class AverageContrastInfo {
    /**
     * No rounding or range check is applied, so roomAvg and schoolAvg keep whatever double was
     * last set.
     */
    private double roomAvg;
    private String roomName;
    private double schoolAvg;
    private int subjectId;
    private String subjectName;

    public double getRoomAvg() {
        return this.roomAvg;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public double getSchoolAvg() {
        return this.schoolAvg;
    }

    public int getSubjectId() {
        return this.subjectId;
    }

    public String getSubjectName() {
        return this.subjectName;
    }

    public void setRoomAvg(double roomAvg) {
        this.roomAvg = roomAvg;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSchoolAvg(double schoolAvg) {
        this.schoolAvg = schoolAvg;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
