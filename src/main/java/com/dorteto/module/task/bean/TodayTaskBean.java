package com.dorteto.module.task.bean;

import lombok.Data;

/**
 * One day of /user/pastProfit/query/queryByTime; state "1" when the day is done.
 */
@Data
public class TodayTaskBean {
    private String createDate;
    private String state;
    private String count;
    private String realProfit;
    private String taskTotalCount;
}
