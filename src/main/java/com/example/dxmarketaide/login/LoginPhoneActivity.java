/*
 * Drives a phone-number login screen with two modes: a password mode (type "m") and a
 * verification-code mode (type "y"), switched by two link views. A shared TextWatcher keeps phone,
 * value and passwd in step with the input fields and decides whether the send-code and login
 * buttons are enabled. Sending a code posts to /login/sendMsg and, on response code 0, starts a
 * 60-second countdown on the send button. Logging in posts the current fields to /login/Login. On
 * success it stores the returned user data and token in preferences, then either shows an
 * account-state dialog or, for an active account, seeds a demo task once and opens HomeActivity.
 */
package com.example.dxmarketaide.login;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;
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

/**
 * The activity is its own click listener and TextWatcher, so every registered view goes through
 * onClick and all three EditTexts go through afterTextChanged.
 */
public class LoginPhoneActivity extends BaseMapActivity implements View.OnClickListener, TextWatcher{

    @BindView(R.id.et_login_phone)
    EditText etLoginPhone;
    @BindView(R.id.et_login_phone_password)
    EditText etLoginPhonePassword;
    @BindView(R.id.et_login_verification_code)
    EditText etLoginVerificationCode;
    @BindView(R.id.btn_send_code)
    TextView btnSendCode;
    @BindView(R.id.tv_login_phone_enter)
    TextView tvLoginPhoneEnter;
    @BindView(R.id.tv_service_tel)
    TextView tvServiceTel;
    @BindView(R.id.iv_password)
    ImageView ivPassword;
    @BindView(R.id.tv_login_forget_verification_code_view)
    TextView tvLoginForgetVerificationCodeView;
    @BindView(R.id.tv_login_forget_password_view)
    TextView tvLoginForgetPasswordView;
    @BindView(R.id.tv_login_password_view)
    TextView tvLoginPasswordView;
    @BindView(R.id.ll_note_view)
    LinearLayout llNoteView;
    @BindView(R.id.rl_verification_code_view)
    RelativeLayout rlVerificationCodeView;
    @BindView(R.id.rl_login_phone_password)
    RelativeLayout rlLoginPhonePassword;
    @BindView(R.id.tv_login_person_register)
    TextView tvLoginPersonRegister;
    @BindView(R.id.tv_login_enterprise_register)
    TextView tvLoginEnterpriseRegister;
    @BindView(R.id.iv_login_phone_return)
    ImageView ivLoginPhoneReturn;

    /**
     * phone, value (the verification code) and passwd hold the latest field contents;
     * afterTextChanged and the click cases write them, and onSendMsgPhone and onLoginPhone put
     * them into requests. IMEI and version are set once in onCreate.
     */
    private String phone,value,passwd,IMEI,version;
    /**
     * Login mode, sent as the "type" request parameter: "m" relies on the password field and "y"
     * on the verification-code field. afterTextChanged uses it to decide which field must be
     * non-empty.
     */
    private String type = "m";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        ButterKnife.bind(this);
        onTheFirstLayout("activity");

        // The device ID is read from preferences first and is generated and saved only when
        // absent, so later launches send the same IMEI value.
        IMEI = (String) SPUtil.getData(mContext,"IMEI","");
        if(TextUtils.isEmpty(IMEI)){
            IMEI = DeviceIdUtil.getDeviceId(mContext);
            SPUtil.saveData(mContext,"IMEI",IMEI);
        }
        version = AppUtil.getVersionName(mContext);

