/*
 * Answers whether the WeChat client is installed. The SDK gets the first say; otherwise
 * PackageManager is asked for the package by name. A null api skips straight to that lookup, and a
 * null context answers false.
 */
package com.example.dxmarketaide.wxapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信客户端检测。
 */
public class WXHelper {
    public static final String WX_PACKAGE = "com.tencent.mm";

    /**
     * 微信是否已安装：先问 SDK，SDK 说没有时再按包名查一次
     * （Android 11 起包可见性受限时 SDK 的判断可能不准）。
     */
    public static boolean isWxAppInstalled(Context context, IWXAPI api) {
        if (api != null && api.isWXAppInstalled()) return true;
        if (context == null) return false;
        try {
            context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
