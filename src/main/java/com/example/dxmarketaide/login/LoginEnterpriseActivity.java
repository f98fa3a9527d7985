/*
 * Enterprise sign-up screen where five text fields share one TextWatcher whose afterTextChanged
 * recomputes which buttons are enabled, and the countdown timer calls the same method. The
 * send-code button posts the phone number to /login/sendMsg with the timer's callback. After a
 * six-character password check, the submit button posts all fields to /login/companyReg and closes
 * the screen once a response arrives. onButtonState caches the trimmed phone field in phone, which
 * both requests use.
 */
package com.example.dxmarketaide.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.custom.AppUtil;
import com.example.dxmarketaide.custom.BaseMapActivity;
import com.example.dxmarketaide.custom.DeviceIdUtil;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;

/**
 * 描述:企业注册（企业名称、联系人、手机号与验证码、密码，/login/companyReg），提交后返回登录
 */
public class LoginEnterpriseActivity extends BaseMapActivity implements View.OnClickListener, TextWatcher {

    @BindView(R.id.iv_login_enterprise_return)
    ImageView ivLoginEnterpriseReturn;//返回
    @BindView(R.id.et_enterprise_company)
    EditText etEnterpriseCompany;//企业名称
    @BindView(R.id.et_enterprise_name)
    EditText etEnterpriseName;//联系人
    @BindView(R.id.et_enterprise_phone)
    EditText etEnterprisePhone;//手机号
    @BindView(R.id.et_enterprise_code)
    EditText etEnterpriseCode;//验证码
    @BindView(R.id.btn_send_code)
    TextView btnSendCode;//获取验证码
    @BindView(R.id.et_enterprise_password)
    EditText etEnterprisePassword;//密码
    @BindView(R.id.tv_login_enterprise_enter)
    TextView tvLoginEnterpriseEnter;//提交

    /**
     * phone starts empty and is refreshed on every text change; IMEI and version are read once in
     * onCreate and reused by both requests.
     */
    private String phone = "", IMEI, version;

    /**
     * Created in onCreate before any listener is attached, because onButtonState queries it.
     */
    private SendMsgCodeTimer downTimer;//计时器

    @Override
    protected void onDestroy() {
        downTimer.cancel();
        super.onDestroy();
    }

    //发送验证码---/login/sendMsg
    private void onSendMsgCode() {
        // mapParam is inherited from the base activity; these puts overwrite any earlier values
        // under the same keys.
        mapParam.put("phone", phone);
        mapParam.put("checkType", "否");
        mapParam.put("IMEI", IMEI);
        requestPost("/login/sendMsg", mapParam, true, downTimer.onSendMsgCallback());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit in any of the five fields reruns the enable checks.
        onButtonState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_enterprise);
        ButterKnife.bind(this);
        // The override routes the timer's state changes to this activity's onButtonState, so the
        // timer triggers the same recomputation the text fields do.
        downTimer = new SendMsgCodeTimer(mContext, btnSendCode) {
            @Override
            protected void onButtonState() {
                LoginEnterpriseActivity.this.onButtonState();//按钮状态随输入与计时
            }
        };
        onTheFirstLayout("login");

        IMEI = DeviceIdUtil.getDeviceId(mContext);
        version = AppUtil.getVersionName(mContext);

        ivLoginEnterpriseReturn.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);
        tvLoginEnterpriseEnter.setOnClickListener(this);
        etEnterpriseCompany.addTextChangedListener(this);
        etEnterpriseName.addTextChangedListener(this);
        etEnterprisePhone.addTextChangedListener(this);
        etEnterpriseCode.addTextChangedListener(this);
        etEnterprisePassword.addTextChangedListener(this);
        // Runs once at startup, so submit starts disabled while the fields are empty.
        onButtonState();
    }

    //按钮状态
    private void onButtonState() {
        // Trimmed so that surrounding spaces neither fail validation nor reach the server.
        phone = etEnterprisePhone.getText().toString().trim();
        boolean mobile = ValidatorUtils.isMobile(phone);
        // Send-code needs a valid mobile number and a finished countdown, and its text colour
        // follows the same test.
        btnSendCode.setEnabled(mobile && downTimer.isTimerFinished());
        btnSendCode.setTextColor(getResources().getColor(mobile && downTimer.isTimerFinished() ? R.color.color33CDF : R.color.color999));
        // Submit needs a valid mobile number and a non-blank company, contact, code and password;
        // a field of only spaces counts as blank.
        tvLoginEnterpriseEnter.setEnabled(mobile && !TextUtils.isEmpty(etEnterpriseCompany.getText().toString().trim())
                && !TextUtils.isEmpty(etEnterpriseName.getText().toString().trim())
                && !TextUtils.isEmpty(etEnterpriseCode.getText().toString().trim())
                && !TextUtils.isEmpty(etEnterprisePassword.getText().toString().trim()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_enterprise_return://返回
                finish();
                break;
            case R.id.btn_send_code://发送验证码
                // Checked again on click against the cached phone, which the watcher keeps
                // current.
                if (!ValidatorUtils.isMobile(phone)) {
                    ToastUtil.showToast(mContext, "请正确填写手机号");
                    return;
                }
                onSendMsgCode();
                break;
            case R.id.tv_login_enterprise_enter://提交注册
                // Length is measured after trimming, so "  abc12 " counts as 5 and is rejected
                // with a toast, while "abc123" passes.
                if (etEnterprisePassword.getText().toString().trim().length() < 6) {
                    ToastUtil.showToast(mContext, "为了您的账号安全，密码至少为6位数");
                    return;
                }
                onCompanyReg();
                break;
            default:
                break;
        }
    }

    //企业注册---/login/companyReg
    private void onCompanyReg() {
        // All values are trimmed as in onButtonState, so the server gets what was validated.
        mapParam.put("companyName", etEnterpriseCompany.getText().toString().trim());
        mapParam.put("name", etEnterpriseName.getText().toString().trim());
        mapParam.put("phone", phone);
        mapParam.put("vCode", etEnterpriseCode.getText().toString().trim());
        mapParam.put("passwd", etEnterprisePassword.getText().toString().trim());
        mapParam.put("IMEI", IMEI);
        mapParam.put("version", version);
        requestPostLogin("/login/companyReg", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                // Whatever msg the server returns is shown and the screen closes; the body is not
                // otherwise checked.
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                ToastUtil.showToast(mContext, baseBean.getMsg());
                finish();
            }

            @Override
            public void onFinish() {

            }

            // Nothing happens on error, so the form stays open with its input for another try.
            @Override
            public void onError() {

            }
        });
    }
}
