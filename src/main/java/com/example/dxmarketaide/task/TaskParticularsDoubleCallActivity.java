/*
 * Runs a calling session over the phone numbers of one stored task. The rows come from the local
 * task tables, and checkIndex marks the selected row. Each call is requested from the server, and
 * a phone-state listener notices when the phone rings and when it goes idle again. After the call
 * ends, onQueryCallBackStatus stores a local Upload row. When the number is closed by end, skip,
 * next, row tap, timer expiry or blacklisting, onUploadOperate sends that row through
 * onUploadCallBackLog to onUploadCallLog, which writes the results back to the tables and the
 * marked counter. Every handler checks the start button's label, phoneState, hangUpWay,
 * seriesCallState and the two timer-state strings before acting, and EventBus events from other
 * screens refresh the list or the flags.
 */
package com.example.dxmarketaide.task;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.bean.BindCallBackBean;
import com.example.dxmarketaide.bean.BlackListBean;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.bean.UploadCallBackLogBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.BaseTaskAddDoubleCallActivity;
import com.example.dxmarketaide.custom.CountDownTimerUtil;
import com.example.dxmarketaide.custom.DataUtils;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.beandao.Upload;
import com.example.dxmarketaide.dao.utility.AreaDao;
import com.example.dxmarketaide.dao.utility.TaskDao;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;
import com.example.dxmarketaide.dao.utility.UploadDao;
import com.example.dxmarketaide.service.PhoneCallManager;
import com.example.dxmarketaide.service.PhoneCallOutState;
import com.example.dxmarketaide.set.PersonalCenterActivity;
import com.example.dxmarketaide.set.dial.DialCircuitSetActivity;
import com.example.dxmarketaide.wxapi.WXHelper;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The start button's label doubles as the session mode. "开始" means idle, "结束" means a single call
 * is active and the next press ends it, and "暂停" means continuous calling runs and the next press
 * pauses it. Most handlers read this label rather than a field.
 */
public class TaskParticularsDoubleCallActivity extends BaseTaskAddDoubleCallActivity implements View.OnClickListener {

    @BindView(R.id.iv_personal_return)
    ImageView ivPersonalReturn;
    @BindView(R.id.tv_task_particulars_sum)
    TextView tvTaskParticularsSum;
    @BindView(R.id.tv_task_name)
    TextView tvTaskName;
    @BindView(R.id.tv_task_menu_add)
    TextView tvTaskMenuAdd;
    @BindView(R.id.tv_task_refresh)
    TextView tvTaskRefresh;
    @BindView(R.id.rv_task_particulars)
    RecyclerView recyclerView;
    @BindView(R.id.tv_task_menu_next)
    TextView tvTaskMenuNext;
    @BindView(R.id.tv_task_menu_start)
    TextView tvTaskMenuStart;
    @BindView(R.id.tv_task_menu_optimize)
    TextView tvTaskMenuOptimize;
    @BindView(R.id.tv_task_menu_pattern)
    ImageView tvTaskMenuPattern;
    @BindView(R.id.tv_task_call_skip)
    TextView tvTaskCallSkip;
    @BindView(R.id.tv_task_call_collect)
    TextView tvTaskCallCollect;
    @BindView(R.id.tv_task_call_note)
    TextView tvTaskCallNote;
    @BindView(R.id.tv_task_call_wx)
    TextView tvTaskCallWx;
    @BindView(R.id.tv_task_blacklist)
    TextView tvTaskBlacklist;
    @BindView(R.id.rl_operation_introduced)
    RelativeLayout rlOperationIntroduced;
    @BindView(R.id.rl_call_operation)
    LinearLayout rlCallOperation;

    @BindView(R.id.tv_task_unlimited)
    TextView tvTaskUnlimited;
    @BindView(R.id.rl_task_automation)
    RelativeLayout rlTaskAutomation;
    @BindView(R.id.tv_task_automation_time)
    TextView tvTaskAutomationTime;
    @BindView(R.id.tv_task_automation_details)
    TextView tvTaskAutomationDetails;
    @BindView(R.id.rl_task_refresh)
    RelativeLayout rlTaskRefresh;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;

    /**
     * Both telephony fields are kept so onDestroy can detach the same listener with LISTEN_NONE.
     */
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    /**
     * Created once in onTimer and reused for every call; onResume replaces its duration through
     * setMillisInFuture.
     */
    private CountDownTimerUtil downTimer;
    //启动自动拨号倒计时  单位秒
    public long blankTime;
    private LinearSmoothScroller linearSmoothScroller;

    /**
     * "开" turns on continuous calling. It is read from the user config in onSetInformation and
     * again in onResume, where an empty value also becomes "开".
     */
    private String seriesCall; // 连续呼叫；
    /**
     * Set to "开始" only while a continuous run is active. The countdown's onFinish dials the next
     * number only when this is "开始" and seriesCall is "开".
     */
    private String seriesCallState = "暂停";//点击开始或暂停操作
    /**
     * Becomes "通话中" as soon as the callback request is sent, and again on RINGING. It returns to
     * "无通话" on IDLE, on a failed request or on a refused sensitive check.
     */
    private String phoneState = "无通话"; // 电话状态-无通话
    /**
     * Decides the gray value onUploadOperate writes. "跳过" leaves the number unmarked so it can be
     * called again; the other values mark it. It is reset to "自然挂断" after every dial.
     */
    private String hangUpWay = "自然挂断";//下一个/跳过/挂断键-自然挂断

    /**
     * onStop sets "离开界面". If the countdown ends meanwhile, onFinish stores "结束计时" so onRestart
     * performs the deferred upload, and onRestart then sets "本页" again.
     */
    private String timerState = "本页"; //计时器状态 离开界面/结束计时/本页
    /**
     * Holds "计时中" from the first tick until the countdown finishes; onUploadOperate resets it to
     * "无状态". Most menu actions require "无状态".
     */
    private String timerStateB = "无状态"; //计时器状态 计时中/结束计时/无状态/
    private LinearLayoutManager mManager;

    private int[] mShaderColors = {0xff33cddf, 0xff33cddf, 0xff33cddf};

    /**
     * Number of marked rows, shown as graySize/size. It is recounted from the table on load and on
     * reload events, and raised by one on each marking path; for example 3 marked of 10 shows
     * "3/10".
     */
    int graySize = 0;

    /**
     * Parsed from the "loginBean" preference; onResume parses it again each time the screen
     * returns.
     */
    LoginBean.DataBean userBean; // 登录信息

