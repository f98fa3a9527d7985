/*
 * Configures call recording: an on/off switch, the folder where recordings are saved, a
 * compatibility switch, tutorial links and entry to manual upload. The on/off value and the folder
 * are kept in shared preferences under "record" and "RecordAddress". Switching off is saved at
 * once, while switching on and a newly picked folder are saved only by the confirm button. A
 * folder is chosen by picking any file and keeping its parent directory, and the server may
 * suggest a folder for the device brand when none is saved. On Android 11 and later, confirm,
 * folder picking and manual upload need all-files access.
 */
package com.example.dxmarketaide.set.dial;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.AgentRuleBean;
import com.example.dxmarketaide.bean.CustomerInfoBean;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.MenuStyleTextView;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.SwitchStyleTextView;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;
import com.example.dxmarketaide.custom.WebViewHtmlActivity;
import com.example.dxmarketaide.custom.view.FileHelper;

public class DialSetRecordActivity extends BaseRecedeActivity implements View.OnClickListener {

    @BindView(R.id.tv_dial_set_record)
    SwitchStyleTextView tvDialSetRecord;
    @BindView(R.id.tv_set_record)
    TextView tvSetRecord;
    @BindView(R.id.stv_recording_delete)
    MenuStyleTextView stvRecordingDelete;
    @BindView(R.id.stv_recording_permission)
    MenuStyleTextView stvRecordingPermission;
    @BindView(R.id.stv_recording_position)
    MenuStyleTextView stvRecordingPosition;
    @BindView(R.id.stv_manually_upload_recording)
    MenuStyleTextView stvManuallyUploadRecording;
    @BindView(R.id.tv_recording_compatibility)
    SwitchStyleTextView tvRecordingCompatibility;
    @BindView(R.id.tv_set_path)
    MenuStyleTextView tvSetPath;
    private CustomerInfoBean.DataBean customerInfoBeanData;
    /**
     * Recording state as 开 or 关, or empty when never saved; only 开 counts as on anywhere in this
     * class.
     */
    private String record;
    /**
     * Reused for every tutorial launch; title and urlAddress are overwritten each time.
     */
    private Bundle bundle = new Bundle();
    /**
     * Request code for the file picker whose result sets the folder text.
     */
    public static final int IMPORT_REQUEST_CODE = 10005;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);

        stvRecordingDelete.setOnClickListener(this);
        tvSetRecord.setOnClickListener(this);
        tvSetPath.setOnClickListener(this);
        tvSetPath.setLeftTextColorB();
        stvRecordingPermission.setOnClickListener(this);
        stvRecordingPosition.setOnClickListener(this);
        stvManuallyUploadRecording.setOnClickListener(this);
        // Only the exact value 开 shows the switch on; an empty or 关 value shows it off.
        String statue = (String) SPUtil.getData(mContext, "RecordingCompatibility", "");
        tvRecordingCompatibility.getHintRightSwitch().setChecked(statue.equals("开"));
        tvRecordingCompatibility.getHintRightSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                tvRecordingCompatibility.getHintRightSwitch().setChecked(b);
                if (b) {
                    // Unlike the recording switch, this one is saved on every change with no
                    // confirm step.
                    SPUtil.saveData(mContext, "RecordingCompatibility", "开");
                } else {
                    SPUtil.saveData(mContext, "RecordingCompatibility", "关");
                }
            }
        });
        onRecordAddress();
    }

    /**
     * Asks the server for a recording folder for this device brand and shows it as a suggestion;
     * nothing is sent when the brand is empty.
     */
    private void onRecordAddress() {
        String deviceBrand = FormatUtil.getDeviceBrand();
        if (TextUtils.isEmpty(deviceBrand)) {
            return;
        }
        // mapParam is shared with the base class; this adds type, set to the brand, before the
        // request.
        mapParam.put("type", deviceBrand);
        requestGet("/task/RecordAddress", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String body) {
                AgentRuleBean bean = JSON.parseObject(body, AgentRuleBean.class);
                // A non-zero code or a saved path keeps whatever path text is already shown.
                if (bean.getCode() != 0 || !TextUtils.isEmpty((String) SPUtil.getData(mContext, "RecordAddress", ""))) {
                    return;
                }
                // Only shown, not saved; it is stored once the user confirms.
                tvSetPath.setHintRightText(bean.getData());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError() {
            }

        });
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        record = (String) SPUtil.getData(mContext, "record", "");
        String recordAddress = (String) SPUtil.getData(mContext, "RecordAddress", "");
        // A saved folder replaces the placeholder text; otherwise the placeholder stays until a
        // server suggestion or a picked file replaces it.
        if (!TextUtils.isEmpty(recordAddress)) {
            tvSetPath.getHintRightTv().setText(recordAddress);
        }
        // Set before the listener below is attached, so this initial check does not run the
        // listener.
        if (record.equals("开")) {
            tvDialSetRecord.getHintRightSwitch().setChecked(true);
            tvSetRecord.setVisibility(View.VISIBLE);
            tvSetPath.setVisibility(View.VISIBLE);
        }
        tvDialSetRecord.getHintRightSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    record = "开";
                    tvSetRecord.setVisibility(View.VISIBLE);
                    tvSetPath.setVisibility(View.VISIBLE);
                } else {
                    record = "关";
                    tvSetRecord.setVisibility(View.INVISIBLE);
                    // GONE removes the folder row from the layout, while the confirm text only
                    // turns invisible and keeps its space.
                    tvSetPath.setVisibility(View.GONE);
                    // Switching off is saved at once; switching on only changes the field until
                    // the confirm button saves it.
                    SPUtil.saveData(mContext, "record", record);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dial_record;
    }

    @Override
    protected String getAppBarRight() {
        return null;
    }

    @Override
    protected String getAppBarTitle() {
        return "通话录音";
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Confirm button: saves the folder and recording state, then closes the screen.
            case R.id.tv_set_record:
                //判断android版本
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    //检查权限
                    if (Environment.isExternalStorageManager()) {
                        // Reads the folder from the shown text, which may be the saved path, a
                        // server suggestion or a newly picked folder.
                        String trim = tvSetPath.getHintRightTv().getText().toString();
                        // The placeholder text means no folder was chosen yet, so nothing is
                        // saved.
                        if (trim.equals("选择录音保存位置")) {
                            ToastUtil.showToast(mContext, "请选择录音保存位置");
                            return;
                        }
                        SPUtil.saveData(mContext, "RecordAddress", trim);
                        SPUtil.saveData(mContext, "record", record);
                        // Only the two confirm paths save 开 to preferences.
                        finish();
                    } else {
                        // Without all-files access the system page for granting it opens; its
                        // result (code 1024) is not handled, so the user taps again after
                        // granting.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getApplication().getPackageName()));
                        startActivityForResult(intent, 1024);
                    }
                } else {
                    String trim = tvSetPath.getHintRightTv().getText().toString();
                    if (trim.equals("选择录音保存位置")) {
                        ToastUtil.showToast(mContext, "请选择录音保存位置");
                        return;
                    }
                    SPUtil.saveData(mContext, "RecordAddress", trim);
                    SPUtil.saveData(mContext, "record", record);
                    finish();
                }
                break;
            case R.id.tv_set_path:
                // Picking a folder needs all-files access on Android 11 and later, the same as
                // confirm.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    //检查权限
                    if (Environment.isExternalStorageManager()) {
                        //跳转到设置路径
                        Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                        // Any file type can be chosen; only its parent folder is kept, in
                        // onActivityResult.
                        intent1.setType("*/*");
                        startActivityForResult(intent1, IMPORT_REQUEST_CODE);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getApplication().getPackageName()));
                        startActivityForResult(intent, 1024);
                    }
                } else {
                    //跳转到设置路径
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    startActivityForResult(intent, IMPORT_REQUEST_CODE);
                }
                break;
            case R.id.stv_recording_delete:
                // Each tutorial reuses the same bundle keys, title and urlAddress, for the web
                // page screen.
                bundle.putString("title", "删除通话录音教程");
                bundle.putString("urlAddress", "https://mp.weixin.qq.com/s/dJZd6F0x92s0UsoFkfMG6w");
                enterActivity(bundle, WebViewHtmlActivity.class);
                break;
            case R.id.stv_recording_permission:
                bundle.putString("title", "通话录音权限教程");
                bundle.putString("urlAddress", "https://mp.weixin.qq.com/s/wcC8JGFPpOuewqmu120QFA");
                enterActivity(bundle, WebViewHtmlActivity.class);
                break;
            case R.id.stv_recording_position:
                bundle.putString("title", "通话录音位置教程");
                bundle.putString("urlAddress", "https://mp.weixin.qq.com/s/GQZMGYYBxlsGnBd8tt8k1Q");
                enterActivity(bundle, WebViewHtmlActivity.class);
                break;
            case R.id.stv_manually_upload_recording:
                // Manual upload needs recording switched on and a folder already saved, not merely
                // shown.
                if (!record.equals("开")) {
                    ToastUtil.showToast(mContext, "请先开启通话录音");
                    return;
                }
                String recordAddressPath = (String) SPUtil.getData(mContext, "RecordAddress", "");
                if (TextUtils.isEmpty(recordAddressPath)) {
                    ToastUtil.showToast(mContext, "请先设置通话录音路径");
                    return;
                }
                //判断android版本
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    //检查权限
                    if (Environment.isExternalStorageManager()) {
                        // Runs onPublishForum only when more than one hour (3600000 ms) has passed
                        // since ParamConstant.currentTime, and only on Android 8.0 or later; with
                        // 3,000,000 ms elapsed it is skipped. Any exception is printed and the
                        // upload screen still opens.
                        if (ValidatorUtils.getTimeMillis() - ParamConstant.currentTime > 3600000L) {
                            try {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    onPublishForum();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Opened whether or not onPublishForum ran.
                        enterActivity(UploadRecordingManualActivity.class);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getApplication().getPackageName()));
                        startActivityForResult(intent, 1024);
                    }
                } else {
                    // Same one-hour check as above, for devices below Android 11.
                    if (ValidatorUtils.getTimeMillis() - ParamConstant.currentTime > 3600000L) {
                        try {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                onPublishForum();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    enterActivity(UploadRecordingManualActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the file picker result is handled; results for code 1024 are ignored.
        switch (requestCode) {
            case IMPORT_REQUEST_CODE:
                // No data means the picker returned nothing, so the shown folder stays as it was.
                if (null == data) {
                    return;
                }
                Uri fileUri = data.getData();
                String filePath = FileHelper.getPath(mContext, fileUri);
                // Cuts the file name off the path, so /storage/emulated/0/Recordings/a.amr gives
                // /storage/emulated/0/Recordings.
                int index = filePath.lastIndexOf("/");
                String substring = filePath.substring(0, index);
                // Only displayed; the confirm button saves it.
                tvSetPath.setHintRightText(substring);
                break;
        }
    }
}
