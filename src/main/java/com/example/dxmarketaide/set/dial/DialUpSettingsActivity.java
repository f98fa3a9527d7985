/*
 * Shows the dial settings menu and keeps each row's right-hand hint in step with the current user
 * configuration. onCreate binds the row fields and then calls the base class's viewViewById(true).
 * onInstantiation routes every row's clicks to onClick, which switches on the view id to open a
 * sub-screen, a system settings page or a permission dialog. onResume re-reads
 * ParamConstant.userBean, the stored "record" preference and the system default-dialer state on
 * every return to this screen, so changes made in a sub-screen or in system settings show up
 * without a restart.
 */
package com.example.dxmarketaide.set.dial;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.MenuStyleTextView;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.SimUtils;
import com.example.dxmarketaide.custom.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 拨号设置
 */
public class DialUpSettingsActivity extends BaseRecedeActivity implements View.OnClickListener {
    /**
     * Each row field is filled by DialUpSettingsActivity_ViewBinding and stays null until
     * ButterKnife.bind runs; onResume writes their hint text.
     */
    @BindView(R.id.tv_dual_sim_sett)
    MenuStyleTextView tvDualSimSett;
    @BindView(R.id.tv_dial_ip)
    MenuStyleTextView tvDialIp;
    @BindView(R.id.tv_continuous_dial)
    MenuStyleTextView tvContinuousDial;
    @BindView(R.id.tv_marker_assisted)
    MenuStyleTextView tvMarkerAssisted;
    @BindView(R.id.tv_speed_dial)
    MenuStyleTextView tvSpeedDial;
    @BindView(R.id.tv_quota_remind)
    MenuStyleTextView tvQuotaRemind;
    @BindView(R.id.tv_accessible)
    MenuStyleTextView tvAccessible;
    @BindView(R.id.tv_record)
    MenuStyleTextView tvRecord;
    @BindView(R.id.tv_compatibility)
    MenuStyleTextView tvCompatibility;
    @BindView(R.id.tv_auto_repair)
    MenuStyleTextView tvAutoRepair;
    @BindView(R.id.tv_floating_window)
    MenuStyleTextView tvFloatingWindow;

    @Override
    protected String getAppBarTitle() {
        return "拨号设置";
    }

    @Override
    protected String getAppBarRight() {
        // There is no right-hand app bar action, which matches the null listener returned by
        // getClickBarRight.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dial_up_settings;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before any code in this class that touches the row fields, because
        // they are null until it runs.
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        // Every row shares this activity as its listener, so each new row also needs a case in
        // onClick's switch.
        tvDialIp.setOnClickListener(this);
        tvDualSimSett.setOnClickListener(this);
        tvContinuousDial.setOnClickListener(this);
        tvMarkerAssisted.setOnClickListener(this);
        tvSpeedDial.setOnClickListener(this);
        tvQuotaRemind.setOnClickListener(this);
        tvAccessible.setOnClickListener(this);
        tvRecord.setOnClickListener(this);
        tvCompatibility.setOnClickListener(this);
        tvAutoRepair.setOnClickListener(this);
        tvFloatingWindow.setOnClickListener(this);
        // Reports an event through the analytics agent each time the screen is set up.
        MobclickAgent.onEvent(mContext, "071313");
    }

