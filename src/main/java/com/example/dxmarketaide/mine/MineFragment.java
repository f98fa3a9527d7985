/*
 * Shows the signed-in user's profile page and sends each tap to the screen that fits the user's
 * type. initView inflates the layout, binds the views, reads the saved token and makes the
 * fragment the listener for every clickable view. onResume (only while the shared FragmentView
 * value equals "我的") and onHiddenChanged(false) call onInstantiation. That method switches between
 * the profile and the login prompt and, when a token exists, requests fresh user info. The reply
 * is kept in the shared ParamConstant.userBean and in preferences, and onClick later reads its
 * type to choose a destination.
 */
package com.example.dxmarketaide.mine;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.bean.SysUpdateBean;
import com.example.dxmarketaide.custom.AppUtil;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.ProgressBaseFragment;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.UpAndDownSetTextView;
import com.example.dxmarketaide.dao.utility.UploadDao;
import com.example.dxmarketaide.login.LoginPhoneActivity;
import com.example.dxmarketaide.set.PersonageBalanceActivity;
import com.example.dxmarketaide.set.PersonageConsumeActivity;
import com.example.dxmarketaide.set.PersonalCenterActivity;
import com.example.dxmarketaide.set.SetCenterActivity;
import com.example.dxmarketaide.set.csad.CustomerServiceActivity;
import com.example.dxmarketaide.set.dial.DialUpSettingsActivity;
import com.example.dxmarketaide.set.recommend.AgencyEarningsActivity;
import com.example.dxmarketaide.set.recommend.CurrentRankingActivity;
import com.example.dxmarketaide.set.security.SecurityCenterActivity;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Every listed view uses this fragment as its click listener, so onClick decides by view id.
 */
public class MineFragment extends ProgressBaseFragment implements View.OnClickListener {


