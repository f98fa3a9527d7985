/*
 * Collects a mailbox address and its authorization code, checks both on the device, and submits
 * them to /mine/EmailSet through the shared request map. ButterKnife fills the three view fields
 * in onCreate. onInstantiation wires the confirm text to onConfirm. onConfirm validates the two
 * inputs and hands them to the save callback built by DialConfigUtil under the "userInfo" key.
 */
package com.example.dxmarketaide.set;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.set.dial.DialConfigUtil;

import java.util.HashMap;
import java.util.Map;


/**
 * 描述:绑定邮箱（邮箱地址与授权码，/mine/EmailSet），用于邮箱导入
 */
public class PersonalCenterMailboxActivity extends BaseRecedeActivity {

    /**
     * Filled by ButterKnife.bind, which writes these fields directly, so they must stay
     * non-private.
     */
    @BindView(R.id.et_mailbox_email)
    EditText etMailboxEmail;//邮箱
    @BindView(R.id.et_mailbox_code)
    EditText etMailboxCode;//授权码
    @BindView(R.id.tv_form_confirm)
    TextView tvFormConfirm;//确定

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding looks views up in the window's decor view, so the layout must already be
        // attached, and this must run before anything reads the view fields.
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

    //提交---/mine/EmailSet
    private void onConfirm() {
        final String email = etMailboxEmail.getText().toString().trim();
        final String emailCode = etMailboxCode.getText().toString().trim();
        // The only format check is the presence of "@": "abc" is rejected, while "a@b" passes.
        if (TextUtils.isEmpty(email) || !email.contains("@")) {
            ToastUtil.showToast(mContext, "请正确填写邮箱");
            return;
        }
        if (TextUtils.isEmpty(emailCode)) {
            ToastUtil.showToast(mContext, "请输入邮箱授权码");
            return;
        }
        final Map<String, Object> values = new HashMap<>();
        values.put("email", email);
        values.put("emailCode", emailCode);
        // mapParam is shared activity state, so each confirm overwrites these two keys, and any
        // other keys already in it travel with the request.
        mapParam.putAll(values);
        requestPostToken("/mine/EmailSet", mapParam, true, DialConfigUtil.onSaveCallback(this, "userInfo", values));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_center_mailbox;
    }

    @Override
    protected String getAppBarTitle() {
        return "绑定邮箱";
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
