/*
 * Runs the phone-and-password login screen. Each edit to either field re-checks the input and
 * enables the login button only for a valid mobile number and a non-empty password. A click posts
 * phone, type, password, device id and app version to /login/Login. On success the user data is
 * stored in SPUtil. The first successful login also seeds a demo task with two detail rows. Home
 * then opens and this screen closes.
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
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.AppUtil;
import com.example.dxmarketaide.custom.BaseMapActivity;
import com.example.dxmarketaide.custom.DeviceIdUtil;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.operation.DatabaseHelper;
import com.example.dxmarketaide.dao.utility.TaskDao;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class LoginPasswordActivity extends BaseMapActivity implements View.OnClickListener, TextWatcher {
    @BindView(R.id.tv_service_tel)
    TextView tvServiceTel;
    @BindView(R.id.iv_login_password_return)
    ImageView ivLoginPasswordReturn;
    @BindView(R.id.tv_login_enterprise_register)
    TextView tvLoginEnterpriseRegister;
    @BindView(R.id.et_login_phone)
    EditText etLoginPhone;
    @BindView(R.id.et_login_phone_password)
    EditText etLoginPhonePassword;
    @BindView(R.id.tv_login_forget_password_view)
    TextView tvLoginForgetPasswordView;
    @BindView(R.id.tv_login_forget_verification_code_view)
    TextView tvLoginForgetVerificationCodeView;
    @BindView(R.id.tv_login_phone_enter)
    TextView tvLoginPhoneEnter;
    @BindView(R.id.tv_login_person_enter)
    TextView tvLoginPersonEnter;

    /**
     * onLoginPassword reads phone and value, which afterTextChanged refreshes; IMEI is read on
     * each attempt and version once in onCreate.
     */
    private String IMEI, phone, value, version;

    /**
     * Sent unchanged as the type parameter of every login request.
     */
    private String type = "m";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password);
        // Binding must follow setContentView so the annotated views exist, and onInstantiation
        // must follow binding because it uses those fields.
        ButterKnife.bind(this);
        onTheFirstLayout("activity");
        version = AppUtil.getVersionName(mContext);
        onInstantiation();
    }

    private void onInstantiation() {
        tvServiceTel.setOnClickListener(this);
        tvLoginPhoneEnter.setOnClickListener(this);
        tvLoginPersonEnter.setOnClickListener(this);
        ivLoginPasswordReturn.setOnClickListener(this);
        tvLoginEnterpriseRegister.setOnClickListener(this);
        tvLoginForgetPasswordView.setOnClickListener(this);
        tvLoginForgetVerificationCodeView.setOnClickListener(this);
        // Both fields use this activity as their watcher, so an edit to either one re-runs the
        // same check.
        etLoginPhone.addTextChangedListener(this);
        etLoginPhonePassword.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow and the verification-code link fall through to the same case and just
            // close this screen.
            case R.id.iv_login_password_return:
            case R.id.tv_login_forget_verification_code_view:
                finish();
                break;
            case R.id.tv_login_enterprise_register:
                enterActivity(LoginEnterpriseActivity.class);
                break;
            case R.id.tv_login_forget_password_view:
                enterActivity(LoginResetActivity.class);
                break;
            case R.id.tv_login_person_enter:
                enterActivity(LoginPersonActivity.class);
                break;
            case R.id.tv_login_phone_enter:
                onLoginPassword();
                break;
            case R.id.tv_service_tel:
                onServiceTel();
                break;
        }
    }

    /**
     * 登录
     */
    private void onLoginPassword() {
        // Each attempt refills the inherited mapParam, overwriting the previous attempt's values
        // under the same keys.
        IMEI = DeviceIdUtil.getDeviceId(mContext);
        mapParam.put("phone", phone);
        mapParam.put("type", type);
        mapParam.put("passwd", value);
        mapParam.put("IMEI", IMEI);
        mapParam.put("version", version);
        // The response is only handled in onSuccess; the start, error and finish callbacks here do
        // nothing.
        requestPostLogin("/login/Login", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                // Parses the body with fastjson, then stores the DataBean as Gson JSON, plus the
                // token and userId as separate entries, and resets current_date to an empty
                // string.
                LoginBean loginBean = JSON.parseObject(data, LoginBean.class);
                ParamConstant.aBooleanCollect = true;
                ParamConstant.aBooleanStatistics = true;
                LoginBean.DataBean dataBean = loginBean.getData();
                SPUtil.saveData(mContext, "loginBean", GsonUtils.toGsonString(dataBean));
                SPUtil.saveData(mContext, "token", dataBean.getUserInfo().getToken());
                SPUtil.saveData(mContext, "current_date", "");
                SPUtil.saveData(mContext, "userId", dataBean.getUserInfo().getId() + "");
                // guidance is stored as YES before any rows are inserted, so the demo data is
                // seeded at most once while that entry stays.
                String guidance = (String) SPUtil.getData(mContext, "guidance", "");
                if (TextUtils.isEmpty(guidance)) {
                    SPUtil.saveData(mContext,"guidance","YES");
                    TaskDao taskDao = new TaskDao(mContext);
                    Task task = new Task(ValidatorUtils.getTimeMillis() + "", "演示任务", dataBean.getUserInfo().getNickName(),
                            "2", "0",
                            "0", ValidatorUtils.getTime(), "0", "0", "0", dataBean.getUserInfo().getId(), "", "0", null);
                    taskDao.insert(task);
                    TaskDetailDao taskDetailDao = new TaskDetailDao(mContext);
                    // The TaskDetail Dao below turns auto-commit off on this read-write connection
                    // before the two inserts, then commits and restores auto-commit.
                    AndroidDatabaseConnection connection = new AndroidDatabaseConnection(DatabaseHelper.getInstance(mContext).getWritableDatabase(), true);
                    Dao<TaskDetail, Integer> taskDetailDaoTry = null;
                    try {
                        taskDetailDaoTry = DatabaseHelper.getInstance(mContext).getDao(TaskDetail.class);
                        taskDetailDaoTry.setAutoCommit(connection, false);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Both sample detail rows point at the demo task through task.getId().
                    taskDetailDao.insert(new TaskDetail("13800000001", "否", "否","否", "否",
                            "0", "0", "0", "否", task.getId(),0,0,"否"));
                    taskDetailDao.insert(new TaskDetail("13800000002", "否", "否","否", "否",
                            "0", "0", "0", "否", task.getId(),0,0,"否"));
                    try {
                        taskDetailDaoTry.commit(connection);
                        taskDetailDaoTry.setAutoCommit(connection,true);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

                // finish() keeps back navigation from Home from returning to the login screen.
                enterActivity(HomeActivity.class);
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The phone is trimmed but the password is not, so a password of only spaces still counts
        // as non-empty.
        phone = etLoginPhone.getText().toString().trim();
        value = etLoginPhonePassword.getText().toString();
        if (!ValidatorUtils.isMobile(phone) || TextUtils.isEmpty(value)) {
            tvLoginPhoneEnter.setEnabled(false);
            tvLoginPhoneEnter.setBackgroundResource(R.drawable.button_backdrop_login_off);
        } else {
            tvLoginPhoneEnter.setEnabled(true);
            tvLoginPhoneEnter.setBackgroundResource(R.drawable.button_backdrop_login);
        }
    }

}
