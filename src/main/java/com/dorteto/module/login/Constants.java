/*
 * Holds the WeChat app id and one shared, assignable IWXAPI handle.
 */
package com.dorteto.module.login;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class Constants {
    public static final String APP_ID="YOUR_WECHAT_APP_ID";
    public static IWXAPI wx_api;

}
