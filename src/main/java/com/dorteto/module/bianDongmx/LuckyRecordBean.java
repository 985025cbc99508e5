package com.dorteto.module.bianDongmx;

import lombok.Data;

/**
 * One lucky-draw record of /market/lucky/list/query.
 */
@Data
public class LuckyRecordBean {
    private String createTime;
    private String status;
    private String recyclePrice;
}
