/*
 * Runs the service-center menu: each row either opens another screen, opens a web page whose
 * address comes from the server, checks for an app update or starts a customer-service chat.
 * onInstantiation wires every row to the single onClick, hides rows by account type and proxy
 * flag, then starts two requests. The agreement-list request fills the address fields read by the
 * web-page rows, and the customer-info request fills customerInfoBeanData and the two description
 * labels. Clicks may arrive before these replies, so the address fields can still be null and the
 * chat row guards against missing data with a toast.
 */
package com.example.dxmarketaide.set.csad;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.AgreementListBean;
import com.example.dxmarketaide.bean.CustomerInfoBean;
import com.example.dxmarketaide.bean.SysUpdateBean;
import com.example.dxmarketaide.custom.AppUtil;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.MenuStyleTextView;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.WebViewHtmlActivity;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class CustomerServiceActivity extends BaseRecedeActivity implements View.OnClickListener {

    @BindView(R.id.tv_use_explain)
    MenuStyleTextView tvUseExplain;

    @BindView(R.id.tv_set_service)
    MenuStyleTextView tvSetService;

    @BindView(R.id.tv_set_write)
    MenuStyleTextView tvSetWrite;

    @BindView(R.id.tv_set_help)
    MenuStyleTextView tvSetHelp;

    @BindView(R.id.tv_set_text)
    MenuStyleTextView tvSetText;

    @BindView(R.id.tv_set_gift)
    MenuStyleTextView tvSetGift;

    @BindView(R.id.tv_set_agency)
    MenuStyleTextView tvSetAgency;

    @BindView(R.id.tv_set_agreement)
    MenuStyleTextView tvSetAgreement;

    @BindView(R.id.tv_set_update)
    MenuStyleTextView tvSetUpdate;

    @BindView(R.id.tv_set_privacy)
    MenuStyleTextView tvSetPrivacy;

    @BindView(R.id.tv_personal_information_list)
    MenuStyleTextView tvPersonalInformationList;

    @BindView(R.id.tv_third_party_list)
    MenuStyleTextView tvThirdPartyList;

    @BindView(R.id.tv_service_wx)
    TextView tvServiceWx;

    @BindView(R.id.tv_service_tel)
    TextView tvServiceTel;

    @BindView(R.id.tv_personal_describe_name)
    TextView tvPersonalDescribeName;

    @BindView(R.id.tv_personal_describe_subName)
    TextView tvPersonalDescribeSubName;

    /**
     * A single Bundle serves every web-page click; each click overwrites its title and urlAddress
     * keys before starting WebViewHtmlActivity.
     */
    private Bundle bundle;

    /**
     * These addresses are copied from the agreement-list reply and stay null until that request
     * succeeds with code 0.
     */
    private String tariffDescription;
    private String incentivePolicy;
    private String userAgreement;
    private String policy;
    private String problem;
    private String agentRule;
    private String grxxsjqd;
    private String dsfxxgxqd;

    /**
     * Stays null until the customer-info request succeeds; the chat row checks it before use.
     */
    private CustomerInfoBean.DataBean customerInfoBeanData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        viewViewById(true);

        bundle = new Bundle();
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();

        // All these rows share this activity as listener, and onClick tells them apart by view id.
        tvUseExplain.setOnClickListener(this);
        tvSetService.setOnClickListener(this);
        tvSetWrite.setOnClickListener(this);
        tvSetHelp.setOnClickListener(this);
        tvSetText.setOnClickListener(this);
        tvSetGift.setOnClickListener(this);
        tvSetAgency.setOnClickListener(this);
        tvSetAgreement.setOnClickListener(this);
        tvSetUpdate.setOnClickListener(this);
        tvSetPrivacy.setOnClickListener(this);

        tvServiceWx.setOnClickListener(this);
        tvServiceTel.setOnClickListener(this);

        tvPersonalInformationList.setOnClickListener(this);
        tvThirdPartyList.setOnClickListener(this);

        // The update row shows the installed version name as its right-hand hint.
        tvSetUpdate.setHintRightText(AppUtil.getVersionName(mContext));


        // Accounts whose user type is "企业" lose five rows: tariff, gift, agency, user agreement
        // and privacy.
        if (ParamConstant.userBean.getUserInfo().getType().equals("企业")) {
            tvSetText.setVisibility(View.GONE);
            tvSetGift.setVisibility(View.GONE);
            tvSetAgency.setVisibility(View.GONE);
            tvSetAgreement.setVisibility(View.GONE);
            tvSetPrivacy.setVisibility(View.GONE);
        }

        // 代理身份隐藏资费说明，赠送规则，代理商规则
        if (!ParamConstant.userBean.getUserInfo().getIsProxy().equals("0")) {
            tvSetText.setVisibility(View.GONE);
            tvSetGift.setVisibility(View.GONE);
            tvSetAgency.setVisibility(View.GONE);
        }


        // Both requests start at once without waiting, so their results fill fields asynchronously
        // after this method returns.
        onAgreementList();
        onServiceWx();

        // Records a Umeng analytics event for opening this screen.
        MobclickAgent.onEvent(mContext, "071314");
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_set_service: // 服务管家
                enterActivity(ServiceStewardActivity.class);
                break;

            case R.id.tv_set_text: // 资费说明
                enterActivity(MineSetTariffActivity.class);
                break;

            case R.id.tv_set_gift: // 赠送规则
                enterActivity(MineSetGiftActivity.class);
                break;

            case R.id.tv_set_agency: // 代理商规则说明
                enterActivity(MineSetAgencyActivity.class);
                break;

            case R.id.tv_set_agreement: // 用户协议
                // The address is whatever onAgreementList stored; before that reply arrives it is
                // still null when put into the bundle.
                bundle.putString("title", "用户协议");
                bundle.putString("urlAddress", userAgreement);
                enterActivity(bundle, WebViewHtmlActivity.class);
                break;

            case R.id.tv_set_privacy: // 隐私协议
                bundle.putString("title", "隐私政策");
                bundle.putString("urlAddress", policy);
                enterActivity(bundle, WebViewHtmlActivity.class);
                break;

            case R.id.tv_set_update: // 检查更新
                onSysUpdateService();
                break;

            case R.id.tv_use_explain: // 使用教程
                enterActivity(TutorialVideoActivity.class);
                break;

            case R.id.tv_set_write: // 问题反馈
                enterActivity(GiveFeedbackActivity.class);
                break;

            case R.id.tv_set_help: // 常见问题
                enterActivity(CommonProblemActivity.class);
                break;

            case R.id.tv_service_wx: // 客服微信

                // Without customer info there is no corp id or chat URL, so the user gets a retry
                // message instead.
                if (customerInfoBeanData == null) {
                    ToastUtil.showToast(mContext, "获取客服微信失败，请稍后重试~");
                    return;
                }

                IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                // The chat request is sent only when the installed app reports a supported API
                // level at or above this threshold; below it the tap does nothing and shows no
                // message.
                if (api.getWXAppSupportAPI() >= 671090490) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    // The corp id and chat URL both come from the customer-info reply stored in
                    // customerInfoBeanData.
                    req.corpId = customerInfoBeanData.getAppid();// 企业ID
                    req.url = customerInfoBeanData.getUrl(); // 客服URL
                    api.sendReq(req);
                }

                break;

            case R.id.tv_service_tel: // 客服电话
                onServiceTel();
                break;

            case R.id.tv_personal_information_list: // 个人信息收集清单
                bundle.putString("title", "个人信息收集清单");
                bundle.putString("urlAddress", grxxsjqd);
                enterActivity(bundle, WebViewHtmlActivity.class);
                break;

            case R.id.tv_third_party_list: // 第三方信息共享清单
                bundle.putString("title", "第三方信息共享清单");
                bundle.putString("urlAddress", dsfxxgxqd);
                enterActivity(bundle, WebViewHtmlActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 企业微信
     */
    private void onServiceWx() {

        requestPostToken("/mine/customerInfo", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {

                // A reply with any non-zero code is dropped silently, leaving customerInfoBeanData
                // null and the labels unchanged.
                CustomerInfoBean customerInfoBean = JSON.parseObject(result, CustomerInfoBean.class);

                if (customerInfoBean.getCode() != 0) {
                    return;
                }

                customerInfoBeanData = customerInfoBean.getData();

                // On success the stored data also fills the name and sub-name labels on this
                // screen.
                tvPersonalDescribeName.setText(customerInfoBeanData.getName());
                tvPersonalDescribeSubName.setText(customerInfoBeanData.getSubName());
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
     * 检查更新
     */
    protected void onSysUpdateService() {

        // Appending "" turns the numeric version code into the string form the request map stores.
        String code = AppUtil.getVersionCode(mContext) + "";

        // Both values go into the inherited mapParam that this request sends.
        mapParam.put("versionCode", code);
        mapParam.put("platForm", "安卓");

        requestPostToken("/setCenter/checkUpdate", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {

                SysUpdateBean sysUpdateBean = JSON.parseObject(result, SysUpdateBean.class);

                // A code of 0 only shows the server's message and stops; any other code hands the
                // reply's data to bottomDialogCenter.onSysUpdate.
                if (sysUpdateBean.getCode() == 0) {
                    ToastUtil.showToast(mContext, sysUpdateBean.getMsg());
                    return;
                }

                SysUpdateBean.DataBean data = sysUpdateBean.getData();

                bottomDialogCenter.onSysUpdate(data);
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
     * 全部协议集合
     */
    private void onAgreementList() {

        // Unlike the other two requests, this one goes through requestPost rather than
        // requestPostToken.
        requestPost("/setCenter/agreementList", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {

                AgreementListBean agreementListBean = JSON.parseObject(result, AgreementListBean.class);

                // A non-zero code shows the server's message and leaves every address field as it
                // was.
                if (agreementListBean.getCode() != 0) {
                    ToastUtil.showToast(mContext, agreementListBean.getMsg());
                    return;
                }

                AgreementListBean.DataBean data = agreementListBean.getData();

                // All eight addresses are copied at once; grxxsjqd and dsfxxgxqd come from
                // getGerenxinxi and getDisanfangxinxi and back the two list rows.
                tariffDescription = data.getTariffDescription();
                incentivePolicy = data.getIncentivePolicy();
                userAgreement = data.getUserAgreement();
                policy = data.getPolicy();
                problem = data.getProblem();
                agentRule = data.getAgentRule();
                grxxsjqd = data.getGerenxinxi();
                dsfxxgxqd = data.getDisanfangxinxi();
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
     * The base activity reads these hooks for the layout, an absent right-hand bar action and the
     * title.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customer_service;
    }

    @Override
    protected String getAppBarRight() {
        return null;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }

    @Override
    protected String getAppBarTitle() {
        return "服务中心";
    }
}
