/*
 * Wraps the system TelecomManager to list call-capable phone accounts, and returns an empty list
 * instead of throwing when the permission is missing.
 */
package com.example.dxmarketaide.service;

import android.content.Context;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 本应用作为默认拨号应用时的通话管理，持有系统的 TelecomManager。
 * 任务详情页在创建时构造它；双卡拨号从这里取各张卡的通话账户。
 */
public class PhoneCallManager {
    private final Context context;
    private final TelecomManager telecomManager;

    public PhoneCallManager(Context context) {
        // Only the application context is kept, so holding this object does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
        this.telecomManager = (TelecomManager) this.context.getSystemService(Context.TELECOM_SERVICE);
    }

    /**
     * 可拨号的 SIM 卡账户，按系统列出的顺序：第一个为卡1，第二个为卡2；没有读取手机状态的权限时为空
     */
    public List<PhoneAccountHandle> getPhoneAccounts() {
        try {
            return telecomManager.getCallCapablePhoneAccounts();
        } catch (SecurityException e) {
            return new ArrayList<>();
        }
    }
}
