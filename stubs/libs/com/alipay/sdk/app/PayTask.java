/*
 * Stand-in for PayTask of the Alipay SDK (com.alipay.sdk), which no registry serves. Billing is not
 * rebuilt: payV2 always answers as a user who cancelled (resultStatus "6001"), so no order is ever
 * paid here.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
