/*
 * Shows a recharge screen with two tabs: "时长" lists promotional packages from
 * /charge/chargeFavourList, and "金豆" lists bean packages from /charge/chargeList. Each list keeps
 * its own selected id (chargeId or chargeIdB), and the selected card's price is copied into
 * tvRechargeGoldSum when the card is bound. The pay button posts /charge/prepay with the current
 * tab's id and payment type, then hands the returned data to the WeChat or Alipay helper. A
 * WeChat-style "err_ok" EventBus event then drives /charge/chargeResult and /login/updateUserInfo.
 * The refreshed user is saved back under "loginBean" before the screen closes.
 */
package com.example.dxmarketaide.set;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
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
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.bean.ChargeGradientListBean;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.BaseMapActivity;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.HookCheckBox;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.SpaceItemDecoration;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.set.csad.MineSetTariffActivity;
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

/**
 * 充值
 */
public class PersonalCenterRechargeActivity extends BaseMapActivity implements View.OnClickListener {
    @BindView(R.id.iv_recharge_return)
    ImageView ivRechargeReturn;
    @BindView(R.id.tv_center_con_a)
    TextView tvCenterConA;//金豆或者时长页面显示说明
    @BindView(R.id.rv_recharge_a)
    RecyclerView recyclerView;
    @BindView(R.id.rv_recharge_b)
    RecyclerView recyclerViewB;
    /**
     * Holds the price of the currently selected card; both adapters write it from convert(), so
     * whichever list was bound last decides what it shows.
     */
    @BindView(R.id.tv_recharge_gold_sum)
    TextView tvRechargeGoldSum;
    @BindView(R.id.ll_recharge)
    LinearLayout llRecharge;
    @BindView(R.id.ll_pay_wx)
    LinearLayout llPayWx;
    /**
     * The WeChat and Alipay check boxes act as a two-way choice: every click path checks one and
     * clears the other, so exactly one payType is shown as chosen.
     */
    @BindView(R.id.hcb_pay_wx)
    HookCheckBox hcbPayWx;
    @BindView(R.id.ll_pay_zfb)
    LinearLayout llPayZfb;
    @BindView(R.id.hcb_pay_zfb)
    HookCheckBox hcbPayZfb;
    @BindView(R.id.tv_pay_phone)
    TextView tvPayPhone;
    @BindView(R.id.btn_input_by_place)
    Button btnInputByPlace;
    @BindView(R.id.tv_current_remaining)
    TextView tvCurrentRemaining;
    /**
     * Visible only while a favour-list countdown runs; setupCountdown fills it once per second.
     */
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.rb_pay_golden)
    RadioButton rb_pay_golden;
    @BindView(R.id.rb_pay_time)
    RadioButton rb_pay_time;
    /**
     * Switches between the two tabs; its listener in initListenerB swaps which RecyclerView is
     * visible and rewrites the header texts.
     */
    @BindView(R.id.rg_manage_recyclerview)
    RadioGroup rgMain;


    /**
     * Sent to /charge/prepay as "payType" and also compared in onCharge's callback to pick WeChat
     * ("微信") or Alipay ("支付宝"); it starts as Alipay.
     */
    private String payType = "支付宝";
    /**
     * Tab key compared everywhere as "时长" or "金豆"; onCreate overwrites this default with the
     * Intent's "title" extra.
     */
    private String title = "时长";
    /**
     * Id of the selected favour-list card, sent as chargeID when the "时长" tab is active; it also
     * decides which favour card is highlighted.
     */
    private String chargeId;
    /**
     * Order id returned in the prepay response's msg field; onQueryChargeResult sends it back as
     * "orderID".
     */
    private String order_id;
    private LoginBean.DataBean.UserInfoBean userInfo;
    /**
     * Backing list of the favour adapter; it is replaced, not appended to, on each successful
     * load.
     */
    private List<ChargeGradientListBean.DataBean> listBeanData = new ArrayList<>();
    /**
     * Backing list of the bean-package adapter shown on the "金豆" tab.
     */
    private List<ChargeGradientListBean.DataBean> listBeanDataB = new ArrayList<>();
    private RechargeAdapter adapter;
    private RechargeFavourAdapter adapterFavour;
    /**
     * Id of the selected bean-package card, sent as chargeID on the "金豆" tab and used by
     * RechargeAdapter for highlighting.
     */
    private String chargeIdB;

    /**
     * HTML snippets rendered through Html.fromHtml into tvCenterConA; the first leading span draws
     * a red asterisk.
     */
    String timeState = "<font color='#FF2E29'>*</font>"+"该时长为坐席费，其他付费项目需另行支付。";
    /**
     * The second coloured span is only a styled label; the actual navigation to the tariff page
     * happens in onClick when the tab is "金豆".
     */
    String goldenState = "<font color='#FF2E29'>*</font>"+"具体资费情况请查看<font color='#33CDDF'>资费说明</font>";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center_recharge);
        ButterKnife.bind(this);
        onTheFirstLayout("login");

        // Registration happens before either early finish(), so onDestroy's unregister always has
        // a matching register.
        EventBus.getDefault().register(this);
        // The launching Intent must carry extras with a "title" value; initListenerB uses it to
        // choose the starting tab.
        title = getIntent().getExtras().getString("title");
        // Reads the login JSON stored under "loginBean" (the same key onUserUpdate rewrites);
        // without a user the screen closes at once.
        LoginBean.DataBean bean = GsonUtils.gsonToBean((String) SPUtil.getData(mContext,"loginBean",""),LoginBean.DataBean.class);
        if (bean == null){
            finish();
            return;
        }
        userInfo = bean.getUserInfo();
        if (userInfo == null) {
            finish();
            return;
        }
        tvPayPhone.setText("Hi  " + userInfo.getMobile());
        llPayWx.setOnClickListener(this);
        llPayZfb.setOnClickListener(this);
        // Tapping the check box itself does the same as tapping its surrounding row in onClick, so
        // both targets keep payType and the boxes in step.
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
        btnInputByPlace.setOnClickListener(this);
        ivRechargeReturn.setOnClickListener(this);
        tvCenterConA.setOnClickListener(this);
        // Both list requests start together and finish independently; each callback only touches
        // its own list, adapter and selected id.
        onChargeGradientList();
        onChargeFavourList();//优惠礼包
        alipayHelper = AlipayHelper.init(this);
        // Runs last because the tab setup reads userInfo for the balance and expiry texts.
        initListenerB();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType type) {
        if (type!=null && type.getDataA().equals("err_ok")){// 支付成功回调
            onQueryChargeResult();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * 优惠礼包
     */
    private void onChargeFavourList() {
        // Loads the promotional packages for the "时长" tab and selects the first one by default.
        requestPostToken("/charge/chargeFavourList", mapParam, false, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                ChargeGradientListBean bean = JSON.parseObject(s, ChargeGradientListBean.class);
                // Only code 0 is treated as success; any other code leaves the current list and
                // selection unchanged.
                if (bean.getCode() == 0) {
                    listBeanData = bean.getData();
                    // The first package becomes the default selection, so the pay button has an id
                    // even if the user never taps a card.
                    chargeId = listBeanData.get(0).getId();
                    // The first package's type applies to the whole list: "1" turns on the
                    // countdown here and the remark badge in RechargeFavourAdapter.
                    type = listBeanData.get(0).getType();
                    String endTime = listBeanData.get(0).getEndTime(); // 获取 endTime
                    if ("1".equals(type)) {
                        setupCountdown(endTime);      // 在这里调用 setupCountdown 并传递 endTime
                    }
                    // The adapter, layout manager and decoration are created only on the first
                    // successful load.
                    if (adapterFavour == null) {
                        adapterFavour = new RechargeFavourAdapter(R.layout.adapter_recharge, listBeanData);
                        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                        recyclerView.setAdapter(adapterFavour);

                        // Changing chargeId and then rebinding every card moves the highlight and
                        // updates tvRechargeGoldSum to the tapped package's price.
                        adapterFavour.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                chargeId = listBeanData.get(position).getId();
                                adapterFavour.notifyDataSetChanged();
                            }
                        });
                        // Added only inside the first-load branch, so repeated loads do not stack
                        // extra spacing.
                        recyclerView.addItemDecoration(new SpaceItemDecoration(10,10));

                    }else {
                        adapter.setNewData(listBeanDataB);
                    }

                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 充值时长/金豆	可用费用列表
     */
    private void onChargeGradientList() {
        // Loads the bean packages for the "金豆" tab; it mirrors onChargeFavourList but writes
        // chargeIdB and typeB.
        requestPostToken("/charge/chargeList", mapParam, false, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                ChargeGradientListBean bean = JSON.parseObject(s, ChargeGradientListBean.class);
                if (bean.getCode() == 0) {
                    listBeanDataB = bean.getData();
                    chargeIdB = listBeanDataB.get(0).getId();
                    // typeB is taken from the first package and only changes the badge background
                    // in RechargeAdapter.
                    typeB = listBeanDataB.get(0).getType();
                    if (adapter == null) {
                        adapter = new RechargeAdapter(R.layout.adapter_recharge, listBeanDataB);
                        recyclerViewB.setLayoutManager(new GridLayoutManager(mContext, 3));
                        recyclerViewB.setAdapter(adapter);
                        // The callback's own adapter parameter is notified here, which is the same
                        // RechargeAdapter instance attached to recyclerViewB.
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                chargeIdB = listBeanDataB.get(position).getId();
                                adapter.notifyDataSetChanged();
                            }
                        });

                        recyclerViewB.addItemDecoration(new SpaceItemDecoration(10,10));

                    }else {
                        adapter.setNewData(listBeanDataB);
                    }

                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Set from the first item of each loaded list and read by the adapters' convert methods.
     */
    private String type;
    private String typeB;
    @Override
    public void onClick(View v) {
        // Handles the back arrow, the two payment rows, the pay button and the tariff hint text.
        switch (v.getId()) {
            case R.id.iv_recharge_return:
                finish();
                break;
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
                // Pay is blocked with a toast when no payment type or no favour-package id is set.
                if (TextUtils.isEmpty(payType)) {
                    ToastUtil.showToast(mContext, "请选择支付方式");
                } else if (TextUtils.isEmpty(chargeId)) {
                    ToastUtil.showToast(mContext, "请选择支付额度");
                } else {
                    // From Android 11 on, QUERY_ALL_PACKAGES governs whether other apps can be
                    // seen, so it is requested before handing off to a payment app.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // The explanation dialog is shown only when the permission is missing, but
                        // the Acp request below runs in both cases.
                        if (!checkSelfPermission(new String[]{"android.permission.QUERY_ALL_PACKAGES"})) {
                            bottomDialogCenter.onPermissionDialog("获取查询其他应用权限，获取支付APP是否存在");//获取支付APP权限
                        }
                        Acp.getInstance(mContext).request(new AcpOptions.Builder()
                                        .setPermissions("android.permission.QUERY_ALL_PACKAGES")
                                        .build(),
                                new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        // Closes the explanation dialog, if one was opened, before
                                        // starting the charge.
                                        if (bottomDialogCenter.bottomDialog != null) {
                                            bottomDialogCenter.bottomDialog.dismiss();
                                        }
                                        onCharge();
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions) {
                                        // On denial the dialog is closed and no charge request is
                                        // sent.
                                        if (bottomDialogCenter.bottomDialog != null) {
                                            bottomDialogCenter.bottomDialog.dismiss();
                                        }
                                    }
                                });
                    } else {
                        onCharge();
                    }
                }
                break;
            case R.id.tv_center_con_a:
                // The hint text leads to the tariff page only on the "金豆" tab; on the "时长" tab
                // tapping it does nothing.
                if (title.equals("金豆")){
                    enterActivity(MineSetTariffActivity.class);
                }
                break;
        }
    }

    /**
     * 微信、支付宝支付	获取支付参数接口
     */
    private void onCharge() {
        // Picks the id from the list of the visible tab, so each tab keeps its own selection
        // independent of the other.
        if (title.equals("时长")) {
            mapParam.put("chargeID", chargeId);
        } else {
            mapParam.put("chargeID", chargeIdB);
        }
        mapParam.put("payType", payType);
        // The server prepares the payment; its data block carries both the WeChat parameters and
        // the Alipay aliRsp string.
        requestPostToken("/charge/prepay", mapParam, false, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                WXParam wxParam = JSON.parseObject(s, WXParam.class);
                // A non-zero code ends the flow silently, with no order id stored and no payment
                // app opened.
                if (wxParam.getCode() != 0) {
                    return;
                }
                WXParam.DataBean data = wxParam.getData();
                // The order id arrives in msg rather than in data and is kept for the result
                // query.
                order_id = wxParam.getMsg();
                // The payType string chosen on screen decides which payment SDK helper receives
                // the same data bean.
                if (payType.equals("微信")){
                    createOrder(data);
                }else {
                    createOrderAliPay(data);
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 微信、支付宝支付	查询充值结果接口
     */
    private void onQueryChargeResult() {
        // Uses order_id from the last successful prepay; the payment-success event must follow
        // onCharge for this to refer to a real order.
        mapParam.put("orderID", order_id);
        requestPostToken("/charge/chargeResult", mapParam, false, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                BaseBean baseBean = JSON.parseObject(s, BaseBean.class);
                // The server message is shown whether or not the charge succeeded; only code 0
                // goes on to refresh the user.
                ToastUtil.showToast(mContext, baseBean.getMsg());
                if (baseBean.getCode() != 0) {
                    return;
                }
                onUserUpdate();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Passes the prepay data straight to WXPayHelper; success comes back later through the
     * EventBus handler, not as a return value.
     */
    private void createOrder(WXParam.DataBean data) {
        WXPayHelper.pay(mContext,data);
    }

    private AlipayHelper alipayHelper;
    /**
     * Alipay needs only the aliRsp string from the prepay data.
     */
    private void createOrderAliPay(WXParam.DataBean data) {
        AlipayHelper.pay(data.getAliRsp());
    }



    private void initListenerB() {
        // Each tab change sets title, the background, the balance line and the hint text, and
        // shows only that tab's list.
        rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_pay_golden:
                        title = "金豆";
                        rgMain.setBackgroundResource(R.drawable.icon_pay_backdrop_b);

                        // The "金豆" tab shows the bean balance from the stored user info.
                        tvCurrentRemaining.setText("剩余" + userInfo.getRemainder() + "豆");
                        tvCenterConA.setText(Html.fromHtml(goldenState));
                        recyclerView.setVisibility(View.GONE);
                        recyclerViewB.setVisibility(View.VISIBLE);
                        if (adapter != null) {
                            // Rebinding makes RechargeAdapter rewrite tvRechargeGoldSum with its
                            // selected card's price, replacing the other tab's value.
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        title = "时长";
                        rgMain.setBackgroundResource(R.drawable.icon_pay_backdrop_a);
                        // The "时长" tab shows the account's expiry as a billing date, formatted by
                        // FormatUtil.formatTime44.
                        tvCurrentRemaining.setText("账单日" + FormatUtil.formatTime44(userInfo.getExpireTime()));
                        tvCenterConA.setText(Html.fromHtml(timeState));
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerViewB.setVisibility(View.GONE);
                        if (adapterFavour != null){
                            // Rebinding the favour list restores tvRechargeGoldSum to the favour
                            // selection's price.
                            adapterFavour.notifyDataSetChanged();

                        }
                        break;
                }
            }
        });
        // RadioGroup.check does not fire the listener when that button is already checked, so the
        // tab state is also set directly here.
        if (title.equals("时长")) {
            rgMain.check(R.id.rb_pay_time);
            tvCurrentRemaining.setText("账单日" + FormatUtil.formatTime44(userInfo.getExpireTime()));
            tvCenterConA.setText( Html.fromHtml(timeState));
            rgMain.setBackgroundResource(R.drawable.icon_pay_backdrop_a);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerViewB.setVisibility(View.GONE);
        } else {
           rgMain.check(R.id.rb_pay_golden);
            tvCurrentRemaining.setText("剩余" + userInfo.getRemainder() + "豆");
            tvCenterConA.setText(Html.fromHtml(goldenState));
            rgMain.setBackgroundResource(R.drawable.icon_pay_backdrop_b);
            recyclerView.setVisibility(View.GONE);
            recyclerViewB.setVisibility(View.VISIBLE);
        }
    }

    private class RechargeAdapter extends BaseQuickAdapter<ChargeGradientListBean.DataBean, BaseViewHolder> {


        public RechargeAdapter(int layoutResId, List<ChargeGradientListBean.DataBean> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, ChargeGradientListBean.DataBean item) {
            // Binds one bean-package card: price in yuan, bean count, an optional remark badge and
            // the selected-state background.
            RelativeLayout rlRechargeA = helper.getView(R.id.rl_recharge);
            TextView tvGivingA = helper.getView(R.id.tv_recharge_giving);
            TextView tvRechargeMoneyA = helper.getView(R.id.tv_recharge_money);
            TextView tvRechargeVirtualCurrencyA = helper.getView(R.id.tv_recharge_virtual_currency);
            tvGivingA.setText("" + item.getRemark());
            // INVISIBLE rather than GONE keeps the badge's space, so cards with and without a
            // remark stay the same height.
            if (TextUtils.isEmpty(item.getRemark())) {
                tvGivingA.setVisibility(View.INVISIBLE);
            } else {
                tvGivingA.setVisibility(View.VISIBLE);
            }
            // typeB "1" swaps only the badge's background; the badge text is the remark in both
            // cases.
            if ("1".equals(typeB)){
                tvGivingA.setBackgroundResource(R.drawable.button_recharge_giving_b);
            }else {
                tvGivingA.setBackgroundResource(R.drawable.button_recharge_giving);
            }
            tvRechargeMoneyA.setText(item.getMoney() + "元");
            tvRechargeVirtualCurrencyA.setText(item.getGoldenBean() + "金豆");
            // Compares against chargeIdB, which is set before this adapter is created, so the
            // first card starts highlighted.
            if (chargeIdB.equals(item.getId())) {
                rlRechargeA.setBackgroundResource(R.drawable.bottom_d6f2f5);
                tvRechargeGoldSum.setText(item.getMoney());
            } else {
                rlRechargeA.setBackgroundResource(R.drawable.corners_stroke_5_ee);
            }
        }
    }
    private class RechargeFavourAdapter extends BaseQuickAdapter<ChargeGradientListBean.DataBean, BaseViewHolder> {
        public RechargeFavourAdapter(int layoutResId, List<ChargeGradientListBean.DataBean> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, ChargeGradientListBean.DataBean item) {
            // Binds one favour-package card; unlike RechargeAdapter it shows the package name
            // instead of a bean count.
            RelativeLayout rlRechargeA = helper.getView(R.id.rl_recharge);
            TextView tvGivingA = helper.getView(R.id.tv_recharge_giving);
            TextView tvRechargeMoneyA = helper.getView(R.id.tv_recharge_money);
            TextView tvRechargeVirtualCurrencyA = helper.getView(R.id.tv_recharge_virtual_currency);

            // The badge appears only when the package has a remark and the list's type is "1";
            // otherwise it stays invisible.
            if (TextUtils.isEmpty(item.getRemark())) {
                tvGivingA.setVisibility(View.INVISIBLE);
            }else {
                if ("1".equals(type)){
                    tvGivingA.setVisibility(View.VISIBLE);
                    tvGivingA.setText("" + item.getRemark());
                    tvGivingA.setBackgroundResource(R.drawable.button_recharge_giving_b);
                }else {
                    tvGivingA.setVisibility(View.INVISIBLE);
                }
            }
            tvRechargeMoneyA.setText(item.getMoney() + "元");
            tvRechargeVirtualCurrencyA.setText(item.getName());
            // The highlighted favour card also writes its price into tvRechargeGoldSum.
            if (chargeId.equals(item.getId())) {
                tvRechargeGoldSum.setText(item.getMoney());
                rlRechargeA.setBackgroundResource(R.drawable.bottom_d6f2f5);
            } else {
                rlRechargeA.setBackgroundResource(R.drawable.corners_stroke_5_ee);
            }
        }
    }

    /**
     * 刷新用户信息
     */
    private void onUserUpdate() {

        // Fetches fresh user data after a confirmed charge so the new balance or expiry is stored.
        requestPostToken("/login/updateUserInfo", mapParam, false, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                LoginBean bean = JSON.parseObject(s, LoginBean.class);
                // A non-zero code shows the server message and keeps the screen open.
                if (bean.getCode() != 0) {
                    ToastUtil.showToast(mContext, bean.getMsg());
                    return;
                }

                // The refreshed user is kept in the shared ParamConstant.userBean and saved under
                // "loginBean", the key read in onCreate.
                ParamConstant.userBean = bean.getData();
                SPUtil.saveData(mContext,"loginBean",GsonUtils.toGsonString(ParamConstant.userBean));
                // Records a Umeng analytics event for the completed recharge, then closes the
                // screen.
                MobclickAgent.onEvent(mContext,"071309");
                finish();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }
        });
    }
    /**
     * Shows a live countdown to the promotion's end; it is only called when the first favour
     * package has type "1".
     */
    private void setupCountdown(String endTime) {
        tvEndTime.setVisibility(android.view.View.VISIBLE);

        // endTime must match "yyyy-MM-dd HH:mm:ss" in device local time; anything else lands in
        // the ParseException branch.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date endDate = sdf.parse(endTime);
            long currentTime = System.currentTimeMillis();
            long endTimeMillis = endDate.getTime();
            // Milliseconds left; zero or negative means the end time has already passed.
            long timeDifference = endTimeMillis - currentTime;

            if (timeDifference > 0) {
                // Ticks every 1000 ms, and when the timer reaches zero the screen is closed.
                new CountDownTimer(timeDifference, 1000) { // 倒计时，每秒更新一次
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Splits the remaining time into days, hours, minutes and seconds; for
                        // example, 90061000 ms is 90061 s, which gives 1 day with 3661 s left,
                        // then 1 hour with 61 s left, then 1 minute and 1 second.
                        long totalSeconds = millisUntilFinished / 1000;
                        long days = totalSeconds / (24 * 3600);
                        long remainderAfterDays = totalSeconds % (24 * 3600);
                        long hours = remainderAfterDays / 3600;
                        long remainderAfterHours = remainderAfterDays % 3600;
                        long minutes = remainderAfterHours / 60;
                        long seconds = remainderAfterHours % 60;

                        String countdownText = String.format("活动倒计时：%d天%d小时%d分%d秒", days, hours, minutes, seconds);
                        tvEndTime.setText(countdownText);
                    }

                    @Override
                    public void onFinish() {
                        // Reaching the end of the promotion shows a toast and closes the recharge
                        // screen.
                        ToastUtil.showToast(mContext,"活动已结束");
                        finish();
                    }
                }.start();
            } else {
                // An already expired promotion hides the countdown view instead of closing the
                // screen.
                tvEndTime.setVisibility(android.view.View.GONE); 
                tvEndTime.setText("活动已结束");
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // On a bad date format the view stays visible and shows the error text in place of a
            // countdown.
            tvEndTime.setText("时间格式错误");
        }
    }
}
