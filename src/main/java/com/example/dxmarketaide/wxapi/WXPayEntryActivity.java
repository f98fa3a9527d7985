/*
 * Each incoming intent, whether at creation or when the running page gets a new one, is handed to
 * the SDK with this page as the handler, and the SDK reports the result through onResp. When
 * handleIntent returns false, the page closes at once. Only pay responses are sorted by errCode.
 */
package com.example.dxmarketaide.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调页（微信按 包名.wxapi.WXPayEntryActivity 启动，清单中需 exported）。
 * 支付成功时发出 AnyEventType("err_ok")，充值页据此向服务器查询充值结果；失败或取消只提示。
 * 处理完即关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXPayHelper.APP_ID);
        // False here means the SDK did not take the intent, so no onResp will come to close the
        // page.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the latest callback intent.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp != null && resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new AnyEventType("err_ok"));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.showToast(this, "已取消支付");
            } else {
                ToastUtil.showToast(this, "支付失败");
            }
        }
        // Runs for every response, including null and non-pay types, so the page never stays open
        // after a callback.
        finish();
    }
}