    /**
     * Returned by bindCallBack, sent again by queryCallBackStatus, and stored on the Upload row so
     * that uploadCallBackLog reports the same call.
     */
    private String sessionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_particulars_double_call);
        ButterKnife.bind(this);
        onTheFirstLayout("activity");
        // Registration happens before the login check, so onDestroy's unregister has a matching
        // registration even when the screen closes early.
        EventBus.getDefault().register(this);
        userBean = GsonUtils.gsonToBean((String) SPUtil.getData(mContext, "loginBean", ""), LoginBean.DataBean.class);
        // Without a stored login the screen closes at once. onDestroy's null checks on
        // telephonyManager, downTimer and task cover this path, because none of them has been set
        // yet.
        if (userBean == null) {
            finish();
            return;
        }
        rlOperationIntroduced.setVisibility(View.VISIBLE);
        phoneCallManager = new PhoneCallManager(this);
        taskDao = new TaskDao(mContext);
        taskDetailDao = new TaskDetailDao(mContext);
        uploadDao = new UploadDao(mContext);
        initPhoneStateListener(); // 电话监听
        onInstantiation();
        onSetInformation();
        // onTimer must come after onSetInformation because it reads blankTime. For example, an
        // empty cbBlankTime gives 5 s and a 5000 ms countdown, which onResume then replaces with
        // its own value.
        onTimer();
    }


    @Override
    public void onClick(View v) {

        // Most cases first check the start label, phoneState and timerStateB. Changes to the list,
        // the task or the navigation then happen only while idle, with no call connected and no
        // countdown running.
        switch (v.getId()) {
            case R.id.iv_personal_return: // 返回
                if (!tvTaskMenuStart.getText().toString().equals("开始")) {
                    ToastUtil.showToast(mContext, "呼叫进程中无法操作");
                    return;
                }
                // While a call is connected, the on-screen return button does nothing.
                if (!phoneState.equals("无通话")) {
                    break;
                }
                finish();
                break;
            case R.id.tv_task_menu_add://添加
                if (!tvTaskMenuStart.getText().toString().equals("开始")) {
                    ToastUtil.showToast(mContext, "呼叫进程中无法操作");
                    return;
                }
                // The add button is disabled for the duration of the action to block repeated
                // taps. Each early exit re-enables it; the last path hands it to onTaskImportAdd
                // without re-enabling it here.
                tvTaskMenuAdd.setEnabled(false);
                if (!phoneState.equals("无通话")) {
                    tvTaskMenuAdd.setEnabled(true);
                    break;
                }
                if (!timerStateB.equals("无状态")) {
                    tvTaskMenuAdd.setEnabled(true);
                    break;
                }
                // A task without a mission refuses more numbers when its company task id is "0";
                // otherwise onMenuTaskAdd takes over.
                if (task.getMission() == null) {
                    if (task.getTaskIdCompany().equals("0")) {
                        ToastUtil.showToast(mContext, "此任务不可再次添加，请新建任务使用!");
                        tvTaskMenuAdd.setEnabled(true);
                        return;
                    }
                    onMenuTaskAdd(task);
                    tvTaskMenuAdd.setEnabled(true);
                    break;
                }
                // For mission tasks, type "否" refuses. A task that still has rows reported by
                // queryIsDialSize must be finished first. Only then are numbers claimed with the
                // parsed company task id.
                if (task.getTaskCompanyType().equals("否")) {
                    ToastUtil.showToast(mContext, "平均任务不可再次添加!");
                    tvTaskMenuAdd.setEnabled(true);
                    break;
                }
                List<TaskDetail> queryIsDial = taskDetailDao.queryIsDialSize(taskId);
                if (queryIsDial.size() != 0) {
                    tvTaskMenuAdd.setEnabled(true);
                    ToastUtil.showToast(mContext, "请先完成当前任务~");
                    return;
                }
                onTaskImportAdd(Integer.parseInt(task.getTaskIdCompany()), tvTaskMenuAdd);
                break;
            case R.id.tv_task_menu_start: // 开始\结束
                if (phoneState.equals("通话中")) {
                    ToastUtil.showToast(mContext, "通话中请勿操作");
                    return;
                }
                // The pending-call check above already returned for "通话中", so from here the label
                // alone picks the action.
                String s2 = tvTaskMenuStart.getText().toString();
                if (s2.equals("开始")) { // 开始
                    if (phoneState.equals("通话中")) {
                        ToastUtil.showToast(mContext, "通话中请勿操作");
                        return;
                    }
                    // A press is ignored while a countdown runs. Otherwise onCanCallPhone starts
                    // dialling, and afterwards the label becomes "暂停" in continuous mode or "结束"
                    // for a single call.
                    if (timerStateB.equals("无状态")) {
                        onCanCallPhone();
                        if (seriesCall.equals("开")) { // 自动连续呼叫
                            seriesCallState = "开始";
                            tvTaskMenuStart.setText("暂停");
                            tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_suspend, 0, 0);
                            break;
                        }
                        tvTaskMenuStart.setText("结束");
                        tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_finish, 0, 0);
                        return;
                    }
                    break;
                }
                // Ending reports the current row as a natural hang-up, so it is marked. The screen
                // then returns to idle with the greyed skip and next icons.
                if (s2.equals("结束")) { // 结束呼叫
                    hangUpWay = "自然挂断";
                    cancelTimer(); // 取消计时
                    onUploadOperate(id, checkIndex);
                    seriesCallState = "暂停";
                    tvTaskMenuStart.setText("开始");
                    tvTaskCallSkip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_skip_b, 0, 0);
                    tvTaskMenuNext.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_next_b, 0, 0);
                    tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_start, 0, 0);
                    break;
                }
                // Pausing cancels the countdown and sets the label to "结束", so the next press ends
                // the session. The manual panel replaces the countdown panel.
                if (s2.equals("暂停")) { // 暂停连续呼叫
                    seriesCallState = "暂停";
                    tvTaskMenuStart.setText("结束");
                    tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_finish, 0, 0);
                    cancelTimer();
                    rlCallOperation.setVisibility(View.VISIBLE);
                    tvTaskUnlimited.setVisibility(View.VISIBLE);
                    rlTaskAutomation.setVisibility(View.GONE);
                    rlOperationIntroduced.setVisibility(View.GONE);
                    break;
                }
                break;
            case R.id.tv_task_menu_next:// 下个号码
                String s8 = tvTaskMenuStart.getText().toString();
                if (s8.equals("开始")) {
                    return;
                }
                // On the last row there is nothing to move to; for example, with 8 rows,
                // checkIndex 7 stops here.
                if (checkIndex >= dataBeans.size() - 1) {
                    ToastUtil.showToast(mContext, "当前为最后一个手机号");
                    return;
                }
                if (phoneState.equals("通话中")) {
                    ToastUtil.showToast(mContext, "通话中请勿操作");
                    return;
                }
                if (s8.equals("开始")) {
                    checkIndex = checkIndex + 1;
                    myAdapter.notifyDataSetChanged();
                    mManager.scrollToPositionWithOffset(checkIndex, 400);
                    mManager.setStackFromEnd(true);
                    break;
                }
                // The row is marked in memory before onUploadOperate runs, so onCanCallPhone sees
                // it as marked and advances past it instead of dialling it again.
                hangUpWay = "下一个";
                TaskDetail taskDetail = dataBeans.get(checkIndex);
                taskDetail.setGray("是");
                dataBeans.set(checkIndex, taskDetail);
                onUploadOperate(id, checkIndex);
                cancelTimer(); // 取消计时
                onCanCallPhone();
                // Moving on from a single-call session while continuous mode is on turns the
                // session into a continuous run.
                if (s8.equals("结束")) {
                    if (seriesCall.equals("开")) {
                        seriesCallState = "开始";
                        tvTaskMenuStart.setText("暂停");
                        tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_suspend, 0, 0);
                    }
                }
                break;
            // Reloads the rows and selects the first one that getFirstNotGrayIndex reports as
            // unmarked. A result of -1, meaning every row is marked, leaves the selection
            // unchanged.
            case R.id.iv_up: // 上一个
                if (!tvTaskMenuStart.getText().toString().equals("开始")) {
                    ToastUtil.showToast(mContext, "呼叫进程中无法操作");
                    return;
                }
                if (!phoneState.equals("无通话")) {
                    break;
                }
                if (!timerStateB.equals("无状态")) {
                    break;
                }
                dataBeans = taskDetailDao.queryByTask(taskId);
                if (dataBeans.size() == 0) {
                    ToastUtil.showToast(mContext, "暂无号码!");
                    return;
                }
                int firstNotGrayIndex = taskDetailDao.getFirstNotGrayIndex(dataBeans);
                if (firstNotGrayIndex == -1) {
                    return;
                }
                checkIndex = firstNotGrayIndex;
                mManager.scrollToPositionWithOffset(checkIndex, 400);
                mManager.setStackFromEnd(true);
                myAdapter.notifyDataSetChanged();
                break;
            // Reloads the rows and selects the last one; for example, 12 rows select index 11.
            case R.id.iv_down: // 下一个
                if (!tvTaskMenuStart.getText().toString().equals("开始")) {
                    ToastUtil.showToast(mContext, "呼叫进程中无法操作");
                    return;
                }
                if (phoneState.equals("无通话")) {
                    if (timerStateB.equals("无状态")) {
                        dataBeans = taskDetailDao.queryByTask(taskId);
                        if (dataBeans.size() == 0) {
                            ToastUtil.showToast(mContext, "暂无号码!");
                            return;
                        }
                        checkIndex = dataBeans.size() - 1;
                        mManager.scrollToPositionWithOffset(checkIndex, 400);
                        mManager.setStackFromEnd(true);
                        myAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.tv_task_menu_pattern: // 拨号模式
                if (!tvTaskMenuStart.getText().toString().equals("开始")) {
                    ToastUtil.showToast(mContext, "呼叫进程中无法操作");
                    return;
                }
                if (!phoneState.equals("无通话")) {
                    break;
                }
                if (!timerStateB.equals("无状态")) {
                    break;
                }
                enterActivity(DialCircuitSetActivity.class);
                break;
            case R.id.tv_task_refresh: // 刷新
                if (!tvTaskMenuStart.getText().toString().equals("开始")) {
                    ToastUtil.showToast(mContext, "呼叫进程中无法操作");
                    return;
                }
                if (!phoneState.equals("无通话")) {
                    break;
                }
                if (!timerStateB.equals("无状态")) {
                    break;
                }
                // The rows are reloaded from the table synchronously, so the progress dialog only
                // covers the query. The counter is not recomputed here.
                showDialog();
                dataBeans = taskDetailDao.queryByTask(taskId);
                myAdapter.setNewData(dataBeans);
                dismissDialog();
                ToastUtil.showToast(mContext, "号码刷新完成");
                break;
            case R.id.tv_task_menu_optimize: // 优化
                if (!tvTaskMenuStart.getText().toString().equals("开始")) {
                    ToastUtil.showToast(mContext, "呼叫进程中无法操作");
                    return;
                }
                if (!phoneState.equals("无通话")) {
                    break;
                }
                if (!timerStateB.equals("无状态")) {
                    break;
                }
                // Optimising needs at least one row and at least one stored area; without an area
                // the user is sent to the personal center. The result comes back as the "号码优化"
                // event.
                if (dataBeans.size() == 0) {
                    ToastUtil.showToast(mContext, "暂无号码可优化!");
                    return;
                }
                // 需先设置当前地区
                AreaDao areaDao = new AreaDao(mContext);
                if (areaDao.queryAll().size() == 0) {
                    ToastUtil.showToast(mContext, "请先设置当前地区!");
                    enterActivity(PersonalCenterActivity.class);
                    return;
                }
                onMenuTaskOptimize(dataBeans.size(), userBean);
                break;
            // Skip works only during a session and between calls. "跳过" leaves the Upload row
            // unmarked, so the skipped number can be dialled again on a later pass.
            case R.id.tv_task_call_skip: // 跳过
                if (tvTaskMenuStart.getText().toString().equals("开始")) {
                    break;
                }
                if (!phoneState.equals("无通话")) {
                    ToastUtil.showToast(mContext, "通话中请勿操作");
                    break;
                }
                hangUpWay = "跳过";
                cancelTimer(); // 取消计时
                onUploadOperate(id, checkIndex);
                // checkIndex moves only after onUploadOperate has passed the old index on to the
                // asynchronous write-back.
                checkIndex = checkIndex + 1;
                myAdapter.notifyDataSetChanged();
                if (seriesCall.equals("开")) { // 自动连续呼叫
                    seriesCallState = "开始";
                    tvTaskMenuStart.setText("暂停");
                    onCanCallPhone();
                    tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_suspend, 0, 0);
                    break;
                }
                // Outside continuous mode, when exactly one uncalled number remains, the selection
                // goes back to the top row before the screen returns to idle.
                List<TaskDetail> taskDetails1 = taskDetailDao.queryNoCalledSize(taskId);
                if (taskDetails1.size() == 1) {
                    checkIndex = 0;
                }
                seriesCallState = "暂停";
                tvTaskMenuStart.setText("开始");
                tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_start, 0, 0);
                tvTaskCallSkip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_skip_b, 0, 0);
                tvTaskMenuNext.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_next_b, 0, 0);
                break;
            // The collect screen opens only for a row not yet collected. The button icon changes
            // when a "收藏成功" event reaches onEventMainThread.
            case R.id.tv_task_call_collect: // 收藏
                TaskDetail taskDetail1 = dataBeans.get(checkIndex);
                if (taskDetail1.getIsCollect().equals("否")) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("id", id);
                    enterActivity(bundle2, CollectPhoneDoubleCallActivity.class);
                }
                break;
            // onSmsModelList receives the current number; a later "发送短信成功" event sets the Upload
            // row's isMsg.
            case R.id.tv_task_call_note: // 短信群发
                onSmsModelList(phone);
                break;
            case R.id.tv_task_call_wx: // 微信
                {
                    // From Android 11 on, the installed-package check runs under the
                    // QUERY_ALL_PACKAGES permission. An explanation dialog is shown while the
                    // permission is requested, and both callbacks dismiss it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!checkSelfPermission(new String[]{"android.permission.QUERY_ALL_PACKAGES"})) {
                            bottomDialogCenter.onPermissionDialog("获取查询其他应用权限，获取微信是否安装");
                        }
                        Acp.getInstance(mContext).request(new AcpOptions.Builder()
                                        .setPermissions("android.permission.QUERY_ALL_PACKAGES").build()
                                , new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        if (bottomDialogCenter.bottomDialog != null) {
                                            bottomDialogCenter.bottomDialog.dismiss();
                                        }
                                        // The number is copied to the clipboard before anything
                                        // else, so the user can paste it into a search even when
                                        // the app is not found.
                                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData mClipData = ClipData.newPlainText("Label", phone);
                                        cm.setPrimaryClip(mClipData);
                                        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                                        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
                                        boolean isWxApp = WXHelper.isWxAppInstalled(mContext, iwxapi);
                                        if (isWxApp) {
                                            Intent intent = new Intent();
                                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                            intent.setAction(Intent.ACTION_MAIN);
                                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setComponent(cmp);
                                            startActivity(intent);
                                            // The WeChat flag is stored only if
                                            // onQueryCallBackStatus has already recorded an Upload
                                            // row for the current id. The in-memory row and the
                                            // button icon change together with it.
                                            Upload upload = uploadDao.queryByTask(id);
                                            if (upload == null) {
                                                return;
                                            }
                                            upload.setIsWechat("是");
                                            uploadDao.updateTaskAll(upload);
                                            dataBeans.get(checkIndex).setIsWechat("是");
                                            tvTaskCallWx.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_wx_on, 0, 0); // 微信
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
                        break;
                    }
                    // Below Android 11 the same copy, launch and flag steps run without a
                    // permission request.
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", phone);
                    cm.setPrimaryClip(mClipData);
                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                    iwxapi.registerApp("YOUR_WECHAT_APP_ID");
                    boolean isWxApp = WXHelper.isWxAppInstalled(mContext, iwxapi);
                    if (isWxApp) {
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                        Upload upload = uploadDao.queryByTask(id);
                        if (upload == null) {
                            return;
                        }
                        upload.setIsWechat("是");
                        uploadDao.updateTaskAll(upload);
                        dataBeans.get(checkIndex).setIsWechat("是");
                        tvTaskCallWx.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_wx_on, 0, 0); // 微信
                    } else {
                        ToastUtil.showToast(mContext, "已复制到剪贴板，未检测到您的微信，可手动打开微信进行粘贴搜索");
                    }
                    break;
                }
            case R.id.tv_task_blacklist: // 拉黑
                // onBlackList checks the server list before opening the blacklist editor.
                onBlackList();
                break;
            default:
        }
    }

    // 能否直接拨打电话
    private void onCanCallPhone() {
        // Picks the row to dial from checkIndex and dials it; marked rows are passed by advancing
        // and calling itself again. This first block handles being on or past the last row. If the
        // stored marked count covers the whole list, nothing is left; otherwise it wraps to index
        // 0, except that an unmarked last row is dialled in place unless it was just skipped.
        if (checkIndex + 1 >= dataBeans.size()) { // 最后一个
            rlOperationIntroduced.setVisibility(View.VISIBLE);
            List<TaskDetail> taskDetails = taskDetailDao.queryIsGraySize(taskId);
            if (taskDetails.size() >= dataBeans.size()) {//总数和标记数
                ToastUtil.showToast(mContext, "当前为最后一个手机号");
                return;
            } else {
                TaskDetail taskDetail = dataBeans.get(dataBeans.size() - 1);
                if (taskDetail.getGray().equals("否")) {
                    // After a skip on the last row, if only one uncalled number is left, the
                    // session stops at the top instead of dialling that number again. The icon
                    // reset runs 500 ms later through a Handler, after the caller has returned.
                    if (hangUpWay.equals("跳过")) {
                        List<TaskDetail> taskDetails1 = taskDetailDao.queryNoCalledSize(taskId);
                        if (taskDetails1.size() == 1) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_start, 0, 0);
                                        tvTaskCallSkip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_skip_b, 0, 0);
                                        tvTaskMenuNext.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_next_b, 0, 0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 500);
                            hangUpWay = "自然挂断";
                            seriesCallState = "暂停";
                            tvTaskMenuStart.setText("开始");
                            checkIndex = 0; // 重新第一个 重新呼叫
                            return;
                        } else {
                            checkIndex = 0; // 重新第一个 重新呼叫
                        }
                    }
                } else { // 点击后从index=0 重新呼叫
                    // A marked last row restarts from index 0, and the code below steps forward
                    // over marked rows. For example, with 5 rows, rows 0, 1 and 4 marked and
                    // checkIndex 4: 0, then 1, then 2, and row 2 is dialled.
                    checkIndex = 0;
                }
            }
        }

        // phone and id are taken from the chosen row before any request, because the request
        // callbacks, the Upload record and later uploads all rely on these fields.
        TaskDetail taskDetail = dataBeans.get(checkIndex);
        if (taskDetail.getGray().equals("否")) {
            phone = dataBeans.get(checkIndex).getPhone();
            id = dataBeans.get(checkIndex).getId();
            mManager.scrollToPositionWithOffset(checkIndex, 400);
            // A chargeSwitch of 0 dials directly. Any other value is sent as the type to the
            // sensitive-list check, which dials only when it answers code 0.
            int chargeSwitch = userBean.getUserConfig().getChargeSwitch();
            if (chargeSwitch == 0) {
                onBindCallBack(dataBeans.get(checkIndex));
            } else {
                onSensitiveBlackCheckFree(dataBeans.get(checkIndex), chargeSwitch + "");
            }
            hangUpWay = "自然挂断";
            if (checkIndex > 6) {
                mManager.setStackFromEnd(true);
            }
        } else { // 号码已标记则跳到下一个号码
            // For a marked row, advance. If that runs past the end, step back to the last row and
            // stop with a toast; this is where the self-calls end.
            checkIndex = checkIndex + 1;
            myAdapter.notifyDataSetChanged();
            if (checkIndex + 1 > dataBeans.size()) {
                checkIndex = checkIndex - 1;
                mManager.scrollToPositionWithOffset(checkIndex, 400);
                mManager.setStackFromEnd(true);
                myAdapter.notifyDataSetChanged();
                ToastUtil.showToast(mContext, "当前为最后一个手机号");
                return;
            }
            onCanCallPhone(); // 标记的号码跳下一个
        }
    }
    // 是否敏感名单扣费
    private void onSensitiveBlackCheckFree(TaskDetail taskDetail, String type) {
        // Asks the server whether the number may be dialled under the charge setting. On a
        // non-zero code the number counts as done: the row is marked with num "1" and both dial
        // flags, the counter and task are saved, and the screen returns to idle without dialling.
        mapParam.put("mobile", taskDetail.getPhone());
        mapParam.put("type", type);
        requestPostToken("/task/sensitiveBlackCheckFree", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                BaseBean backBean = JSON.parseObject(response, BaseBean.class); // 解析
                if (backBean.getCode() == 0) {
                    // Both branches read the row at the current checkIndex rather than the
                    // TaskDetail passed in, so the selection must not change while the request is
                    // pending.
                    onBindCallBack(dataBeans.get(checkIndex));
                } else {
                    ToastUtil.showToast(mContext, backBean.getMsg());
                    TaskDetail taskDetail = taskDetailDao.queryById(dataBeans.get(checkIndex).getId());
                    taskDetail.setGray("是");
                    taskDetail.setNum("1");
                    taskDetail.setIsDial(1);
                    taskDetail.setIsCall("是");
                    taskDetailDao.updateTaskAll(taskDetail); // 保存
                    // The counter grows by one; for example, "4/20" becomes "5/20".
                    graySize = graySize + 1;
                    tvTaskParticularsSum.setText(graySize + "/" + dataBeans.size()); // 标记/总数
                    task.setGraySize(graySize + "");
                    taskDao.updateTaskAll(task); // 保存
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

    // 选择号码后能否直接拨打电话
    private void onClickCallPhone() {
        // Used when a row is tapped during a session. An unmarked row is dialled through
        // onCanCallPhone, and continuous mode shows "暂停". A marked row ends the session at idle
        // instead of stepping onward.
        TaskDetail taskDetail = dataBeans.get(checkIndex);
        if (taskDetail.getGray().equals("否")) {
            onCanCallPhone();
            if (seriesCall.equals("开")) { // 自动连续呼叫
                seriesCallState = "开始";
                tvTaskMenuStart.setText("暂停");
                tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_suspend, 0, 0);
                return;
            }
        } else {
            hangUpWay = "自然挂断";
            seriesCallState = "暂停";
            tvTaskMenuStart.setText("开始");
            tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_start, 0, 0);
            tvTaskCallSkip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_skip_b, 0, 0);
            tvTaskMenuNext.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_next_b, 0, 0);
        }
    }

    /**
     * 计时器
     */
    public void onTimer() {
        // Builds the reusable countdown from blankTime seconds with a one-second tick; for
        // example, 5 s gives 5000 ms. It is started only by onQueryCallBackStatus in continuous
        // mode.
        long millis = blankTime * 1000;
        downTimer = new CountDownTimerUtil(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerStateB = "计时中";
                // Whole seconds left, by integer division; for example, 3999 ms shows 3.
                tvTaskAutomationTime.setText((millisUntilFinished / 1000) + "");
            }

            @Override
            public void onFinish() {
                // 计时器结束回调
                timerStateB = "结束计时";
                // If the screen was stopped when the time ran out, the upload waits: timerState
                // becomes "结束计时" and onRestart calls onUploadOperate.
                if (timerState.equals("离开界面")) {
                    timerState = "结束计时";
                } else {
                    onUploadOperate(id, checkIndex);
                    if (seriesCall.equals("开") && seriesCallState.equals("开始")) { // 连续呼叫
                        // The row is marked and saved directly before onCanCallPhone runs, because
                        // onUploadOperate writes back asynchronously. This way onCanCallPhone
                        // finds it marked and moves on to the next number.
                        TaskDetail taskDetail = taskDetailDao.queryById(id);
                        taskDetail.setGray("是");
                        taskDetail.setIsDial(1);
                        taskDetail.setIsCall("是");
                        taskDetailDao.updateTaskAll(taskDetail);
                        dataBeans.set(checkIndex, taskDetail); // 保存
                        myAdapter.setNewData(dataBeans);
                        myAdapter.notifyDataSetChanged();
                        onCanCallPhone(); // 连续呼叫
                    } else if (tvTaskMenuStart.getText().toString().equals("结束")) {
                        hangUpWay = "自然挂断";
                        seriesCallState = "暂停";
                        tvTaskMenuStart.setText("开始");
                        tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_start, 0, 0);
                        tvTaskCallSkip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_skip_b, 0, 0);
                        tvTaskMenuNext.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_next_b, 0, 0);
                    }
                }
            }
        };
    }

    /**
     * 计时器开始
     */
    public void startTimer() {
        if (downTimer != null) {
            downTimer.start();
        }
    }

    /**
     * 计时器取消
     */
    public void cancelTimer() {
        // The null check matters because onDestroy calls cancelTimer even when onCreate closed the
        // screen before onTimer ran.
        if (downTimer != null) {
            downTimer.cancel();
        }
    }

    /**
     * 计时器暂停
     */
    public void pause(Boolean pause) {
        // onStop calls this with true and onRestart with false, each only while timerStateB is
        // "计时中".
        if (downTimer != null) {
            downTimer.pause(pause);
        }
    }

    // 拨号操作
    private void onUploadOperate(int id, int index) {
        // Closes the current number. It clears the countdown state and panels, then looks up the
        // Upload row that onQueryCallBackStatus stored for id. Without such a row only the screen
        // is reset. A row without a phone is deleted rather than uploaded.
        timerStateB = "无状态"; // 计时器状态
        rlCallOperation.setVisibility(View.GONE);
        rlTaskAutomation.setVisibility(View.GONE);
        tvTaskUnlimited.setVisibility(View.GONE);
        rlOperationIntroduced.setVisibility(View.VISIBLE);
        Upload upload = uploadDao.queryByTask(id);
        if (upload == null) {
            return;
        }
        // "自然挂断", "下一个" and "挂断键" mark the number; "跳过" leaves it unmarked.
        switch (hangUpWay) {
            case "自然挂断":
                upload.setGray("是");
                break;
            case "跳过":
                upload.setGray("否");
                break;
            case "下一个":
                upload.setGray("是");
                break;
            case "挂断键":
                upload.setGray("是");
                break;
        }
        if (upload.getPhone() == null) {
            uploadDao.deleteAll(id);
            return;
        }
        // index travels with the upload so the asynchronous write-back lands on this row even if
        // checkIndex moves before the response.
        onUploadCallBackLog(upload, index);
    }

    // 实例化
    private void onInstantiation() {
        // Every listed view sends its clicks to this activity's onClick.
        tvTaskMenuAdd.setOnClickListener(this); // 添加
        tvTaskRefresh.setOnClickListener(this); // 刷新
        tvTaskMenuStart.setOnClickListener(this); // 开始
        ivPersonalReturn.setOnClickListener(this);
        tvTaskMenuPattern.setOnClickListener(this); // 拨号模式
        tvTaskMenuNext.setOnClickListener(this); // 下个号码
        tvTaskMenuOptimize.setOnClickListener(this); // 优化
        tvTaskCallSkip.setOnClickListener(this); // 跳过
        tvTaskCallCollect.setOnClickListener(this); // 收藏
        tvTaskCallNote.setOnClickListener(this); // 短信群发
        tvTaskCallWx.setOnClickListener(this); // 微信
        tvTaskBlacklist.setOnClickListener(this); // 拉黑
    }

    // 表格初始化
    private void onSetInformation() {
        // Loads the task named by the "id" extra and its rows. It then labels the add button to
        // match onClick's add rules, restores the saved selection, and builds the list with its
        // tap handling.
        taskId = getIntent().getExtras().getInt("id");//传过来的任务id
        if (TextUtils.isEmpty(taskId + "")) {
            return;
        }
        task = taskDao.queryByTask(taskId);
        dataBeans = taskDetailDao.queryByTask(taskId);
        if (task.getMission() == null) { //判断任务类型
            // Tasks without a mission, and mission tasks of type "否", show "添加"; other mission
            // tasks show "领取".
            tvTaskMenuAdd.setText("添加");
        } else {
            if (task.getTaskCompanyType().equals("否")) {
                tvTaskMenuAdd.setText("添加");
            } else {
                tvTaskMenuAdd.setText("领取");
            }
        }
        if (!TextUtils.isEmpty(task.getTaskName())) {
            tvTaskName.setText(task.getTaskName()); // 任务名称
        }
        // sign holds the checkIndex saved in onDestroy, and Integer.parseInt throws if it is not a
        // number. A saved index past the current list, such as 9 with 6 rows, falls back to 0
        // below.
        checkIndex = Integer.parseInt(task.getSign()); //当前操作的电话
        mManager = new LinearLayoutManager(mContext);
        myAdapter = new MyAdapter(R.layout.item_task_phone, dataBeans);
        recyclerView.setLayoutManager(mManager);
        recyclerView.setAdapter(myAdapter);
        if (checkIndex >= dataBeans.size()) {
            checkIndex = 0;
        }
        // The selected row is scrolled to 400 pixels below the top of the list.
        mManager.scrollToPositionWithOffset(checkIndex, 400);
        // The counter, calledNum and graySize are recounted from the tables on every open and
        // saved back to the task.
        List<TaskDetail> taskDetails = taskDetailDao.queryIsGraySize(taskId);
        graySize = taskDetails.size();
        tvTaskParticularsSum.setText(graySize + "/" + dataBeans.size()); // 标记/总数
        task.setCalledNum(dataBeans.size() + "");
        task.setGraySize(graySize + "");
        taskDao.updateTaskAll(task);
        // Taps are refused while a call is connected. While idle, a tap only moves the highlight.
        // During a session, the current number is closed as "下一个" and so marked, and the tapped
        // row is dialled at once.
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() { // 初始化item
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String s = tvTaskMenuStart.getText().toString();
                if (!phoneState.equals("无通话")) {
                    ToastUtil.showToast(mContext, "通话中请勿操作");
                    return;
                }
                if (s.equals("开始")) {
                    //设置选中颜色
                    checkIndex = position;
                    adapter.notifyDataSetChanged();
                } else if (s.equals("结束")) {
                    hangUpWay = "下一个";
                    cancelTimer(); // 取消计时
                    onUploadOperate(id, checkIndex);
                    checkIndex = position;
                    adapter.notifyDataSetChanged();
                    // 选中点击的号码立马呼叫
                    onClickCallPhone();
                } else if (s.equals("暂停")) { // 暂停
                    hangUpWay = "下一个";
                    cancelTimer(); // 取消计时
                    onUploadOperate(id, checkIndex);
                    checkIndex = position;
                    adapter.notifyDataSetChanged();
                    // 选中点击的号码立马呼叫
                    onClickCallPhone();
                }
            }
        });
        // An empty or "0" setting gives 5 s here, and Long.parseLong throws on text that is not a
        // number. onResume then recomputes blankTime with its own defaults.
        String no = userBean.getUserConfig().getCbBlankTime();
        blankTime = TextUtils.isEmpty(no) ? 0 : Long.parseLong(no);
        if (blankTime == 0) {
            blankTime = 5;
        }
        seriesCall = userBean.getUserConfig().getCbSeriesCall();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 断电话监听
        if (telephonyManager != null) {
            // Detaching the listener stops call-state callbacks from reaching this closed screen.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // 取消计时
        cancelTimer();
        if (task != null) {
            // checkIndex is saved as the sign so that reopening the task resumes at the same row.
            task.setSign(checkIndex + "");
            taskDao.updateTaskAll(task);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收通知刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType event) {
        // Events are told apart by getDataA(), and each event matches one branch. The early
        // returns inside a branch therefore skip only that branch's remaining steps.
        if (event != null && event.getDataA().equals("发送短信成功")) {
            Upload upload = uploadDao.queryByTask(id);
            if (upload == null) {
                return;
            }
            upload.setIsMsg("是");
            uploadDao.updateTaskAll(upload);
            // 短信
            tvTaskCallNote.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_note_no, 0, 0); // 短信
        }
        // After numbers are added elsewhere, the rows, counter and task totals are reloaded from
        // the tables and canCleDialog is called.
        if (event != null && event.getDataA().equals("添加任务")) {
            dataBeans = taskDetailDao.queryByTask(taskId);
            myAdapter.setNewData(dataBeans);
            myAdapter.notifyDataSetChanged();
            List<TaskDetail> taskDetails = taskDetailDao.queryIsGraySize(taskId);
            graySize = taskDetails.size();
            tvTaskParticularsSum.setText(graySize + "/" + dataBeans.size()); // 标记/总数
            task.setCalledNum(dataBeans.size() + "");
            task.setGraySize(graySize + "");
            taskDao.updateTaskAll(task);
            canCleDialog();
        }
        // After optimisation the rows and totals are reloaded, and the selection is kept only if
        // it still fits the list.
        if (event != null && event.getDataA().equals("号码优化")) { // 号码优化
            dataBeans = taskDetailDao.queryByTask(taskId);
            // The clamp is done against the reloaded list.
            if (checkIndex >= dataBeans.size()) {
                checkIndex = 0;
            }
            List<TaskDetail> taskDetails = taskDetailDao.queryIsGraySize(taskId);
            graySize = taskDetails.size();
            tvTaskParticularsSum.setText(graySize + "/" + dataBeans.size()); // 标记/总数
            task.setCalledNum(dataBeans.size() + "");
            task.setGraySize(graySize + "");
            taskDao.updateTaskAll(task); // 保存
            myAdapter.setNewData(dataBeans);
            myAdapter.notifyDataSetChanged();
        }
        if (event != null && event.getDataA().equals("收藏成功")) { // 收藏
            tvTaskCallCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_collect_on, 0, 0);
            // With autoSendWechatSwitch set to "开", a successful collect also copies the number
            // and launches WeChat directly. Unlike the WeChat button, this path does no install
            // check and no permission request.
            String autoSendWechatSwitch = userBean.getUserConfig().getAutoSendWechatSwitch();
            if (autoSendWechatSwitch.equals("开")) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", phone);
                cm.setPrimaryClip(mClipData);
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                startActivity(intent);
                Upload upload = uploadDao.queryByTask(id);
                if (upload == null) {
                    return;
                }
                upload.setIsWechat("是");
                uploadDao.updateTaskAll(upload);
                dataBeans.get(checkIndex).setIsWechat("是");
                tvTaskCallWx.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_wx_on, 0, 0); // 微信
            }
        }
        if (event != null && event.getDataA().equals("拉黑成功")) { // 拉黑
            // A successful blacklist sets the Upload row's blacklist to "1". It then follows the
            // same steps as the next button: mark in memory, close as "下一个" and dial the next
            // number. On the last row it stops after saving the flag.
            Upload upload = uploadDao.queryByTask(id);
            if (upload == null) {
                return;
            }
            upload.setBlacklist("1");
            uploadDao.updateTaskAll(upload);
            if (checkIndex >= dataBeans.size() - 1) { // 最后一个
                ToastUtil.showToast(mContext, "当前为最后一个手机号");
                return;
            }
            String s2 = tvTaskMenuStart.getText().toString();
            hangUpWay = "下一个";
            TaskDetail taskDetail = dataBeans.get(checkIndex);
            taskDetail.setGray("是");
            dataBeans.set(checkIndex, taskDetail);
            onUploadOperate(id, checkIndex);
            cancelTimer(); // 取消计时
            onCanCallPhone();
            if (s2.equals("结束")) {
                if (seriesCall.equals("开")) {
                    seriesCallState = "开始";
                    tvTaskMenuStart.setText("暂停");
                    tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_suspend, 0, 0);
                }
            }
        }
    }

    //电话的状态的监听
    private void initPhoneStateListener() {
        // Watches the device's call state. RINGING and OFFHOOK set the shared
        // PhoneCallOutState.CALL_LINE to "external", and the IDLE that follows clears it and asks
        // the server for the call's status.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                Log.i(TAG, "状态改变: " + state);
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE: // 挂电话
                        phoneState = "无通话";
                        // An IDLE without an earlier RINGING or OFFHOOK only resets phoneState.
                        // CALL_LINE is cleared before the query, so a repeated IDLE does not query
                        // a second time.
                        if (!PhoneCallOutState.CALL_LINE.equals("external")) {
                            return;
                        }
                        PhoneCallOutState.CALL_LINE = "";
                        // 挂断后查询通话状态
                        onQueryCallBackStatus();
                        break;
                    case TelephonyManager.CALL_STATE_RINGING: // 电话呼入
                        // While the phone rings, the call panel shows "手机通话中..." and the mark
                        // buttons are hidden.
                        PhoneCallOutState.CALL_LINE = "external";
                        phoneState = "通话中";
                        rlCallOperation.setVisibility(View.VISIBLE);
                        llSign.setVisibility(View.GONE);
                        tvTaskUnlimited.setText("手机通话中...");
                        tvTaskUnlimited.setVisibility(View.VISIBLE);
                        rlTaskAutomation.setVisibility(View.GONE);
                        rlOperationIntroduced.setVisibility(View.GONE);
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK: // 通话中
                        PhoneCallOutState.CALL_LINE = "external";
                        break;
                    default:
                        break;
                }
                super.onCallStateChanged(state, phoneNumber);
            }
        };
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    // 呼叫号码
    private void onBindCallBack(TaskDetail taskDetail) {
        // Requests the callback call, sending the row's number as "B" and its name. phoneState
        // becomes "通话中" before the request, which blocks other actions until a failure or the IDLE
        // after the call resets it.
        phoneState = "通话中"; // 电话状态-有通话
        mapParam.put("B", taskDetail.getPhone());
        mapParam.put("name", taskDetail.getName());
        requestPostToken("/task/bindCallBack", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                BindCallBackBean backBean = JSON.parseObject(response, BindCallBackBean.class); // 解析
                ToastUtil.showToast(mContext, backBean.getMsg());
                rlTaskAutomation.setVisibility(View.GONE);
                // A message containing "呼叫失败" marks the row as done, the same way a refused
                // sensitive check does. Any other failure only returns to idle and leaves the row
                // callable.
                if (backBean.getCode() != 0) { // 请求失败
                    String msg = backBean.getMsg();
                    if (msg.contains("呼叫失败")) {
                        TaskDetail taskDetail = taskDetailDao.queryById(dataBeans.get(checkIndex).getId());
                        taskDetail.setGray("是");
                        taskDetail.setNum("1");
                        taskDetail.setIsDial(1);
                        taskDetail.setIsCall("是");
                        taskDetailDao.updateTaskAll(taskDetail); // 保存
                        graySize = graySize + 1;
                        tvTaskParticularsSum.setText(graySize + "/" + dataBeans.size()); // 标记/总数
                        task.setGraySize(graySize + "");
                        taskDao.updateTaskAll(task); // 保存
                        dataBeans.set(checkIndex, taskDetail);
                        myAdapter.setNewData(dataBeans);
                        myAdapter.notifyDataSetChanged();
                    }
                    phoneState = "无通话";
                    rlCallOperation.setVisibility(View.GONE);
                    tvTaskUnlimited.setVisibility(View.GONE);
                    rlOperationIntroduced.setVisibility(View.VISIBLE);
                    tvTaskMenuStart.setText("开始");
                    tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_start, 0, 0);
                    tvTaskCallSkip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_skip_b, 0, 0);
                    tvTaskMenuNext.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_next_b, 0, 0);
                } else {
                    // On success the sessionId is kept for the status query, and the mark buttons
                    // stay invisible until that query shows them.
                    rlCallOperation.setVisibility(View.VISIBLE);
                    llSign.setVisibility(View.INVISIBLE);
                    tvTaskUnlimited.setText("请求已发送，请注意接听来电");
                    tvTaskUnlimited.setVisibility(View.VISIBLE);
                    rlOperationIntroduced.setVisibility(View.GONE);
                    sessionId = backBean.getData().getSessionId();
                }
            }

            @Override
            public void onError() {
                // A network error resets phoneState and the start label but leaves the panels as
                // they were.
                phoneState = "无通话";
                tvTaskMenuStart.setText("开始");
                tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_start, 0, 0);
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
     * 查询回拨通话状态
     */
    private void onQueryCallBackStatus() {
        // Runs after the call goes idle. Code 0 without data means no call record, so the screen
        // returns to idle and shows the server message.
        mapParam.put("sessionId", sessionId);
        requestPostToken("/task/queryCallBackStatus", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                BindCallBackBean backBean = JSON.parseObject(response, BindCallBackBean.class); // 解析
                if (backBean.getCode() == 0) {
                    if (backBean.getData() == null) {
                        rlCallOperation.setVisibility(View.GONE);
                        rlTaskAutomation.setVisibility(View.GONE);
                        tvTaskUnlimited.setVisibility(View.GONE);
                        rlOperationIntroduced.setVisibility(View.VISIBLE);
                        tvTaskMenuStart.setText("开始");
                        tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_start, 0, 0);
                        tvTaskCallSkip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_skip_b, 0, 0);
                        tvTaskMenuNext.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_next_b, 0, 0);
                        ToastUtil.showToast(mContext, backBean.getMsg());
                        return;
                    }

                    // Stores the local Upload row for the current row, with the filtered name, the
                    // number, the current time, the task ids and the user id. onUploadOperate
                    // later finds this row by id, and the sessionId stored on it is what
                    // uploadCallBackLog reports.
                    Upload upload = new Upload(ValidatorUtils.filterString(dataBeans.get(checkIndex).getName()), phone, "0"
                            , FormatUtil.currentTime(), "否", "否", "否", "否"
                            , "否", "0", taskId, id, Integer.parseInt(task.getTaskIdCompany())
                            , "异常", "线路", "是", "", userBean.getUserInfo().getId());
                    upload.setBlacklist("0"); // 否代表没有拉黑
                    upload.setSessionId(sessionId); // 通话详情
                    uploadDao.insert(upload);
                    // The active skip and next icons appear only once a call has been recorded.
                    tvTaskCallSkip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_skip, 0, 0); // 跳过
                    tvTaskMenuNext.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_next, 0, 0); // 下一个

                    // In continuous mode the countdown starts and its panel shows blankTime.
                    // Otherwise the screen waits for the user to mark the number or press end.
                    if (seriesCall.equals("开")) {
                        startTimer();
                        rlCallOperation.setVisibility(View.VISIBLE);
                        tvTaskUnlimited.setVisibility(View.GONE);
                        llSign.setVisibility(View.VISIBLE);
                        rlTaskAutomation.setVisibility(View.VISIBLE);
                        rlOperationIntroduced.setVisibility(View.GONE);
                        tvTaskAutomationTime.setText(blankTime + "");
                    } else { // 显示 无限时
                        rlCallOperation.setVisibility(View.VISIBLE);
                        tvTaskUnlimited.setText("请标记或点击右下方结束键");
                        llSign.setVisibility(View.VISIBLE);
                        tvTaskUnlimited.setVisibility(View.VISIBLE);
                        rlTaskAutomation.setVisibility(View.GONE);
                        rlOperationIntroduced.setVisibility(View.GONE);
                    }
                } else {
                    // A non-zero code returns to idle with the server message and stores no Upload
                    // row.
                    rlCallOperation.setVisibility(View.GONE);
                    rlTaskAutomation.setVisibility(View.GONE);
                    tvTaskUnlimited.setVisibility(View.GONE);
                    rlOperationIntroduced.setVisibility(View.VISIBLE);
                    tvTaskMenuStart.setText("开始");
                    tvTaskMenuStart.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_start, 0, 0);
                    tvTaskCallSkip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_skip_b, 0, 0);
                    tvTaskMenuNext.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_next_b, 0, 0);
                    ToastUtil.showToast(mContext, backBean.getMsg());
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
     * 检测没有接通或者接通发送更新接口
     */
    private void onUploadCallBackLog(Upload upload, int index) {
        // Sends the session id and the row's collect, message and WeChat flags. On code 0 a
        // non-zero call length marks the number as answered; for example, 37 is stored as "37".
        // The code goes to onUploadCallLog either way, and on a network error nothing is written,
        // so the Upload row stays.
        if (upload == null) {
            return;
        }
        mapParam.put("sessionId", upload.getSessionId());
        mapParam.put("isCollect", upload.getIsCollect());
        mapParam.put("isMsg", upload.getIsMsg());
        mapParam.put("isWechat", upload.getIsWechat());
        requestPostToken("/task/uploadCallBackLog", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                UploadCallBackLogBean backBean = JSON.parseObject(response, UploadCallBackLogBean.class); // 解析
                if (backBean.getCode() == 0) {
                    if (backBean.getData().getCallLong() != 0) {
                        upload.setIsCalled("是");
                    }
                    upload.setCalledLong(backBean.getData().getCallLong() + ""); // 通话时长
                    upload.setLastCallTime(backBean.getData().getTime()); // 通话时间
                }
                onUploadCallLog(upload, index, backBean.getCode());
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
     * 联网成功才操作后面的
     */
    public void onUploadCallLog(Upload upload, int index, int code) {
        // Copies the reported results into the TaskDetail and saves it, then updates the counter,
        // the task and the in-memory row at index. If the TaskDetail no longer exists, the Upload
        // row is simply dropped.
        if (upload == null) {
            return;
        }
        TaskDetail taskDetail = taskDetailDao.queryById(upload.getTaskDetailId());
        if (taskDetail == null) {
            uploadDao.deleteAll(upload.getId());
            return;
        }
        taskDetail.setLastCallTime(upload.getLastCallTime());// 呼叫时间
        taskDetail.setLastCallLong(upload.getCalledLong());// 通话时长
        taskDetail.setIsCalled(upload.getIsCalled()); // 是否被呼叫
        if (upload.getIsWechat() != null) {
            taskDetail.setIsWechat(upload.getIsWechat()); // 微信
        }
        // A gray value of "未标记" is counted as marked.
        if (upload.getGray().equals("未标记")) {
            upload.setGray("是");
        }
        taskDetail.setIsMsg(upload.getIsMsg()); // 短信
        taskDetail.setGray(upload.getGray()); // 标记
        taskDetail.setIsCollect(upload.getIsCollect()); // 收藏
        taskDetail.setNum("1");
        taskDetail.setIsDial(1);
        taskDetail.setIsCall(upload.getIsCall()); // 是否呼叫

        taskDetailDao.updateTaskAll(taskDetail); // 保存
        // Only marked numbers raise the counter, so "跳过" rows do not; for example, "5/20" becomes
        // "6/20" after a natural hang-up.
        if (upload.getGray().equals("是")) {
            graySize = graySize + 1;
        }
        tvTaskParticularsSum.setText(graySize + "/" + dataBeans.size()); // 标记/总数
        task.setCalledNum(dataBeans.size() + "");
        task.setGraySize(graySize + "");
        taskDao.updateTaskAll(task); // 保存
        dataBeans.set(index, taskDetail);
        // The Upload row is removed only when the server answered code 0, so a failed report keeps
        // it.
        if (code == 0) {
            uploadDao.deleteAll(upload.getId());
        }
        myAdapter.setNewData(dataBeans);
        myAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen pauses a running countdown, and the deferral flag makes onFinish
        // postpone its upload.
        timerState = "离开界面";
        if (timerStateB.equals("计时中")) {
            pause(true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (timerStateB.equals("计时中")) {
            pause(false);
        }
        // A countdown that finished while the screen was away gets its upload now; continuous
        // calling does not resume here.
        if (timerState.equals("结束计时")) {  // 刚离开了就收集一下数据
            onUploadOperate(id, checkIndex);
        }
        timerState = "本页";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login and config are read again on every return. A missing login or config means 10 s
        // and continuous calling. Otherwise an empty time becomes 10 and a time below 3 becomes 5;
        // for example, "2" gives 5000 ms, "" gives 10000 ms and "8" gives 8000 ms.
        userBean = GsonUtils.gsonToBean((String) SPUtil.getData(mContext, "loginBean", ""), LoginBean.DataBean.class);
        if (userBean == null) {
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
        // 设置合理的时间和连续呼叫
        String no = userBean.getUserConfig().getCbBlankTime();
        if (TextUtils.isEmpty(no)) {
            no = 10 + "";
        }
        // Long.parseLong throws if the configured time is not a number.
        blankTime = Long.parseLong(no);
        if (blankTime < 3) {
            blankTime = 5;
        }
        long millis = blankTime * 1000;
        downTimer.setMillisInFuture(millis);
        String no2 = userBean.getUserConfig().getCbSeriesCall();
        // An empty continuous-calling setting counts as "开".
        if (TextUtils.isEmpty(no2)) {
            no2 = "开";
        }
        seriesCall = no2;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is always consumed. It closes the screen only when no call is
        // connected, and unlike the on-screen return button it does not check the start label.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (phoneState.equals("无通话")) {
                finish();
            } else {
                ToastUtil.showToast(mContext, "通话中请勿操作");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 拉黑名单判断
     */
    private void onBlackList() {
        // Fetches the server blacklist. A non-zero code or an empty list opens the blacklist
        // editor for the current number; otherwise the number is looked up in the list first.
        requestGet("/task/blackList", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                BlackListBean backBean = JSON.parseObject(response, BlackListBean.class); // 解析
                if (backBean.getCode() != 0) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("phone", phone);
                    enterActivity(bundle2, BlacklistPhoneCompileActivity.class); // 拉黑
                    return;
                }
                List<BlackListBean.DataBean> data = backBean.getData();
                if (data.size() == 0) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("phone", phone);
                    enterActivity(bundle2, BlacklistPhoneCompileActivity.class); // 拉黑
                    return;
                }
                boolean blackList = false;
                // The lookup is a linear scan with exact string equality, so a number written
                // differently counts as not listed and the editor opens.
                for (BlackListBean.DataBean gray : data) {
                    String phone1 = gray.getPhone();
                    if (phone1.equals(phone)) {
                        blackList = true;
                        break;
                    }
                }
                if (blackList) {
                    ToastUtil.showToast(mContext, "该号码已被拉黑");
                } else {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("phone", phone);
                    enterActivity(bundle2, BlacklistPhoneCompileActivity.class); // 拉黑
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
     * Binds each TaskDetail row. The row at checkIndex is highlighted, drives the bottom bar's
     * collect, message and WeChat icons, and sets phone and id, so rebinding keeps those fields in
     * step with the selection.
     */
    public class MyAdapter extends BaseQuickAdapter<TaskDetail, BaseViewHolder> {
        public MyAdapter(int layoutResId, List<TaskDetail> dataList) {
            super(layoutResId, dataList);
        }

        @Override
        protected void convert(BaseViewHolder helper, TaskDetail item) {
            //获取对应的控件
            LinearLayout ll_task_phone_item = helper.getView(R.id.ll_task_phone_item);
            TextView tv_task_phone = helper.getView(R.id.tv_task_phone); // 号码
            TextView tv_task_phone_name = helper.getView(R.id.tv_task_phone_name); // 名称
            TextView tv_task_phone_sign = helper.getView(R.id.tv_task_phone_sign); // 标签
            TextView tv_task_content = helper.getView(R.id.tv_task_content); // 呼叫次数

            ImageView iv_task_collect = helper.getView(R.id.iv_task_collect); // 收藏
            ImageView iv_task_note = helper.getView(R.id.iv_task_note); // 短信
            ImageView iv_task_wx = helper.getView(R.id.iv_task_wx); // 微信
            // Numbers show in full without a login or for accounts whose type is not "企业". "企业"
            // accounts with showMaskPhone "1" see the form produced by DataUtils.hideMobilePhone4.
            if (userBean != null) {
                if (!userBean.getUserInfo().getType().equals("企业")) {
                    tv_task_phone.setText(item.getPhone()); // 号码
                } else {
                    if (userBean.getPermission().getShowMaskPhone().equals("1")) {
                        tv_task_phone.setText(DataUtils.hideMobilePhone4(item.getPhone())); // 号码
                    } else {
                        tv_task_phone.setText(item.getPhone()); // 号码
                    }
                }
            } else {
                tv_task_phone.setText(item.getPhone()); // 号码
            }

            if (!TextUtils.isEmpty(item.getName())) {
                tv_task_phone_name.setText(item.getName()); // 名称
            } else {
                tv_task_phone_name.setText("");
            }
            // Labels are one-based and padded below 10; for example, position 0 shows "01", 8
            // shows "09" and 9 shows "10".
            if ((helper.getLayoutPosition() + 1) < 10) {
                tv_task_phone_sign.setText("0" + (helper.getLayoutPosition() + 1)); // 标签
            } else {
                tv_task_phone_sign.setText((helper.getLayoutPosition() + 1) + ""); // 标签
            }
            if (item.getGray().equals("是")) {
                tv_task_phone.setTextColor(mContext.getResources().getColor(R.color.colorFF));
                tv_task_phone_name.setTextColor(mContext.getResources().getColor(R.color.colorFF));
            } else {
                tv_task_phone.setTextColor(mContext.getResources().getColor(R.color.color333));
                tv_task_phone_name.setTextColor(mContext.getResources().getColor(R.color.color333));
            }
            if (item.getIsCollect().equals("是")) {
                iv_task_collect.setVisibility(View.VISIBLE); // 收藏
            } else {
                iv_task_collect.setVisibility(View.GONE);
            }
            if (item.getIsMsg().equals("是")) {
                iv_task_note.setVisibility(View.VISIBLE); // 短信
            } else {
                iv_task_note.setVisibility(View.GONE);
            }
            if (item.getIsWechat().equals("是")) {
                iv_task_wx.setVisibility(View.VISIBLE); // 微信
            } else {
                iv_task_wx.setVisibility(View.GONE);
            }

            // A lastCallTime of "0" shows the network called count in red through HTML; otherwise
            // formatTime11 of lastCallLong is shown with the last call time. "企业" accounts see the
            // count only when showCalled is 1 and a blank line otherwise.
            if (userBean.getUserInfo().getType().equals("企业")) {
                if (userBean.getPermission().getShowCalled() == 1) {
                    if (item.getLastCallTime().equals("0")) {
                        tv_task_content.setText(Html.fromHtml("近期网内被叫次数：<font color=\'#E34D4D\'>" + item.getNum() + "</font>"));
                    } else {
                        tv_task_content.setText(FormatUtil.formatTime11(Integer.parseInt(item.getLastCallLong())) + " / " + item.getLastCallTime());
                    }
                } else {
                    if (item.getLastCallTime().equals("0")) {
                        tv_task_content.setText("");
                    } else {
                        tv_task_content.setText(FormatUtil.formatTime11(Integer.parseInt(item.getLastCallLong())) + " / " + item.getLastCallTime());// 标签
                    }
                }
            } else {
                //呼叫次数/最后呼叫时间
                if (item.getLastCallTime().equals("0")) {
                    tv_task_content.setText(Html.fromHtml("近期网内被叫次数：<font color=\'#E34D4D\'>" + item.getNum() + "</font>"));
                } else {
                    tv_task_content.setText(FormatUtil.formatTime11(Integer.parseInt(item.getLastCallLong())) + " / " + item.getLastCallTime());
                }
            }

            // The selected row gets the highlight colours, focus and background, and its flags set
            // the bottom bar's icons.
            if (checkIndex == helper.getLayoutPosition()) {
                tv_task_phone.setTextColor(mContext.getResources().getColor(R.color.colorFF));
                tv_task_phone_name.setTextColor(mContext.getResources().getColor(R.color.colorFF));
                tv_task_content.setTextColor(mContext.getResources().getColor(R.color.colorFF));
                tv_task_phone_name.requestFocus();

                if (item.getIsCollect().equals("是")) {
                    tvTaskCallCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_collect_on, 0, 0); // 收藏
                } else {
                    tvTaskCallCollect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_collect, 0, 0); // 收藏
                }
                if (item.getIsMsg().equals("是")) {
                    tvTaskCallNote.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_note_no, 0, 0); // 短信
                } else {
                    tvTaskCallNote.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_note, 0, 0); // 短信
                }
                if (item.getIsWechat().equals("是")) {
                    tvTaskCallWx.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_wx_on, 0, 0); // 微信
                } else {
                    tvTaskCallWx.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_task_phone_wx, 0, 0); // 微信
                }
                tv_task_phone_sign.setBackgroundResource(0);
                ll_task_phone_item.setBackgroundResource(R.drawable.item_task_particulars);
                phone = item.getPhone();
                id = item.getId();
            } else {
                // Other rows show marked numbers in grey and unmarked ones in dark text, with the
                // plain background.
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
}
