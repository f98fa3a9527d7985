/*
 * Changes the account password. The confirm button checks three inputs locally, then posts the old
 * and new passwords with the token. The screen closes only when the server answers with code 0.
 */
package com.example.dxmarketaide.set.security;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.ToastUtil;


/**
 * 描述:安全中心-修改密码（/mine/updatePwd）
 */
public class AmendPasswordActivity extends BaseRecedeActivity {

    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_new_password_affirm)
    EditText etNewPasswordAffirm;
    @BindView(R.id.tv_form_confirm)
    TextView tvFormConfirm;//确定

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();

        tvFormConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    //提交---/mine/updatePwd
    private void onConfirm() {
        // Both values are trimmed, so leading or trailing spaces never count as part of a
        // password.
        String oldPassword = etOldPassword.getText().toString().trim();
        String password = etNewPassword.getText().toString().trim();
        // The checks stop at the first one that fails, so each tap shows at most one toast. For
        // the old password only emptiness is checked, and any length passes.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.showToast(mContext, "请输入原密码");
            return;
        }
        // Length is counted after trimming. Example: "abc12" has 5 characters and is rejected,
        // while "abc123" passes.
        if (password.length() < 6) {
            ToastUtil.showToast(mContext, "为了您的账号安全，密码至少为6位数");
            return;
        }
        // Compares against the trimmed confirmation, so "abc123 " matches "abc123".
        if (!password.equals(etNewPasswordAffirm.getText().toString().trim())) {
            ToastUtil.showToast(mContext, "两次输入的密码不一致");
            return;
        }
        // Reached only after all three checks pass. The confirmation text itself is never sent.
        mapParam.put("oldPasswd", oldPassword);
        mapParam.put("passwd", password);
        requestPostToken("/mine/updatePwd", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                // The message is toasted on every reply, but finish runs only on code 0. A failed
                // change keeps the screen open with its inputs for another try.
                ToastUtil.showToast(mContext, baseBean.getMsg());
                if (baseBean.getCode() != 0) {
                    return;
                }
                finish();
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
    protected int getLayoutResId() {
        return R.layout.activity_amend_password;
    }

    @Override
    protected String getAppBarTitle() {
        return "修改密码";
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
