package com.example.dxmarketaide.service;

import android.content.Context;
import android.telecom.TelecomManager;

/**
 * 本应用作为默认拨号应用时的通话管理，持有系统的 TelecomManager。
 * 任务详情页在创建时构造它。
 */
public class PhoneCallManager {
    private final Context context;
    private final TelecomManager telecomManager;

    public PhoneCallManager(Context context) {
        this.context = context.getApplicationContext();
        this.telecomManager = (TelecomManager) this.context.getSystemService(Context.TELECOM_SERVICE);
    }
}
