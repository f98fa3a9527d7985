/*
 * Shows a grid of packages loaded from the server and lets the user pick one and a payment method,
 * then pays through WXPayHelper or AlipayHelper. The adapter writes the chosen package id into
 * chargeId. Both payment controls write payType, and the prepay response writes order_id. An
 * EventBus event whose data is "err_ok" later reads order_id to ask the server for the result. On
 * success the refreshed user data is stored, CustomDataListActivity may open, and the screen
 * finishes. Every request sends the inherited mapParam, so keys put by earlier steps still travel
 * with later requests.
 */
package com.example.dxmarketaide.mode.custom;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.bean.ChargeGradientListBean;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.HookCheckBox;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.SpaceItemDecoration;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.wxapi.AlipayHelper;
import com.example.dxmarketaide.wxapi.WXParam;
import com.example.dxmarketaide.wxapi.WXPayHelper;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

import jp.shts.android.library.TriangleLabelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 客户管理-开通自己看到的
 *
 */
public class CustomRemindRechargeActivity extends BaseRecedeActivity implements View.OnClickListener {

    /**
     * The view fields below are filled by ButterKnife.bind in onCreate through
     * CustomRemindRechargeActivity_ViewBinding. Each one needs a matching lookup there, and none
     * may be read before binding.
     */
    @BindView(R.id.rv_recharge)
    RecyclerView recyclerView;
    @BindView(R.id.hcb_pay_wx)
    HookCheckBox hcbPayWx;
    @BindView(R.id.ll_pay_wx)
    LinearLayout llPayWx;
    @BindView(R.id.hcb_pay_zfb)
    HookCheckBox hcbPayZfb;
    @BindView(R.id.ll_pay_zfb)
    LinearLayout llPayZfb;
    @BindView(R.id.ll_recharge)
    LinearLayout llRecharge;
    @BindView(R.id.tv_recharge_gold_sum)
    TextView tvRechargeGoldSum;
    @BindView(R.id.btn_input_by_place)
    Button btnInputByPlace;
    @BindView(R.id.tv_pay_phone)
    TextView tvPayPhone;

    @BindView(R.id.tv_center_con_a)
    TextView tvCenterConA;
    @BindView(R.id.tv_center_con_b)
    TextView tvCenterConB;

    @BindView(R.id.tv_recharge_time)
    TextView tvRechargeTime;
    @BindView(R.id.tv_pay_phone_a)
    TextView tvPayPhoneA;
    @BindView(R.id.tv_center_con_c)
    TextView tvCenterConC;


    /**
     * Starts as "支付宝", so the user can pay without tapping either payment control. Its exact text
     * picks the helper in onCharge: "微信" goes to WXPayHelper and anything else goes to
     * AlipayHelper. The same text is sent to the server as payType.
     */
    private String payType = "支付宝";
    /**
     * Built only when the package list request succeeds with code 0; it stays null otherwise.
     */
    private RechargeAdapter adapter;
    /**
     * Stays null until the adapter binds a row marked default or the user taps a row. The pay
     * button refuses to continue while this is empty.
     */
    private String chargeId;
    /**
     * Taken from the msg field of a successful prepay response and read by onQueryChargeResult. A
     * result event that arrives before any successful prepay puts null as orderID.
     */
    private String order_id;

    /**
     * Initialised in onCreate, before any pay tap can happen. The payments themselves go through
     * the static AlipayHelper.pay.
     */
    private AlipayHelper alipayHelper;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_center_recharge_b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding has to come before the following lines, which touch bound views.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so payment result events reach
        // onEventMainThread only while this screen exists.
        EventBus.getDefault().register(this);

        // Reads the shared signed-in user, so ParamConstant.userBean and its user info must
        // already be set when this screen opens.
        tvPayPhone.setText(ParamConstant.userBean.getUserInfo().getMobile());

        llPayWx.setOnClickListener(this);
        llPayZfb.setOnClickListener(this);

