/*
 * Deletes the user's account after a confirmation dialog. A confirmed tap posts
 * "/login/cancelAccount". On success it shows the server message, blanks the stored token, userId
 * and loginBean, opens the phone login screen and closes the running activities. The layout and
 * title come from the base class through getLayoutResId and getAppBarTitle.
 */
package com.example.dxmarketaide.set.security;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.custom.BaseActivity;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.login.LoginPhoneActivity;

public class CancelAccountActivity extends BaseRecedeActivity implements View.OnClickListener {

    @BindView(R.id.tv_cancel_account)
    TextView tvCancelAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();

        // The click listener is registered here, after super.onInstantiation, rather than in
        // onCreate.
        tvCancelAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_account:
                // The dialog helper returns the confirm control, and the account is deleted only
                // when that control is tapped.
                bottomDialogCenter.isFastDoubleClick("是否注销账户", "注销后所有信息将清空", "取消", "确定")
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CancelAccountActivity.this.onCancelAccount();
                                // The dialog is dismissed right after the request starts, so the
                                // result is shown only as a toast.
                                bottomDialogCenter.bottomDialog.dismiss();
                            }
                        });
                break;

            default:
                break;
        }
    }

    private void onCancelAccount() {
        requestPostToken("/login/cancelAccount", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String bodyString) {
                // Any response that reaches onSuccess logs the user out, whatever its code, and
                // the server msg is shown as a toast.
                BaseBean baseBean = JSON.parseObject(bodyString, BaseBean.class);
                ToastUtil.showToast(mContext, baseBean.getMsg());
                // Saving empty strings clears the stored login state, so the next launch finds no
                // session.
                SPUtil.saveData(mContext, "token", "");
                SPUtil.saveData(mContext, "userId", "");
                SPUtil.saveData(mContext, "loginBean", "");
                // The login screen is started before the other activities are closed and this one
                // finishes, so the app never has no screen showing.
                enterActivity(LoginPhoneActivity.class);
                BaseActivity.exit();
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

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cancel_account;
    }

    @Override
    protected String getAppBarTitle() {
        return "注销账户";
    }

    @Override
    protected String getAppBarRight() {
        // null gives the app bar no right-side text; the null listener below matches it.
        return null;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }
}
