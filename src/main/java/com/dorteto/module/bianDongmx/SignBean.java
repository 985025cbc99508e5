/*
 * Lombok's @Data generates the getters, setters, equals and toString for these fields.
 */
package com.dorteto.module.bianDongmx;

import lombok.Data;

/**
 * One sign-in of /user/signDetail/signLog.
 */
@Data
public class SignBean {
    private String signDate;
    private String count;
    private String activeValue;
}
