/*
 * Lets a user whose service has expired buy either more time or a pack of gold beans, and pay
 * through WeChat or Alipay. onCreate loads the saved login, fetches both price lists and sets up
 * the tab switch. The title field records which tab is showing, and that decides whether chargeId
 * or chargeIdB goes to the prepay request. An EventBus "err_ok" event after payment starts the
 * result query, and a success there opens HomeActivity. Leaving by the back key, the return icon
 * or the end of the promotion countdown clears the saved login and returns to LoginPhoneActivity.
 */
package com.example.dxmarketaide.set;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.bean.ChargeGradientListBean;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.BaseActivity;
import com.example.dxmarketaide.custom.BaseMapActivity;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.HookCheckBox;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.SpaceItemDecoration;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.login.LoginPhoneActivity;
import com.example.dxmarketaide.wxapi.AlipayHelper;
import com.example.dxmarketaide.wxapi.WXParam;
import com.example.dxmarketaide.wxapi.WXPayHelper;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//个人中心====充值(过期用户)
public class ExpirePersonalRechargeActivity extends BaseMapActivity implements View.OnClickListener {
    //付款类型
    private String payType = "支付宝";
    /**
     * Which tab is active: "时长" is the time tab and "金豆" the gold-bean tab. onCharge compares
     * against "时长" to choose between chargeId and chargeIdB.
     */
    private String title = "时长";
    /**
     * Set from the msg field of the prepay response and sent as orderID when the payment result is
     * queried.
     */
    private String order_id;
    /**
     * Id of the selected item on the time tab, which the chargeFavourList response fills. It
     * starts as the first item and changes when an item is tapped.
     */
    private String chargeId;//充值选中id
    /**
     * Id of the selected item on the gold-bean tab, which the chargeList response fills.
     * RechargeAdapter compares each item against it.
     */
    private String chargeIdB;
    /**
     * Type of the first time-tab item. "1" starts the countdown and lets RechargeFavourAdapter
     * show the remark badges.
     */
    private String type;//是否有活动
    /**
     * Type of the first gold-bean item. RechargeAdapter uses "1" to pick the alternate badge
     * background.
     */
    private String typeB;
    private RechargeAdapter adapter;
    private RechargeFavourAdapter adapterFavour;
    private AlipayHelper alipayHelper;
    /**
     * Backs the time-tab grid. The chargeFavourList response replaces it, and click positions
     * index into it.
     */
    private List<ChargeGradientListBean.DataBean> listBeanData = new ArrayList<>();
    /**
     * Backs the gold-bean grid. The chargeList response replaces it.
     */
    private List<ChargeGradientListBean.DataBean> listBeanDataB = new ArrayList<>();
    /**
     * Filled in onCreate before any listener uses it. The tab labels read the expiry time and the
     * bean balance from it.
     */
    private LoginBean.DataBean.UserInfoBean userInfo;
    @BindView(R.id.iv_recharge_return)
    ImageView ivRechargeReturn;
    @BindView(R.id.rv_recharge_a)
    RecyclerView recyclerView;
    @BindView(R.id.tv_pay_phone)
    TextView tvPayPhone;
    @BindView(R.id.hcb_pay_wx)
    HookCheckBox hcbPayWx;
    @BindView(R.id.ll_pay_wx)
    LinearLayout llPayWx;
    @BindView(R.id.hcb_pay_zfb)
    HookCheckBox hcbPayZfb;
    @BindView(R.id.ll_pay_zfb)
    LinearLayout llPayZfb;
    @BindView(R.id.btn_input_by_place)
    Button btnInputByPlace;
    @BindView(R.id.rb_pay_time)
    RadioButton rb_pay_time;
    @BindView(R.id.rb_pay_golden)
    RadioButton rb_pay_golden;
    @BindView(R.id.rg_manage_recyclerview)
    RadioGroup rgMain;
    @BindView(R.id.tv_current_remaining)
    TextView tvCurrentRemaining;
    @BindView(R.id.rv_recharge_b)
    RecyclerView recyclerViewB;
    @BindView(R.id.tv_center_con_a)
    TextView tvCenterConA;
    @BindView(R.id.tv_recharge_gold_sum)
    TextView tvRechargeGoldSum;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.ll_recharge)
    LinearLayout llRecharge;

    /**
     * Html.fromHtml renders this footnote with a red asterisk under the time tab.
     */
    String timeState = "<font color='#FF2E29'>*</font>该时长为坐席费，其他付费项目需另行支付。";
    String goldenState = "<font color='#FF2E29'>*</font>具体资费情况请查看<font color='#33CDDF'>资费说明</font>";
    /**
     * Delivered on the main thread because it updates views. Only an "err_ok" message starts the
     * order-result query, and it relies on order_id having been set by a prepay response.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType event) {
        if (event != null) {
            String msg = event.getDataA();
            if (msg.equals("err_ok")) {
                onQueryChargeResult();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center_recharge);
        ButterKnife.bind(this);
        // The string passed to onTheFirstLayout comes from the base class and is kept as given.
        onTheFirstLayout("login");
        // Registered before the login check, so a finish() below still reaches onDestroy, where it
        // is unregistered.
        EventBus.getDefault().register(this);

        // The login is stored as JSON, with "" as the default when nothing is saved. The screen
        // closes if the login or its userInfo is missing, because later labels dereference
        // userInfo.
        String loginBeanString = (String) SPUtil.getData(mContext, "loginBean", "");
        LoginBean.DataBean loginBean = GsonUtils.gsonToBean(loginBeanString, LoginBean.DataBean.class);
        if (loginBean != null) {
            userInfo = loginBean.getUserInfo();
            if (userInfo == null) {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }
        //登录用户电话
        tvPayPhone.setText("Hi  " + userInfo.getMobile());
        llPayWx.setOnClickListener(this);
        llPayZfb.setOnClickListener(this);
        //微信选择
        hcbPayWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hcbPayWx.setCheck(true);
                hcbPayZfb.setCheck(false);
                payType = "微信";
            }
        });
        //支付宝选择
        hcbPayZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hcbPayWx.setCheck(false);
                hcbPayZfb.setCheck(true);
                payType = "支付宝";
            }
        });
        btnInputByPlace.setOnClickListener(this);
        ivRechargeReturn.setOnClickListener(this);
        //套餐列表
        onChargeGradientList();
        onChargeFavourList();
        alipayHelper = AlipayHelper.init(this);
        // Must run after userInfo is known, since it writes the expiry time into the initial
        // label.
        initListenerB();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void onChargeFavourList() {
        // Loads the time-tab packages into recyclerView.
        requestPostToken("/charge/chargeFavourList", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String result) {
                final ChargeGradientListBean chargeGradientListBean = JSON.parseObject(result, ChargeGradientListBean.class);
                // A non-zero code leaves the grid empty, and chargeId stays null.
                if (chargeGradientListBean.getCode() != 0) return;

                listBeanData = chargeGradientListBean.getData();
                //recyclerView布局
                chargeId = listBeanData.get(0).getId();
                type = listBeanData.get(0).getType();
                String endTime = listBeanData.get(0).getEndTime();
                // Only a type of "1" on the first item starts the promotion countdown, using that
                // item's end time.
                if ("1".equals(type)) {
                    setupCountdown(endTime);
                }
                adapterFavour = new RechargeFavourAdapter(R.layout.adapter_recharge, listBeanData);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                recyclerView.setAdapter(adapterFavour);
                //选中充值方式
                adapterFavour.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Updating the id and then rebinding every row moves the highlight,
                        // because convert compares each row against chargeId.
                        chargeId = listBeanData.get(position).getId();
                        adapterFavour.notifyDataSetChanged();
                    }
                });
                //item间距
                recyclerView.addItemDecoration(new SpaceItemDecoration(10, 10));
            }

            @Override
            public void onError() {

            }
        });
    }

    private void onChargeGradientList() {
        // Loads the gold-bean packages into recyclerViewB. It mirrors onChargeFavourList but
        // writes the B fields and does not start a countdown.
        requestPostToken("/charge/chargeList", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String result) {
                final ChargeGradientListBean chargeGradientListBean = JSON.parseObject(result, ChargeGradientListBean.class);
                if (chargeGradientListBean.getCode() != 0) return;

                listBeanDataB = chargeGradientListBean.getData();
                //recyclerView布局
                chargeIdB = listBeanDataB.get(0).getId();
                typeB = listBeanDataB.get(0).getType();

                adapter = new RechargeAdapter(R.layout.adapter_recharge, listBeanDataB);
                recyclerViewB.setLayoutManager(new GridLayoutManager(mContext, 3));
                recyclerViewB.setAdapter(adapter);
                //选中充值方式
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Here adapter is the listener parameter, the same adapter that fired the
                        // click, so the rebind moves the chargeIdB highlight.
                        chargeIdB = listBeanDataB.get(position).getId();
                        adapter.notifyDataSetChanged();
                    }
                });
                //item间距
                recyclerViewB.addItemDecoration(new SpaceItemDecoration(10, 10));

            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //支付微信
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
            case R.id.btn_input_by_place:
                // payType starts as "支付宝" and only ever changes to another non-empty value. The
                // empty-selection check looks at chargeId, the time tab's id.
                if (TextUtils.isEmpty(payType)) {
                    ToastUtil.showToast(mContext, "请选择支付方式");
                    return;
                } else {
                    if (TextUtils.isEmpty(chargeId)) {
                        ToastUtil.showToast(mContext, "请选择支付额度");
                        return;
                    }
                }
                //版本号判断 不用权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    //应用权限
                    if (!checkSelfPermission(new String[]{"android.permission.QUERY_ALL_PACKAGES"})) {
                        bottomDialogCenter.onPermissionDialog("获取查询其他应用权限，获取支付APP是否存在");
                    }
                    // The permission request runs whether or not the dialog was shown. onCharge
                    // runs only from onGranted, and a denial just closes the dialog.
                    Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions("android.permission.QUERY_ALL_PACKAGES").build(),
                        new AcpListener() {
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
                    // On older versions payment starts without a permission step.
                    onCharge();
                }
                break;
            case R.id.iv_recharge_return:
                // Confirming clears the saved token, userId and loginBean, opens the login screen
                // and calls BaseActivity.exit(). Cancelling keeps the user on this screen.
                bottomDialogCenter.isFastDoubleClick("退出充值", "是否退出充值，点击确定将退出登录", "取消", "确定").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialogCenter.bottomDialog.dismiss();
                        SPUtil.saveData(mContext, "token", "");
                        SPUtil.saveData(mContext, "userId", "");
                        SPUtil.saveData(mContext, "loginBean", "");
                        enterActivity(LoginPhoneActivity.class);
                        BaseActivity.exit();
                        finish();
                    }
                });
                break;
        }
    }

    //充值
    private void onCharge() {
        // With title "时长" the time-tab selection is charged, and otherwise the gold-bean selection
        // is. Both go out under the same chargeID key.
        if (title.equals("时长")) {
            mapParam.put("chargeID", chargeId);
        } else {
            mapParam.put("chargeID", chargeIdB);
        }
        mapParam.put("payType", payType);
        requestPostToken("/charge/prepay", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String result) {
                // The prepay reply is parsed as WXParam for both channels. A non-zero code
                // silently stops the flow.
                final WXParam wXparam = JSON.parseObject(result, WXParam.class);
                if (wXparam.getCode() != 0) return;

                WXParam.DataBean wXparamData = wXparam.getData();
                order_id = wXparam.getMsg();
                // Any payType other than "微信" is sent to Alipay, using the aliRsp field of the
                // same data.
                if (payType.equals("微信")) {
                    createOrder(wXparamData);
                } else {
                    createOrderAliPay(wXparamData);
                }

            }

            @Override
            public void onError() {

            }
        });
    }

    //充值结果查询
    private void onQueryChargeResult() {
        // Uses the order id kept from the last prepay reply.
        mapParam.put("orderID", order_id);
        requestPostToken("/charge/chargeResult", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String result) {
                final BaseBean base = JSON.parseObject(result, BaseBean.class);
                // The server message is shown whatever the code is.
                ToastUtil.showToast(mContext, base.getMsg());
                // A code of 0 stores today's date under "current_date", opens HomeActivity and
                // logs an analytics event. The screen then closes whether or not the code was 0.
                if (base.getCode() == 0) {
                    //保存当前时间
                    String currentDate = FormatUtil.currentDate();
                    SPUtil.saveData(mContext, "current_date", currentDate);
                    enterActivity(HomeActivity.class);
                    MobclickAgent.onEvent(mContext, "071309");
                }
                finish();
            }

            @Override
            public void onError() {

            }
        });
    }

    private void createOrder(WXParam.DataBean wXparamData) {
        // The WeChat SDK call is handed the whole data object. The result comes back
        // asynchronously, presumably as the "err_ok" event.
        WXPayHelper.pay(mContext, wXparamData);
    }

    private void createOrderAliPay(WXParam.DataBean wXparamData) {
        //调用支付宝
        AlipayHelper.pay(wXparamData.getAliRsp());
    }

    /**
     * B图标点击监听
     */
    private void initListenerB() {
        // The gold-bean button gets its own case. Every other checked id, including the time
        // button, falls to default and restores the time tab.
        rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_pay_golden:
                        title = "金豆";
                        rgMain.setBackgroundResource(R.drawable.icon_pay_backdrop_b);
                        // The gold-bean tab shows the bean balance, and the time tab shows the
                        // billing date formatted by formatTime44.
                        tvCurrentRemaining.setText("剩余" + userInfo.getRemainder() + "豆");
                        tvCenterConA.setText(Html.fromHtml(goldenState));
                        //切换图标
                        recyclerView.setVisibility(View.GONE);
                        recyclerViewB.setVisibility(View.VISIBLE);
                        // Rebinding the now-visible grid makes its selected row write its price to
                        // tvRechargeGoldSum again, replacing the other tab's amount.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        title = "时长";
                        //切换背景
                        rgMain.setBackgroundResource(R.drawable.icon_pay_backdrop_a);
                        tvCurrentRemaining.setText("账单日" + FormatUtil.formatTime44(userInfo.getExpireTime()));
                        tvCenterConA.setText(Html.fromHtml(timeState));
                        //切换图标
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerViewB.setVisibility(View.GONE);
                        if (adapterFavour != null) {
                            adapterFavour.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
        // title starts as "时长", so the time tab is what shows first. The initial state is applied
        // here directly.
        if (title.equals("时长")) {
            rgMain.check(R.id.rb_pay_time);
            tvCurrentRemaining.setText("账单日" + FormatUtil.formatTime44(userInfo.getExpireTime()));
            tvCenterConA.setText(Html.fromHtml(timeState));
            //切换背景
            rgMain.setBackgroundResource(R.drawable.icon_pay_backdrop_a);
            //切换图标
            recyclerView.setVisibility(View.VISIBLE);
            recyclerViewB.setVisibility(View.GONE);
        } else {
            rgMain.check(R.id.rb_pay_golden);
            tvCurrentRemaining.setText("剩余" + userInfo.getRemainder() + "豆");
            tvCenterConA.setText(Html.fromHtml(goldenState));
            //切换背景
            rgMain.setBackgroundResource(R.drawable.icon_pay_backdrop_b);
            //切换图标
            recyclerView.setVisibility(View.GONE);
            recyclerViewB.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键弹出退出确认
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            bottomDialogCenter.isFastDoubleClick("退出充值", "是否退出充值，点击确定将退出登录", "取消", "确定").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialogCenter.bottomDialog.dismiss();
                    SPUtil.saveData(mContext, "token", "");
                    SPUtil.saveData(mContext, "userId", "");
                    SPUtil.saveData(mContext, "loginBean", "");
                    enterActivity(LoginPhoneActivity.class);
                    BaseActivity.exit();
                    finish();
                }
            });
            return true;
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 充值适配器
     */
    private class RechargeAdapter extends BaseQuickAdapter<ChargeGradientListBean.DataBean, BaseViewHolder> {
        public RechargeAdapter(int layoutResId, List<ChargeGradientListBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChargeGradientListBean.DataBean item) {
            RelativeLayout rlRecharge = helper.getView(R.id.rl_recharge);        //item底部背景
            TextView tvRechargeGiving = helper.getView(R.id.tv_recharge_giving);        //活动
            TextView tvRechargeMoney = helper.getView(R.id.tv_recharge_money);        //充值金额
            TextView tvRechargeVirtualCurrency = helper.getView(R.id.tv_recharge_virtual_currency);        //虚拟币
            // Appending "" turns a null remark into the text "null", but the emptiness check below
            // hides the badge in that case.
            tvRechargeGiving.setText(item.getRemark() + "");
            if (TextUtils.isEmpty(item.getRemark())) {
                tvRechargeGiving.setVisibility(View.INVISIBLE);
            } else {
                tvRechargeGiving.setVisibility(View.VISIBLE);
            }
            // typeB from the first item picks the badge background for every row.
            if ("1".equals(typeB)) {
                tvRechargeGiving.setBackgroundResource(R.drawable.button_recharge_giving_b);
            } else {
                tvRechargeGiving.setBackgroundResource(R.drawable.button_recharge_giving);
            }
            tvRechargeMoney.setText(item.getMoney() + "元");
            tvRechargeVirtualCurrency.setText(item.getGoldenBean() + "金豆");
            //选中充值方式
            if (chargeIdB.equals(item.getId())) {
                rlRecharge.setBackgroundResource(R.drawable.bottom_d6f2f5);
                tvRechargeGoldSum.setText(item.getMoney());
            } else {
                rlRecharge.setBackgroundResource(R.drawable.corners_stroke_5_ee);
            }
        }
    }

    /**
     * 充值适配器
     */
    private class RechargeFavourAdapter extends BaseQuickAdapter<ChargeGradientListBean.DataBean, BaseViewHolder> {
        public RechargeFavourAdapter(int layoutResId, List<ChargeGradientListBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChargeGradientListBean.DataBean item) {
            RelativeLayout rlRecharge = helper.getView(R.id.rl_recharge);        //item底部背景
            TextView tvRechargeGiving = helper.getView(R.id.tv_recharge_giving);        //活动
            TextView tvRechargeMoney = helper.getView(R.id.tv_recharge_money);        //充值金额
            TextView tvRechargeVirtualCurrency = helper.getView(R.id.tv_recharge_virtual_currency);        //虚拟币
            // The badge is visible only when the remark is non-empty and type is "1". Both other
            // cases hide it with INVISIBLE so the grid cells keep their size.
            if (TextUtils.isEmpty(item.getRemark())) {
                tvRechargeGiving.setVisibility(View.INVISIBLE);
            } else if ("1".equals(type)) {
                tvRechargeGiving.setVisibility(View.VISIBLE);
                tvRechargeGiving.setText(item.getRemark() + "");
                tvRechargeGiving.setBackgroundResource(R.drawable.button_recharge_giving_b);
            } else {
                tvRechargeGiving.setVisibility(View.INVISIBLE);
            }

            tvRechargeMoney.setText(item.getMoney() + "元");
            tvRechargeVirtualCurrency.setText(item.getName());
            //选中充值方式
            if (chargeId.equals(item.getId())) {
                tvRechargeGoldSum.setText(item.getMoney());
                rlRecharge.setBackgroundResource(R.drawable.bottom_d6f2f5);
            } else {
                rlRecharge.setBackgroundResource(R.drawable.corners_stroke_5_ee);
            }
        }
    }

    /**
     * Shows a live promotion countdown, then logs the user out when it ends. endTimeStr must match
     * yyyy-MM-dd HH:mm:ss in the device's default time zone.
     */
    private void setupCountdown(String endTimeStr) {
        tvEndTime.setVisibility(View.VISIBLE);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date endDate = sdf.parse(endTimeStr);
            long currentTimeMillis = System.currentTimeMillis();
            long diffMillis = endDate.getTime() - currentTimeMillis;

            // An end time that is already past hides the label and starts no timer.
            if (diffMillis <= 0) {
                tvEndTime.setVisibility(View.GONE);
                tvEndTime.setText("活动已结束");
                return;
            }
            // Ticks every 1000 ms for the remaining time and counts down to the end instant.
            CountDownTimer countDownTimer = new CountDownTimer(diffMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long seconds = millisUntilFinished / 1000;
                    // Example: with 90061 s left there are 86400 s in a day, so 1 day, 3661 s left
                    // gives 1 hour, 61 s gives 1 minute and 1 second is left.
                    long days = seconds / (60 * 60 * 24);
                    long hours = (seconds % (60 * 60 * 24)) / (60 * 60);
                    long minutes = (seconds % (60 * 60)) / 60;
                    long remainingSeconds = seconds % 60;
                    String countdownText = String.format("活动倒计时：%d天%d小时%d分%d秒", days, hours, minutes, remainingSeconds);
                    tvEndTime.setText(countdownText);
                }
                @Override
                public void onFinish() {
                    // When the promotion ends, the saved login is cleared and the user goes back
                    // to the login screen, as after a confirmed exit.
                    ToastUtil.showToast(mContext, "活动已结束");
                    SPUtil.saveData(mContext, "token", "");
                    SPUtil.saveData(mContext, "userId", "");
                    SPUtil.saveData(mContext, "loginBean", "");
                    enterActivity(LoginPhoneActivity.class);
                    BaseActivity.exit();
                    finish();
                }
            };
            countDownTimer.start();
        } catch (ParseException e) {
            e.printStackTrace();
            tvEndTime.setText("时间格式错误");
        }
    }

}
