/*
 * Shows the user's dedicated customer service contact and lets the user reach it through WeChat
 * customer service chat or by phone. onInstantiation attaches the click listeners and requests
 * /mine/customerInfo. A successful reply fills the name labels and stores the record in
 * customerInfo. The WeChat click later reads that record for the corp id and chat URL. Until the
 * reply arrives, or if it reports an error, customerInfo stays null and the WeChat click only
 * shows a retry toast.
 */
package com.example.dxmarketaide.set.csad;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.CustomerInfoBean;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 描述:服务管家（/mine/customerInfo 的专属客服，联系企业微信客服或拨打客服电话）
 */
public class ServiceStewardActivity extends BaseRecedeActivity implements View.OnClickListener {

    @BindView(R.id.tv_steward_name)
    TextView tvStewardName;//管家名称
    @BindView(R.id.tv_steward_sub_name)
    TextView tvStewardSubName;//说明
    @BindView(R.id.tv_steward_wx)
    TextView tvStewardWx;//微信联系
    @BindView(R.id.tv_service_tel)
    TextView tvServiceTel;//客服电话

    /**
     * Null until a successful /mine/customerInfo reply; the WeChat branch depends on it.
     */
    private CustomerInfoBean.DataBean customerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        tvStewardWx.setOnClickListener(this);
        tvServiceTel.setOnClickListener(this);
        // The request is sent after the listeners are attached, so an early tap on the WeChat row
        // meets the null guard.
        onCustomerInfo();
    }

    //客服信息---/mine/customerInfo
    private void onCustomerInfo() {
        requestPostToken("/mine/customerInfo", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                // The response is parsed straight into CustomerInfoBean with fastjson.
                CustomerInfoBean customerInfoBean = JSON.parseObject(response, CustomerInfoBean.class);
                // A non-zero code or missing data shows the server message and leaves customerInfo
                // as it was.
                if (customerInfoBean.getCode() != 0 || customerInfoBean.getData() == null) {
                    ToastUtil.showToast(mContext, customerInfoBean.getMsg());
                    return;
                }
                // Stored for the click handler as well as shown in the two labels.
                customerInfo = customerInfoBean.getData();
                tvStewardName.setText(customerInfo.getName());
                tvStewardSubName.setText(customerInfo.getSubName());
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_steward_wx://微信联系
                // Covers the case where the info request has not yet succeeded.
                if (customerInfo == null) {
                    ToastUtil.showToast(mContext, "获取客服微信失败，请稍后重试~");
                    return;
                }
                // A new API object is created on each tap with the app id given here.
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                // The chat request is sent only when the installed WeChat reports a supported API
                // level of at least this constant; otherwise the user gets the install-or-upgrade
                // toast.
                if (api.getWXAppSupportAPI() >= 671090490) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    // Both corpId and url come from the server reply rather than from local
                    // settings.
                    req.corpId = customerInfo.getAppid();// 企业ID
                    req.url = customerInfo.getUrl(); // 客服URL
                    api.sendReq(req);
                } else {
                    ToastUtil.showToast(mContext, "请先安装或升级微信");
                }
                break;
            case R.id.tv_service_tel://客服电话
                onServiceTel();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_service_steward;
    }

    @Override
    protected String getAppBarTitle() {
        return "服务管家";
    }

    @Override
    protected String getAppBarRight() {
        return null;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }
}
