package com.dorteto.module.upgrade;

import lombok.Data;

/**
 * A pay type the cashier offers (data.supportPayType), read with fastjson.
 */
@Data
public class SupportPayTypeBean {
    private String payType;
}
