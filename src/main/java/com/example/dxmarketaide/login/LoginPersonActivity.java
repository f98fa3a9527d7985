/*
 * Registers a personal account from a phone number, an SMS code and a password typed twice, using
 * the request, dialog and navigation helpers inherited from BaseMapActivity. Every text change
 * re-reads all four fields into shared string fields, and those fields decide whether the
 * send-code and submit buttons are enabled. Sending a code posts to /login/sendMsg and, on
 * success, starts a 60-second countdown that blocks resending. A 301 reply first shows a dialog,
 * which can clear checkType and retry. Submitting checks the input locally, posts to
 * /login/personReg, stores the returned session in shared preferences, adds a demo task on first
 * use and then opens the home or recharge screen.
 */
package com.example.dxmarketaide.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.bean.SendMsgBean;
import com.example.dxmarketaide.custom.AppUtil;
import com.example.dxmarketaide.custom.BaseMapActivity;
import com.example.dxmarketaide.custom.DeviceIdUtil;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;
import com.example.dxmarketaide.custom.WebViewHtmlActivity;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.operation.DatabaseHelper;
import com.example.dxmarketaide.dao.utility.TaskDao;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;
import com.example.dxmarketaide.set.ExpireRechargeActivity;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;

public class LoginPersonActivity extends BaseMapActivity implements View.OnClickListener , TextWatcher {

    @BindView(R.id.et_login_person_phone)
    EditText etLoginPersonPhone;//手机号
    @BindView(R.id.btn_send_code)
    TextView btnSendCode;//获取验证码
    @BindView(R.id.et_login_person_verification_code)
    EditText etLoginPersonVerificationCode;//验证码
    @BindView(R.id.et_login_person_password)
    EditText etLoginPersonPassword;//密码
    @BindView(R.id.et_login_person_password_affirm)
    EditText etLoginPersonPasswordAffirm;//确认密码
    @BindView(R.id.hook_login_checkbox)
    CheckBox hookLoginCheckbox;//是否勾选阅读
    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;//用户协议
    @BindView(R.id.tv_privacy_policy)
    TextView tvPrivacyPolicy;//隐私政策
    @BindView(R.id.iv_login_reset_return)
    ImageView ivLoginResetReturn;//返回登录
    @BindView(R.id.tv_login_person_enter)
    TextView tvLoginPersonEnter;//登录
    //防止计时器结束前重复点击
    private boolean timerFinished = true;

    /**
     * These hold the last values read by afterTextChanged and the device data from onCreate;
     * onClick and both requests read them. Phone and code are untrimmed, and both passwords are
     * trimmed.
     */
    private String phone, version, IMEI, code, password, phonePassword;

    /**
     * One Bundle is reused for both web pages; each click overwrites "title" and "urlAddress"
     * before opening the page.
     */
    private Bundle bundle = new Bundle();
    /**
     * Sent with every send-code request. The 301 dialog can set it to "", and onPersonReg's
     * success handler then chooses the expired-membership dialog instead of the trial one.
     */
    private String checkType = "否";//是否是已注销账号再次注册

    //    计时器 1s触发
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the milliseconds, so 59870 ms shows as 59 and any value under
            // 1000 ms gives 0.
            long second = millisUntilFinished / 1000;
            if (second == 0) {
                // A final tick under one second resets the button at once rather than showing
                // "0s". The timer's own onFinish still runs afterwards and repeats the same reset.
                downTimer.onFinish();
            } else {
                timerFinished = false;
                btnSendCode.setTextColor(getResources().getColor(R.color.color999));
                // The seconds count is wrapped in a colored font tag, and Html.fromHtml turns it
                // into styled text.
                btnSendCode.setText(Html.fromHtml("已发送<font color='#A93939'>" + second + "</font>s"));
                btnSendCode.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            timerFinished = true;
            btnSendCode.setText("获取验证码");
            btnSendCode.setEnabled(true);
            // timerFinished was just set to true, so this check depends only on whether the last
            // phone value read is a valid mobile number.
            if (ValidatorUtils.isMobile(phone) && timerFinished) {
                btnSendCode.setEnabled(true);
                btnSendCode.setTextColor(getResources().getColor(R.color.color33CDF));
            } else {
                btnSendCode.setEnabled(false);
                btnSendCode.setTextColor(getResources().getColor(R.color.color999));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_person);
        ButterKnife.bind(this);

        // Passes the "login" key to the inherited onTheFirstLayout.
        onTheFirstLayout("login");

        // Version and device id are read once here and sent with every request from this screen.
        version = AppUtil.getVersionName(mContext);
        IMEI = DeviceIdUtil.getDeviceId(mContext);

        btnSendCode.setOnClickListener(this);
        tvLoginPersonEnter.setOnClickListener(this);
        ivLoginResetReturn.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        // All four fields share this activity as their TextWatcher, so an edit in any one of them
        // re-checks both buttons.
        etLoginPersonPhone.addTextChangedListener(this);
        etLoginPersonPassword.addTextChangedListener(this);
        etLoginPersonPasswordAffirm.addTextChangedListener(this);
        etLoginPersonVerificationCode.addTextChangedListener(this);
    }

