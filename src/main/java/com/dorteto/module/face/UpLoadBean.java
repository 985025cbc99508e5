/*
 * Lombok @Data supplies the accessors. success is a Boolean object, so it can be null as well as
 * true or false.
 */
package com.dorteto.module.face;

import lombok.Data;

/**
 * The reply of /user/realName/auth/realName.
 */
@Data
public class UpLoadBean {
    private Boolean success;
    private String code;
    private String message;
}
