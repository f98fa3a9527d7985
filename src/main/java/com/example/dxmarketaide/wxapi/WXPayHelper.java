/*
 * A null context returns silently, and null data shows an error toast. The appid sent by the
 * server wins over APP_ID when it is non-empty, and the same id is used to create the API, to
 * register, and in the request. If WeChat is missing or sendReq returns false, a toast is shown.
 */
package com.example.dxmarketaide.wxapi;

import android.content.Context;
import android.text.TextUtils;

import com.example.dxmarketaide.custom.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：用下单返回的参数组成 PayReq 交给微信客户端。
 * 支付结果由微信回调 WXPayEntryActivity，成功时发出 AnyEventType("err_ok")。
 */
public class WXPayHelper {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static void pay(Context context, WXParam.DataBean data) {
        if (context == null) return;
        if (data == null) {
            ToastUtil.showToast(context, "支付参数错误");
            return;
        }
        String appId = TextUtils.isEmpty(data.getAppid()) ? APP_ID : data.getAppid();
        // The third argument turns on the SDK's signature check.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        if (!WXHelper.isWxAppInstalled(context, api)) {
            ToastUtil.showToast(context, "您还没有安装微信客户端");
            return;
        }
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        // An empty package falls back to the fixed "Sign=WXPay" value that WeChat app payment
        // uses.
        req.packageValue = TextUtils.isEmpty(data.getPackageValue()) ? "Sign=WXPay" : data.getPackageValue();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        if (!api.sendReq(req)) {
            ToastUtil.showToast(context, "微信支付调起失败");
        }
    }
}
