package com.dorteto.module.ranking;

import lombok.Data;

/**
 * One row of the activity ranking (data.userActiveRankList), read with fastjson.
 */
@Data
public class HyRankBean {
    private String level;
    private String userName;
    private String activeValue;
}
