package com.dorteto.module.ranking;

import lombok.Data;

/**
 * One row of the group ranking (data.userGroupRankVos), read with fastjson.
 */
@Data
public class RankBean {
    private String level;
    private String userName;
    private String num;
}
