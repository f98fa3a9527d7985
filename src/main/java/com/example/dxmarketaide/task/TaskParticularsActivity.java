/*
 * Runs a calling session over the phone list of one task: the task and its detail rows are loaded
 * from local DAOs, listed in a RecyclerView, and the selected row is dialed. The start button's
 * label ("开始", "暂停", "结束") and the string fields phoneState and timerStateB act as the state
 * machine that gates each click, item tap and back press. An off-hook event inserts an Upload row,
 * and the idle event reads the call log, may attach a recording and starts the countdown when
 * series calling is on. onUploadOperate then copies that Upload into the TaskDetail row, updates
 * the task's counters and posts the record to the server.
 */
package com.example.dxmarketaide.task;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.AgentRuleBean;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.bean.BlackListBean;
import com.example.dxmarketaide.bean.ContentResolverBean;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.BaseTaskAddActivity;
import com.example.dxmarketaide.custom.CallDurationUtilityClass;
import com.example.dxmarketaide.custom.CountDownTimerUtil;
import com.example.dxmarketaide.custom.DataUtils;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;
import com.example.dxmarketaide.custom.rewrite.FloatingWindowManager;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.beandao.Upload;
import com.example.dxmarketaide.dao.utility.AreaDao;
import com.example.dxmarketaide.dao.utility.TaskDao;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;
import com.example.dxmarketaide.dao.utility.UploadDao;
import com.example.dxmarketaide.service.PhoneCallManager;
import com.example.dxmarketaide.service.PhoneCallOutState;
import com.example.dxmarketaide.set.PersonalCenterActivity;
import com.example.dxmarketaide.set.dial.DialUpSettingsActivity;
import com.example.dxmarketaide.wxapi.WXHelper;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * taskId, task, dataBeans, checkIndex, phone, id, myAdapter, the DAOs, mapParam,
 * bottomDialogCenter and the request helpers are used here without being declared, so they are
 * inherited from BaseTaskAddActivity; checkIndex is the list position of the number being worked
 * on and id is that row's detail id.
 */
public class TaskParticularsActivity extends BaseTaskAddActivity implements View.OnClickListener {

    @BindView(R.id.iv_personal_return)
    ImageView ivPersonalReturn;
    @BindView(R.id.tv_task_refresh)
    TextView tvTaskRefresh;
    @BindView(R.id.tv_task_menu_start)
    TextView tvTaskMenuStart;
    @BindView(R.id.tv_task_menu_optimize)
    TextView tvTaskMenuOptimize;
    @BindView(R.id.tv_call_phone)
    TextView tvCallPhone;
    @BindView(R.id.rv_task_particulars)
    RecyclerView recyclerView;
    @BindView(R.id.tv_task_menu_add)
    TextView tvTaskMenuAdd;

    @BindView(R.id.tv_task_name)
    TextView tvTaskName;
    @BindView(R.id.tv_task_particulars_sum)
    TextView tvTaskParticularsSum;
    @BindView(R.id.iv_down)
    ImageView ivDown;
    @BindView(R.id.iv_up)
    ImageView ivUp;

    /**
     * Created in onSetInformation; each jump to checkIndex goes through scrollToPositionWithOffset
     * with a 400 pixel offset, and setStackFromEnd is switched on once the index passes a small
     * threshold.
     */
    private LinearLayoutManager mManager;
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    /**
     * record is "开" when call recordings should be uploaded; onResume reloads it from the "record"
     * preference, whose default "" leaves recording off. recordAddress is the folder that
     * onCallRecords joins with "/" when looking up the recording file.
     */
    private String record = "关", recordAddress = "";
    @BindView(R.id.ll_call_operation_underway)
    LinearLayout llCallOperationUnderway;
    @BindView(R.id.tv_task_menu_pattern)
    ImageView tvTaskMenuPattern;
    @BindView(R.id.tv_task_menu_next)
    TextView tvTaskMenuNext;
    @BindView(R.id.rl_call_operation)
    LinearLayout rlCallOperation;
    @BindView(R.id.tv_task_call_skip)
    TextView tvTaskCallSkip;
    @BindView(R.id.tv_task_call_collect)
    TextView tvTaskCallCollect;
    @BindView(R.id.tv_task_call_note)
    TextView tvTaskCallNote;
    @BindView(R.id.tv_task_call_wx)
    TextView tvTaskCallWx;

    /**
     * seriesCall "开" makes the countdown dial the next number by itself. seriesCallState is "开始"
     * while such a series runs and "暂停" otherwise. phoneState switches between "无通话" and "通话中"
     * from the phone listener. hangUpWay decides the gray flag in onUploadOperate. timerState says
     * whether the screen is visible ("本页", "离开界面") or the countdown ended while it was hidden.
     * timerStateB follows the countdown ("无状态", "计时中", "结束计时") and only onUploadOperate sets it
     * back to "无状态".
     */
    private String seriesCall, seriesCallState = "暂停", phoneState = "无通话", hangUpWay = "自然挂断", timerState = "本页", timerStateB = "无状态";
    /**
     * Built in onCreate with the shared bottom dialog; every actual dial in this screen goes
     * through its callPhone.
     */
    private TaskCallPhone taskCallPhone = null;

    /**
     * Number of rows marked gray, shown as "graySize/total" and stored on the task. It is
     * recounted from the DAO at setup and after add or optimize events, and otherwise raised by
     * one for each gray result, e.g. 3 of 20 gray plus one more call gives "4/20".
     */
    int graySize = 0;

    /**
     * Static so other classes can read the dial prefix numbers; onResume clears and refills all
     * three lists from the IP call config, so repeated resumes do not pile up duplicates. An empty
     * string entry is added when the matching flag is "1".
     */
    public static ArrayList<String> arrayListFixed = new ArrayList<>();
    public static ArrayList<String> arrayListCardA = new ArrayList<>();
    public static ArrayList<String> arrayListCardB = new ArrayList<>();

    @BindView(R.id.rl_task_automation)
    RelativeLayout rlTaskAutomation;
    @BindView(R.id.tv_task_automation_time)
    TextView tvTaskAutomationTime;
    @BindView(R.id.tv_task_automation_details)
    TextView tvTaskAutomationDetails;
    @BindView(R.id.tv_task_unlimited)
    TextView tvTaskUnlimited;
    /**
     * Seconds of the pause between calls. It holds the Java default 0 when onTimer first builds
     * the countdown, and onResume sets the real duration afterwards through setMillisInFuture.
     */
    public long blankTime;
    private CountDownTimerUtil downTimer;
    @BindView(R.id.tv_task_blacklist)
    TextView tvTaskBlacklist;
    @BindView(R.id.rl_task_refresh)
    RelativeLayout rlTaskRefresh;
    @BindView(R.id.rl_operation_introduced)
    RelativeLayout rlOperationIntroduced;
    private int[] mShaderColors = new int[]{0xFF33CDDF, 0xFF33CDDF, 0xFF33CDDF};

