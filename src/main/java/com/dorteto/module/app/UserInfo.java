package com.dorteto.module.app;

import lombok.Data;

/**
 * The signed-in user, as the login reply gives it; an empty token means nobody is signed in.
 */
@Data
public class UserInfo {
    private String accountNumber;
    private String token;
    private int authorizationStatus;
    private String failureTime;
    private String pwd;
    /** 1 when the password is remembered. */
    private int isRememberPwd;
}
