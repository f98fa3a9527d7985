/*
 * Runs the checkout for becoming an agent through a chain of server calls that share the inherited
 * mapParam. On create, onAgentCharge loads the price and chargeId. The pay button calls onCharge,
 * which posts chargeId and payType to /charge/prepay, stores the returned order id and hands the
 * payment data to the WeChat or Alipay helper. An EventBus event with "err_ok" then triggers
 * onQueryChargeResult, and if that succeeds onBeAgent registers the agent and opens the earnings
 * screen. The order matters: chargeId must be loaded before paying, and order_id must be set by
 * prepay before the result query and agent call use it.
 */
package com.example.dxmarketaide.set.recommend;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.AgentChargeBean;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.HookCheckBox;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.wxapi.AlipayHelper;
import com.example.dxmarketaide.wxapi.WXParam;
import com.example.dxmarketaide.wxapi.WXPayHelper;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentOptionsActivity extends BaseRecedeActivity implements View.OnClickListener {
    @BindView(R.id.hcb_pay_zfb)
    HookCheckBox hcbPayZfb;

    @BindView(R.id.ll_pay_zfb)
    LinearLayout llPayZfb;

    @BindView(R.id.hcb_pay_wx)
    HookCheckBox hcbPayWx;

    @BindView(R.id.ll_pay_wx)
    LinearLayout llPayWx;

    @BindView(R.id.tv_payment_options)
    TextView tvPaymentOptions;

    @BindView(R.id.tv_amend_cost)
    TextView tvAmendCost;

    /**
     * Holds "支付宝" or "微信"; onCharge compares it against these exact strings to choose the payment
     * route.
     */
    private String payType;
    private AlipayHelper alipayHelper;
    /**
     * Set by onAgentCharge from the price response; it is still null if that request has not
     * succeeded.
     */
    private String chargeId;
    /**
     * Set by onCharge from the prepay response's msg, then sent by onQueryChargeResult and
     * onBeAgent.
     */
    private String order_id;

    {
        // Alipay is preselected, so pressing pay without choosing a method sends "支付宝".
        payType = "支付宝";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
        // Needed so onEventMainThread receives the payment result event; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        alipayHelper = AlipayHelper.init(PaymentOptionsActivity.this);
        // Clicking a checkbox itself does the same as clicking its row in onClick, keeping exactly
        // one of the two checked.
        hcbPayWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hcbPayWx.setCheck(true);
                hcbPayZfb.setCheck(false);
                payType = "微信";
            }
        });
        hcbPayZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hcbPayWx.setCheck(false);
                hcbPayZfb.setCheck(true);
                payType = "支付宝";
            }
        });
        onAgentCharge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType messageEvent) {
        // Only the "err_ok" event leads on to the result query; any other event is ignored.
        if (messageEvent != null && messageEvent.getDataA().equals("err_ok")) {
            onQueryChargeResult();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        // The rows and the pay button share this activity's onClick, which dispatches on view id.
        llPayWx.setOnClickListener(this);
        llPayZfb.setOnClickListener(this);
        tvPaymentOptions.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pay_wx:
                hcbPayWx.setCheck(true);
                hcbPayZfb.setCheck(false);
                payType = "微信";
                break;
            case R.id.ll_pay_zfb:
                hcbPayWx.setCheck(false);
                hcbPayZfb.setCheck(true);
                payType = "支付宝";
                break;
            case R.id.tv_payment_options:
                if (TextUtils.isEmpty(payType)) {
                    ToastUtil.showToast(mContext, "请选择支付方式");
                    return;
                }
                // On Android 11 (API 30) and above, the package-query permission is requested
                // before paying; older versions go straight to onCharge.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // The explanation dialog is shown only while the permission is missing. Both
                    // Acp callbacks close it, but only onGranted goes on to pay.
                    if (!checkSelfPermission(new String[]{"android.permission.QUERY_ALL_PACKAGES"})) {
                        bottomDialogCenter.onPermissionDialog("获取查询其他应用权限，获取支付APP是否存在");
                    }
                    Acp.getInstance(mContext)
                            .request(new AcpOptions.Builder().setPermissions("android.permission.QUERY_ALL_PACKAGES").build(), new AcpListener() {
                                @Override
                                public void onGranted() {
                                    if (bottomDialogCenter.bottomDialog != null) {
                                        bottomDialogCenter.bottomDialog.dismiss();
                                    }
                                    onCharge();
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    if (bottomDialogCenter.bottomDialog != null) {
                                        bottomDialogCenter.bottomDialog.dismiss();
                                    }
                                }
                            });
                } else {
                    onCharge();
                }
                break;
            default:
                break;
        }
    }

    private void onBeAgent() {
        // Uses the order id stored by onCharge, under the key "orderId".
        mapParam.put("orderId", order_id);//成为代理
        requestPostToken("/mine/beAgent", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                // The server message is shown, and the app opens the earnings screen whatever code
                // the response carries.
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                ToastUtil.showToast(mContext, baseBean.getMsg());
                enterActivity(AgencyEarningsActivity.class);//代理人收益
                finish();
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });
    }

    private void onAgentCharge() {
        // Sends whatever mapParam currently holds; the response sets chargeId and the displayed
        // price.
        requestPostToken("/mine/AgentCharge", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {//充值价格
                AgentChargeBean agentChargeBean = JSON.parseObject(response, AgentChargeBean.class);
                if (agentChargeBean.getCode() != 0) {
                    ToastUtil.showToast(mContext, agentChargeBean.getMsg());
                    return;
                }
                // The id is turned into a string by concatenation, and the money is shown with a
                // "¥" prefix.
                chargeId = agentChargeBean.getData().getId() + "";
                tvAmendCost.setText("¥" + agentChargeBean.getData().getMoney());
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });
    }

    private void onQueryChargeResult() {//查询充值结果
        // The key here is "orderID", while onBeAgent sends the same value as "orderId".
        mapParam.put("orderID", order_id);
        requestPostToken("/charge/chargeResult", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                ToastUtil.showToast(mContext, baseBean.getMsg());
                // The message is shown first, but only code 0 goes on to the agent registration.
                if (baseBean.getCode() != 0) {
                    return;
                }
                onBeAgent();
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });
    }

    private void onCharge() {//充值
        mapParam.put("chargeID", chargeId);//充值id
        mapParam.put("payType", payType);//支付类型
        requestPostToken("/charge/prepay", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                // Both payment routes are parsed through WXParam; a nonzero code stops silently,
                // with no toast.
                WXParam bean = JSON.parseObject(response, WXParam.class);
                if (bean.getCode() != 0) {
                    return;
                }
                WXParam.DataBean data = bean.getData();
                // The prepay response carries the order id in msg, not in data.
                order_id = bean.getMsg();
                // Any payType other than "微信" takes the Alipay route.
                if (payType.equals("微信")) {
                    createOrder(data);//订单提交
                } else {
                    createOrderAliPay(data);//阿里支付
                }
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });
    }

    private void createOrder(WXParam.DataBean bean) {//订单提交
        WXPayHelper.pay(mContext, bean);
    }

    private void createOrderAliPay(WXParam.DataBean bean) {
        // Passes the Alipay order string from the prepay data to the static helper; alipayHelper
        // was set up in onCreate.
        AlipayHelper.pay(bean.getAliRsp());
    }

    @Override
    protected String getAppBarTitle() {
        return "确认支付";
    }

    /**
     * A null right-bar text and a null listener are returned to the base activity, along with the
     * title and the layout below.
     */
    @Override
    protected String getAppBarRight() {
        return null;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_payment_options;
    }
}