        // The checkbox and its row (llPayWx, handled in onClick) set the same state, so tapping
        // either one gives the same selection and the two check marks stay opposite.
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

        tvPayPhoneA.setText("开通账号");
        tvRechargeTime.setText("套餐类型");


        btnInputByPlace.setOnClickListener(this);

        tvCenterConC.setVisibility(View.VISIBLE);
        tvCenterConC.setText(Html.fromHtml("<font color='#FF2E29'>支付成功后，若无跳转返回，请重新打开定制导入尝试</font>"));
        tvCenterConA.setVisibility(View.GONE);
        tvCenterConB.setVisibility(View.GONE);

        // 获取充值按钮列表
        onChargeGradientList();

        // 初始化支付宝支付
        alipayHelper = AlipayHelper.init(this);
    }


    /**
     * Runs on the main thread because it starts a request and may show a toast. Only an event
     * whose getDataA() equals "err_ok" starts the result query, and that query uses whatever
     * order_id was stored last.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType anyEventType){
        if (anyEventType != null) {
            if (anyEventType.getDataA().equals("err_ok")){
                onQueryChargeResult();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化titleBar右侧控件
     *
     * @return 文字，默认返回null，不显示
     */
    @Override
    protected String getAppBarRight() {
        return null;
    }

    /**
     * 客户标题栏右侧按钮点击事件
     *
     * @return 子类处理点击事件
     */
    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }

    @Override
    protected String getAppBarTitle() {
        return "开通";
    }

    /**
     * 获取会员列表
     *
     */
    private void onChargeGradientList() {
        final boolean loading = false;
        String uri = "/charge/suiteList";
        // On code 0 the returned list becomes the grid's data. Any other code, or a failed
        // request, leaves the grid empty and chargeId null, so the pay button keeps asking for a
        // package.
        requestGet(uri, mapParam, loading, new RequestCallbackData() {
            @Override
            public void onSuccess(String body) {
                ChargeGradientListBean chargeGradientListBean = JSON.parseObject(body, ChargeGradientListBean.class);
                if (chargeGradientListBean.getCode() == 0) {
                    List<ChargeGradientListBean.DataBean> listBeanData = chargeGradientListBean.getData();
                    // 添加适配器
                    adapter = new RechargeAdapter(mContext, listBeanData);
                    // Three packages per row. The 10/10 spacing decoration is added on each
                    // success, and this method is called only once, from onCreate.
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                    recyclerView.setAdapter(adapter);
                    recyclerView.addItemDecoration(new SpaceItemDecoration(10, 10));
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    // 单击事件监听
    @Override
    public void onClick(View view) {
        // Handles the two payment rows and the pay button. The checkboxes have their own listeners
        // set in onCreate.
        switch (view.getId()) {
            case R.id.ll_pay_wx://选择微信
                hcbPayWx.setCheck(true);
                hcbPayZfb.setCheck(false);
                payType = "微信";
                break;
            case R.id.ll_pay_zfb://选择支付宝
                hcbPayWx.setCheck(false);
                hcbPayZfb.setCheck(true);
                payType = "支付宝";
                break;
            case R.id.btn_input_by_place:// 支付
                // The button is made unclickable before the checks so repeated taps do nothing.
                // Each early return below makes it clickable again; otherwise the delayed runnable
                // does so after 1000 ms, even if the prepay request is still pending.
                btnInputByPlace.setClickable(false);
                if (TextUtils.isEmpty(payType)) {
                    btnInputByPlace.setClickable(true);
                    ToastUtil.showToast(mContext, "请选择支付方式");
                    return;
                }
                // Empty when the package list failed to load, or when no row was marked default
                // and none was tapped.
                if (TextUtils.isEmpty(chargeId)) {
                    btnInputByPlace.setClickable(true);
                    ToastUtil.showToast(mContext, "请选择支付额度");
                    return;
                }

                // Created in a click handler on the main thread, so the runnable also runs there
                // and can touch the button.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnInputByPlace.setClickable(true);
                    }
                }, 1000);

                // 判断权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//（Android 11.0）
                    // On API 30 and above, an explanation dialog is shown when QUERY_ALL_PACKAGES
                    // is missing, and then Acp requests it. A grant dismisses the dialog and
                    // charges. A denial only dismisses it, so no payment is made, and the button
                    // comes back after the one-second delay.
                    if (!checkSelfPermission(new String[]{ Manifest.permission.QUERY_ALL_PACKAGES })) {
                        bottomDialogCenter.onPermissionDialog("获取查询其他应用权限，获取支付APP是否存在");
                    }
                    AcpOptions options = new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.QUERY_ALL_PACKAGES)
                                .build();
                    // The request answers through the listener later, so onCharge runs only from
                    // onGranted and never directly after this call.
                    Acp.getInstance(mContext).request(options, new AcpListener() {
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
                    // Below API 30 there is no permission step, and the charge starts at once.
                    onCharge();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 充值
     */
    private void onCharge() {
        // These keys stay in the shared mapParam, so the later result and user-update requests
        // also carry chargeID and payType.
        mapParam.put("chargeID", chargeId);
        mapParam.put("payType", payType);

        String uri = "/charge/prepay";
        // A code 0 response carries the payment data in data and the order serial in msg. With any
        // other code nothing happens and no message is shown.
        requestPostToken(uri, mapParam, false, new RequestCallbackData() {
            @Override
            public void onSuccess(String body) {
                WXParam wxParam = JSON.parseObject(body, WXParam.class);
                if (wxParam.getCode() == 0) {
                    WXParam.DataBean dataBean = wxParam.getData();
                    // 获取充值竞单接口生成的订单流水号
                    order_id = wxParam.getMsg();
                    if (payType.equals("微信")) {
                        createOrder(dataBean);
                    } else {
                        //调用支付宝支付
                        createOrderAliPay(dataBean);
                    }
                }
            }

            @Override
            public void onStart() {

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
     * 回调
     */
    private void onQueryChargeResult() {
        // Adds orderID to mapParam next to the chargeID and payType left by onCharge.
        mapParam.put("orderID", this.order_id);

        String uri = "/charge/chargeResult";
        requestPostToken(uri, mapParam, false, new RequestCallbackData() {
            @Override
            public void onSuccess(String body) {
                // The server's msg is shown as a toast whatever the code is. Only code 0 goes on
                // to refresh the user info.
                BaseBean baseBean = JSON.parseObject(body, BaseBean.class);
                ToastUtil.showToast(mContext, baseBean.getMsg());
                if (baseBean.getCode() == 0) {
                    //充值成功
                    onUserUpdate();
                }
            }

            @Override
            public void onStart() {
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
     * 创建微信支付订单
     *
     * @param dataBean
     */
    private void createOrder(WXParam.DataBean dataBean) {
        // The result query in this screen is started only by the "err_ok" event in
        // onEventMainThread, not by anything here.
        WXPayHelper.pay(mContext, dataBean);
    }

    /**
     * 创建支付宝支付订单
     *
     * @param dataBean
     */
    private void createOrderAliPay(WXParam.DataBean dataBean) {
        // Only the aliRsp field of the prepay data is passed on.
        AlipayHelper.pay(dataBean.getAliRsp());
    }

    /**
     * 用户信息更新
     */
    private void onUserUpdate() {
        // By now mapParam also holds chargeID, payType and orderID, and all of them are sent with
        // this request.
        String uri = "/login/updateUserInfo";
        requestPostToken(uri, mapParam, false, new RequestCallbackData() {
            @Override
            public void onSuccess(String body) {

                LoginBean loginBean = JSON.parseObject(body, LoginBean.class);
                if (loginBean.getCode() == 0) {
                    // The user data is persisted under "loginBean" as Gson JSON and also set in
                    // memory, so a later launch and the running app see the same data.
                    SPUtil.saveData(mContext, "loginBean", GsonUtils.toGsonString(loginBean.getData()));
                    // 储存用户信息
                    ParamConstant.userBean = loginBean.getData();
                    // When isCustomer is 1, CustomDataListActivity opens. With any other value the
                    // screen simply closes; finish runs in both cases.
                    if (ParamConstant.userBean.getUserInfo().getIsCustomer() == 1) {
                        enterActivity(CustomDataListActivity.class);
                    }
                    finish();
                } else {
                    ToastUtil.showToast(mContext, loginBean.getMsg());
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    // 充值RecyclerView适配器
    public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.MyViewHolder> {
        /**
         * As an inner class, the adapter writes the activity's chargeId and tvRechargeGoldSum
         * directly whenever a row becomes selected.
         */
        private Context mContext;
        /**
         * The position of the last tapped row. -1 means no tap yet, so the mPosition branch
         * highlights nothing.
         */
        private int mPosition = -1;
        private int selectedOption = 0;
        /**
         * True until the first tap. While it is true, every row whose isDefault is "是" is drawn
         * selected when bound and writes its id into chargeId; if several rows qualify, the last
         * one bound wins.
         */
        private Boolean applyDefault = true;
        private List<ChargeGradientListBean.DataBean> listBeanData;

        public RechargeAdapter(Context context, List<ChargeGradientListBean.DataBean> listBeanData) {
            this.mContext = context;
            this.listBeanData = listBeanData;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_recharge, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Every row shows the same validity caption. The row shows money with a "元" suffix,
            // while the summary view gets the bare money text.
            holder.tvRechargeGiving.setVisibility(View.VISIBLE);
            holder.tvRechargeGiving.setText("有效期1年");
            holder.tvRechargeMoney.setText(listBeanData.get(position).getMoney() + "元");
            holder.tvRechargeVirtualCurrency.setText(listBeanData.get(position).getName());

            // 建议标签显示
            if (position == mPosition) {
                holder.tlvRecharge.setVisibility(View.VISIBLE);
                holder.rlRecharge.setBackgroundResource(R.drawable.button_recharge_select);
            } else {
                holder.tlvRecharge.setVisibility(View.GONE);
                holder.rlRecharge.setBackgroundResource(R.drawable.button_recharge_select_not);
            }

            // 默认建议标签显示
            if (applyDefault) {
                if (listBeanData.get(position).getIsDefault().equals("是")) {
                    chargeId = listBeanData.get(position).getId();
                    holder.tlvRecharge.setVisibility(View.VISIBLE);
                    tvRechargeGoldSum.setText(listBeanData.get(position).getMoney());
                    holder.rlRecharge.setBackgroundResource(R.drawable.button_recharge_select);
                }
            }

            // 点击item监听
            holder.rlRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chargeId = listBeanData.get(position).getId();
                    tvRechargeGoldSum.setText(listBeanData.get(position).getMoney());
                    mPosition = position;
                    // notifyDataSetChanged only schedules rebinding for a later layout pass. By
                    // then applyDefault below is already false, so after tapping C, only C is
                    // shown selected and B loses its default highlight.
                    notifyDataSetChanged();
                    selectedOption = position;
                    applyDefault = false;
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count is exactly the size of the server list.
            return listBeanData.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rlRecharge;
            private TriangleLabelView tlvRecharge;
            private TextView tvRechargeGiving;
            private TextView tvRechargeMoney;
            private TextView tvRechargeVirtualCurrency;
            private RelativeLayout rlRechargeA;

            /**
             * Looks up each row's views once, when the row is inflated, so binding does not search
             * the view tree again.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                rlRecharge = itemView.findViewById(R.id.rl_recharge);
                rlRechargeA = itemView.findViewById(R.id.rl_recharge_a);
                tlvRecharge = itemView.findViewById(R.id.tlv_recharge);
                tvRechargeGiving = itemView.findViewById(R.id.tv_recharge_giving);
                tvRechargeMoney = itemView.findViewById(R.id.tv_recharge_money);
                tvRechargeVirtualCurrency = itemView.findViewById(R.id.tv_recharge_virtual_currency);
            }
        }
    }

}
