/*
 * Initializes the HTTP request library and the analytics SDK once per process, before any activity
 * starts, passing the application as context.
 */
package com.example.dxmarketaide;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.umeng.commonsdk.UMConfigure;

/**
 * 应用入口：初始化网络请求与友盟统计
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OkGo.getInstance().init(this);
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "default", UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