    LoginBean.DataBean userBean;
    /**
     * Set once onResume has loaded the user config so later resumes skip the reload; the dial-mode
     * button clears it so the config is read again after returning from the dial settings screen.
     */
    private boolean aUpdateBoolean = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views are bound and the EventBus registration happens before the
        // login check, and a missing login finishes the screen before any DAO, listener or timer
        // exists.
        Log.i(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_particulars);
        ButterKnife.bind(this);
        onTheFirstLayout("activity");
        EventBus.getDefault().register(this);  //注册
        // The login bean is parsed from the JSON saved under the "loginBean" preference; when
        // nothing can be parsed there is no user config to work with, so the screen closes at
        // once.
        userBean = GsonUtils.gsonToBean((String) SPUtil.getData(mContext, "loginBean", ""), LoginBean.DataBean.class);
        if (userBean == null) {
            finish();
            return;
        }
        rlOperationIntroduced.setVisibility(View.VISIBLE);
        // The DAOs must exist before initPhoneStateListener and onSetInformation run, because both
        // query them; taskCallPhone needs bottomDialogCenter from the base class.
        phoneCallManager = new PhoneCallManager(this);
        taskDao = new TaskDao(mContext);
        taskDetailDao = new TaskDetailDao(mContext);
        uploadDao = new UploadDao(mContext);
        taskCallPhone = new TaskCallPhone(mContext, bottomDialogCenter);
        initPhoneStateListener();
        onInstantiation();
        onSetInformation();
        // onTimer runs here so that downTimer exists before onResume, which calls
        // downTimer.setMillisInFuture without a null check.
        onTimer();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the view id; most branches first require the start button to read "开始" and
        // then act only when no call is active and the countdown state is "无状态".
        int id = view.getId();
        switch (id) {
            case R.id.iv_personal_return:
                // Leaving is refused while a session runs; otherwise it is allowed only with no
                // call and no pending countdown result, and each blocked case gets its own toast.
                if (!tvTaskMenuStart.getText().toString().equals("开始")) {
                    ToastUtil.showToast(mContext, "呼叫进程中无法操作");
                    return;
                }
                if (phoneState.equals("无通话") && timerStateB.equals("无状态")) {
                    finish();
                } else {
                    if (!phoneState.equals("无通话")) {
                        ToastUtil.showToast(mContext, "通话中请勿操作");
                    } else if (!timerStateB.equals("无状态")) {
                        ToastUtil.showToast(mContext, "先标记并结束此进程");
                    }
                }
                break;
            // Next: ignored during a call and outside a session. On the last row it stops, e.g.
            // with 10 rows and checkIndex 9 the toast appears and nothing is dialed.
            case R.id.tv_task_menu_next:
                if (phoneState.equals("通话中")) {
                    ToastUtil.showToast(mContext, "通话中请勿操作");
                    return;
                }
                String buttonB = tvTaskMenuStart.getText().toString();
                if (buttonB.equals("开始")) {
                    return;
                }
                if (checkIndex >= dataBeans.size() - 1) {
                    ToastUtil.showToast(mContext, "当前为最后一个手机号");
                    return;
                }
                if (buttonB.equals("开始")) {
                    checkIndex++;
                    myAdapter.notifyDataSetChanged();
                    if (checkIndex < 5) {
                        return;
                    }
                    mManager.scrollToPositionWithOffset(checkIndex, 400);
                    mManager.setStackFromEnd(true);
                    return;
                }
                // The current row is set gray in memory before dialing, so
                // findAndCallAvailableNumber, which starts its scan at checkIndex, moves past it;
                // "下一个" makes onUploadOperate mark the stored upload gray as well.
                hangUpWay = "下一个";
                TaskDetail taskDetail = (TaskDetail) dataBeans.get(checkIndex);
                taskDetail.setGray("是");
                dataBeans.set(checkIndex, taskDetail);
                onUploadOperate(this.id);
                // The countdown is cancelled before the new dial so its onFinish cannot start a
                // second call for the same step.
                cancelTimer();
                onCanCallPhone();
                // A single-call session ("结束") with series calling enabled switches into a running
                // series, so the next countdown dials on by itself.
                if (buttonB.equals("结束") && seriesCall.equals("开")) {
                    seriesCallState = "开始";
                    tvTaskMenuStart.setText("暂停");
                    tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_suspend, 0, 0);
                }
                break;
            // Optimizing needs numbers in the list and at least one stored area; without an area
            // the personal center opens so the user can set one. The result comes back as the
            // "号码优化" event.
            case R.id.tv_task_menu_optimize:
                if (!tvTaskMenuStart.getText().toString().equals("开始")) {
                    ToastUtil.showToast(mContext, "呼叫进程中无法操作");
                    return;
                }
                if (phoneState.equals("无通话") && timerStateB.equals("无状态")) {
                    if (dataBeans.size() == 0) {
                        ToastUtil.showToast(mContext, "暂无号码可优化!");
                        return;
                    }
                    if (new AreaDao(mContext).queryAll().size() == 0) {
                        ToastUtil.showToast(mContext, "请先设置当前地区!");
                        enterActivity(PersonalCenterActivity.class);
                        return;
                    }
                    onMenuTaskOptimize(dataBeans.size(), userBean);
                }
                break;
            case R.id.tv_task_menu_add:
                if (!tvTaskMenuStart.getText().toString().equals("开始")) {
                    ToastUtil.showToast(mContext, "呼叫进程中无法操作");
                    return;
                }
                // The button is disabled to stop repeated taps while this branch runs and is
                // enabled again on every path except the import path, which hands the button to
                // onTaskImportAdd.
                tvTaskMenuAdd.setEnabled(false);
                if (phoneState.equals("无通话") && timerStateB.equals("无状态")) {
                    // Three kinds of task: with no mission it is a local task that can be re-added
                    // unless its company id is "0"; a company type "否" refuses adding; any other
                    // company task may import only when queryIsDialSize finds no rows left for the
                    // current task. The company id is parsed as an int.
                    if (task.getMission() == null) {
                        if (task.getTaskIdCompany().equals("0")) {
                            ToastUtil.showToast(mContext, "此任务不可再次添加，请新建任务使用!");
                            tvTaskMenuAdd.setEnabled(true);
                        } else {
                            onMenuTaskAdd(task);
                            tvTaskMenuAdd.setEnabled(true);
                        }
                    } else if (task.getTaskCompanyType().equals("否")) {
                        ToastUtil.showToast(mContext, "平均任务不可再次添加!");
                        tvTaskMenuAdd.setEnabled(true);
                    } else {
                        List<TaskDetail> taskIsDial = taskDetailDao.queryIsDialSize(taskId);
                        if (taskIsDial.size() != 0) {
                            tvTaskMenuAdd.setEnabled(true);
                            ToastUtil.showToast(mContext, "请先完成当前任务~");
                            return;
                        }
                        onTaskImportAdd(Integer.parseInt(task.getTaskIdCompany()), tvTaskMenuAdd);
                    }
                } else {
                    tvTaskMenuAdd.setEnabled(true);
                }
                break;
            case R.id.tv_task_refresh:
                if (!tvTaskMenuStart.getText().toString().equals("开始")) {
                    ToastUtil.showToast(mContext, "呼叫进程中无法操作");
                    return;
                }
                // Reloads the rows from the DAO and swaps them into the adapter; checkIndex is
                // kept as is.
                if (phoneState.equals("无通话") && timerStateB.equals("无状态")) {
                    showDialog();
                    dataBeans = taskDetailDao.queryByTask(taskId);
                    myAdapter.setNewData(dataBeans);
                    dismissDialog();
                    ToastUtil.showToast(mContext, "号码刷新完成");
                }
                break;
            // The label cycles through three states. "开始" dials and becomes "暂停" with series
            // calling on or "结束" without it. "结束" closes the session: the current upload is
            // finished as a natural hang-up and the call panel is hidden. "暂停" stops the series:
            // the label becomes "结束" and the countdown is cancelled, so the session stays open but
            // the next dial is manual.
            case R.id.tv_task_menu_start:
                if (phoneState.equals("通话中")) {
                    ToastUtil.showToast(mContext, "通话中请勿操作");
                    return;
                }
                String buttonA = tvTaskMenuStart.getText().toString();
                if (buttonA.equals("开始")) {
                    // A new dial starts only when no countdown result is pending; otherwise the
                    // tap does nothing and the label stays "开始".
                    if (timerStateB.equals("无状态")) {
                        onCanCallPhone();
                        if (seriesCall.equals("开")) {
                            seriesCallState = "开始";
                            tvTaskMenuStart.setText("暂停");
                            tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_suspend, 0, 0);
                        } else {
                            tvTaskMenuStart.setText("结束");
                            tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_finish, 0, 0);
                        }
                    }
                    break;
                } else if (buttonA.equals("结束")) {
                    hangUpWay = "自然挂断";
                    cancelTimer();
                    onUploadOperate(this.id);
                    seriesCallState = "暂停";
                    tvTaskMenuStart.setText("开始");
                    tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_start, 0, 0);
                    tvTaskCallSkip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_skip_b, 0, 0);
                    tvTaskMenuNext.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_next_b, 0, 0);
                    rlOperationIntroduced.setVisibility(View.VISIBLE);
                    rlCallOperation.setVisibility(View.GONE);
                    break;
                } else if (buttonA.equals("暂停")) {
                    seriesCallState = "暂停";
                    tvTaskMenuStart.setText("结束");
                    tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_finish, 0, 0);
                    cancelTimer();
                }
                break;
            case R.id.tv_task_menu_pattern:
                if (!tvTaskMenuStart.getText().toString().equals("开始")) {
                    ToastUtil.showToast(mContext, "呼叫进程中无法操作");
                    return;
                }
                if (phoneState.equals("无通话") && timerStateB.equals("无状态")) {
                    // Clearing the flag makes onResume reload blankTime, seriesCall and the dial
                    // prefixes after the settings screen closes.
                    aUpdateBoolean = false;
                    enterActivity(DialUpSettingsActivity.class);
                }
                break;
            case R.id.tv_task_blacklist:
                onBlackList();
                break;
            // Skip works only within a session and with no call. "跳过" makes onUploadOperate store
            // the upload with gray "否", stickToBottom moves the row down and the list is reloaded
            // in DAO order, so the row under checkIndex may now be another number.
            case R.id.tv_task_call_skip:
                if (phoneState.equals("通话中")) {
                    ToastUtil.showToast(mContext, "通话中请勿操作");
                    return;
                }
                if (tvTaskMenuStart.getText().toString().equals("开始")) {
                    return;
                }
                if (phoneState.equals("无通话")) {
                    hangUpWay = "跳过";
                    cancelTimer();
                    onUploadOperate(this.id);
                    taskDetailDao.stickToBottom(dataBeans.get(checkIndex).getId());
                    dataBeans = taskDetailDao.queryByTask(taskId);
                    myAdapter.setNewData(dataBeans);
                    myAdapter.notifyDataSetChanged();
                    // With series calling on the next number is dialed at once. Otherwise the
                    // session ends, and when queryNoCalledSize finds exactly one uncalled row
                    // checkIndex goes back to 0.
                    if (seriesCall.equals("开")) {
                        seriesCallState = "开始";
                        tvTaskMenuStart.setText("暂停");
                        onCanCallPhone();
                        tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_suspend, 0, 0);
                    } else {
                        List<TaskDetail> taskDetails = taskDetailDao.queryNoCalledSize(taskId);
                        if (taskDetails.size() == 1) {
                            checkIndex = 0;
                        }
                        seriesCallState = "暂停";
                        tvTaskMenuStart.setText("开始");
                        tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_start, 0, 0);
                        rlOperationIntroduced.setVisibility(View.VISIBLE);
                        rlCallOperation.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.tv_task_call_collect:
                // The collect editor opens only for a row not yet collected, with the current
                // detail id; success comes back as the "收藏成功" event.
                if (((TaskDetail) dataBeans.get(checkIndex)).getIsCollect().equals("否")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", this.id);
                    enterActivity(bundle, CollectPhoneCompileActivity.class);
                }
                break;
            case R.id.tv_task_call_note:
                // Opens the SMS template list for the current number; a sent message is reported
                // back by the "发送短信成功" event.
                onSmsModelList(phone);
                break;
            case R.id.tv_task_call_wx:
                // On API 30 and above, package visibility needs QUERY_ALL_PACKAGES before the app
                // can tell whether WeChat is installed; the explanation dialog is shown only while
                // the permission is missing and is dismissed in both callbacks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!checkSelfPermission(new String[]{Manifest.permission.QUERY_ALL_PACKAGES})) {
                        bottomDialogCenter.onPermissionDialog("获取查询其他应用权限，获取微信是否安装");
                    }
                    Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.QUERY_ALL_PACKAGES).build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    if (bottomDialogCenter.bottomDialog != null) {
                                        bottomDialogCenter.bottomDialog.dismiss();
                                    }
                                    // The number is copied to the clipboard first so the user can
                                    // paste it into the app's search even if it cannot be
                                    // launched.
                                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("Label", phone);
                                    clipboard.setPrimaryClip(clip);
                                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
                                    iwxapi.registerApp("YOUR_WX_APP_ID");
                                    boolean wxAppInstalled = WXHelper.isWxAppInstalled(mContext, iwxapi);
                                    if (wxAppInstalled) {
                                        Intent intent = new Intent();
                                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                        intent.setAction(Intent.ACTION_MAIN);
                                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setComponent(cmp);
                                        startActivity(intent);
                                        // Launching the app marks the current upload and row as
                                        // contacted by WeChat; when no Upload exists for this
                                        // detail id the app is still opened but nothing is marked.
                                        Upload uploadModel = uploadDao.queryByTask(TaskParticularsActivity.this.id);
                                        if (uploadModel == null) return;
                                        uploadModel.setIsWechat("是");
                                        uploadDao.updateTaskAll(uploadModel);
                                        dataBeans.get(checkIndex).setIsWechat("是");
                                        tvTaskCallWx.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_wx_on, 0, 0);
                                    } else {
                                        ToastUtil.showToast(mContext, "已复制到剪贴板，未检测到您的微信，可手动打开微信进行粘贴搜索");
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    if (bottomDialogCenter.bottomDialog != null) {
                                        bottomDialogCenter.bottomDialog.dismiss();
                                    }
                                }
                            });
                } else {
                    // Before API 30 no permission is needed, so the same copy, launch and mark
                    // steps run directly.
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", phone);
                    clipboard.setPrimaryClip(clip);
                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
                    iwxapi.registerApp("YOUR_WX_APP_ID");
                    boolean wxAppInstalled = WXHelper.isWxAppInstalled(mContext, iwxapi);
                    if (wxAppInstalled) {
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                        Upload uploadModel = uploadDao.queryByTask(this.id);
                        if (uploadModel == null) return;
                        uploadModel.setIsWechat("是");
                        uploadDao.updateTaskAll(uploadModel);
                        dataBeans.get(checkIndex).setIsWechat("是");
                        tvTaskCallWx.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_wx_on, 0, 0);
                    } else {
                        ToastUtil.showToast(mContext, "已复制到剪贴板，未检测到您的微信，可手动打开微信进行粘贴搜索");
                    }
                }
                break;
            case R.id.iv_up:
                // Jumps to the first row that is not gray, as found by getFirstNotGrayIndex; -1
                // means every row is gray and the selection stays where it is.
                if (!tvTaskMenuStart.getText().toString().equals("开始")) {
                    ToastUtil.showToast(mContext, "呼叫进程中无法操作");
                    return;
                }
                if (phoneState.equals("无通话") && timerStateB.equals("无状态")) {
                    dataBeans = taskDetailDao.queryByTask(taskId);
                    if (dataBeans.size() == 0) {
                        ToastUtil.showToast(mContext, "暂无号码!");
                        return;
                    }
                    int firstNotGrayIndex = taskDetailDao.getFirstNotGrayIndex(dataBeans);
                    if (firstNotGrayIndex != -1) {
                        checkIndex = firstNotGrayIndex;
                        mManager.scrollToPositionWithOffset(checkIndex, 400);
                        if (checkIndex > 6) mManager.setStackFromEnd(true);
                        myAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.iv_down:
                // Jumps to the last row, e.g. 25 rows gives checkIndex 24; the list is reloaded
                // first so the size is current.
                if (!tvTaskMenuStart.getText().toString().equals("开始")) {
                    ToastUtil.showToast(mContext, "呼叫进程中无法操作");
                    return;
                }
                if (phoneState.equals("无通话") && timerStateB.equals("无状态")) {
                    dataBeans = taskDetailDao.queryByTask(taskId);
                    if (dataBeans.size() == 0) {
                        ToastUtil.showToast(mContext, "暂无号码!");
                        return;
                    }
                    checkIndex = dataBeans.size() - 1;
                    mManager.scrollToPositionWithOffset(checkIndex, 400);
                    if (checkIndex > 6) mManager.setStackFromEnd(true);
                    myAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The permission request always goes through Acp, and the explanation dialog appears only when
     * a permission is still missing. Dialing happens in the grant callback; a denial only shows a
     * toast and leaves the button labels as the caller set them.
     */
    private void onCanCallPhone() { //是否可以拨打电话
        if (!checkSelfPermission(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE})) {
            bottomDialogCenter.onPermissionDialog("获取拨打电话权限，用于软件拨打电话\n\n获取通话状态和移动网络信息权限，用于监听通话状态进行上传统计数据");
        }
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        if (bottomDialogCenter.bottomDialog != null) {
                            bottomDialogCenter.bottomDialog.dismiss();
                        }
                        findAndCallAvailableNumber();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        if (bottomDialogCenter.bottomDialog != null) {
                            bottomDialogCenter.bottomDialog.dismiss();
                        }
                        ToastUtil.showToast(mContext, "因您拒绝此权限，无法进行拨打电话");
                    }
                });
    }

    /**
     * Circular scan from checkIndex for the first row with gray "否", wrapping to 0 and stopping
     * after one full turn. Example: 5 rows, checkIndex 3, rows 3, 4 and 0 gray and row 1 not: it
     * checks 3, 4, wraps to 0, then stops at 1. An empty list or an all-gray list leaves flag
     * false.
     */
    private void findAndCallAvailableNumber() {
        int index = checkIndex;
        boolean flag = false;
        do {
            if (dataBeans.isEmpty()) break;
            if (dataBeans.get(checkIndex).getGray().equals("否")) {
                flag = true;
                break;
            }
            checkIndex++;
            if (checkIndex >= dataBeans.size()) checkIndex = 0;
        } while (checkIndex != index);
        if (flag) {
            TaskDetail detailModel = (TaskDetail) dataBeans.get(checkIndex);
            // phone and id are set here because the dial and the off-hook handler use them before
            // the adapter rebinds the selected row.
            phone = detailModel.getPhone();
            id = detailModel.getId();
            mManager.scrollToPositionWithOffset(checkIndex, 400);
            if (checkIndex > 6) mManager.setStackFromEnd(true);
            // A charge switch of 0, or a missing user config, dials directly, but only on API 22
            // and above; any other value first asks the server, passing the switch value as the
            // check type.
            int chargeSwitch = userBean.getUserConfig() == null ? 0 : userBean.getUserConfig().getChargeSwitch();
            if (chargeSwitch == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    taskCallPhone.callPhone(phone);
                }
            } else {
                onSensitiveBlackCheckFree(phone, String.valueOf(chargeSwitch));
            }
            hangUpWay = "自然挂断";
            myAdapter.notifyDataSetChanged();
        } else {
            // No dialable row: the labels and icons go back to idle after 300 ms and the series is
            // marked paused.
            ToastUtil.showToast(mContext, "当前为最后一个手机号");
            new Handler().postDelayed(() -> {
                try {
                    tvTaskMenuStart.setText("开始");
                    tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_start, 0, 0);
                    tvTaskCallSkip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_skip_b, 0, 0);
                    tvTaskMenuNext.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_next_b, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 300);
            hangUpWay = "自然挂断";
            seriesCallState = "暂停";
        }
        // After a dial, when queryNoCalledSize finds exactly one uncalled row, the start, skip and
        // next icons are restored after 500 ms; only the icons change, not the label.
        if (flag) {
            List<TaskDetail> taskDetails = taskDetailDao.queryNoCalledSize(taskId);
            if (taskDetails != null && taskDetails.size() == 1) {
                new Handler().postDelayed(() -> {
                    try {
                        tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_start, 0, 0);
                        tvTaskCallSkip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_skip_b, 0, 0);
                        tvTaskMenuNext.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_next_b, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 500);
            }
        }
    }

    /**
     * The server message is always toasted. A non-zero code marks the row as handled without
     * dialing: gray, count "1", dialed and called, saved to both DAOs, graySize raised and the
     * screen returned to idle. Code 0 dials the number.
     */
    private void onSensitiveBlackCheckFree(String mobile, String type) {  //敏感黑验证
        mapParam.put("mobile", mobile);
        mapParam.put("type", type);
        requestPostToken("/task/sensitiveBlackCheckFree", mapParam, false, new RequestCallbackData() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                ToastUtil.showToast(mContext, baseBean.getMsg());
                if (baseBean.getCode() != 0) {
                    TaskDetail taskDetail = taskDetailDao.queryById(dataBeans.get(checkIndex).getId());
                    taskDetail.setGray("是");
                    taskDetail.setNum("1");
                    taskDetail.setIsDial(1);
                    taskDetail.setIsCall("是");
                    taskDetailDao.updateTaskAll(taskDetail);
                    graySize += 1;
                    tvTaskParticularsSum.setText(graySize + "/" + dataBeans.size());
                    task.setGraySize(graySize + "");
                    taskDao.updateTaskAll(task);
                    dataBeans.set(checkIndex, taskDetail);
                    myAdapter.setNewData(dataBeans);
                    myAdapter.notifyDataSetChanged();
                    phoneState = "无通话";
                    rlCallOperation.setVisibility(View.GONE);
                    tvTaskUnlimited.setVisibility(View.GONE);
                    rlOperationIntroduced.setVisibility(View.VISIBLE);
                    tvTaskMenuStart.setText("开始");
                    tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_start, 0, 0);
                    tvTaskCallSkip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_skip_b, 0, 0);
                    tvTaskMenuNext.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_next_b, 0, 0);
                } else {
                    taskCallPhone.callPhone(mobile);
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
     * Used after tapping a row during a session. If the tapped row is not gray it goes through
     * onCanCallPhone, which asks for the same permissions again before dialing, and a running
     * series stays running; a gray row ends the session back at "开始".
     */
    private void onClickCallPhone() {
        if (!checkSelfPermission(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE})) {
            bottomDialogCenter.onPermissionDialog("获取拨打电话权限，用于软件拨打电话\n\n获取通话状态和移动网络信息权限，用于监听通话状态进行上传统计数据");
        }
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        if (bottomDialogCenter.bottomDialog != null) {
                            bottomDialogCenter.bottomDialog.dismiss();
                        }
                        if (dataBeans.get(checkIndex).getGray().equals("否")) {
                            onCanCallPhone();
                            if (seriesCall.equals("开")) {
                                seriesCallState = "开始";
                                tvTaskMenuStart.setText("暂停");
                                tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_suspend, 0, 0);
                            }
                            return;
                        }
                        hangUpWay = "自然挂断";
                        seriesCallState = "暂停";
                        tvTaskMenuStart.setText("开始");
                        tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_start, 0, 0);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        if (bottomDialogCenter.bottomDialog != null) {
                            bottomDialogCenter.bottomDialog.dismiss();
                        }
                        ToastUtil.showToast(mContext, "因您拒绝此权限，无法进行拨打电话");
                    }
                });
    }

    public void onTimer() {
        // Built once with blankTime at that moment; onResume later replaces the duration, so the
        // seconds shown come from the user config.
        downTimer = new CountDownTimerUtil(blankTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick marks the countdown as running, which blocks leaving, refreshing and
                // the other idle-only actions.
                timerStateB = "计时中";
                tvTaskAutomationTime.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                timerStateB = "结束计时";
                // If the screen was hidden when the countdown ended, only the state is recorded
                // and onRestart performs the deferred upload.
                if (timerState.equals("离开界面")) {
                    timerState = "结束计时";
                    return;
                }
                // The finished call is stored first; a running series then marks the row dialed,
                // called and gray in the DAO and dials the next number, while a manual session
                // ("结束") returns to idle.
                onUploadOperate(id);
                if (seriesCall.equals("开") && seriesCallState.equals("开始")) {
                    TaskDetail taskDetail = taskDetailDao.queryById(id);
                    taskDetail.setGray("是");
                    taskDetail.setIsDial(1);
                    taskDetail.setIsCall("是");
                    taskDetailDao.updateTaskAll(taskDetail);
                    dataBeans.set(checkIndex, taskDetail);
                    myAdapter.setNewData(dataBeans);
                    myAdapter.notifyDataSetChanged();
                    onCanCallPhone();
                } else if (tvTaskMenuStart.getText().toString().equals("结束")) {
                    hangUpWay = "自然挂断";
                    seriesCallState = "暂停";
                    tvTaskMenuStart.setText("开始");
                    tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_start, 0, 0);
                    tvTaskCallSkip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_skip_b, 0, 0);
                    tvTaskMenuNext.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_next_b, 0, 0);
                }
            }
        };
    }

    /**
     * start, cancel and pause all skip a null timer, so they can be called before onTimer or after
     * a failed setup.
     */
    public void startTimer() {
        if (downTimer != null) downTimer.start();
    }

    public void cancelTimer() {
        if (downTimer != null) downTimer.cancel();
    }

    /**
     * pause(true) is used from onStop and pause(false) from onRestart, both only while timerStateB
     * is "计时中".
     */
    public void pause(Boolean pause) {
        if (downTimer != null) downTimer.pause(pause);
    }

    /**
     * Always resets timerStateB to "无状态" and hides the call panels, which unlocks the idle-only
     * actions even when no upload exists. The Upload is found by the detail id passed in.
     */
    private void onUploadOperate(int id) {
        timerStateB = "无状态";
        rlCallOperation.setVisibility(View.GONE);
        rlTaskAutomation.setVisibility(View.GONE);
        tvTaskUnlimited.setVisibility(View.GONE);
        rlOperationIntroduced.setVisibility(View.VISIBLE);
        Upload upload = uploadDao.queryByTask(id);
        if (upload == null) return;
        // hangUpWay picks the gray flag: "跳过" keeps the number open with "否", the other three
        // close it with "是". Any other value keeps the stored "未标记", which the next two calls turn
        // into "是".
        switch (hangUpWay) {
            case "下一个":
            case "挂断键":
            case "自然挂断":
                upload.setGray("是");
                break;
            case "跳过":
                upload.setGray("否");
                break;
        }
        // An upload without a phone is deleted for this id and neither copied to the detail row
        // nor sent.
        if (upload.getPhone() == null) {
            uploadDao.deleteAll(id);
            return;
        }
        uploadDao.updateTaskAll(upload);
        onUploadCallLog(upload);
        onUploadCallServer(upload);
    }

    /**
     * Copies the call result into the TaskDetail row named by the upload and writes it back; an
     * upload still marked "未标记" counts as gray "是". The dial count is set to "1" and the dialed
     * flag to 1 whatever the outcome.
     */
    public void onUploadCallLog(Upload uploadModel) { //修改任务详情
        if (uploadModel == null) {
            return;
        }
        TaskDetail detailModel = taskDetailDao.queryById(uploadModel.getTaskDetailId());
        if (detailModel == null) {
            return;
        }
        detailModel.setLastCallTime(uploadModel.getLastCallTime());
        detailModel.setLastCallLong(uploadModel.getCalledLong());
        detailModel.setIsCalled(uploadModel.getIsCalled());
        if (uploadModel.getIsWechat() != null) {
            detailModel.setIsWechat(uploadModel.getIsWechat());
        }
        if (uploadModel.getGray().equals("未标记")) {
            uploadModel.setGray("是");
        }
        detailModel.setName(uploadModel.getName());
        detailModel.setIsMsg(uploadModel.getIsMsg());
        detailModel.setGray(uploadModel.getGray());
        detailModel.setIsCollect(uploadModel.getIsCollect());
        detailModel.setNum("1");
        detailModel.setIsDial(1);
        detailModel.setIsCall(uploadModel.getIsCall());
        taskDetailDao.updateTaskAll(detailModel);
        // Only gray results raise graySize; calledNum is set to the total number of rows, e.g. 20
        // rows gives "20".
        if (uploadModel.getGray().equals("是")) graySize += 1;
        tvTaskParticularsSum.setText(graySize + "/" + dataBeans.size());
        task.setCalledNum(dataBeans.size() + "");
        task.setGraySize(graySize + "");
        taskDao.updateTaskAll(task);
        // The row at checkIndex is replaced, as that position holds the number whose call was just
        // stored.
        dataBeans.set(checkIndex, detailModel);
        myAdapter.setNewData(dataBeans);
        myAdapter.notifyDataSetChanged();
    }

    private void onUploadCallServer(Upload upload) {
        // An upload still typed "异常" is not sent and stays in the local table; onCallRecords sets
        // "正常" only when a call log entry was found.
        if (upload.getType().equals("异常")) return;
        // A call flagged as connected but with last call time "0" is sent as not connected.
        if (upload.getIsCalled().equals("是") && upload.getLastCallTime().equals("0")) {
            upload.setIsCalled("否");
        }
        if (upload.getGray().equals("未标记")) {
            upload.setGray("是");
        }
        mapParam.put("name", ValidatorUtils.filterString(upload.getName() + ""));
        mapParam.put("phone", upload.getPhone() + "");
        mapParam.put("calledLong", upload.getCalledLong());
        mapParam.put("isConnect", upload.getIsCalled());
        mapParam.put("isCollect", upload.getIsCollect());
        mapParam.put("isMsg", upload.getIsMsg());
        mapParam.put("isWechat", upload.getIsWechat());
        mapParam.put("gray", upload.getGray());
        mapParam.put("callDateTime", upload.getLastCallTime());
        mapParam.put("taskID", upload.getTaskIdCompany() + "");
        mapParam.put("rec", upload.getAudio());
        mapParam.put("id", upload.getId() + "");
        mapParam.put("session_id", upload.getSessionId() + "");
        mapParam.put("hangupTime", upload.getEndTime() + "");
        mapParam.put("isBlack", upload.getBlacklist());
        mapParam.put("remark", upload.getRemark());
        // The post sends the fields collected above. On any parsed reply the "day_card" counter in
        // preferences goes up by one; only code 0 deletes the local upload rows, by the id
        // returned in the data field, parsed as an int.
        requestPostToken("/task/uploadCallLog", mapParam, false, new RequestCallbackData() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                AgentRuleBean agentRuleBean = JSON.parseObject(result, AgentRuleBean.class);
                int day_card = (int) SPUtil.getData(mContext, "day_card", 0);
                day_card += 1;
                SPUtil.saveData(mContext, "day_card", day_card);
                if (agentRuleBean.getCode() == 0) {
                    uploadDao.deleteAll(Integer.parseInt(agentRuleBean.getData()));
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

    private void onInstantiation() {
        tvTaskMenuAdd.setOnClickListener(this);
        tvTaskRefresh.setOnClickListener(this);
        tvTaskMenuStart.setOnClickListener(this);
        ivPersonalReturn.setOnClickListener(this);
        tvTaskMenuPattern.setOnClickListener(this);
        tvTaskMenuNext.setOnClickListener(this);
        tvTaskMenuOptimize.setOnClickListener(this);
        tvTaskCallSkip.setOnClickListener(this);
        tvTaskCallCollect.setOnClickListener(this);
        tvTaskCallNote.setOnClickListener(this);
        tvTaskCallWx.setOnClickListener(this);
        tvTaskBlacklist.setOnClickListener(this);
        ivUp.setOnClickListener(this);
        ivDown.setOnClickListener(this);
        // 60 * 1000 * 60 is one hour in milliseconds: when more than 3,600,000 ms have passed
        // since ParamConstant.currentTime, onPublishForum runs on API 26 and above, and any
        // exception is only printed.
        if ((ValidatorUtils.getTimeMillis() - ParamConstant.currentTime) > 60 * 1000 * 60) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    onPublishForum();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onSetInformation() { //设置信息
        // Stops the whole setup when the task info cannot be loaded, leaving the list without an
        // adapter.
        if (!initializeTaskBasicInfo()) {
            return;
        }
        // Local tasks and tasks with company type "否" show "添加"; other company tasks show "领取".
        if (task.getMission() == null) {
            tvTaskMenuAdd.setText("添加");
        } else {
            tvTaskMenuAdd.setText(task.getTaskCompanyType().equals("否") ? "添加" : "领取");
        }

        // The task guide dialog appears only when "guidance" is set and "GuidanceC" is still
        // empty.
        if (!TextUtils.isEmpty((String) SPUtil.getData(mContext, "guidance", ""))) {
            if (TextUtils.isEmpty((String) SPUtil.getData(mContext, "GuidanceC", ""))) {
                bottomDialogCenter.showTaskCustomDialog();
            }
        }

        if (TextUtils.isEmpty(task.getSign())) {
            checkIndex = 0;
        } else {
            checkIndex = Integer.parseInt(task.getSign());
        }
        if (!TextUtils.isEmpty(task.getTaskName())) {
            tvTaskName.setText(task.getTaskName());
        }
        mManager = new LinearLayoutManager(mContext);
        myAdapter = new MyAdapter(R.layout.item_task_phone, dataBeans);
        recyclerView.setLayoutManager(mManager);
        recyclerView.setAdapter(myAdapter);
        if (checkIndex >= dataBeans.size()) checkIndex = 0;
        mManager.scrollToPositionWithOffset(checkIndex, 400);
        // graySize and the counters are recounted from the DAO rather than trusted from the task,
        // and the task record is updated with them.
        List<TaskDetail> taskDetails = taskDetailDao.queryIsGraySize(taskId);
        graySize = taskDetails.size();
        tvTaskParticularsSum.setText(graySize + "/" + dataBeans.size());
        task.setCalledNum(String.valueOf(dataBeans.size()));
        task.setGraySize(String.valueOf(graySize));
        taskDao.updateTaskAll(task);
        // With the label "开始" a tap only moves the selection. During a session the current call is
        // stored as "下一个", the selection moves to the tapped row and that row is dialed through
        // onClickCallPhone.
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (phoneState.equals("通话中")) {
                    ToastUtil.showToast(mContext, "通话中请勿操作");
                    return;
                }
                String buttonA = tvTaskMenuStart.getText().toString();
                switch (buttonA) {
                    case "开始":
                        checkIndex = position;
                        myAdapter.notifyDataSetChanged();
                        break;
                    case "结束":
                    case "暂停":
                        hangUpWay = "下一个";
                        cancelTimer();
                        onUploadOperate(id);
                        checkIndex = position;
                        myAdapter.notifyDataSetChanged();
                        onClickCallPhone();
                        break;
                }
            }
        });
    }

    private boolean initializeTaskBasicInfo() {  //初始化任务基础信息
        // The screen must be started with an int extra "id"; getInt returns 0 when the key is
        // absent, and the DAOs are then queried with 0.
        taskId = getIntent().getExtras().getInt("id");
        if (TextUtils.isEmpty("" + taskId)) {
            return false;
        }
        task = taskDao.queryByTask(taskId);
        dataBeans = taskDetailDao.queryByTask(taskId);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the phone listener and the countdown, then saves checkIndex as the task's sign so
        // the next visit resumes at the same row.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        cancelTimer();
        if (task != null) {
            task.setSign(String.valueOf(checkIndex));
            taskDao.updateTaskAll(task);
        }
        EventBus.getDefault().unregister(this); //注销
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType event) {
        // Each event is matched on getDataA. A sent SMS marks the pending upload's message flag
        // and swaps the note icon.
        if (event != null && event.getDataA().equals("发送短信成功")) {
            Upload upload = uploadDao.queryByTask(id);
            if (upload == null) return;
            upload.setIsMsg("是");
            uploadDao.updateTaskAll(upload);
            tvTaskCallNote.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_note_no, 0, 0);
        }

        // After numbers are added the rows are reloaded, the counters recounted and saved, and
        // canCleDialog is called.
        if (event != null && event.getDataA().equals("添加任务")) {
            dataBeans = taskDetailDao.queryByTask(taskId);
            myAdapter.setNewData(dataBeans);
            myAdapter.notifyDataSetChanged();
            List<TaskDetail> taskDetails = taskDetailDao.queryIsGraySize(taskId);
            graySize = taskDetails.size();
            tvTaskParticularsSum.setText(graySize + "/" + dataBeans.size());
            task.setCalledNum(dataBeans.size() + "");
            task.setGraySize(graySize + "");
            taskDao.updateTaskAll(task);
            canCleDialog();
        }
        // After optimization the rows are reloaded and recounted like an add, and the adapter gets
        // the new list only after checkIndex has been clamped.
        if (event != null && event.getDataA().equals("号码优化")) {
            // checkIndex is compared with the list as it is after the reload.
            dataBeans = taskDetailDao.queryByTask(taskId);
            if (checkIndex >= dataBeans.size()) checkIndex = 0;
            List<TaskDetail> taskDetails = taskDetailDao.queryIsGraySize(taskId);
            graySize = taskDetails.size();
            tvTaskParticularsSum.setText(graySize + "/" + dataBeans.size());
            task.setCalledNum(dataBeans.size() + "");
            task.setGraySize(graySize + "");
            taskDao.updateTaskAll(task);
            myAdapter.setNewData(dataBeans);
            myAdapter.notifyDataSetChanged();
        }

        // A successful collect updates the icon; when the user config's auto WeChat switch is "开"
        // the number is copied, the app is launched and the upload and row are marked.
        if (event != null && event.getDataA().equals("收藏成功")) {
            tvTaskCallCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_collect_on, 0, 0);
            if (userBean.getUserConfig().getAutoSendWechatSwitch().equals("开")) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", phone);
                clipboard.setPrimaryClip(clip);
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                startActivity(intent);
                Upload uploadModel = uploadDao.queryByTask(id);
                if (uploadModel == null) return;
                uploadModel.setIsWechat("是");
                uploadDao.updateTaskAll(uploadModel);
                dataBeans.get(checkIndex).setIsWechat("是");
                tvTaskCallWx.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_wx_on, 0, 0);
            }
        }

        // A successful block marks the upload with blacklist "1". On the last row it stops with a
        // toast; otherwise it runs the same steps as the next button: gray the row, store the
        // call, cancel the countdown, dial on.
        if (event != null && event.getDataA().equals("拉黑成功")) {
            Upload upload = uploadDao.queryByTask(id);
            if (upload == null) return;
            upload.setBlacklist("1");
            uploadDao.updateTaskAll(upload);
            if (checkIndex >= dataBeans.size() - 1) {
                ToastUtil.showToast(mContext, "当前为最后一个手机号");
                return;
            }
            String buttonB = tvTaskMenuStart.getText().toString();
            hangUpWay = "下一个";
            TaskDetail taskDetail = (TaskDetail) dataBeans.get(checkIndex);
            taskDetail.setGray("是");
            dataBeans.set(checkIndex, taskDetail);
            onUploadOperate(id);
            cancelTimer();
            onCanCallPhone();
            if (buttonB.equals("结束") && seriesCall.equals("开")) {
                seriesCallState = "开始";
                tvTaskMenuStart.setText("暂停");
                tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_suspend, 0, 0);
            }
        }
    }

    /**
     * Runs once the call has ended and the needed permissions are in place. It enables the next
     * and skip icons, starts the countdown when series calling is on or shows the unlimited hint
     * otherwise, stamps the end time and reads the call log.
     */
    private void onHangUpPhone(int id) {
        tvTaskMenuNext.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_next, 0, 0);
        tvTaskCallSkip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_skip, 0, 0);
        if (seriesCall.equals("开")) {
            startTimer();
            tvTaskUnlimited.setVisibility(View.GONE);
            rlTaskAutomation.setVisibility(View.VISIBLE);
            tvTaskAutomationTime.setText(blankTime + "");
        } else {
            tvTaskUnlimited.setVisibility(View.VISIBLE);
            rlTaskAutomation.setVisibility(View.GONE);
        }
        Upload upload = uploadDao.queryByTask(id);
        if (upload == null) return;
        upload.setEndTime(FormatUtil.currentTime());
        uploadDao.updateTaskAll(upload);
        onCallRecords(id);
    }

    private void onCallRecords(int id) {
        // Runs 900 ms later on the main thread. The call log is queried with the upload's phone
        // and last call time, and the first entry, if any, supplies the date and duration.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    Upload uploadModel = uploadDao.queryByTask(id);
                    if (uploadModel == null) return;
                    ArrayList<ContentResolverBean> list = CallDurationUtilityClass.
                            getDataList(mContext, uploadModel.getPhone(), uploadModel.getLastCallTime());
                    TaskDetail taskDetail = (TaskDetail) dataBeans.get(checkIndex);
                    String called, lastCallTime = FormatUtil.currentTime();
                    // With no call log entry the duration is "0", the time is now and the type
                    // keeps the "异常" set at insert, so onUploadCallServer will not send this
                    // upload.
                    if (list.size() == 0) {
                        called = "0";
                        taskDetail.setLastCallLong(called);
                        taskDetail.setLastCallTime(lastCallTime);
                        uploadModel.setCalledLong(called);
                        uploadModel.setLastCallTime(lastCallTime);
                    } else {
                        called = list.get(0).getDuration();
                        String date = list.get(0).getDate();
                        if (!TextUtils.isEmpty(list.get(0).getDate())) {
                            taskDetail.setLastCallTime(date);
                            uploadModel.setLastCallTime(date);
                        }
                        if (!TextUtils.isEmpty(list.get(0).getDuration())) {
                            taskDetail.setLastCallLong(called);
                            uploadModel.setCalledLong(called);
                            // Any duration other than "0" marks the call as connected; finding an
                            // entry at all sets the type to "正常".
                            if (!called.equals("0")) uploadModel.setIsCalled("是");
                        }
                        uploadModel.setType("正常");
                    }
                    myAdapter.notifyDataSetChanged();
                    // With recording on and a non-zero duration, the file is looked up in the
                    // record folder by end time and duration and uploaded, and the returned string
                    // is stored as the audio field.
                    if (record.equals("开")) {
                        if (uploadModel.getCalledLong() != null) {
                            if (!uploadModel.getCalledLong().equals("0")) {
                                File fileName = CallDurationUtilityClass.getFileName(mContext, recordAddress + "/", uploadModel.getEndTime(), uploadModel.getCalledLong());
                                if (fileName != null && ParamConstant.ossServiceUtil != null) {
                                    String s = ParamConstant.ossServiceUtil.upFile(fileName);  //上传文件
                                    uploadModel.setAudio(s);
                                }
                            }
                        }
                    }
                    uploadDao.updateTaskAll(uploadModel);
                    // Auto collect compares whole numbers parsed from strings, e.g. a configured
                    // "30" with a 45 call duration opens the collect editor when the row is not
                    // yet collected. Any exception in this block is shown as a toast.
                    if (userBean.getUserConfig().getAutoCollectSwitch().equals("开")) {
                        long callLong = Long.parseLong(called);
                        if (Long.parseLong(userBean.getUserConfig().getAutoCollectTime()) <= callLong) {
                            if (taskDetail.getIsCollect().equals("否")) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", uploadModel.getTaskDetailId());
                                enterActivity(bundle, CollectPhoneCompileActivity.class);
                            }
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(mContext, e.getLocalizedMessage() + "");
                    e.printStackTrace();
                }
            }
        }, 900);
    }

    private void initPhoneStateListener() {  //监听通话状态
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) { //呼叫状态发生变化
                Log.i(TAG, "状态改变: " + state);
                switch (state) {
                    // Ringing is not handled.
                    case TelephonyManager.CALL_STATE_IDLE: //挂断
                        // Idle always hides the floating window and clears phoneState, but the
                        // rest runs only when the off-hook was a task dial; setting "external"
                        // means a repeated idle event stops here.
                        FloatingWindowManager.hideFloatingWindow(TaskParticularsActivity.this);
                        phoneState = "无通话";
                        if (!PhoneCallOutState.CALL_OUT.equals("task_Call")) return;
                        PhoneCallOutState.CALL_OUT = "external";
                        llCallOperationUnderway.setVisibility(View.GONE);
                        rlCallOperation.setVisibility(View.VISIBLE);
                        // Reading the call log needs READ_CALL_LOG. With recording on, storage
                        // access is asked for as well, and on API 30 and above all-files access
                        // too. If all-files access is missing, the settings screen opens with
                        // request code 1024 and onHangUpPhone runs when it returns.
                        Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.READ_CALL_LOG).build(),
                                new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        // Without recording, only the call log permission is
                                        // needed, so the call is finished right away.
                                        if (!record.equals("开")) {
                                            onHangUpPhone(id);
                                            return;
                                        }
                                        Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).build(),
                                                new AcpListener() {
                                                    @Override
                                                    public void onGranted() {
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                            if (Environment.isExternalStorageManager()) {
                                                                onHangUpPhone(id);
                                                            } else {//request for the permission
                                                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                                                intent.setData(Uri.parse("package:" + getApplication().getPackageName()));
                                                                startActivityForResult(intent, 1024);
                                                            }
                                                        } else {
                                                            onHangUpPhone(id);
                                                        }
                                                    }

                                                    @Override
                                                    public void onDenied(List<String> permissions) {
                                                        ToastUtil.showToast(mContext, "因您拒绝此权限，无法上传通话录音");
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions) {
                                        // Without the call log the panel and countdown still
                                        // appear and the end time is stamped, but onCallRecords
                                        // never runs, so no duration is read and the upload keeps
                                        // type "异常".
                                        ToastUtil.showToast(mContext, "因您拒绝此权限，无法进行统计通话记录");
                                        if (seriesCall.equals("开")) {
                                            startTimer();
                                            rlCallOperation.setVisibility(View.VISIBLE);
                                            tvTaskUnlimited.setVisibility(View.GONE);
                                            rlTaskAutomation.setVisibility(View.VISIBLE);
                                            rlOperationIntroduced.setVisibility(View.GONE);
                                            tvTaskAutomationTime.setText(blankTime + "");
                                        } else {
                                            rlCallOperation.setVisibility(View.VISIBLE);
                                            tvTaskUnlimited.setVisibility(View.VISIBLE);
                                            rlTaskAutomation.setVisibility(View.GONE);
                                            rlOperationIntroduced.setVisibility(View.GONE);
                                        }
                                        Upload upload = uploadDao.queryByTask(id);
                                        if (upload == null) return;
                                        upload.setEndTime(FormatUtil.currentTime());
                                        uploadDao.updateTaskAll(upload);
                                    }
                                });

                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK: //接通
                        // Off-hook counts only when PhoneCallOutState.CALL_OUT is "task"; it is
                        // then changed to "task_Call" so the idle branch knows this call belongs
                        // to the task.
                        if (!PhoneCallOutState.CALL_OUT.equals("task")) return;
                        FloatingWindowManager.showFloatingWindow(TaskParticularsActivity.this, dataBeans.get(checkIndex).getName());  //显示
                        PhoneCallOutState.CALL_OUT = "task_Call";
                        // The new Upload starts as gray "未标记" and type "异常", both changed later;
                        // the session id joins the current millis with onSession(false, 7), and
                        // blacklist starts at "0".
                        Upload upload = new Upload(ValidatorUtils.filterString(dataBeans.get(checkIndex).getName()), phone, "0", FormatUtil.currentTime(), "否",
                                "否", "否", "否", "未标记", "0", taskId, id, Integer.parseInt(task.getTaskIdCompany()), "异常", "本机", "是", "",
                                userBean.getUserInfo().getId());
                        upload.setSessionId(ValidatorUtils.getTimeMillis() + FormatUtil.onSession(false, 7));
                        upload.setBlacklist("0");
                        uploadDao.insert(upload);
                        // "通话中" blocks start, next, skip and item taps until the idle event.
                        phoneState = "通话中";
                        tvCallPhone.setText(phone);
                        rlOperationIntroduced.setVisibility(View.GONE);
                        llCallOperationUnderway.setVisibility(View.VISIBLE);
                        break;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Listening starts here and is stopped in onDestroy with LISTEN_NONE.
        if (telephonyManager != null) telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1024 is the all-files access screen opened from the idle handler;
        // onHangUpPhone runs whatever the result code.
        if (requestCode == 1024) {
            onHangUpPhone(id);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A countdown that ends while hidden only records "结束计时" in onFinish and waits for
        // onRestart.
        timerState = "离开界面";
        if (timerStateB.equals("计时中")) {
            pause(true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The countdown resumes, and a result that finished while the screen was hidden is
        // uploaded now; timerState then goes back to "本页".
        if (timerStateB.equals("计时中")) {
            pause(false);
        }
        if (timerState.equals("结束计时")) {
            onUploadOperate(id);
        }
        timerState = "本页";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the reload once the config has been applied, until the dial-mode button clears the
        // flag.
        if (aUpdateBoolean) return;
        userBean = GsonUtils.gsonToBean((String) SPUtil.getData(mContext, "loginBean", ""), LoginBean.DataBean.class);
        if (userBean == null) {
            // Without a user or a user config, a 10 second countdown with series calling on is
            // used.
            blankTime = 10;
            seriesCall = "开";
            downTimer.setMillisInFuture(blankTime * 1000);
            return;
        }
        if (userBean.getUserConfig() == null) {
            blankTime = 10;
            seriesCall = "开";
            downTimer.setMillisInFuture(blankTime * 1000);
            return;
        }
        if (userBean.getUserConfig().getBlankTime() == null) {
            blankTime = 10;
        } else {
            // The configured seconds are parsed as a long, and values under 3 become 5: "2" gives
            // 5 and a 5000 ms countdown, while "3" is kept.
            blankTime = Long.parseLong(userBean.getUserConfig().getBlankTime());
            if (blankTime < 3) blankTime = 5;
        }
        downTimer.setMillisInFuture(blankTime * 1000);
        if (userBean.getUserConfig().getSeriesCall() == null) {
            seriesCall = "开";
        } else {
            seriesCall = userBean.getUserConfig().getSeriesCall();
        }
        // Missing preferences give record "" (recording off) and keep the previous record folder.
        record = (String) SPUtil.getData(mContext, "record", "");
        String recordAddressA = (String) SPUtil.getData(mContext, "RecordAddress", "");
        if (!TextUtils.isEmpty(recordAddressA)) {
            recordAddress = recordAddressA;
        }
        if (userBean.getIpCallConfig() == null) {
            return;
        }
        // The lists are cleared only when an IP call config exists; otherwise the previous
        // contents remain.
        arrayListFixed.clear();
        arrayListCardA.clear();
        arrayListCardB.clear();
        // The fixed list takes up to three non-empty numbers when "fixed" is "1", plus an empty
        // entry when the fixedNumber flag is "1".
        if (!TextUtils.isEmpty(userBean.getIpCallConfig().getFixed())) {
            if (userBean.getIpCallConfig().getFixed().equals("1")) {
                if (!TextUtils.isEmpty(userBean.getIpCallConfig().getFixedNumberOne())) {
                    arrayListFixed.add(userBean.getIpCallConfig().getFixedNumberOne());
                }
                if (!TextUtils.isEmpty(userBean.getIpCallConfig().getFixedNumberTwo())) {
                    arrayListFixed.add(userBean.getIpCallConfig().getFixedNumberTwo());
                }
                if (!TextUtils.isEmpty(userBean.getIpCallConfig().getFixedNumberThree())) {
                    arrayListFixed.add(userBean.getIpCallConfig().getFixedNumberThree());
                }
                if (userBean.getIpCallConfig().getFixedNumber().equals("1")) {
                    arrayListFixed.add("");
                }
            }
        }
        // With "looped" set to "1", the lists for the two SIM cards are filled the same way from
        // their three numbers and their own empty-entry flag.
        if (!TextUtils.isEmpty(userBean.getIpCallConfig().getLooped())) {
            if (userBean.getIpCallConfig().getLooped().equals("1")) {
                if (!TextUtils.isEmpty(userBean.getIpCallConfig().getCardOneNumOne())) {
                    arrayListCardA.add(userBean.getIpCallConfig().getCardOneNumOne());
                }
                if (!TextUtils.isEmpty(userBean.getIpCallConfig().getCardOneNumTwo())) {
                    arrayListCardA.add(userBean.getIpCallConfig().getCardOneNumTwo());
                }
                if (!TextUtils.isEmpty(userBean.getIpCallConfig().getCardOneNumThree())) {
                    arrayListCardA.add(userBean.getIpCallConfig().getCardOneNumThree());
                }
                if (userBean.getIpCallConfig().getCardOneNum().equals("1")) {
                    arrayListCardA.add("");
                }

                if (!TextUtils.isEmpty(userBean.getIpCallConfig().getCardTwoNumOne())) {
                    arrayListCardB.add(userBean.getIpCallConfig().getCardTwoNumOne());
                }
                if (!TextUtils.isEmpty(userBean.getIpCallConfig().getCardTwoNumTwo())) {
                    arrayListCardB.add(userBean.getIpCallConfig().getCardTwoNumTwo());
                }
                if (!TextUtils.isEmpty(userBean.getIpCallConfig().getCardTwoNumThree())) {
                    arrayListCardB.add(userBean.getIpCallConfig().getCardTwoNumThree());
                }
                if (userBean.getIpCallConfig().getCardTwoNum().equals("1")) {
                    arrayListCardB.add("");
                }
            }
        }
        // Set only after a full load; the early returns above leave it false so the next resume
        // tries again.
        aUpdateBoolean = true;
    }

    /**
     * Code 0 stores the server's count, parsed as an int, as "day_card"; any other code leaves the
     * stored value unchanged.
     */
    private void onGetTodayCall() {  //获取今天呼叫
        requestGet("/task/getTodayCall", mapParam, false, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                AgentRuleBean agentRuleBean = JSON.parseObject(result, AgentRuleBean.class);
                if (agentRuleBean.getCode() == 0) {
                    SPUtil.saveData(mContext, "day_card", Integer.parseInt(agentRuleBean.getData()));
                } else {
                    int day_card = (int) SPUtil.getData(mContext, "day_card", 0);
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
     * Binds one detail row. The selected row also refreshes the bottom action icons and sets the
     * activity's phone and id, so changing checkIndex and calling notifyDataSetChanged keeps them
     * in step once that row is bound.
     */
    public class MyAdapter extends BaseQuickAdapter<TaskDetail, BaseViewHolder> {
        public MyAdapter(int layoutResId, List<TaskDetail> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TaskDetail item) {
            LinearLayout ll_task_phone_item = helper.getView(R.id.ll_task_phone_item);
            TextView tv_task_phone = helper.getView(R.id.tv_task_phone);
            TextView tv_task_phone_name = helper.getView(R.id.tv_task_phone_name);
            TextView tv_task_phone_sign = helper.getView(R.id.tv_task_phone_sign);
            TextView tv_task_content = helper.getView(R.id.tv_task_content);
            ImageView iv_task_collect = helper.getView(R.id.iv_task_collect);
            ImageView iv_task_note = helper.getView(R.id.iv_task_note);
            ImageView iv_task_wx = helper.getView(R.id.iv_task_wx);
            ImageView iv_retain_label = helper.getView(R.id.iv_retain_label);
            // Enterprise users with ShowMaskPhone "1" see the number through hideMobilePhone4; all
            // other users see the full number.
            if (userBean != null) {
                if (userBean.getUserInfo().getType().equals("企业")) {
                    if (userBean.getPermission().getShowMaskPhone().equals("1")) {
                        tv_task_phone.setText(DataUtils.hideMobilePhone4(item.getPhone()));
                    } else {
                        tv_task_phone.setText(item.getPhone());
                    }
                } else {
                    tv_task_phone.setText(item.getPhone());
                }
            } else {
                tv_task_phone.setText(item.getPhone());
            }
            if (!TextUtils.isEmpty(item.getName())) {
                tv_task_phone_name.setText(item.getName());
            } else {
                tv_task_phone_name.setText("");
            }
            // Row numbers are 1-based and padded to two digits: position 0 shows "01" and position
            // 9 shows "10".
            if (helper.getLayoutPosition() + 1 < 10) {
                tv_task_phone_sign.setText("0" + (helper.getLayoutPosition() + 1));
            } else {
                tv_task_phone_sign.setText(helper.getLayoutPosition() + 1 + "");
            }
            if (item.getGray().equals("是")) {
                tv_task_phone.setTextColor(mContext.getResources().getColor(R.color.colorFF));
                tv_task_phone_name.setTextColor(mContext.getResources().getColor(R.color.colorFF));
            } else {
                tv_task_phone.setTextColor(mContext.getResources().getColor(R.color.color333));
                tv_task_phone_name.setTextColor(mContext.getResources().getColor(R.color.color333));
            }
            if (item.getIsCollect().equals("是")) {
                iv_task_collect.setVisibility(View.VISIBLE);
            } else {
                iv_task_collect.setVisibility(View.GONE);
            }
            if (item.getIsMsg().equals("是")) {
                iv_task_note.setVisibility(View.VISIBLE);
            } else {
                iv_task_note.setVisibility(View.GONE);
            }
            if (item.getIsWechat().equals("是")) {
                iv_task_wx.setVisibility(View.VISIBLE);
            } else {
                iv_task_wx.setVisibility(View.GONE);
            }
            // A non-zero stick order shows the retained label.
            if (item.getStickOrder() == 0) {
                iv_retain_label.setVisibility(View.GONE);
            } else {
                iv_retain_label.setVisibility(View.VISIBLE);
            }
            // A last call time of "0" means the number has not been called, so the recent called
            // count (num) is shown instead of "duration / time"; enterprise users see that count
            // only when ShowCalled is 1, otherwise an empty line.
            if (userBean.getUserInfo().getType().equals("企业")) {
                if (userBean.getPermission().getShowCalled() == 1) {
                    if (item.getLastCallTime().equals("0")) {
                        tv_task_content.setText(Html.fromHtml("近期网内被叫次数：<font color='#E34D4D'>" + item.getNum() + "</font>"));
                    } else {
                        tv_task_content.setText(FormatUtil.formatTime11(Integer.parseInt(item.getLastCallLong()))
                                + " / " + item.getLastCallTime());
                    }
                } else {
                    if (item.getLastCallTime().equals("0")) {
                        tv_task_content.setText("");
                    } else {
                        tv_task_content.setText(FormatUtil.formatTime11(Integer.parseInt(item.getLastCallLong()))
                                + " / " + item.getLastCallTime());
                    }
                }
            } else {
                if (item.getLastCallTime().equals("0")) {
                    tv_task_content.setText(Html.fromHtml("近期网内被叫次数：<font color='#E34D4D'>" + item.getNum() + "</font>"));
                } else {
                    tv_task_content.setText(FormatUtil.formatTime11(Integer.parseInt(item.getLastCallLong()))
                            + " / " + item.getLastCallTime());
                }
            }
            // The selected row is highlighted, and the collect, note and WeChat icons in the
            // bottom bar are set from its flags.
            if (checkIndex == helper.getLayoutPosition()) {
                tv_task_phone.setTextColor(mContext.getResources().getColor(R.color.colorFF));
                tv_task_phone_name.setTextColor(mContext.getResources().getColor(R.color.colorFF));
                tv_task_content.setTextColor(mContext.getResources().getColor(R.color.colorFF));
                tv_task_phone_name.requestFocus();
                if (item.getIsCollect().equals("是")) {
                    tvTaskCallCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_collect_on, 0, 0);
                } else {
                    tvTaskCallCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_collect, 0, 0);
                }
                if (item.getIsMsg().equals("是")) {
                    tvTaskCallNote.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_note_no, 0, 0);
                } else {
                    tvTaskCallNote.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_note, 0, 0);
                }
                if (item.getIsWechat().equals("是")) {
                    tvTaskCallWx.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_wx_on, 0, 0);
                } else {
                    tvTaskCallWx.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_wx, 0, 0);
                }
                tv_task_phone_sign.setBackgroundResource(0);
                ll_task_phone_item.setBackgroundResource(R.drawable.item_task_particulars);
                phone = item.getPhone();
                id = item.getId();
            } else {
                // Rows that are not selected show gray numbers in a lighter color and use the
                // default backgrounds.
                if (item.getGray().equals("是")) {
                    tv_task_phone.setTextColor(mContext.getResources().getColor(R.color.color999));
                    tv_task_phone_name.setTextColor(mContext.getResources().getColor(R.color.color999));
                } else {
                    tv_task_phone.setTextColor(mContext.getResources().getColor(R.color.color333));
                    tv_task_phone_name.setTextColor(mContext.getResources().getColor(R.color.color333));
                }
                tv_task_phone_sign.setBackgroundResource(R.drawable.button_backdrop_login);
                ll_task_phone_item.setBackgroundResource(R.color.colorFF);
                tv_task_content.setTextColor(mContext.getResources().getColor(R.color.color999));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed; the screen closes only with no call and no pending
        // countdown result, but unlike the return arrow it does not check the start label.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (phoneState.equals("无通话") && timerStateB.equals("无状态")) {
                finish();
            } else {
                if (!phoneState.equals("无通话")) {
                    ToastUtil.showToast(mContext, "通话中请勿操作");
                } else if (!timerStateB.equals("无状态")) {
                    ToastUtil.showToast(mContext, "先标记并结束此进程");
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBlackList() {
        // Opens the block editor for the current number unless the server's block list already
        // contains it; a non-zero code or an empty list also opens the editor, and success comes
        // back as the "拉黑成功" event.
        requestGet("/task/blackList", mapParam, false, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                BlackListBean blackListBean = JSON.parseObject(result, BlackListBean.class);
                if (blackListBean.getCode() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    enterActivity(bundle, BlacklistPhoneCompileActivity.class);
                    return;
                }
                List<BlackListBean.DataBean> data = blackListBean.getData();
                if (data.size() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    enterActivity(bundle, BlacklistPhoneCompileActivity.class);
                    return;
                }
                boolean b = false;
                for (BlackListBean.DataBean dataBean : data) {
                    // Numbers are compared as exact strings with equals.
                    if (dataBean.getPhone().equals(phone)) {
                        b = true;
                        break;
                    }
                }
                if (b) {
                    ToastUtil.showToast(mContext, "该号码已被拉黑");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    enterActivity(bundle, BlacklistPhoneCompileActivity.class);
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
}