    public void startTimer() {
        // Null checks guard start and cancel, although the timer is created together with the
        // activity.
        if (downTimer != null) {
            downTimer.start();
        }
    }

    public void cancelTimer() {
        if (downTimer != null) {
            downTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that no later tick or finish call changes btnSendCode after the
        // activity is gone.
        cancelTimer();
        super.onDestroy();
    }

    /**
     * Stops the countdown and restores the label. The color comes from phone validity and
     * timerFinished, but the last line enables the button in both branches.
     */
    public void codeFail() {
        cancelTimer();
        btnSendCode.setText("获取验证码");
        if (ValidatorUtils.isMobile(phone) && timerFinished) {
            btnSendCode.setEnabled(true);
            btnSendCode.setTextColor(getResources().getColor(R.color.color33CDF));
        } else {
            btnSendCode.setEnabled(false);
            btnSendCode.setTextColor(getResources().getColor(R.color.color999));
        }
        btnSendCode.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_reset_return://返回登录
                finish();
                break;
            case R.id.btn_send_code://发送验证码
                // The phone number is read again at click time, so the request uses exactly what
                // the field shows.
                phone = etLoginPersonPhone.getText().toString();
                if(!ValidatorUtils.isMobile(phone)){
                    ToastUtil.showToast(mContext, "请正确填写手机号");
                    return;
                }
                onSendMsgCode();
                break;
            case R.id.tv_login_person_enter://登录
                // The checks run in order: agreement box, then password length, then a match with
                // the confirmation. Only the first failing check shows a toast.
                if(!hookLoginCheckbox.isChecked()){
                    ToastUtil.showToast(mContext, "请阅读并同意相应条款");
                    return;
                }
                // Length is measured after trimming, so "  abc12 " counts as 5 characters and is
                // rejected.
                if(phonePassword.length() < 6){
                    ToastUtil.showToast(mContext, "为了您的账号安全，密码至少为6位数");
                    return;
                }
                // phonePassword is the trimmed first field and password is the trimmed confirmation.
                if(!phonePassword.equals(password)){
                    ToastUtil.showToast(mContext, "两次输入的密码不一致");
                    return;
                }
                onPersonReg();
                break;
            case R.id.tv_user_agreement://用户协议
                bundle.putString("title", "用户协议");
                bundle.putString("urlAddress", "https://web.company.example/agreement.html");
                enterActivity(bundle, WebViewHtmlActivity.class);
                break;
            case R.id.tv_privacy_policy://隐私政策
                bundle.putString("title", "隐私政策");
                bundle.putString("urlAddress", "https://web.company.example/privacy.html");
                enterActivity(bundle, WebViewHtmlActivity.class);
                break;
        }
    }

    private void onPersonReg() {
        // The confirmation value is sent as passwd; the earlier equality check makes it the same
        // as the first field.
        mapParam.put("phone", phone);
        mapParam.put("vCode", code);
        mapParam.put("passwd", password);
        mapParam.put("IMEI", IMEI);
        mapParam.put("version", version);

        // Uses the inherited requestPostLogin with the inherited mapParam, and the true flag is
        // passed through to it. Only onSuccess does any work here; the other callbacks are left
        // empty.
        requestPostLogin("/login/personReg", mapParam, true, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                ParamConstant.aBooleanCollect = true;
                ParamConstant.aBooleanStatistics = true;

                // The response JSON is mapped onto LoginBean. The user's token and id are then
                // stored separately, so they can be read without parsing the stored bean.
                LoginBean loginBean = JSON.parseObject(data, LoginBean.class);
                LoginBean.DataBean dataBean = loginBean.getData();
                // The bean is saved as JSON under "loginBean" before getSavedUser is called to
                // fill ParamConstant.userBean.
                SPUtil.saveData(mContext, "loginBean", GsonUtils.toGsonString(dataBean));
                ParamConstant.userBean = getSavedUser();
                SPUtil.saveData(mContext, "token", dataBean.getUserInfo().getToken());
                SPUtil.saveData(mContext, "userId", dataBean.getUserInfo().getId() + "");
                // The "current_date" entry is reset to an empty string for the new session.
                SPUtil.saveData(mContext, "current_date", "");
                MobclickAgent.onEvent(mContext, "071301");

                //新用户插入默认任务
                if (TextUtils.isEmpty((String) SPUtil.getData(mContext, "guidance", ""))) {
                    SPUtil.saveData(mContext, "guidance", "YES");
                    // The task id is the current time in milliseconds as a string. The two detail
                    // rows below link to the task through task.getId().
                    Task task = new Task(ValidatorUtils.getTimeMillis()+"", "演示任务", dataBean.getUserInfo().getNickName(),
                            "2", "0", "0",
                            ValidatorUtils.getTime(), "0", "0", "0",
                            dataBean.getUserInfo().getId(), "", "0", null);
                    TaskDao taskDao = new TaskDao(mContext);
                    taskDao.insert(task);
                    TaskDetailDao taskDetailDao = new TaskDetailDao(mContext);
                    // A writable connection on the shared DatabaseHelper with auto-commit turned
                    // off here, so the two detail inserts are committed together by commit(conn).
                    // Auto-commit is turned back on afterwards.
                    AndroidDatabaseConnection conn = new AndroidDatabaseConnection(DatabaseHelper.getInstance(mContext).getWritableDatabase(), true);
                    Dao<TaskDetail, Integer> contactDao = null;
                    try {
                        contactDao = DatabaseHelper.getInstance(mContext).getDao(TaskDetail.class);
                        contactDao.setAutoCommit(conn, false);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    taskDetailDao.insert(new TaskDetail("13800000001", "否", "否", "否", "否", "0", "0", "0", "否", task.getId(), 0, 0, "否"));
                    taskDetailDao.insert(new TaskDetail("13800000002", "否", "否", "否", "否", "0", "0", "0", "否", task.getId(), 0, 0, "否"));
                    try {
                        contactDao.commit(conn);
                        contactDao.setAutoCommit(conn, true);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

                // checkType is non-empty unless the 301 dialog cleared it. A non-empty value leads
                // to the three-day trial message and the home screen; an empty value leads to the
                // recharge screen.
                if(!TextUtils.isEmpty(checkType)){
                    bottomDialogCenter.onPersonReg("温馨提示", Html.fromHtml("您获得三天的试用时间!"), "我知道了")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both dialog buttons dismiss the dialog and then finish this
                                    // activity, so pressing back does not return to registration.
                                    bottomDialogCenter.bottomDialog.dismiss();
                                    enterActivity(HomeActivity.class);
                                    finish();
                                }
                            });
                }else{
                    bottomDialogCenter.onPersonReg("温馨提示", Html.fromHtml("会员已到期，请前往充值使用!"), "我知道了")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                    enterActivity(ExpireRechargeActivity.class);
                                    finish();
                                }
                            });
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

