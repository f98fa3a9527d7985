/*
 * The state is static. sActivity holds the activity from the latest init, and pay uses it both for
 * PayTask and for toasts, so init must come before pay; without it, pay returns without doing
 * anything. The SDK call blocks, so it runs on a new thread, and the result is posted back through
 * a main-looper Handler so that the event and the toasts happen on the UI thread.
 */
package com.example.dxmarketaide.wxapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 支付宝支付：init 记下发起支付的页面，pay 在子线程用下单返回的订单串调 PayTask.payV2。
 * 只有 resultStatus 为 "9000"（支付成功）时在主线程发出 AnyEventType("err_ok")，
 * 充值页据此向服务器查询充值结果；其余结果只提示。
 */
public class AlipayHelper {
    private static final String RESULT_SUCCESS = "9000";
    private static final String RESULT_CANCEL = "6001";
    /**
     * Overwritten by each init; pay copies it into a local at the start, so a later init does not
     * change a payment already under way.
     */
    private static Activity sActivity;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AlipayHelper() {
    }

    public static AlipayHelper init(Activity activity) {
        sActivity = activity;
        return new AlipayHelper();
    }

    public static void pay(final String orderInfo) {
        final Activity activity = sActivity;
        if (activity == null) return;
        // A null or empty order string shows an error toast and starts no thread.
        if (TextUtils.isEmpty(orderInfo)) {
            ToastUtil.showToast(activity, "支付参数错误");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // Blocks until the payment flow ends, which is why this runs off the main thread.
                Map<String, String> result = payTask.payV2(orderInfo, true);
                // A null result map or a missing resultStatus gives a null status, which falls
                // through to the failure toast.
                final String status = result == null ? null : result.get("resultStatus");
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (RESULT_SUCCESS.equals(status)) {
                            EventBus.getDefault().post(new AnyEventType("err_ok"));
                        } else if (RESULT_CANCEL.equals(status)) {
                            ToastUtil.showToast(activity, "已取消支付");
                        } else {
                            ToastUtil.showToast(activity, "支付失败");
                        }
                    }
                });
            }
        }).start();
    }
}
