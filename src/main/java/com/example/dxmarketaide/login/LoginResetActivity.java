/*
 * Runs the forgot-password form: phone number, SMS code, and a new password entered twice. Edits
 * in all four boxes and every timer tick go through onButtonState, which caches the trimmed phone
 * and enables the send and confirm buttons. Sending posts /login/sendMsg and the countdown starts
 * only on a success reply; confirm checks length and match locally, then posts /login/forgetPasswd
 * and closes the screen on code 0.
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
 * 描述:忘记密码（短信验证码 + 新密码，/login/forgetPasswd）
 */
public class LoginResetActivity extends BaseMapActivity implements View.OnClickListener, TextWatcher {

    @BindView(R.id.iv_login_reset_return)
    ImageView ivLoginResetReturn;//返回
    @BindView(R.id.et_login_reset_phone)
    EditText etLoginResetPhone;//手机号
    @BindView(R.id.et_login_reset_code)
    EditText etLoginResetCode;//验证码
    @BindView(R.id.btn_send_code)
    TextView btnSendCode;//获取验证码
    @BindView(R.id.et_login_reset_password)
    EditText etLoginResetPassword;//新密码
    @BindView(R.id.et_login_reset_password_affirm)
    EditText etLoginResetPasswordAffirm;//确认密码
    @BindView(R.id.tv_login_reset_enter)
    TextView tvLoginResetEnter;//确认

    /**
     * phone is refreshed from the input on every edit, so the click handlers and both requests
     * read the current trimmed number; IMEI is read once in onCreate.
     */
    private String phone = "", IMEI;

    /**
     * Created in onCreate before any listener is attached, because onButtonState and onDestroy
     * dereference it.
     */
    private SendMsgCodeTimer downTimer;//计时器

    @Override
    protected void onDestroy() {
        // Stops further ticks from updating the button after the screen is gone.
        downTimer.cancel();
        super.onDestroy();
    }

    //发送验证码---/login/sendMsg
    private void onSendMsgCode() {
        mapParam.put("phone", phone);
        mapParam.put("checkType", "是");
        mapParam.put("IMEI", IMEI);
        // The timer's callback shows the server message and starts the 60-second countdown only on
        // code 0, so a failed send leaves the button usable.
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
        // Only this callback does work; any edit in the four watched boxes re-evaluates both
        // buttons.
        onButtonState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_reset);
        ButterKnife.bind(this);
        // Overriding the timer's hook makes each tick and the final finish run the full check
        // below instead of the timer's default, so after the countdown the send button stays off
        // if the phone is no longer valid.
        downTimer = new SendMsgCodeTimer(mContext, btnSendCode) {
            @Override
            protected void onButtonState() {
                LoginResetActivity.this.onButtonState();//按钮状态随输入与计时
            }
        };
        onTheFirstLayout("login");

        IMEI = DeviceIdUtil.getDeviceId(mContext);

        ivLoginResetReturn.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);
        tvLoginResetEnter.setOnClickListener(this);
        etLoginResetPhone.addTextChangedListener(this);
        etLoginResetCode.addTextChangedListener(this);
        etLoginResetPassword.addTextChangedListener(this);
        etLoginResetPasswordAffirm.addTextChangedListener(this);
        onButtonState();
    }

    //按钮状态
    private void onButtonState() {
        phone = etLoginResetPhone.getText().toString().trim();
        boolean mobile = ValidatorUtils.isMobile(phone);
        // Example: a valid number during the countdown keeps the button disabled and grey until
        // the timer's onFinish re-runs this method.
        btnSendCode.setEnabled(mobile && downTimer.isTimerFinished());
        btnSendCode.setTextColor(getResources().getColor(mobile && downTimer.isTimerFinished() ? R.color.color33CDF : R.color.color999));
        // Confirm needs a valid phone plus a non-blank code, password and confirmation after
        // trimming; length and match are checked only on click.
        tvLoginResetEnter.setEnabled(mobile && !TextUtils.isEmpty(etLoginResetCode.getText().toString().trim())
                && !TextUtils.isEmpty(etLoginResetPassword.getText().toString().trim())
                && !TextUtils.isEmpty(etLoginResetPasswordAffirm.getText().toString().trim()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_reset_return://返回
                finish();
                break;
            case R.id.btn_send_code://发送验证码
                // Rechecks the cached phone at click time and shows a toast instead of sending if
                // it fails.
                if (!ValidatorUtils.isMobile(phone)) {
                    ToastUtil.showToast(mContext, "请正确填写手机号");
                    return;
                }
                onSendMsgCode();
                break;
            case R.id.tv_login_reset_enter://确认修改
                String password = etLoginResetPassword.getText().toString().trim();
                // Length counts the trimmed text, so "abc12" (5 chars) is refused while "abc123"
                // passes.
                if (password.length() < 6) {
                    ToastUtil.showToast(mContext, "为了您的账号安全，密码至少为6位数");
                    return;
                }
                // Compares trimmed values: "abc123 " matches "abc123", but "abc123" against
                // "abc124" does not.
                if (!password.equals(etLoginResetPasswordAffirm.getText().toString().trim())) {
                    ToastUtil.showToast(mContext, "两次输入的密码不一致");
                    return;
                }
                onForgetPassword(password);
                break;
            default:
                break;
        }
    }

    //忘记密码---/login/forgetPasswd
    private void onForgetPassword(String password) {
        mapParam.put("phone", phone);
        mapParam.put("vCode", etLoginResetCode.getText().toString().trim());
        mapParam.put("passwd", password);
        mapParam.put("IMEI", IMEI);
        requestPostLogin("/login/forgetPasswd", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                ToastUtil.showToast(mContext, baseBean.getMsg());
                // The message is shown whatever the code; any nonzero code keeps the screen open
                // for another try.
                if (baseBean.getCode() != 0) {
                    return;
                }
                //修改成功，回到登录页用新密码登录（LoginPasswordActivity 不做到期检查，不从这里打开）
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
}
