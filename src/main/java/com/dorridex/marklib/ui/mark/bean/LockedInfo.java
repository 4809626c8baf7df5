/*
 * Holds the details of a locked task: ids for the task, school and task type, a lock time, who
 * executes it, and a remark flag. It has no logic. Its numeric fields and remark flag match
 * MarkInfoNew.TaskInfo, which lacks only the two executor strings.
 */
package com.dorridex.marklib.ui.mark.bean;

public class LockedInfo {
    /**
     * Until set, fields keep Java defaults: 0 for the ints, false for remark and null for both
     * executor strings.
     */
    private int taskId;
    private int schoolId;
    private int taskType;
    private int lockTime;
    private String executorAccount;
    private String executorName;
    private boolean remark;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getLockTime() {
        return lockTime;
    }

    public void setLockTime(int lockTime) {
        this.lockTime = lockTime;
    }

    public String getExecutorAccount() {
        return executorAccount;
    }

    public void setExecutorAccount(String executorAccount) {
        this.executorAccount = executorAccount;
    }

    public String getExecutorName() {
        return executorName;
    }

    public void setExecutorName(String executorName) {
        this.executorName = executorName;
    }

    public boolean isRemark() {
        return remark;
    }

    public void setRemark(boolean remark) {
        this.remark = remark;
    }
}