    @BindView(R.id.iv_quick_mark_scan)
    ImageView ivQuickMarkScan;
    @BindView(R.id.civ_head_portrait)
    CircleImageView civHeadPortrait;
    @BindView(R.id.rl_head_portrait)
    RelativeLayout rlHeadPortrait;
    @BindView(R.id.tv_personal_describe_name)
    TextView tvPersonalDescribeName;
    @BindView(R.id.tv_personal_describe_validity)
    TextView tvPersonalDescribeValidity;
    @BindView(R.id.ll_personal_describe)
    LinearLayout llPersonalDescribe;
    @BindView(R.id.rl_personal_not_login)
    RelativeLayout rlPersonalNotLogin;
    @BindView(R.id.tv_personal_balance_menu)
    LinearLayout tvPersonalBalanceMenu;
    @BindView(R.id.tv_personal_set_quit)
    TextView tvPersonalSetQuit;
    @BindView(R.id.tv_personal_balance)
    UpAndDownSetTextView tvPersonalBalance;
    @BindView(R.id.tv_personal_award)
    UpAndDownSetTextView tvPersonalAward;
    @BindView(R.id.tv_personal_centre)
    TextView tvPersonalCentre;
    @BindView(R.id.tv_personal_install)
    TextView tvPersonalInstall;
    @BindView(R.id.tv_personal_safety)
    TextView tvPersonalSafety;
    @BindView(R.id.tv_personal_service)
    TextView tvPersonalService;
    @BindView(R.id.tv_personage_type)
    TextView tvPersonageType;
    @BindView(R.id.tv_set_update)
    TextView tvSetUpdate;
    /**
     * Copy of the "token" preference, re-read in initView and onResume; an empty value is what
     * onInstantiation treats as logged out.
     */
    private String token;
    private Unbinder unbinder;
    /**
     * Set only by onInstantiation; onClick checks it first and sends every tap to the login screen
     * while it is true.
     */
    private Boolean notLogin;
    private UploadDao uploadDao;

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_personal_set, null);
        // The Unbinder is kept so onDestroyView can drop the bound view references when the view
        // tree goes away.
        unbinder = ButterKnife.bind(this, view);
        // The preference default is "", so a missing token reads as logged out.
        token = (String) SPUtil.getData(mContext, "token", "");
        ivQuickMarkScan.setOnClickListener(this);
        tvSetUpdate.setOnClickListener(this);
        tvPersonalBalance.setOnClickListener(this);
        tvPersonalAward.setOnClickListener(this);
        rlPersonalNotLogin.setOnClickListener(this);
        tvPersonalSetQuit.setOnClickListener(this);
        tvPersonalCentre.setOnClickListener(this);
        tvPersonalInstall.setOnClickListener(this);
        tvPersonalSafety.setOnClickListener(this);
        tvPersonalService.setOnClickListener(this);
        rlHeadPortrait.setOnClickListener(this);
        uploadDao = new UploadDao(mContext);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing a fragment that a transaction had hidden does not pass through onResume, so
            // the profile is refreshed here as well.
            onInstantiation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The token is re-read before the tab check, so it stays current even when the views are
        // not refreshed.
        token = (String) SPUtil.getData(mContext, "token", "");
        // Unless the shared FragmentView value equals "我的", return with only the token updated and
        // the views left as they are.
        if (!ParamConstant.FragmentView.equals("我的")) {
            //不执行操作
            return;
        }
        onInstantiation();
    }

    /**
     * Posts the shared mapParam with the token to /login/updateUserInfo and repaints the profile
     * from the reply; the call is asynchronous, so the views fill in after onInstantiation
     * returns.
     */
    private void onUserUpdate() {
        requestPostToken("/login/updateUserInfo", mapParam, false, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                LoginBean loginBean = JSON.parseObject(result, LoginBean.class);
                // Any non-zero code is a failure: the server message is shown, and the earlier
                // views and saved bean stay unchanged.
                if(loginBean.getCode() != 0){
                    ToastUtil.showToast(mContext,loginBean.getMsg());
                    return;
                }
                // Putting the bean in ParamConstant.userBean lets onClick and other screens read
                // it; saving it as JSON under "loginBean" keeps it across restarts.
                ParamConstant.userBean = loginBean.getData();
                SPUtil.saveData(mContext,"loginBean", GsonUtils.toGsonString(ParamConstant.userBean));
                // Appending "" turns a null nickname into the text "null" instead of passing null
                // to setText.
                tvPersonalDescribeName.setText(ParamConstant.userBean.getUserInfo().getNickName() + "");
                if (ParamConstant.userBean.getUserInfo().getHeadImgUrl() != null) {
                    Glide.with(MineFragment.this).load(ParamConstant.userBean.getUserInfo().getHeadImgUrl()).into(civHeadPortrait);
                }
                // Three layouts by type. For "个人", bonus and balance are shown in beans, and the
                // scan icon shows only when isProxy is "0". For "代理", the bonus is in yuan and the
                // icon is hidden. Any other type shows call rank, company team and spending.
                if (ParamConstant.userBean.getUserInfo().getType().equals("个人")) {
                    tvPersonalAward.getTvDown().setText("我的奖励(豆)");
                    tvPersonalAward.getTvUp().setText(ParamConstant.userBean.getUserInfo().getBonus());
                    tvPersonageType.setText(ParamConstant.userBean.getUserInfo().getType() + "用户");
                    tvPersonalBalance.getTvDown().setText("我的余额(豆)");
                    tvPersonalBalance.getTvUp().setText(ParamConstant.userBean.getUserInfo().getRemainder());
                    if (!ParamConstant.userBean.getUserInfo().getIsProxy().equals("0")) {
                        ivQuickMarkScan.setVisibility(View.GONE);
                    } else {
                        ivQuickMarkScan.setVisibility(View.VISIBLE);
                    }
                } else if (ParamConstant.userBean.getUserInfo().getType().equals("代理")) {
                    tvPersonalAward.getTvDown().setText("我的奖励(元)");
                    tvPersonalAward.getTvUp().setText(ParamConstant.userBean.getUserInfo().getBonus());
                    tvPersonageType.setText(ParamConstant.userBean.getUserInfo().getType() + "用户");
                    tvPersonalBalance.getTvDown().setText("我的余额(豆)");
                    tvPersonalBalance.getTvUp().setText(ParamConstant.userBean.getUserInfo().getRemainder());
                    ivQuickMarkScan.setVisibility(View.GONE);
                } else {
                    tvPersonalAward.getTvDown().setText("我的排名");
                    // Appending "" turns the rank value into text for the label.
                    tvPersonalAward.getTvUp().setText(ParamConstant.userBean.getCallRank().getRank() + "");
                    tvPersonageType.setText(ParamConstant.userBean.getUserInfo().getCompanyTeam());
                    tvPersonalBalance.getTvDown().setText("我的消费(豆)");
                    tvPersonalBalance.getTvUp().setText(ParamConstant.userBean.getUserInfo().getMyTrade());
                    ivQuickMarkScan.setVisibility(View.GONE);
                }
                String expireTime = ParamConstant.userBean.getUserInfo().getExpireTime();
                String todayTime = FormatUtil.currentDate();
                // FormatUtil.dateDiff gets today's date and the expiry time, and its result
                // becomes the validity text.
                String money = FormatUtil.dateDiff(todayTime, expireTime);
                tvPersonalDescribeValidity.setText(money);
                //系统时间
                SPUtil.saveData(mContext, "current_date", FormatUtil.currentDate());
                // When the state is not "正常", the saved date and token are cleared. The next
                // onResume then finds an empty token and shows the logged-out layout, while the
                // views painted just above stay until then.
                if (!ParamConstant.userBean.getUserInfo().getState().equals("正常")) {
                    SPUtil.saveData(mContext, "current_date", "");
                    SPUtil.saveData(mContext, "token", "");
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

    @Override
    public void onClick(View v) {
        // While logged out, every tap opens the login screen with a prompt and no other branch
        // runs.
        if (notLogin) {
            enterActivity(LoginPhoneActivity.class);
            ToastUtil.showToast(mContext, "请登录您的账号");
            return;
        }
        switch (v.getId()) {
            case R.id.iv_quick_mark_scan://快速扫码
                //判断是否有权限
                if (!checkSelfPermission(new String[]{Manifest.permission.CAMERA})) {
                    bottomDialogCenter.onPermissionDialog("获取相机权限，用于识别企业二维码");
                }
                Acp.getInstance(mContext).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.CAMERA).build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                if (bottomDialogCenter.bottomDialog != null) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                enterActivity(ScannerActivity.class);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                if (bottomDialogCenter.bottomDialog != null) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                ToastUtil.showToast(mContext, "因您拒绝此权限，无法进行此操作");
                            }
                        });
                break;
            case R.id.tv_personal_balance://personal_wallet
                // "企业" users open the consumption page; every other type opens the balance page.
                if (ParamConstant.userBean.getUserInfo().getType().equals("企业")) {
                    enterActivity(PersonageConsumeActivity.class);
                } else {
                    enterActivity(PersonageBalanceActivity.class);
                }
                break;
            case R.id.tv_personal_award:
                //判断所属用户，进行不同页面的跳转
                if (ParamConstant.userBean.getUserInfo().getType().equals("企业")) {
                    enterActivity(CurrentRankingActivity.class);
                } else if (ParamConstant.userBean.getUserInfo().getType().equals("代理")) {
                    enterActivity(AgencyEarningsActivity.class);
                } else {
                    if (ParamConstant.userBean.getUserInfo().getIsProxy().equals("0")) {
                        enterActivity(MineRecommendActivity.class);
                    } else {
                        ToastUtil.showToast(mContext, "未开放");
                    }
                }
                break;
            case R.id.tv_personal_centre://个人中心
                enterActivity(PersonalCenterActivity.class);
                break;
            case R.id.tv_personal_install:
                // "企业" users get the settings centre; every other type gets the dial-up settings.
                if (ParamConstant.userBean.getUserInfo().getType().equals("企业")) {
                    enterActivity(SetCenterActivity.class);
                } else {
                    enterActivity(DialUpSettingsActivity.class);
                }
                break;
            case R.id.tv_personal_safety://安全中心
                if (ParamConstant.userBean.getUserInfo().getType().equals("企业")) {
                    ToastUtil.showToast(mContext, "企业用户无法使用此功能~");
                } else {
                    enterActivity(SecurityCenterActivity.class);
                }
                break;
            case R.id.tv_personal_service://客服中心
                enterActivity(CustomerServiceActivity.class);
                break;
            case R.id.tv_personal_set_quit:
                //确认是否退出当前账号，进行提示
                bottomDialogCenter.isFastDoubleClickB("温馨提示", "确认退出当前账号", "取消", "确定", mContext).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the bean, token and user id makes the next onInstantiation take
                        // the logged-out path.
                        SPUtil.saveData(mContext, "loginBean", "");
                        SPUtil.saveData(mContext, "token", "");
                        SPUtil.saveData(mContext, "userId", "");
                        // The tracked activities are finished before the login screen starts, so
                        // the new login activity is not part of that loop.
                        exit();
                        enterActivity(LoginPhoneActivity.class);
                    }
                });
                break;
            case R.id.tv_set_update: //检测升级
                onSysUpdateService();
                break;
        }
    }

    /**
     * 初始化个人消息
     */
    private void onInstantiation() {
        // A non-empty token selects the logged-in layout; an empty one shows only the login
        // prompt.
        if (!TextUtils.isEmpty(token)) {
            // This only starts the request; the visibility changes below apply at once, before any
            // reply.
            onUserUpdate();
            tvSetUpdate.setVisibility(View.VISIBLE);
            tvSetUpdate.setText("版本号：" + AppUtil.getVersionName(mContext));
            tvPersonalSetQuit.setVisibility(View.VISIBLE);
            rlPersonalNotLogin.setVisibility(View.GONE);
            llPersonalDescribe.setVisibility(View.VISIBLE);
            notLogin = false;
        } else { //没有数据，未登录
            tvSetUpdate.setVisibility(View.GONE);
            tvPersonalSetQuit.setVisibility(View.GONE);
            llPersonalDescribe.setVisibility(View.GONE);
            rlPersonalNotLogin.setVisibility(View.VISIBLE);
            notLogin = true;
        }
    }

    /**
     * 检测升级
     */
    protected void onSysUpdateService() {
        // The version code is sent as a string, for example 12 becomes "12".
        String haveVersion = "" + AppUtil.getVersionCode(mContext);
        // Both keys go into the shared mapParam, so they stay in it for any later request that
        // posts mapParam.
        mapParam.put("versionCode", haveVersion);
        mapParam.put("platForm", "安卓");
        requestPostToken("/setCenter/checkUpdate", mapParam, false, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                SysUpdateBean sysUpdateBean = JSON.parseObject(result, SysUpdateBean.class);
                // A code of 0 only shows the server message and stops; any other code passes the
                // data to the update dialog.
                if (sysUpdateBean.getCode() == 0) {
                    ToastUtil.showToast(mContext, sysUpdateBean.getMsg());
                    return;
                }
                SysUpdateBean.DataBean dataBean = sysUpdateBean.getData();
                bottomDialogCenter.onSysUpdate(dataBean);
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
     * Calls finish on each non-null activity in ParamConstant.hashSet; an exception is printed and
     * ends the loop, leaving any activities not yet reached open.
     */
    public void exit() {
        try {
            for (Activity activity : ParamConstant.hashSet) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
