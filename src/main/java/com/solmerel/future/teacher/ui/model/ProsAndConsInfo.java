/*
 * Holds one double value for a room and a subject, tagged by the string swFlag. There is a getter
 * and setter per field and no checks.
 */
package com.solmerel.future.teacher.ui.model;

public class ProsAndConsInfo {
    private String roomName;
    private int subjectId;
    private String subjectName;
    /**
     * swFlag is a free string; nothing here limits which values it may take.
     */
    private String swFlag;
    private double value;

    public String getRoomName() {
        return this.roomName;
    }

    public int getSubjectId() {
        return this.subjectId;
    }

    public String getSubjectName() {
        return this.subjectName;
    }

    public String getSwFlag() {
        return this.swFlag;
    }

    public double getValue() {
        return this.value;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSwFlag(String swFlag) {
        this.swFlag = swFlag;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