    @Override
    protected void onResume() {
        // This runs on every resume, not only at creation, so the hints reflect edits made in the
        // sub-screens this one opens.
        super.onResume();
        tvDualSimSett.setHintRightText(ParamConstant.userBean.getUserConfig().getCardSelect());
        tvContinuousDial.setHintRightText(ParamConstant.userBean.getUserConfig().getSeriesCall());
        tvMarkerAssisted.setHintRightText(ParamConstant.userBean.getUserConfig().getAutoCollectSwitch());
        // IP dialing shows "开" when either flag equals "1". For example, fixed "0" and looped "1"
        // gives "开", and only both not "1" gives "关".
        if (ParamConstant.userBean.getIpCallConfig().getFixed().equals("1") || ParamConstant.userBean.getIpCallConfig().getLooped().equals("1")) {
            tvDialIp.setHintRightText("开");
        } else {
            tvDialIp.setHintRightText("关");
        }
        // Account types "个人" and "代理" hide the record row. Any other type shows it, with the hint
        // read from the "record" preference and defaulting to an empty string.
        String type = ParamConstant.userBean.getUserInfo().getType();
        if (type.equals("个人") || type.equals("代理")) {
            tvRecord.setVisibility(View.GONE);
        } else {
            tvRecord.setVisibility(View.VISIBLE);
            tvRecord.setHintRightText((String) SPUtil.getData(mContext, "record", ""));
        }
        // The quota reminder counts as on if any one of the day, month or hour switches is "开".
        if (ParamConstant.userBean.getUserConfig().getDayRemindSwitch().equals("开") ||
                ParamConstant.userBean.getUserConfig().getMonthRemindSwitch().equals("开") ||
                ParamConstant.userBean.getUserConfig().getHourRemindSwitch().equals("开")) {
            tvQuotaRemind.setHintRightText("开");
        } else {
            tvQuotaRemind.setHintRightText("关");
        }
        // The speed dial hint tracks whether this app is the system default dialer. That state can
        // change after onSpeedDial sends the user to the system prompt, so it is checked again on
        // each resume.
        if (isDefaultPhoneCallApp()) {
            tvSpeedDial.setHintRightText("开");
        } else {
            tvSpeedDial.setHintRightText("关");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_accessible:
                // Opens the system accessibility settings page. Nothing is read back from it here.
                Intent accessIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                startActivity(accessIntent);
                break;
            case R.id.tv_auto_repair:
                //跳转到APP设置界面,修改权限
                bottomDialogCenter.isFastDoubleClick("温馨提示", "为保证您部分功能正常使用，电销精灵需要获取您的部分权限,请手动开启权限!",
                        "取消", "确定").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On Android 11 (R) and later, all-files access is checked first. If it is
                        // granted, the user goes to this app's details settings page. If not, the
                        // system all-files access screen is opened for this package with request
                        // code 1024.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (Environment.isExternalStorageManager()) {
                                // The dialog is dismissed in every branch before another screen
                                // starts, so it is not left open behind it.
                                bottomDialogCenter.bottomDialog.dismiss();
                                Uri uri = Uri.parse("package:com.example.dxmarketaide");
                                final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                                startActivity(intent);
                            } else {
                                // 去取权限
                                bottomDialogCenter.bottomDialog.dismiss();
                                Intent openFileAccessIntent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                openFileAccessIntent.setData(Uri.parse("package:" + getApplication().getPackageName()));
                                startActivityForResult(openFileAccessIntent, 1024);

                            }
                        } else {
                            // Below Android 11 there is no all-files access permission, so the
                            // user goes straight to the app details settings page.
                            bottomDialogCenter.bottomDialog.dismiss();
                            Uri uri = Uri.parse("package:com.example.dxmarketaide");
                            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                            startActivity(intent);
                        }
                    }
                });
                break;
            case R.id.tv_floating_window:
                enterActivity(DialSetFloatingWindowActivity.class);
                break;
            case R.id.tv_compatibility:
                enterActivity(DialSetCompatibilityActivity.class);
                break;
            case R.id.tv_record:
                enterActivity(DialSetRecordActivity.class);
                break;
            case R.id.tv_dial_ip:
                enterActivity(DialSetIPActivity.class);
                break;
            case R.id.tv_dual_sim_sett:
                // The double-card screen opens only when SimUtils reports dual SIM. Otherwise a
                // toast explains why nothing opened.
                if (SimUtils.isDoubleSim()) {
                    enterActivity(DialSetDoubleCardActivity.class);
                } else {
                    ToastUtil.showToast(mContext, "您的手机不支持双卡或还未开启双卡!");
                }
                break;
            case R.id.tv_continuous_dial:
                enterActivity(DialSetContinuityActivity.class);
                break;
            case R.id.tv_marker_assisted:
                enterActivity(DialSetCollectActivity.class);
                break;
            case R.id.tv_speed_dial:
                onSpeedDial();
                break;
            case R.id.tv_quota_remind:
                enterActivity(DialQuotaRemindActivity.class);
                break;
            default:
                break;
        }
    }
    /**
     * On Android 6.0 (M) and later, this asks the system to make this package the default dialer.
     * The result only reaches the UI through the hint refresh in onResume. Older versions just get
     * a toast.
     */
    public void onSpeedDial(){
        isDefaultPhoneCallApp();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent resultIntent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            resultIntent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, getPackageName());
            startActivity(resultIntent);
        } else {
            Toast.makeText(mContext, "Android 6.0 以上才支持修改默认电话应用!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns false below Android 6.0, when the telecom service is unavailable, or when no default
     * dialer is set. Otherwise it compares the default dialer's package name with this app's
     * package name.
     */
    @Override
    public boolean isDefaultPhoneCallApp() {
        boolean isDefaultDialer = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager tm = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
            if (tm != null) {
                if (tm.getDefaultDialerPackage() != null) {
                    isDefaultDialer = tm.getDefaultDialerPackage().equals(getPackageName());
                }
            }
        }
        return isDefaultDialer;
    }
}
