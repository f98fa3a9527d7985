/*
 * Answers whether two or more SIM subscriptions are active, using a Context obtained through
 * reflection so that callers need not pass one. Any failure gives false rather than an exception.
 * Failures include the reflection call failing, the SubscriptionManager being absent, and a
 * SecurityException when the phone-state permission is missing.
 */
package com.example.dxmarketaide.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.SubscriptionManager;

/**
 * SIM 卡信息。
 */
public class SimUtils {

    /**
     * 是否插着两张已启用的 SIM 卡（SubscriptionManager 的活动订阅数 ≥ 2）。
     * 没有 READ_PHONE_STATE 权限或取不到时返回 false。
     */
    @SuppressLint("MissingPermission")
    public static boolean isDoubleSim() {
        Context context = applicationContext();
        if (context == null) return false;
        try {
            SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            return manager != null && manager.getActiveSubscriptionInfoCount() >= 2;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 调用处不传 Context，从 ActivityThread 取当前进程的 Application */
    @SuppressLint("PrivateApi")
    private static Context applicationContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