        // Listeners are attached only after IMEI and version are set, because any click can start
        // a request that sends them.
        onInstantiation();
    }

    private void onInstantiation() {
        ivPassword.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);
        tvServiceTel.setOnClickListener(this);
        tvLoginPhoneEnter.setOnClickListener(this);
        ivLoginPhoneReturn.setOnClickListener(this);
        tvLoginPasswordView.setOnClickListener(this);
        tvLoginPersonRegister.setOnClickListener(this);
        tvLoginEnterpriseRegister.setOnClickListener(this);
        tvLoginForgetPasswordView.setOnClickListener(this);
        etLoginPhone.addTextChangedListener(this);
        tvLoginForgetVerificationCodeView.setOnClickListener(this);
        etLoginPhonePassword.addTextChangedListener(this);
        etLoginVerificationCode.addTextChangedListener(this);
    }

    /**
     * True while no countdown is running. afterTextChanged, codeFail and the timer's onFinish all
     * require it before enabling the send button, so the button stays disabled mid-countdown.
     */
    private boolean isCountdownFinished = true;
    /**
     * Called only after a send-code response with code 0; the null checks here and in cancelTimer
     * guard the field-initialised timer.
     */
    public void startTimer() {
        if (downTimer != null) {
            downTimer.start();
        }
    }
    public void cancelTimer() {
        if (downTimer != null) {
            downTimer.cancel();
        }
    }

    /**
     * Counts down 60 000 ms in 1 000 ms steps, showing the remaining seconds on the send button
     * and keeping it disabled until onFinish.
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 59 800 ms left gives 59, and anything under 1 000 ms
            // gives 0, which calls onFinish directly to reset the button.
            long mSecond = millisUntilFinished / 1000;
            if (mSecond == 0) {
                downTimer.onFinish();
            } else {
                isCountdownFinished = false;
                btnSendCode.setTextColor(mContext.getResources().getColor(R.color.color999));
                // Html.fromHtml renders the font tag, so only the number is coloured.
                String s = "已发送<font color='#A93939'>" + mSecond + "</font>s";
                btnSendCode.setText(Html.fromHtml(s));
                btnSendCode.setEnabled(false);
            }
        }

        @Override
        public void onFinish() {
            // The flag is set before the check below, so the button's final state then depends
            // only on whether phone is still a valid mobile number.
            isCountdownFinished = true;
            btnSendCode.setText("获取验证码");
            btnSendCode.setEnabled(true);

            // phone is re-checked because the user may have edited the number during the
            // countdown; an invalid number leaves the button grey and disabled.
            if (ValidatorUtils.isMobile(phone) && isCountdownFinished) {
                btnSendCode.setEnabled(true);
                btnSendCode.setTextColor(mContext.getResources().getColor(R.color.color33CDF));
            }else {
                btnSendCode.setEnabled(false);
                btnSendCode.setTextColor(mContext.getResources().getColor(R.color.color999));
            }
        }
    };

    /**
     * Stops a running countdown and restores the send button's label.
     */
    public void codeFail(){
        // cancel does not call onFinish, so isCountdownFinished keeps its last value; after a
        // cancel mid-countdown it stays false and the check below picks grey.
        cancelTimer();
        btnSendCode.setText("获取验证码");

        if (ValidatorUtils.isMobile(phone) && isCountdownFinished) {
            btnSendCode.setEnabled(true);
            btnSendCode.setTextColor(getResources().getColor(R.color.color33CDF));
        }else {
            btnSendCode.setEnabled(false);
            btnSendCode.setTextColor(mContext.getResources().getColor(R.color.color999));
        }

        // Whatever the check above chose, the button ends enabled; that check only decides its
        // colour.
        btnSendCode.setEnabled(true);
    }

    private boolean isPasswordVisible = false;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_password:
                // Toggles between plain and masked password text, and the icon follows the same
                // flag.
                isPasswordVisible = !isPasswordVisible;
                //设置是否显示密码
                etLoginPhonePassword.setTransformationMethod(isPasswordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                //显示、隐藏密码按钮的图标
                ivPassword.setImageResource(isPasswordVisible ? R.drawable.icon_password_on : R.drawable.icon_password_off);
                // Changing the transformation method moves the cursor, so this puts it back at the
                // end of the text.
                etLoginPhonePassword.setSelection(etLoginPhonePassword.getText().length());
                break;
            case R.id.btn_send_code:
                // phone is re-read here so the send-code request uses the field's current trimmed
                // text.
                phone = etLoginPhone.getText().toString().trim();
                if (!ValidatorUtils.isMobile(phone)){
                    ToastUtil.showToast(mContext,"请正确填写手机号");
                    return;
                }else {
                    onSendMsgPhone();
                }
                break;
            // Switches to verification-code mode: it hides the password row, shows the note view,
            // sets type "y" and restores the last stored code into its field.
            case R.id.tv_login_forget_verification_code_view:
                rlLoginPhonePassword.setVisibility(View.GONE);
                llNoteView.setVisibility(View.VISIBLE);
                rlVerificationCodeView.setVisibility(View.GONE);
                tvLoginPasswordView.setVisibility(View.VISIBLE);
                type = "y";
                // setText fires afterTextChanged, which re-evaluates the login button for the new
                // mode.
                etLoginVerificationCode.setText(value);
                break;
            case R.id.tv_login_forget_password_view:
                enterActivity(LoginResetActivity.class);
                break;
            // Switches back to password mode with type "m" and restores the last stored password,
            // the mirror of the case above.
            case R.id.tv_login_password_view:
                tvLoginPasswordView.setVisibility(View.GONE);
                rlLoginPhonePassword.setVisibility(View.VISIBLE);
                llNoteView.setVisibility(View.GONE);
                rlVerificationCodeView.setVisibility(View.VISIBLE);
                type = "m";
                etLoginPhonePassword.setText(passwd);
                break;
            case R.id.tv_login_person_register:
                enterActivity(LoginPersonActivity.class);
                break;
            case R.id.tv_login_enterprise_register:
                enterActivity(LoginEnterpriseActivity.class);
                break;
            case R.id.iv_login_phone_return:
                finish();
                break;
            // showDialog runs before the fields are read. value and passwd are both read whatever
            // the mode, so the request always carries both.
            case R.id.tv_login_phone_enter:
                showDialog();

                value = etLoginVerificationCode.getText().toString();
                passwd = etLoginPhonePassword.getText().toString();

                // Hides the soft keyboard using the decor view's window token before the request
                // starts.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                onLoginPhone();
                break;
            case R.id.tv_service_tel:
                onServiceTel();
                break;
        }
    }

    /**
     * Posts phone, checkType and IMEI through the inherited mapParam and requestPost; the response
     * message is always shown as a toast.
     */
    private void onSendMsgPhone() {
        mapParam.put("phone",phone);
        mapParam.put("checkType","是");
        mapParam.put("IMEI", IMEI);

        requestPost("/login/sendMsg", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(String response) {
                SendMsgBean  sendMsgBean = JSON.parseObject(response,SendMsgBean.class);
                ToastUtil.showToast(mContext,sendMsgBean.getMsg());

                // Only code 0 starts the countdown, so after a rejected request the send button
                // keeps its current state.
                if (sendMsgBean.getCode()==0){
                    startTimer();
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

    /**
     * Sends every login field. phone comes from the last afterTextChanged or send-code click, and
     * value and passwd from the login click.
     */
    private void onLoginPhone() {
        mapParam.put("phone",phone);
        mapParam.put("type",type);
        mapParam.put("vCode",value);
        mapParam.put("passwd",passwd);
        mapParam.put("IMEI", IMEI);
        mapParam.put("version", version);

        requestPostLogin("/login/Login", mapParam, true, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(String response) {
                LoginBean loginBean = JSON.parseObject(response,LoginBean.class);

                ParamConstant.aBooleanCollect = true;
                ParamConstant.aBooleanStatistics = true;
                //用户信息保存到缓存
                LoginBean.DataBean dataBean = loginBean.getData();
                // The whole data object is stored as a Gson string under "loginBean", with the
                // token stored separately under "token".
                SPUtil.saveData(mContext,"loginBean", GsonUtils.toGsonString(dataBean));
                SPUtil.saveData(mContext,"token",dataBean.getUserInfo().getToken());
                // current_date is cleared when the account state differs from the fixed active
                // value and set to today otherwise; only the active branch loads
                // ParamConstant.userBean through getSavedUser.
                if (!dataBean.getUserInfo().getState().equals("正常")) {
                    SPUtil.saveData(mContext,"current_date","");
                }else {
                    SPUtil.saveData(mContext,"current_date",FormatUtil.currentDate());
                    ParamConstant.userBean = getSavedUser();
                }

                // userId is stored as a string and passed to the analytics sign-in, and permission
                // is set for both account states.
                SPUtil.saveData(mContext,"userId",""+dataBean.getUserInfo().getId());
                ParamConstant.permission = "true";
                MobclickAgent.onProfileSignIn(""+dataBean.getUserInfo().getId());

                // A non-active account stays on this screen and sees a dialog. Which dialog
                // depends on whether isProxy is "0" and, in that case, on the user type.
                if (!dataBean.getUserInfo().getState().equals("正常")) {
                    String type = dataBean.getUserInfo().getType();
                    if (dataBean.getUserInfo().getIsProxy().equals("0")) {
                        if (type.equals("个人") || type.equals("代理")){
                            // This is the only dialog whose button leaves the screen: it opens
                            // ExpireRechargeActivity and finishes this activity.
                            bottomDialogCenter.sePrepaidPhoneRemind("到期提醒", "会员已到期\n请充值使用", "资费说明", "立即充值").setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                    enterActivity(ExpireRechargeActivity.class);
                                    finish();
                                }
                            });
                        }else {
                            // Confirming only dismisses the dialog, so the user stays on the login
                            // screen.
                            bottomDialogCenter.onCollectDevolved("余额不足", Html.fromHtml("你所在企业账户余额不足" + "\n" + "请联系管理员"),"我知道了").setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                            });
                        }

                    }else {
                        // Uses the same dismiss-only handling when isProxy is not "0".
                        bottomDialogCenter.onCollectDevolved("会员已到期",Html.fromHtml("请联系服务商续费"),"我知道了").setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomDialogCenter.bottomDialog.dismiss();
                            }
                        });
                    }
                }else {
                    //首次登录时创建演示任务
                    String guidance = (String) SPUtil.getData(mContext,"guidance","");
                    // The guidance preference is empty only before the first active login on this
                    // install. It is set to "YES" at once, so the demo data is inserted at most
                    // once.
                    if (TextUtils.isEmpty(guidance)){
                        SPUtil.saveData(mContext,"guidance","YES");

                        TaskDao taskDao = new TaskDao(mContext);
                        // The current time in milliseconds becomes the task ID, and the two detail
                        // rows below link to it through task.getId().
                        String ID = "" + ValidatorUtils.getTimeMillis();
                        Task task = new Task(ID, "演示任务", dataBean.getUserInfo().getNickName(), "2", "0", "0", ValidatorUtils.getTime(), "0", "0", "0", dataBean.getUserInfo().getId(), "", "0", null);
                        taskDao.insert(task);

                        TaskDetailDao taskDetailDao = new TaskDetailDao(mContext);
                        DatabaseHelper helper = DatabaseHelper.getInstance(mContext);
                        SQLiteDatabase db = helper.getWritableDatabase();
                        // Autocommit is switched off on this connection over the writable
                        // database, the two detail inserts run, and commit then turns it back on.
                        AndroidDatabaseConnection conn = new AndroidDatabaseConnection(db, true);
                        Dao<TaskDetail, ?> taskDetailObject = null;
                        try {
                            taskDetailObject = helper.getDao(TaskDetail.class);
                            taskDetailObject.setAutoCommit(conn, false);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        // Two sample detail rows with fixed numbers; apart from the number their
                        // field values are identical.
                        TaskDetail taskDetail = new TaskDetail("13000000001","否","否","否","否","0","0","0","否",task.getId(),0,0,"否");
                        taskDetailDao.insert(taskDetail);

                        TaskDetail taskDetail1 = new TaskDetail("13000000002","否","否","否","否","0","0","0","否",task.getId(),0,0,"否");
                        taskDetailDao.insert(taskDetail1);

                        try {
                            taskDetailObject.commit(conn);
                            taskDetailObject.setAutoCommit(conn, true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }

                    // Only the active-account branch reaches here: it logs an analytics event,
                    // opens HomeActivity and finishes, so Back does not return to login.
                    MobclickAgent.onEvent(mContext,"071303");
                    enterActivity(HomeActivity.class);
                    finish();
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
    public void afterTextChanged(Editable editable) {
        phone = etLoginPhone.getText().toString().trim();
        if (type.equals("y")){
            value = etLoginVerificationCode.getText().toString();
        }else {
            passwd = etLoginPhonePassword.getText().toString();
        }

        // The send button is enabled and blue only for a valid number with no countdown running.
        if (ValidatorUtils.isMobile(phone) && isCountdownFinished) {
            btnSendCode.setEnabled(true);
            btnSendCode.setTextColor(mContext.getResources().getColor(R.color.color33CDF));
        }else {
            btnSendCode.setEnabled(false);
            btnSendCode.setTextColor(mContext.getResources().getColor(R.color.color999));
        }

        //密码和手机账号登录的登录按钮点亮
        if (ValidatorUtils.isMobile(phone)) {
            // The login button needs a valid number plus a non-empty code in mode "y", or a
            // non-empty password otherwise. For example, a valid number with an empty password in
            // mode "m" leaves it disabled.
            if (type.equals("y")) {
                if (!TextUtils.isEmpty(value)) {
                    tvLoginPhoneEnter.setEnabled(true);
                    tvLoginPhoneEnter.setBackgroundResource(R.drawable.button_backdrop_login);
                } else {
                    tvLoginPhoneEnter.setEnabled(false);
                    tvLoginPhoneEnter.setBackgroundResource(R.drawable.button_backdrop_login_off);
                }
            } else {
                if (!TextUtils.isEmpty(passwd)) {
                    tvLoginPhoneEnter.setEnabled(true);
                    tvLoginPhoneEnter.setBackgroundResource(R.drawable.button_backdrop_login);
                } else {
                    tvLoginPhoneEnter.setEnabled(false);
                    tvLoginPhoneEnter.setBackgroundResource(R.drawable.button_backdrop_login_off);
                }
            }
        }else {
            tvLoginPhoneEnter.setEnabled(false);
            tvLoginPhoneEnter.setBackgroundResource(R.drawable.button_backdrop_login_off);
        }
    }
    @Override
    protected void onDestroy() {
        // Cancels the countdown so no tick touches the button after the activity is destroyed.
        cancelTimer();
        super.onDestroy();
    }
    /**
     * These TextWatcher callbacks are empty because all handling is in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence etLoginPhone, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence etLoginPhone, int start, int before, int count) {
    }
}
