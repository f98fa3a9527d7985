package com.example.dxmarketaide.set.security;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.bean.SendMsgBean;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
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
        if (!ValidatorUtils.isMobile(phone)) {
            ToastUtil.showToast(mContext, "请正确填写手机号");
            return;
        }
        if (TextUtils.isEmpty(etAlterCode.getText().toString().trim())) {
            ToastUtil.showToast(mContext, "请输入验证码");
            return;
        }
        mapParam.put("phone", phone);
        mapParam.put("vCode", etAlterCode.getText().toString().trim());
        requestPostToken("/login/updatePhone", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                ToastUtil.showToast(mContext, baseBean.getMsg());
                if (baseBean.getCode() != 0) {
                    return;
                }
                Map<String, Object> values = new HashMap<>();
                values.put("mobile", etAlterPhone.getText().toString().trim());
                DialConfigUtil.saveLocal(mContext, "userInfo", values);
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
        requestPost("/login/sendMsg", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                SendMsgBean sendMsgBean = JSON.parseObject(response, SendMsgBean.class);
                ToastUtil.showToast(mContext, sendMsgBean.getMsg());
                if (sendMsgBean.getCode() == 0) {
                    downTimer.start();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
    }

    //计时器 1s触发
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnSendCode.setEnabled(false);
            btnSendCode.setText(Html.fromHtml("已发送<font color='#A93939'>" + millisUntilFinished / 1000 + "</font>s"));
        }

        @Override
        public void onFinish() {
            btnSendCode.setEnabled(true);
            btnSendCode.setText("获取验证码");
        }
    };

    @Override
    protected void onDestroy() {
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
