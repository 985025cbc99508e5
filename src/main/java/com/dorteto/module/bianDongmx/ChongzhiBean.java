package com.dorteto.module.bianDongmx;

import lombok.Data;

/**
 * One recharge of /orderpay/order/selectRechargeLog; payStatus "1" when paid.
 */
@Data
public class ChongzhiBean {
    private String updateTime;
    private String realPrice;
    private String payStatus;
}
