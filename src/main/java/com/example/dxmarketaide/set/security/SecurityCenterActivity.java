/*
 * Shows the security settings menu with entries for changing the password, changing the phone
 * number and cancelling the account. Each tap checks the global ParamConstant.userBean first:
 * enterprise users are blocked from all three entries, and only users whose isProxy is "0" may
 * reach account cancellation. The current mobile number is refreshed into the phone entry on every
 * resume.
 */
package com.example.dxmarketaide.set.security;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.MenuStyleTextView;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class SecurityCenterActivity extends BaseRecedeActivity implements View.OnClickListener {

    @BindView(R.id.tv_amend_password)
    MenuStyleTextView tvAmendPassword;
    @BindView(R.id.tv_phone_change)
    MenuStyleTextView tvPhoneChange;
    @BindView(R.id.tv_unsubscribe)
    MenuStyleTextView tvUnsubscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();

        tvAmendPassword.setOnClickListener(this);
        tvPhoneChange.setOnClickListener(this);
        tvUnsubscribe.setOnClickListener(this);
        // An analytics event is logged each time this screen is set up.
        MobclickAgent.onEvent(mContext,"071315");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs in onResume so the number updates after returning from the phone-change flow.
        tvPhoneChange.getHintRightTv().setText(ParamConstant.userBean.getUserInfo().getMobile());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_amend_password:
                // The type check is an exact match on "企业"; a blocked user gets a toast and the
                // return skips opening the next screen.
                if (ParamConstant.userBean.getUserInfo().getType().equals("企业")) {
                    ToastUtil.showToast(mContext, "企业用户无法使用此功能~");
                    return;
                }
                enterActivity(AmendPasswordActivity.class);
                break;
            case R.id.tv_phone_change:
                if (ParamConstant.userBean.getUserInfo().getType().equals("企业")) {
                    ToastUtil.showToast(mContext, "企业用户无法使用此功能~");
                    return;
                }
                enterActivity(AlterPhoneVerificationActivity.class);
                break;
            case R.id.tv_unsubscribe:
                if (ParamConstant.userBean.getUserInfo().getType().equals("企业")) {
                    ToastUtil.showToast(mContext, "企业用户无法使用此功能~");
                    return;
                }
                // Any isProxy value other than exactly "0" blocks cancellation, and a null isProxy
                // would throw.
                if (!ParamConstant.userBean.getUserInfo().getIsProxy().equals("0")) {
                    ToastUtil.showToast(mContext, "特约用户无法使用此功能~");
                    return;
                }
                enterActivity(CancelAccountActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_security_center;
    }

    @Override
    protected String getAppBarTitle() {
        return "安全中心";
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