    private void onSendMsgCode() {
        // checkType goes to the server along with the phone number, so a retry after the 301
        // dialog sends it as an empty string.
        mapParam.put("phone", phone);
        mapParam.put("checkType", checkType);
        mapParam.put("IMEI", IMEI);

        requestPost("/login/sendMsg", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                SendMsgBean sendMsgBean = JSON.parseObject(data, SendMsgBean.class);
                // Code 301 sends no toast and starts no timer. It shows a two-choice dialog, and
                // the listener on the returned view clears checkType and sends the request again.
                if(sendMsgBean.getCode() == 301){
                    bottomDialogCenter.isFastDoubleClickB("温馨提示",
                            "该账号近期有注销记录\n注册后无法得到免费试用期",
                            "换个号码", "继续注册",
                            mContext).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialogCenter.bottomDialog.dismiss();
                            checkType = "";
                            // This recursive call runs the request again with the changed
                            // checkType. A second 301 would show the dialog again.
                            onSendMsgCode();
                        }
                    });
                }else {
                    // Every reply other than 301 shows the server's message. Only code 0 starts
                    // the 60-second countdown; for example, an error code only shows a toast and
                    // leaves the button as it was.
                    ToastUtil.showToast(mContext, sendMsgBean.getMsg());
                    if (sendMsgBean.getCode() == 0) {
                        startTimer();
                    }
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
    public void afterTextChanged(Editable s) {
        // The fields are read again on every edit, whichever field changed. This keeps the shared
        // strings that onClick and the requests use up to date.
        phone = etLoginPersonPhone.getText().toString();
        code = etLoginPersonVerificationCode.getText().toString();
        phonePassword = etLoginPersonPassword.getText().toString().trim();
        password = etLoginPersonPasswordAffirm.getText().toString().trim();
        // The send button needs both a valid mobile number and no running countdown; editing the
        // phone during a countdown keeps it disabled.
        if(ValidatorUtils.isMobile(phone) && timerFinished){
            btnSendCode.setEnabled(true);
            btnSendCode.setTextColor(getResources().getColor(R.color.color33CDF));
        }else{
            btnSendCode.setEnabled(false);
            btnSendCode.setTextColor(getResources().getColor(R.color.color999));
        }
        // Submit turns on only when the phone is valid and the code and both trimmed passwords are
        // non-empty. Length and matching are checked later, in onClick.
        if (ValidatorUtils.isMobile(phone) && !TextUtils.isEmpty(code) &&
                !TextUtils.isEmpty(password) && !TextUtils.isEmpty(phonePassword)) {
            tvLoginPersonEnter.setEnabled(true);
            tvLoginPersonEnter.setBackgroundResource(R.drawable.button_backdrop_login);
        } else {
            tvLoginPersonEnter.setEnabled(false);
            tvLoginPersonEnter.setBackgroundResource(R.drawable.button_backdrop_login_off);
        }
    }

    /**
     * Left empty because all of the work happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
