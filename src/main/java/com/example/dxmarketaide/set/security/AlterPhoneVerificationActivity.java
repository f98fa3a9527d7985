/*
 * Changes the account's phone number after an SMS check on the new number. The send-code button
 * validates the number and posts it with the device id, then hands the reply to a SendMsgCodeTimer
 * tied to that button. The confirm button validates the number and the code, posts them with the
 * token, and passes a DialConfigUtil callback that gets the new number under "mobile" for
 * "userInfo". The timer lives as long as the activity and is cancelled in onDestroy.
 */
package com.example.dxmarketaide.set.security;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.login.SendMsgCodeTimer;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.DeviceIdUtil;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;
import com.example.dxmarketaide.set.dial.DialConfigUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:安全中心-更换手机号（新号码短信验证，/login/sendMsg + /login/updatePhone）
 */
public class AlterPhoneVerificationActivity extends BaseRecedeActivity {

    @BindView(R.id.et_alter_phone)
    EditText etAlterPhone;
    @BindView(R.id.et_alter_code)
    EditText etAlterCode;
    @BindView(R.id.btn_send_code)
    TextView btnSendCode;
    @BindView(R.id.tv_form_confirm)
    TextView tvFormConfirm;//确定

    private SendMsgCodeTimer downTimer;//计时器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Created after binding because it takes btnSendCode, which is still null before
        // ButterKnife.bind.
        downTimer = new SendMsgCodeTimer(mContext, btnSendCode);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendMsgCode();
            }
        });
        tvFormConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    //提交---/login/updatePhone
    private void onConfirm() {
        final String phone = etAlterPhone.getText().toString().trim();
        // ValidatorUtils.isMobile on the trimmed text gates both sending the code and confirming.
        if (!ValidatorUtils.isMobile(phone)) {
            ToastUtil.showToast(mContext, "请正确填写手机号");
            return;
        }
        // Only the presence of a code is checked here, and its value is not validated locally.
        if (TextUtils.isEmpty(etAlterCode.getText().toString().trim())) {
            ToastUtil.showToast(mContext, "请输入验证码");
            return;
        }
        mapParam.put("phone", phone);
        mapParam.put("vCode", etAlterCode.getText().toString().trim());
        // A map separate from mapParam. It goes to the save callback and is not passed as request
        // parameters.
        Map<String, Object> values = new HashMap<>();
        values.put("mobile", phone);
        requestPostToken("/login/updatePhone", mapParam, true, DialConfigUtil.onSaveCallback(this, "userInfo", values));
    }

    //发送验证码---/login/sendMsg
    private void onSendMsgCode() {
        String phone = etAlterPhone.getText().toString().trim();
        if (!ValidatorUtils.isMobile(phone)) {
            ToastUtil.showToast(mContext, "请正确填写手机号");
            return;
        }
        mapParam.put("phone", phone);
        mapParam.put("checkType", "否");
        mapParam.put("IMEI", DeviceIdUtil.getDeviceId(mContext));
        // Sent with requestPost, not requestPostToken as in onConfirm, and the timer's callback
        // handles the reply.
        requestPost("/login/sendMsg", mapParam, true, downTimer.onSendMsgCallback());
    }

    @Override
    protected void onDestroy() {
        // Stops the timer before the activity is torn down.
        downTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_alter_phone_verification;
    }

    @Override
    protected String getAppBarTitle() {
        return "更换手机号";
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
