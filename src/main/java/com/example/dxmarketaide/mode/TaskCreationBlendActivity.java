/*
 * Collects phone numbers from several sources into the static list reductionBeans, shows them in a
 * deletable list, and turns them into a call task. The sources are a text import screen, a
 * public-pool screen, plain-text or Excel files opened into this activity, and photos read by a
 * cloud OCR service. Each import goes through ValidatorUtils into TaskDataReductionBean items and
 * is rejected whole if it would push the total above 10000. Creating a task runs in order:
 * onGetCallNum dedupes the numbers, onTaskBlackCheck strips numbers the server returns, and
 * onTaskCallNum sends either a personal task or, for team leaders, a team task with the member ids
 * gathered in arrayList. The static type flag and the shared mapParam carry state between steps
 * and screens.
 */
package com.example.dxmarketaide.mode;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.AliCloudOcrBean;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.bean.OCRAccountBean;
import com.example.dxmarketaide.bean.TaskBlackCheckBean;
import com.example.dxmarketaide.bean.TaskDataReductionBean;
import com.example.dxmarketaide.bean.TeamUserListBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.BaseMapActivity;
import com.example.dxmarketaide.custom.BitmapFileUtil;
import com.example.dxmarketaide.custom.CustomEditView;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.MenuTaskStyleTextView;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.SelectTextView;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;
import com.example.dxmarketaide.mode.custom.CustomDataListActivity;
import com.example.dxmarketaide.set.dial.DialSetCompatibilityActivity;
import com.example.dxmarketaide.wxapi.WXHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.WriteException;

import me.zhouzhuo.zzexcelcreator.ZzExcelCreator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as the single click listener for every button bound below and as the TextWatcher for the
 * task name field, so afterTextChanged keeps the create button's state in step with the name.
 */
public class TaskCreationBlendActivity extends BaseMapActivity implements View.OnClickListener, TextWatcher {

    @BindView(R.id.tv_phone_derangement)
    TextView tvPhoneDerangement;
    @BindView(R.id.tv_phone_size)
    TextView tvPhoneSize;
    @BindView(R.id.tv_phone_empty)
    TextView tvPhoneEmpty;
    @BindView(R.id.tv_phone_empty_repetition)
    TextView tvPhoneEmptyRepetition;
    @BindView(R.id.tv_task_establish)
    TextView tvTaskEstablish;
    @BindView(R.id.rv_task_text_phone)
    RecyclerView recyclerView;
    @BindView(R.id.ll_task_member)
    LinearLayout llTaskMember;
    @BindView(R.id.rv_team_creation)
    RecyclerView rvTeamCreation;
    @BindView(R.id.select_tv_team_creation)
    SelectTextView selectTvTeamCreation;

    @BindView(R.id.tv_task_import_text)
    TextView tvTaskImportText;
    @BindView(R.id.et_task_name)
    CustomEditView etTaskName;
    @BindView(R.id.tv_task_import_wx)
    TextView tvTaskImportWx;
    @BindView(R.id.tv_task_import_camera)
    TextView tvTaskImportCamera;
    @BindView(R.id.tv_task_custom)
    TextView tvTaskCustom;
    @BindView(R.id.iv_recharge_return)
    ImageView ivRechargeReturn;
    @BindView(R.id.tv_task_blue_water)
    TextView tvTaskBlueWater;
    @BindView(R.id.tv_task_text_phone)
    TextView tvTaskTextPhone;
    @BindView(R.id.tv_number_add_hint)
    TextView tvNumberAddHint;
    @BindView(R.id.tv_personal_task)
    TextView tvPersonalTask;
    @BindView(R.id.tv_team_task)
    TextView tvTeamTask;
    @BindView(R.id.view_task)
    View viewTask;
    /**
     * Login data parsed from the "loginBean" preference in onCreate; when it cannot be parsed the
     * activity finishes before any list or adapter is built.
     */
    LoginBean.DataBean userBean;

    @BindView(R.id.mtv_team_creation)
    MenuTaskStyleTextView mtvTeamCreation;
    @BindView(R.id.mtv_allocation_type)
    MenuTaskStyleTextView mtvAllocationType;
    /**
     * Backed by the static reductionBeans list itself, so removals made through the adapter change
     * the shared list directly.
     */
    private MyAdapter adapter;
    private MyTeamCreationAdapter adapterTeamCreation;
    /**
     * Static flag shared with other screens: set to "文本" before the text import screen and "公海"
     * before the public-pool screen, while onResume does work only when it holds "微信" and then
     * resets it to "".
     */
    public static String type = "";
    /**
     * Static list of imported numbers, cleared in onCreate. Each item's title is the number, used
     * for dedupe, blacklist checks and the phone list, and its content is extra text shown after
     * it and sent in mobileMapParam.
     */
    public static ArrayList<TaskDataReductionBean> reductionBeans = new ArrayList<>();
    /**
     * Either "个人任务" (personal) or "团队任务" (team); it picks the branch both when the create button
     * is pressed and in onTaskCallNum.
     */
    private String typeTask = "个人任务";
    /**
     * Sent as "type" to /task/companyAdd. It stays "平均" unless an EventBus event selects the
     * custom allocation, which maps it to "公共".
     */
    private String typeTeamCreation = "平均";

    /**
     * Mirror of the task name field written by afterTextChanged; it stays null until the first
     * edit, which keeps the create button disabled.
     */
    private String name;

    /**
     * Tracks whether the member panel (select-all row plus member list) is expanded; tapping the
     * team creation row flips it.
     */
    private Boolean aBooleanTeamCreation = false;

