/*
 * Holds two strings, role names and room-subject information, each with a getter and setter. Any
 * list inside either string is left unsplit here.
 */
package com.solmerel.future.teacher.ui.model;

/**
 * 角色信息
 */
public class TenureInfo {
    /*角色名称*/
    private String roleNames;
    /*班级科目信息*/
    private String roomSubjects;

    public String getRoleNames(){
        return roleNames;
    }

    public String getRoomSubjects(){
        return roomSubjects;
    }

    public void setRoleNames(String roleNames){
        this.roleNames = roleNames;
    }

    public void setRoomSubjects(String roomSubjects){
        this.roomSubjects =roomSubjects;
    }
}
