/*
 * Mutable data holder for one task: an id, name, category, content text in centent, an award
 * amount, a completion status and two counts, each reached through a plain getter and setter with
 * no checks or conversion.
 */
package com.dorteto.module.task.bean;

public class TaskBean {

    private String awardAmount;
    private String centent;
    /**
     * Stays 0 until set, since a primitive int has no unset state; the award amount and both
     * counts are strings, so they are null until set and need parsing before any arithmetic.
     */
    private int completionStatus;
    private int id;
    private String name;
    private String taskCategory;
    private String taskCount;
    private String taskTotalCount;

    public void setAwardAmount(String awardAmount) {
        this.awardAmount = awardAmount;
    }

    public String getAwardAmount() {
        return awardAmount;
    }

    public void setCentent(String centent) {
        this.centent = centent;
    }

    public String getCentent() {
        return centent;
    }

    public void setCompletionStatus(int completionStatus) {
        this.completionStatus = completionStatus;
    }

    public int getCompletionStatus() {
        return completionStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setTaskCategory(String taskCategory) {
        this.taskCategory = taskCategory;
    }

    public String getTaskCategory() {
        return taskCategory;
    }

    public void setTaskCount(String taskCount) {
        this.taskCount = taskCount;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public void setTaskTotalCount(String taskTotalCount) {
        this.taskTotalCount = taskTotalCount;
    }

    public String getTaskTotalCount() {
        return taskTotalCount;
    }
}
