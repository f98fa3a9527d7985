// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (alipaysdk-android), which no package
// registry serves. The Alipay payment service is not rebuilt here: payV2 never pays and never
// reports success. It always answers resultStatus "4000" (订单支付失败), so the order stays unpaid
// and the app's billing checks stay in force.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Same shape as the SDK: resultStatus, result and memo. Always unpaid ("4000").
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付宝支付服务不可用（替身，未支付）");
        return result;
    }
}