    /**
     * Ids of the selected team members, joined with commas and sent as "staff". Loading the member
     * list adds every id, so all members start selected.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Null until /task/TeamUserList succeeds, and it is only requested for enterprise users whose
     * team role is "负责人"; the select-all handler checks it for null and empty.
     */
    private List<TeamUserListBean.DataBean> dataBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_import_blend);
        ButterKnife.bind(this);
        onTheFirstLayout("login");
        EventBus.getDefault().register(this);
        ivRechargeReturn.setOnClickListener(this);
        tvPhoneDerangement.setOnClickListener(this);
        tvTeamTask.setOnClickListener(this);
        tvTaskImportWx.setOnClickListener(this);
        tvTaskImportCamera.setOnClickListener(this);
        tvTaskCustom.setOnClickListener(this);
        tvTaskBlueWater.setOnClickListener(this);
        tvPhoneEmpty.setOnClickListener(this);
        tvPhoneEmptyRepetition.setOnClickListener(this);
        tvTaskEstablish.setOnClickListener(this);
        tvTaskImportText.setOnClickListener(this);
        mtvTeamCreation.setOnClickListener(this);
        selectTvTeamCreation.setOnClickListener(this);
        mtvAllocationType.setOnClickListener(this);
        etTaskName.getHintRightEditText().addTextChangedListener(this);

        etTaskName.getHintLeftTv().setText(Html.fromHtml("<font color='#A93939'>*</font><font color='#333333'>任务名称</font>"));
        tvNumberAddHint.setText(Html.fromHtml("<font color='#A93939'>*</font><font color='#333333'>号码导入</font>"));
        // Clears the static list so numbers from an earlier visit to this screen do not appear in
        // the new task.
        reductionBeans.clear();

        userBean = GsonUtils.gsonToBean((String) SPUtil.getData(mContext, "loginBean", ""), LoginBean.DataBean.class);
        if (userBean == null) {
            finish();
            return;
        }

        // Enterprise users get the public-pool import, and among them only the "负责人" role gets the
        // team task tab and the member list request. Every other user type sees the custom data
        // entry instead.
        if (userBean.getUserInfo().getType().equals("企业")) {
            tvTaskBlueWater.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(ParamConstant.userBean.getUserInfo().getTeamRole())) {
                if (ParamConstant.userBean.getUserInfo().getTeamRole().equals("负责人")) {
                    tvTeamTask.setVisibility(View.VISIBLE);
                    viewTask.setVisibility(View.VISIBLE);
                    // The personal tab only gets a listener here, because only leaders can switch
                    // away from it; for everyone else it stays fixed as the selected tab.
                    tvPersonalTask.setOnClickListener(this);
                    onTaskTeamUserList();
                }
            }
        } else {
            tvTaskCustom.setVisibility(View.VISIBLE);
        }

        // Starts with the personal tab drawn as selected, matching the initial typeTask.
        updateTextStyle(tvPersonalTask, true);
        updateTextStyle(tvTeamTask, false);

        adapter = new MyAdapter(R.layout.item_task_data_reduction, reductionBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        // Draws the empty hint, count label and disabled create button for the still-empty list.
        onRefreshData();
    }

    /**
     * Refreshes the views that depend on the list size and the name. Example: 3 numbers and no
     * name gives a hidden empty hint, a disabled grey button and the label "共 3 条".
     */
    private void onRefreshData() {
        if (reductionBeans.size() == 0) {
            tvTaskTextPhone.setVisibility(View.VISIBLE);
        } else {
            tvTaskTextPhone.setVisibility(View.GONE);
        }

        if (reductionBeans.size() == 0 || TextUtils.isEmpty(name)) {
            tvTaskEstablish.setEnabled(false);
            tvTaskEstablish.setBackgroundResource(R.drawable.button_backdrop_login_off);
        } else {
            tvTaskEstablish.setEnabled(true);
            tvTaskEstablish.setBackgroundResource(R.drawable.button_backdrop_login);
        }
        tvPhoneSize.setText("共 " + reductionBeans.size() + " 条");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_recharge_return:
                finish();
                break;
            case R.id.mtv_allocation_type:
                // Opens the allocation type chooser; the choice returns through an EventBus event
                // handled in onEventMainThread, not through a return value.
                bottomDialogBottom.onAllocationType();
                break;
            case R.id.tv_phone_derangement:
                // Shuffles the shared list in place; the count does not change, so onRefreshData
                // is not needed.
                Collections.shuffle(reductionBeans);
                adapter.setNewData(reductionBeans);
                break;
            case R.id.tv_personal_task:
                // Switching to a personal task hides member selection and the allocation type and
                // shows the public-pool import again.
                updateSelection(tvPersonalTask, tvTeamTask);
                typeTask = "个人任务";
                llTaskMember.setVisibility(View.GONE);
                mtvAllocationType.setVisibility(View.GONE);
                tvTaskBlueWater.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_team_task:
                // A team task shows member selection and allocation type and hides the public-pool
                // import, which exists only for personal tasks here.
                updateSelection(tvTeamTask, tvPersonalTask);
                typeTask = "团队任务";
                llTaskMember.setVisibility(View.VISIBLE);
                mtvAllocationType.setVisibility(View.VISIBLE);
                tvTaskBlueWater.setVisibility(View.GONE);

                break;

            case R.id.mtv_team_creation:
                // Expands or collapses the select-all row and member list together.
                if (aBooleanTeamCreation) {
                    aBooleanTeamCreation = false;
                    selectTvTeamCreation.setVisibility(View.GONE);
                    rvTeamCreation.setVisibility(View.GONE);
                } else {
                    aBooleanTeamCreation = true;
                    selectTvTeamCreation.setVisibility(View.VISIBLE);
                    rvTeamCreation.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.select_tv_team_creation:
                // Select-all starts from an empty selection. If the box was checked it stays
                // empty, showing "0位成员"; otherwise it is filled with every member id.
                // notifyDataSetChanged then redraws each row's check from arrayList.
                arrayList.clear();
                if (selectTvTeamCreation.getCheckBox().getCheck()) {
                    mtvTeamCreation.setHintRightText(arrayList.size() + "位成员");
                    selectTvTeamCreation.getCheckBox().setCheck(false);
                    adapterTeamCreation.notifyDataSetChanged();
                } else {
                    // Without a loaded, non-empty member list there is nothing to select, so the
                    // box is left unchecked.
                    if (dataBeans == null) {
                        ToastUtil.showToast(mContext, "暂无可选择成员");
                        return;
                    }
                    if (dataBeans.size() == 0) {
                        ToastUtil.showToast(mContext, "暂无可选择成员");
                        return;
                    }
                    selectTvTeamCreation.getCheckBox().setCheck(true);
                    for (int i = 0; i < dataBeans.size(); i++) {
                        arrayList.add(dataBeans.get(i).getId());
                    }
                    mtvTeamCreation.setHintRightText(arrayList.size() + "位成员");
                    adapterTeamCreation.notifyDataSetChanged();
                }
                break;
            case R.id.tv_phone_empty:
                reductionBeans.clear();
                adapter.setNewData(reductionBeans);
                onRefreshData();
                break;
            case R.id.tv_phone_empty_repetition:
                // Keeps only the first item for each title and preserves order. Example: titles
                // [A, B, A] become [A, B], and the count label drops from 3 to 2.
                Set<String> set = new HashSet<>();
                List<TaskDataReductionBean> newList = new ArrayList<>();

                for (TaskDataReductionBean data : reductionBeans) {
                    if (set.add(data.getTitle())) {
                        newList.add(data);
                    }
                }

                reductionBeans.clear();
                reductionBeans.addAll(newList);
                adapter.setNewData(reductionBeans);
                onRefreshData();
                break;
            case R.id.tv_task_establish:
                // Disabled at once to block repeated taps; it is enabled again on each early
                // return below and by onTaskBlackCheck before its request.
                tvTaskEstablish.setEnabled(false);
                if (typeTask.equals("个人任务")) {
                    onGetCallNum();
                } else {
                    // A team task needs at least one selected member id, because arrayList becomes
                    // the "staff" parameter.
                    if (arrayList.size() == 0) {
                        ToastUtil.showToast(mContext, "请选择需要分配任务的员工");
                        tvTaskEstablish.setEnabled(true);
                        return;
                    }
                    onGetCallNum();
                }
                break;
            case R.id.tv_task_import_text:
                type = "文本";
                enterActivityForResult(TextImportActivity.class);
                break;
            case R.id.tv_task_import_wx: {
                MobclickAgent.onEvent(mContext, "071304");
                Bundle bundle = new Bundle();
                bundle.putString("title", "微信导入");
                bundle.putString("urlAddress", "http://img.example/help/wechat_import.png");
                enterActivity(bundle, WeChatWebViewActivity.class);
            }
            break;
            case R.id.tv_task_import_camera:
                // Photo import first refreshes the user record so the daily OCR count in the
                // paid-use check is current.
                onUserUpdate();
                break;
            case R.id.tv_task_custom: {
                Intent intent = new Intent(mContext, CustomDataListActivity.class);
                mContext.startActivity(intent);
            }
            break;
            case R.id.tv_task_blue_water:
                // The public pool opens only when the permission field seaImport is "1"; any other
                // value shows a toast.
                if (ParamConstant.userBean.getPermission().getSeaImport().equals("1")) {
                    MobclickAgent.onEvent(mContext, "071310");
                    type = "公海";
                    enterActivityForResult(BlueWaterActivity.class);
                } else {
                    ToastUtil.showToast(mContext, "管理员暂未开启此权限!");
                }
                break;
        }
    }


    /**
     * Stores the new intent so the file-handling code in onResume, which reads getIntent(), sees
     * the file from the latest launch rather than the first one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a pending "微信" import triggers the file prompt; every other resume returns here.
        if (!type.equals("微信")) {
            return;
        }
        // Reset before the dialog so later resumes of this activity do not prompt again.
        type = "";
        bottomDialogCenter.isFastDoubleClick("是否选择文件", "是否允许app获取的文件内容",
                "否", "是").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialogCenter.bottomDialog.dismiss();
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                // The explanation dialog is shown only while storage permission is still missing,
                // and each permission callback dismisses it.
                if (!checkSelfPermission(permissions)) {
                    bottomDialogCenter.onPermissionDialog("获取访问媒体存储权限，用于获取指定文件进行号码识别导入");
                }
                Acp.getInstance(TaskCreationBlendActivity.this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).build(),

                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                if (bottomDialogCenter.bottomDialog != null) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                // On Android 11 and later, reading the shared file needs all-files
                                // access. Without it the user is sent to the system settings page
                                // and the file is not read during this pass.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    if (Environment.isExternalStorageManager()) {
                                        Intent intent = getIntent();
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        String action = intent.getAction();
                                        String type = intent.getType();
                                        //判断是否是第三方传递过来的
                                        if (Intent.ACTION_VIEW.equals(action) && type != null) {
                                            // Plain text is parsed directly. Any other type is
                                            // treated as a spreadsheet: a name ending in ".xlsx"
                                            // uses the zip/XML reader and anything else uses the
                                            // jxl reader.
                                            if ("text/plain".equals(type)) {
                                                Uri uri = intent.getData();
                                                handlerText(uri);
                                            } else {
                                                //Excel 微信读取数据
                                                File itemConfirm = new File(UriUtils.getFileAbsolutePath(mContext, intent.getData()));
                                                showDialog();
                                                ToastUtil.showToast(mContext, "正在筛选文件中的号码...");
                                                // The read is posted 1000 ms later so the progress
                                                // dialog and toast can show first. It runs on the
                                                // Handler's looper thread, and any exception closes
                                                // the dialog and shows the failure toast.
                                                Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            if (itemConfirm.getName().endsWith(".xlsx")) {
                                                                onReadInformationXlsX(itemConfirm);
                                                            } else {
                                                                onReadInformationXls(itemConfirm);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            dismissDialog();
                                                            ToastUtil.showToast(mContext, "获取内容失败，请检查您的文件是否损坏或使用txt文件导入");
                                                        }
                                                    }
                                                }, 1000);
                                            }
                                        }
                                    } else {
                                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                        intent.setData(Uri.parse("package:" + getApplication().getPackageName()));
                                        startActivityForResult(intent, 1024);
                                    }
                                } else {
                                    // Below Android 11 the same file handling runs, but only after
                                    // WXHelper reports that WeChat is installed; otherwise a toast
                                    // asks the user to install it.
                                    if (WXHelper.isWxAppInstalled(mContext, WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID"))) {
                                        Intent intent = getIntent();
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        String action = intent.getAction();
                                        String type = intent.getType();
                                        //判断是否是第三方传递过来的
                                        if (Intent.ACTION_VIEW.equals(action) && type != null) {
                                            if ("text/plain".equals(type)) {
                                                Uri uri = intent.getData();
                                                handlerText(uri);
                                            } else {
                                                //Excel 微信读取数据
                                                File itemConfirm = new File(UriUtils.getFileAbsolutePath(mContext, intent.getData()));
                                                showDialog();
                                                ToastUtil.showToast(mContext, "正在筛选文件中的号码...");
                                                Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            if (itemConfirm.getName().endsWith(".xlsx")) {
                                                                onReadInformationXlsX(itemConfirm);
                                                            } else {
                                                                onReadInformationXls(itemConfirm);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            dismissDialog();
                                                            ToastUtil.showToast(mContext, "获取内容失败，请检查您的文件是否损坏或使用txt文件导入");
                                                        }
                                                    }
                                                }, 1000);
                                            }
                                        }
                                    } else {
                                        ToastUtil.showToast(mContext, "未发现微信，请安装后再试");
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                if (bottomDialogCenter.bottomDialog != null) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                ToastUtil.showToast(mContext, "因您拒绝此权限，无法获取微信文档");
                            }
                        });
            }
        });

    }

    /**
     * Imports numbers from a plain-text file. getUploadingNamePhone fills messageImportBeans, and
     * the size of the list it returns drives the checks. Example: with 9990 numbers already
     * loaded, a file of 20 gives 10010, above 10000, so nothing from the file is added.
     */
    private void handlerText(Uri uri) {
        String str = UriUtils.getFileContent(this, uri);
        ArrayList<TaskDataReductionBean> messageImportBeans = new ArrayList<>();
        ArrayList<TaskDataReductionBean> uploadingPhone = ValidatorUtils.getUploadingNamePhone(ValidatorUtils.getTextPhoneTidy(str), messageImportBeans);
        if (uploadingPhone.size() == 0) {
            ToastUtil.showToast(mContext, "文件格式不正确");
            return;
        } else if ((uploadingPhone.size() + reductionBeans.size()) > 10000) {
            bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml("任务最多为1万条号码"), "我知道了").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialogCenter.bottomDialog.dismiss();
                }
            });
            return;
        }
        // The filled list, not the returned one, is appended; onRefreshData runs before setNewData
        // so the count and button update together.
        reductionBeans.addAll(messageImportBeans);
        onRefreshData();
        adapter.setNewData(reductionBeans);
    }

    /**
     * Reads only the first sheet of a legacy .xls file. jxl supplies the row and column counts,
     * and ZzExcelCreator supplies cell text in (column, row) order.
     */
    private void onReadInformationXls(File itemConfirm) {
        Workbook workbook = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(itemConfirm);
            workbook = Workbook.getWorkbook(inputStream);
            workbook.getNumberOfSheets();
            Sheet sheet = workbook.getSheet(0);
            int sheetNumberOfRows = sheet.getRows();
            int sheetNumberOfColumns = sheet.getColumns();
            ZzExcelCreator zec = ZzExcelCreator.getInstance().openExcel(itemConfirm).openSheet(0);

            StringBuilder stringBuilder = new StringBuilder();
            for (int row = 0; row < sheetNumberOfRows; row++) {
                for (int col = 0; col < sheetNumberOfColumns; col++) {
                    // A cell counts when its digits alone pass isMobile, but the original cell
                    // text is appended, one cell per line, for getTextPhoneTidy to clean.
                    if (ValidatorUtils.isMobile(ValidatorUtils.getRetainFigure(zec.getCellContent(col, row)))) {
                        stringBuilder.append(zec.getCellContent(col, row));
                        stringBuilder.append("\n");
                    }
                }
            }

            zec.close();
            // This local list shadows the static field of the same name, which is why the static
            // one is always written with the class name below.
            ArrayList<TaskDataReductionBean> reductionBeans = new ArrayList<>();
            ArrayList<TaskDataReductionBean> uploadingPhone = ValidatorUtils.getUploadingNamePhone(ValidatorUtils.getTextPhoneTidy(stringBuilder.toString()), reductionBeans);
            dismissDialog();
            if (uploadingPhone.size() == 0) {
                ToastUtil.showToast(mContext, "文件格式不正确");
                return;
            } else if ((uploadingPhone.size() + TaskCreationBlendActivity.reductionBeans.size()) > 10000) {
                bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml("任务最多为1万条号码"), "我知道了").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialogCenter.bottomDialog.dismiss();
                    }
                });
                return;
            }
            TaskCreationBlendActivity.reductionBeans.addAll(reductionBeans);
            onRefreshData();
            adapter.setNewData(TaskCreationBlendActivity.reductionBeans);
        } catch (IOException e) {
            dismissDialog();
            e.printStackTrace();
            ToastUtil.showToast(mContext, "获取内容失败，请检查您的文件是否损坏或使用txt文件导入");
        } catch (BiffException e) {
            dismissDialog();
            e.printStackTrace();
            ToastUtil.showToast(mContext, "获取内容失败，请检查您的文件是否损坏或使用txt文件导入");
        } catch (WriteException e) {
            dismissDialog();
            e.printStackTrace();
            ToastUtil.showToast(mContext, "获取内容失败，请检查您的文件是否损坏或使用txt文件导入");
        } finally {
            if (workbook != null) {
                workbook.close();
            }
            UriUtils.close(inputStream);
        }
    }

    /**
     * Reads an .xlsx file as a zip without a spreadsheet library. All <t> text in
     * xl/sharedStrings.xml is first collected in document order, giving the index table that
     * shared-string cells refer to. Then only xl/worksheets/sheet1.xml is scanned for numbers.
     */
    public void onReadInformationXlsX(File itemConfirm) {
        StringBuilder stringBuilder = new StringBuilder();
        InputStream sheet = null;
        InputStream sharedStrings = null;
        ZipFile zipfile = null;
        List<String> sharedStringList = new ArrayList<>();
        try {
            zipfile = new ZipFile(itemConfirm);
            ZipEntry sharedStringsZipEntry = zipfile.getEntry("xl/sharedStrings.xml");
            // Without a shared-strings part the method stops here with the failure toast, so a
            // workbook that stores every cell inline is not imported.
            if (sharedStringsZipEntry == null) {
                dismissDialog();
                ToastUtil.showToast(mContext, "获取内容失败，请检查您的文件是否损坏或使用txt文件导入");
                return;
            }
            sharedStrings = zipfile.getInputStream(sharedStringsZipEntry);
            //从sharedStringsInputStream中读取String数据
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(sharedStrings, "utf-8"); //为Pull解释器设置要解析的XML数据
            int eventType = xmlPullParser.getEventType();//获得事件类型
            //首先解析sharedStrings.xml文档，将其放入ArrayList string列表中
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xmlPullParser.getName().equalsIgnoreCase("t")) {
                        // 进入t节点时，节点内容为具体的String
                        sharedStringList.add(xmlPullParser.nextText());
                    }
                }
                eventType = xmlPullParser.next();
            }

            //解析sheet1.xml
            ZipEntry sheetZipEntry = zipfile.getEntry("xl/worksheets/sheet1.xml");
            sheet = zipfile.getInputStream(sheetZipEntry);
            xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(sheet, "utf-8"); //为Pull解释器设置要解析的XML数据
            eventType = xmlPullParser.getEventType(); //获得事件类型
            // Holds the t attribute state of the most recent <c> element, which decides how the
            // following <v> is read.
            boolean type = false;
            String value = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equalsIgnoreCase("row")) {

                        } else if (nodeName.equalsIgnoreCase("c")) {
                            // A cell whose t attribute is "s" has its v read as an index into
                            // sharedStringList. For any other cell, the v text is the cell
                            // value itself. Example: <c t="s"><v>3</v></c> reads
                            // sharedStringList.get(3).
                            String typeString = xmlPullParser.getAttributeValue(null, "t");//null 表示不指定属性的命名空间
                            if ("s".equals(typeString)) {
                                System.out.println(true + "有");
                                type = true;
                            } else {
                                System.out.println(type + "没有");
                                type = false;
                            }
                        } else if (nodeName.equalsIgnoreCase("v")) {
                            value = xmlPullParser.nextText();
                            if (value != null) {
                                if (type) {
                                    if (ValidatorUtils.isMobile(ValidatorUtils.getRetainFigure(sharedStringList.get(Integer.parseInt(value))))) {
                                        // A newline goes in only when the builder does not already
                                        // end with one, so each matched value starts on its own
                                        // line.
                                        if (stringBuilder.length() > 0 && stringBuilder.charAt(stringBuilder.length() - 1) != '\n') {
                                            stringBuilder.append("\n");
                                        }
                                        stringBuilder.append(sharedStringList.get(Integer.parseInt(value)) + "");
                                    }
                                } else {
                                    if (ValidatorUtils.isMobile(ValidatorUtils.getRetainFigure(value))) {
                                        if (stringBuilder.length() > 0 && stringBuilder.charAt(stringBuilder.length() - 1) != '\n') {
                                            stringBuilder.append("\n");
                                        }
                                        stringBuilder.append(value + "");
                                    }
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // value keeps the last <v> text across rows. Once any value has been read,
                        // every later row end appends a newline, even for rows with no matching
                        // number.
                        if (xmlPullParser.getName().equalsIgnoreCase("row")) {
                            //解析完一行时进入该节点,value不为null时:换行
                            if (value != null) {
                                stringBuilder.append("\n");
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
            System.out.println(stringBuilder.toString());
        } catch (ZipException e) {
            dismissDialog();
            e.printStackTrace();
            ToastUtil.showToast(mContext, "获取内容失败，请检查您的文件是否损坏或使用txt文件导入");
        } catch (IOException e) {
            dismissDialog();
            e.printStackTrace();
            ToastUtil.showToast(mContext, "获取内容失败，请检查您的文件是否损坏或使用txt文件导入");
        } catch (XmlPullParserException e) {
            dismissDialog();
            e.printStackTrace();
            ToastUtil.showToast(mContext, "获取内容失败，请检查您的文件是否损坏或使用txt文件导入");
        } finally {
            UriUtils.close(sheet);
            UriUtils.close(sharedStrings);
            UriUtils.close(zipfile);
        }
        // Runs after the try block on every path except the early return for a missing
        // shared-strings entry, turning the collected text into items with the same 10000 cap as
        // the other imports.
        ArrayList<TaskDataReductionBean> reductionBeans = new ArrayList<>();
        ArrayList<TaskDataReductionBean> uploadingPhone = ValidatorUtils.getUploadingNamePhone(ValidatorUtils.getTextPhoneTidy(stringBuilder.toString()), reductionBeans);
        dismissDialog();
        if (uploadingPhone.size() == 0) {
            ToastUtil.showToast(mContext, "文件格式不正确");
            return;
        } else if ((uploadingPhone.size() + TaskCreationBlendActivity.reductionBeans.size()) > 10000) {
            bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml("任务最多为1万条号码"), "我知道了").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialogCenter.bottomDialog.dismiss();
                }
            });
            return;
        }
        TaskCreationBlendActivity.reductionBeans.addAll(reductionBeans);
        onRefreshData();
        adapter.setNewData(TaskCreationBlendActivity.reductionBeans);
    }

    /**
     * Posts /login/updateUserInfo, saves the fresh data to the "loginBean" preference and
     * ParamConstant.userBean, and reads it back through getSavedUser. An ocrNum of 5 or more shows
     * the paid-use dialog with the per-OCR cost, and only its "付费" button continues; below 5 the
     * picker opens at once. Example: ocrNum 4 opens the picker directly.
     */
    private void onUserUpdate() {
        requestPostToken("/login/updateUserInfo", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                LoginBean bean = JSON.parseObject(response, LoginBean.class);
                if (bean.getCode() != 0) {
                    ToastUtil.showToast(mContext, bean.getMsg());
                    return;
                }
                ParamConstant.userBean = bean.getData();
                SPUtil.saveData(mContext, "loginBean", GsonUtils.toGsonString(ParamConstant.userBean));
                ParamConstant.userBean = getSavedUser();
                if (ParamConstant.userBean.getUserInfo().getOcrNum() >= 5) {
                    String str = "每日免费限额5次，超过后\n<font color='#33CDDF'>" + ParamConstant.userBean.getSysConfig().getCostPerOcr() + "豆/次</font>";
                    bottomDialogCenter.isFastDoubleClick("拍照导入", Html.fromHtml(str), "取消", "付费").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialogCenter.bottomDialog.dismiss();
                            onSelectPicture();
                        }
                    });
                } else {
                    onSelectPicture();
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Cleared when the album is chosen; no shown code reads it.
     */
    private Uri uriTempFile;
    /**
     * Request code for the album picker, distinct from the codes 1, 2 and 19 that onActivityResult
     * also handles.
     */
    private static final int PICK_FROM_ALBUM = 0x101;

    /**
     * Shows a bottom sheet with album, camera and cancel options. The album starts ACTION_PICK for
     * images with PICK_FROM_ALBUM. The camera asks for the CAMERA permission and then calls
     * PhotoUtil.takePhoto, whose result onActivityResult treats as code 2.
     */
    public void onSelectPicture() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_picture, null);
        final Dialog bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(true);
        bottomDialog.setContentView(view);
        view.findViewById(R.id.tv_select_picture_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uriTempFile = null;
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PICK_FROM_ALBUM);
                bottomDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_select_picture_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissions = {Manifest.permission.CAMERA};
                if (!checkSelfPermission(permissions)) {
                    bottomDialogCenter.onPermissionDialog("获取相机权限，用于上传图片进行号码识别导入");
                }
                Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA).build(),

                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                if (bottomDialogCenter.bottomDialog != null) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                PhotoUtil.getInstance();
                                PhotoUtil.takePhoto(TaskCreationBlendActivity.this);
                                bottomDialog.dismiss();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                if (bottomDialogCenter.bottomDialog != null) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                ToastUtil.showToast(mContext, "因您拒绝此权限，无法进行拍照导入");
                            }
                        });
            }
        });
        view.findViewById(R.id.tv_select_picture_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        // Removes the decor padding and sets full width so the sheet spans the screen bottom; it
        // is then pinned to the bottom with a slide animation.
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度
        dialogWindow.setAttributes(lp);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 reads nothing from the returned intent; it only redraws from the static list.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            data.getStringExtra("telNum");
            onRefreshData();
            adapter.setNewData(reductionBeans);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            PhotoUtil.getInstance();
            if (!TextUtils.isEmpty(PhotoUtil.currentPhotoPath)) {
                PhotoUtil.getInstance();
                Intent cropIntent = PhotoUtil.getCropIntent(TaskCreationBlendActivity.this);
                startActivityForResult(cropIntent, 19);
            }
        } else if (requestCode == 19 && resultCode == RESULT_OK) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(PhotoUtil.outPutUri);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                UriUtils.close(inputStream);
                String encodeData = BitmapFileUtil.bitmapToBase64(bitmap);
                onOCR(encodeData);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestCode == PICK_FROM_ALBUM) {
            try {
                if (data == null) {
                    return;
                }
                Uri data1 = data.getData();
                if (data1 == null) {
                    return;
                }
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                UriUtils.close(inputStream);

                String encodeData = BitmapFileUtil.bitmapToBase64(bitmap);
                onOCR(encodeData);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts /task/OCRAccount for OCR credentials and passes the returned data to onOCRAliCloud; a
     * nonzero code shows the server message and stops.
     */
    private void onOCR(String baseBase64) {
        requestPostToken("/task/OCRAccount", mapParam, true, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                OCRAccountBean bean = JSON.parseObject(response, OCRAccountBean.class);
                if (bean.getCode() != 0) {
                    ToastUtil.showToast(mContext, bean.getMsg());
                    return;
                }
                OCRAccountBean.DataBean data = bean.getData();
                MobclickAgent.onEvent(mContext, "081001");
                onOCRAliCloud(baseBase64, data);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Posts the Base64 image to the Alibaba Cloud general OCR endpoint. It sends "APPCODE " plus
     * the server-supplied app code as Authorization and a JSON body holding the image and fixed
     * detection options.
     */
    private void onOCRAliCloud(String baseBase64, OCRAccountBean.DataBean data) {
        showDialog();
        String host = "https://tysbgpu.market.alicloudapi.com";
        String path = "/api/predict/ocr_general";
        String appCode = data.getAppCode();
        String appcode = "APPCODE " + appCode;
        Map<String, String> headers = new HashMap<String, String>();
        String contentType = "application/json; charset=UTF-8";
        headers.put("Content-Type", contentType);
        Map<String, String> querys = new HashMap<String, String>();
        String bodyStr = "{\"image\":" + "\"" + baseBase64 + "\",\"configure\":{\"min_size\":16,\"output_prob\":false,\"output_keypoints\":false,\"skip_detection\":false,\"without_predicting_direction\":false}}";

        PostRequest request = OkGo.post(host + path);
        request.headers("Authorization", appcode);
        request.headers("Content-Type", contentType);

        // If the body cannot be parsed, jsonObject stays null and that null is what upJson
        // receives.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(bodyStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.upJson(jsonObject);

        request.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启");
            }

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                dismissDialog();
                // A response is accepted only if its raw body contains "success". It also needs a
                // parseable bean, a non-empty ret list and a non-null first word; any failure goes
                // to onOcrError.
                if (!body.contains("success")) {
                    onOcrError();
                } else {
                    AliCloudOcrBean aliCloudOcr = GsonUtils.gsonToBean(body, AliCloudOcrBean.class);
                    if (aliCloudOcr == null) {
                        onOcrError();
                        return;
                    }
                    List<AliCloudOcrBean.RetBean> ret = aliCloudOcr.getRet();
                    if (ret == null) {
                        onOcrError();
                        return;
                    }
                    if (ret.size() == 0) {
                        onOcrError();
                        return;
                    }
                    if (ret.get(0).getWord() == null) {
                        onOcrError();
                        return;
                    }
                    // With the "Take_Photos" preference not set to "开", each recognised word
                    // becomes a line. Each line and then the whole result pass through
                    // getUploadingPhone, and an empty result counts as a recognition failure.
                    if (!((String) SPUtil.getData(mContext, "Take_Photos", "")).equals("开")) {
                        StringBuilder first = new StringBuilder();
                        for (AliCloudOcrBean.RetBean data : ret) {
                            String retString = data.getWord();
                            first.append(retString);
                            first.append("\n");
                        }
                        String string = first.toString();
                        if (TextUtils.isEmpty(string)) {
                            string = "";
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        String[] split = string.split("\n");
                        for (int i = 0; i < split.length; i++) {
                            stringBuilder.append(ValidatorUtils.getUploadingPhone(split[i]));
                        }
                        String uploadingPhone = ValidatorUtils.getUploadingPhone(stringBuilder.toString());
                        if (TextUtils.isEmpty(uploadingPhone)) {
                            onOcrError();
                            return;
                        }
                        ArrayList<TaskDataReductionBean> reductionBeanArrayList = new ArrayList<>();
                        // Appends a trailing newline before getUploadPhone, then applies the same
                        // empty check and 10000 cap as the file imports.
                        ArrayList<TaskDataReductionBean> uploadingPhone1 = ValidatorUtils.getUploadingNamePhone(ValidatorUtils.getUploadPhone(uploadingPhone + "\n"), reductionBeanArrayList);
                        if (uploadingPhone1.size() == 0) {
                            ToastUtil.showToast(mContext, "识别失败请重试");
                            return;
                        } else if ((uploadingPhone1.size() + reductionBeans.size()) > 10000) {
                            bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml("任务最多为1万条号码"), "我知道了").setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                            });
                            return;
                        }
                        TaskCreationBlendActivity.reductionBeans.addAll(reductionBeanArrayList);
                        onRefreshData();
                        adapter.setNewData(TaskCreationBlendActivity.reductionBeans);
                    } else {
                        String phone = "";
                        String sring = "";
                        // 兼容模式：把被拆分到多个识别结果中的号码片段拼接起来
                        for (AliCloudOcrBean.RetBean data : ret) {
                            String retainFigure = ValidatorUtils.getRetainFigure(data.getWord());
                            if (ValidatorUtils.isMobile(retainFigure)) {
                                phone = phone + retainFigure;
                                continue;
                            }
                            sring = sring + retainFigure;
                            if (sring.length() < 11) {
                                if (sring.length() <= 2 || ValidatorUtils.isMobileB(sring.substring(0, 2))) {
                                    continue;
                                }
                            } else if (sring.length() == 11 && ValidatorUtils.isMobile(sring)) {
                                phone = phone + sring;
                            }
                            sring = "";
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        String[] split = phone.split("\n");
                        for (int i = 0; i < split.length; i++) {
                            stringBuilder.append(ValidatorUtils.getUploadingPhone(split[i]));
                        }
                        String uploadingPhone = ValidatorUtils.getUploadingPhone(stringBuilder.toString());
                        if (TextUtils.isEmpty(uploadingPhone)) {
                            onOcrError();
                            return;
                        }
                        ArrayList<TaskDataReductionBean> reductionBeanArrayList = new ArrayList<>();
                        ArrayList<TaskDataReductionBean> uploadingPhone1 = ValidatorUtils.getUploadingNamePhone(ValidatorUtils.getUploadPhone(uploadingPhone + "\n"), reductionBeanArrayList);
                        if (uploadingPhone1.size() == 0) {
                            ToastUtil.showToast(mContext, "识别失败请重试");
                            return;
                        } else if ((uploadingPhone1.size() + reductionBeans.size()) > 10000) {
                            bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml("任务最多为1万条号码"), "我知道了").setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                            });
                            return;
                        }
                        TaskCreationBlendActivity.reductionBeans.addAll(reductionBeanArrayList);
                        onRefreshData();
                        adapter.setNewData(TaskCreationBlendActivity.reductionBeans);
                    }
                }
            }
        });
    }

    /**
     * Closes the progress dialog and offers to open DialSetCompatibilityActivity, where
     * compatibility mode is turned on; the toast shows either way.
     */
    private void onOcrError() {
        dismissDialog();
        bottomDialogCenter.isFastDoubleClick("导入失败", "图片识别导入失败，请检查图片格式是否有误或开启兼容模式!",
                "我知道了", "去开启").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialogCenter.bottomDialog.dismiss();
                enterActivity(DialSetCompatibilityActivity.class);
            }
        });
        ToastUtil.showToast(mContext, "拍照导入失败");
    }

    /**
     * Loads the team members for leaders and pre-selects all of them by adding every id to
     * arrayList. Vertical scrolling is disabled on the member list's layout manager. A nonzero
     * code, null data or empty data shows the message and leaves adapterTeamCreation unset.
     */
    private void onTaskTeamUserList() {
        requestGet("/task/TeamUserList", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                TeamUserListBean bean = JSON.parseObject(response, TeamUserListBean.class);
                if (bean.getCode() != 0) {
                    ToastUtil.showToast(mContext, bean.getMsg());
                    return;
                }
                dataBeans = bean.getData();
                if (dataBeans == null) {
                    ToastUtil.showToast(mContext, bean.getMsg());
                    return;
                }
                if (dataBeans.size() == 0) {
                    ToastUtil.showToast(mContext, bean.getMsg());
                    return;
                }
                for (int i = 0; i < dataBeans.size(); i++) {
                    arrayList.add(dataBeans.get(i).getId());
                }
                adapterTeamCreation = new MyTeamCreationAdapter(R.layout.item_team_user_view, dataBeans);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                rvTeamCreation.setLayoutManager(layoutManager);
                rvTeamCreation.setAdapter(adapterTeamCreation);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Maps the chooser's label to the value sent to the server: "平均随机分配" to "平均", "自定义随机分配" to
     * "公共". Any other label or a null event leaves typeTeamCreation and the row text unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType event) {
        if (event == null) {

        } else if (event.getDataA().equals("平均随机分配")) {
            typeTeamCreation = "平均";
            mtvAllocationType.setHintRightText(event.getDataA());
        }
        if (event == null) {

        } else if (event.getDataA().equals("自定义随机分配")) {
            typeTeamCreation = "公共";
            mtvAllocationType.setHintRightText(event.getDataA());
        }
    }

    /**
     * Creates the team task by adding phone, staff, name and type to the shared mapParam, which
     * still holds "mobile" from the blacklist check. The server message is shown in every case,
     * and the screen closes only when the code is 0.
     */
    private void onTaskCompanyAdd(String phone, String userId) {
        mapParam.put("phone", phone);
        mapParam.put("staff", userId);
        mapParam.put("name", name);
        mapParam.put("type", typeTeamCreation);
        requestPostToken("/task/companyAdd", mapParam, true, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                BaseBean bean = JSON.parseObject(response, BaseBean.class);
                ToastUtil.showToast(mContext, bean.getMsg());
                if (bean.getCode() != 0) {
                    return;
                }
                finish();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void updateSelection(TextView selected, TextView notSelected) {
        updateTextStyle(selected, true);
        updateTextStyle(notSelected, false);
    }

    /**
     * Selected tabs are 18sp and bold from their current typeface; unselected tabs are 15sp with a
     * fresh sans-serif normal typeface, so the bold style is dropped.
     */
    private void updateTextStyle(TextView textView, boolean isSelected) {
        if (isSelected) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18); // 选中状态时的字体大小
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15); // 默认字体大小
            textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    /**
     * Maps each number to its item content. It is rebuilt on every create attempt and handed to
     * requestPostDialNumber for personal tasks.
     */
    protected Map<String, Object> mobileMapParam = new HashMap<>();

    /**
     * Builds the comma-joined, deduplicated number list for the blacklist check. LinkedHashSet
     * keeps the first order. Example: titles [A, B, A] give "A,B". For a repeated title,
     * mobileMapParam keeps the content of its last item.
     */
    private void onGetCallNum() {
        if (reductionBeans.size() == 0) {
            ToastUtil.showToast(mContext, "请输入导入号码");
            tvTaskEstablish.setEnabled(true);
            return;
        }
        MobclickAgent.onEvent(mContext, "071307");
        mobileMapParam.clear();
        List<String> phoneList = new ArrayList<>();
        for (TaskDataReductionBean data : reductionBeans) {
            phoneList.add(data.getTitle());
            mobileMapParam.put(data.getTitle(), data.getContent());
        }
        Set<String> phoneSet = new LinkedHashSet<>(phoneList);
        List<String> uniquePhoneList = new ArrayList<>(phoneSet);
        onTaskBlackCheck(String.join(",", uniquePhoneList));
    }

    /**
     * The button is enabled again before the request, so a slow response does not leave it locked.
     * A nonzero code or a null or empty blacklist sends the full list on. Otherwise the listed
     * numbers are removed, and if none remain a toast appears and nothing is sent.
     */
    private void onTaskBlackCheck(String mobile) {
        mapParam.put("mobile", mobile);
        tvTaskEstablish.setEnabled(true);
        requestPostToken("/task/blackCheck", mapParam, true, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                TaskBlackCheckBean bean = JSON.parseObject(response, TaskBlackCheckBean.class);
                if (bean.getCode() != 0) {
                    onTaskCallNum(mobile);
                    return;
                }
                List<String> list = bean.getData();
                if (list == null) {
                    onTaskCallNum(mobile);
                    return;
                }
                if (list.size() == 0) {
                    onTaskCallNum(mobile);
                    return;
                }
                String repetition = getRepetition(Arrays.asList(mobile.split(",")), list);
                if (TextUtils.isEmpty(repetition)) {
                    ToastUtil.showToast(mContext, "暂无可用号码");
                    return;
                }
                onTaskCallNum(repetition);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Personal tasks put the numbers in mapParam as "phone" and go through requestPostDialNumber
     * with the task name and mobileMapParam. Team tasks go to onTaskCompanyAdd with the selected
     * member ids joined by commas.
     */
    private void onTaskCallNum(String mobile) {
        if (typeTask.equals("个人任务")) {
            mapParam.put("phone", mobile);
            requestPostDialNumber("/task/getCalledNum", mapParam, true, name, mobileMapParam);
        } else {
            onTaskCompanyAdd(mobile, String.join(",", arrayList));
        }
    }

    /**
     * Keeps the elements of array1 that are absent from array2, each followed by a comma, then
     * passes the result through getUploadingPhone. Example: [A, B, C] minus [B] builds "A,C,"
     * first.
     */
    public static String getRepetition(List<String> array1, List<String> array2) {
        String str = "";
        for (String element : array1) {
            if (!array2.contains(element)) {
                str = str + element + ",";
            }
        }
        return ValidatorUtils.getUploadingPhone(str);
    }


    /**
     * Applies the same enable rule as onRefreshData: the button needs at least one number and a
     * non-empty name.
     */
    @Override
    public void afterTextChanged(Editable s) {
        name = etTaskName.getHintRightEditText().getText().toString();
        if (reductionBeans.size() == 0 || TextUtils.isEmpty(name)) {
            tvTaskEstablish.setEnabled(false);
            tvTaskEstablish.setBackgroundResource(R.drawable.button_backdrop_login_off);
        } else {
            tvTaskEstablish.setEnabled(true);
            tvTaskEstablish.setBackgroundResource(R.drawable.button_backdrop_login);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, which also runs before the early finish for
        // missing login data.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows each number followed by its content, with a delete button per row.
     */
    private class MyAdapter extends BaseQuickAdapter<TaskDataReductionBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, ArrayList<TaskDataReductionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TaskDataReductionBean item) {
            ImageView ivPhoto = helper.getView(R.id.iv_data_reduction_delete);
            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the item at the holder's current adapter position from getData(),
                    // the shared static list. notifyItemRangeChanged rebinds the rows after it,
                    // and onRefreshData updates the count and button.
                    int mPosition = helper.getAdapterPosition();
                    getData().remove(mPosition);
                    notifyItemRemoved(mPosition);
                    notifyItemRangeChanged(mPosition, getItemCount());
                    onRefreshData();
                }
            });
            ((TextView) helper.getView(R.id.tv_data_reduction_phone)).setText(item.getTitle() + item.getContent());
        }
    }

    /**
     * Draws one checkable row per team member, with the check state taken from arrayList on every
     * bind so select-all changes show after notifyDataSetChanged.
     */
    private class MyTeamCreationAdapter extends BaseQuickAdapter<TeamUserListBean.DataBean, BaseViewHolder> {

        public MyTeamCreationAdapter(int layoutResId, List<TeamUserListBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeamUserListBean.DataBean item) {
            SelectTextView selectTextView = helper.getView(R.id.select_team_creation);
            selectTextView.getText().setText(item.getName());
            selectTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking removes the member's id and also clears the select-all box;
                    // checking adds the id. The member count row is updated after either change.
                    if (selectTextView.getCheckBox().getCheck()) {
                        selectTextView.getCheckBox().setCheck(false);
                        if (arrayList.contains(item.getId())) {
                            arrayList.remove(item.getId());
                            selectTvTeamCreation.getCheckBox().setCheck(false);
                        }
                    } else {
                        selectTextView.getCheckBox().setCheck(true);
                        arrayList.add(item.getId());
                    }
                    mtvTeamCreation.setHintRightText(arrayList.size() + "位成员");
                }
            });
            if (arrayList.contains(item.getId())) {
                selectTextView.getCheckBox().setCheck(true);
            } else {
                selectTextView.getCheckBox().setCheck(false);
            }
        }
    }
}
