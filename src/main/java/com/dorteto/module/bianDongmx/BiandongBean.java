package com.dorteto.module.bianDongmx;

import lombok.Data;

/**
 * One change of a balance, from /user/accountLog/findTypeAndUserId; operationType "0" adds, "1" takes away.
 */
@Data
public class BiandongBean {
    private String createTime;
    private String operationType;
    private String sourceDesc;
    private String changeVal;
}
