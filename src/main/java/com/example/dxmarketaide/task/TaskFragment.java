/*
 * Shows the signed-in user's locally stored call tasks in a pull-to-refresh list and lets the user
 * open, rename, archive or delete them, asking the server first about company tasks. A keypad dial
 * flow starts from an event bus message. After permissions and an optional sensitive-number check,
 * it sets the shared ParamConstant.CALL_OUT flag. A PhoneStateListener reads that flag, inserts a
 * local Upload row when the call goes off hook, and on return to idle fills in duration, date and
 * an optional recording before posting to /task/uploadCallLog. CALL_OUT moves from "uploadPhone"
 * to "task_Call" to "external", so only calls started here get recorded. Every request puts its
 * parameters into the base class's shared mapParam.
 */
package com.example.dxmarketaide.task;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.AgentRuleBean;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.bean.ContentResolverBean;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.CallDurationUtilityClass;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.MoveScaleRotateView;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.ProgressBaseFragment;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.StatusBarHeightView;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.beandao.Upload;
import com.example.dxmarketaide.dao.utility.TaskDao;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;
import com.example.dxmarketaide.dao.utility.UploadDao;
import com.example.dxmarketaide.login.LoginPhoneActivity;
import com.example.dxmarketaide.mode.TaskCreationBlendActivity;
import com.example.dxmarketaide.task.uploading.UploadCallRecordsActivity;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskFragment extends TaskBaseFragment implements View.OnClickListener {

    @BindView(R.id.ll_empty_data)
    LinearLayout llEmptyData;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_task_list)
    RecyclerView recyclerView;
    @BindView(R.id.iv_floating_btn)
    MoveScaleRotateView viewDataBinding;
    @BindView(R.id.tv_empty_data)
    TextView tvEmptyData;
    @BindView(R.id.rl_upload_temporary_storage)
    RelativeLayout rlUploadTemporaryStorage;
    @BindView(R.id.tv_upload_temporary_storage)
    TextView tvUploadTemporaryStorage;
    @BindView(R.id.iv_task_derive_mode)
    ImageView ivTaskDeriveMode;
    @BindView(R.id.sbv_task)
    StatusBarHeightView sbvTask;

    @BindView(R.id.civ_task_head_portrait)
    CircleImageView civTaskHeadPortrait;

    /**
     * Tasks of the user whose id is stored under "userId". onUpdateView replaces this list. The
     * adapter reads it to find the last row, and the guide dialog uses its first element.
     */
    private List<Task> tasks;
    /**
     * A new adapter is built on every onUpdateView instead of swapping data into the existing one.
     */
    private MyAdapter adapter;
    private TaskDao taskDao;
    private TaskDetailDao taskDetailDao;
    /**
     * Places the outgoing call. It is created in initView with the base class's
     * bottomDialogCenter.
     */
    private TaskCallPhone taskCallPhone = null;
    /**
     * Parsed from the "loginBean" preference. Several methods parse it again before use, and each
     * returns early when the result is null.
     */
    LoginBean.DataBean userBean;
    private UploadDao uploadDao;
    private List<Upload> uploads;
    View view;
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    /**
     * Session id of the keypad call in progress. The OFFHOOK branch sets it when it inserts the
     * Upload row, and the IDLE branch uses it to find that row again.
     */
    private String keyboard;
    /**
     * Retry counter for onUpdateView while "userId" is still empty. It is reset to 0 when the
     * retries run out.
     */
    private int circulation = 0;
    /**
     * Number entered on the keypad. It is kept in a field because the OFFHOOK callback builds the
     * Upload row from it after the permission callback has returned.
     */
    private String uploadPhone;

    private Unbinder unbinder;

    @Override
    public View initView() {
        // ButterKnife.bind must run before onInstantiation and the refresh setup, because both use
        // the bound views.
        view = View.inflate(mContext, R.layout.fragment_task, null);
        unbinder = ButterKnife.bind(this, view);
        taskDao = new TaskDao(mContext);
        uploadDao = new UploadDao(mContext);
        taskDetailDao = new TaskDetailDao(mContext);
        // The DAOs and the caller are created here, before the phone listener is registered,
        // because its callbacks use uploadDao and taskCallPhone.
        taskCallPhone = new TaskCallPhone(mContext, bottomDialogCenter);

        onInstantiation();
        swipeRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        swipeRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        // Refresh is purely local. The header closes at once and the list is rebuilt from the
        // database, with no network call.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (adapter != null) adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                onUpdateView();

            }
        });
        // The whole list is loaded at once, so load-more only closes the footer.
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
            }
        });
        // An empty stored string can yield a null userBean. Code that later dereferences it either
        // checks it again or runs only after such a check.
        String loginBean = (String) SPUtil.getData(mContext, "loginBean", "");
        userBean = GsonUtils.gsonToBean(loginBean, LoginBean.DataBean.class);
        // The listener is registered once for each view creation and removed in onDestroy.
        initPhoneStateListener();

        return view;
    }

    /**
     * 页面出现更新标题
     */
    @Override
    public void onResume() {
        super.onResume();
        // Without a token, the fragment shows the "go login" prompt and hides the floating button.
        // It returns before the pending-upload query, which needs a user id.
        if (!aBooleanToken) {
            tvEmptyData.setText("去登录");
            llEmptyData.setVisibility(View.VISIBLE);
            viewDataBinding.setVisibility(View.GONE);
            return;
        } else {
            String loginBean = (String) SPUtil.getData(mContext, "loginBean", "");
            userBean = GsonUtils.gsonToBean(loginBean, LoginBean.DataBean.class);
            if (userBean == null) {
                tvEmptyData.setText("去登录");
                llEmptyData.setVisibility(View.VISIBLE);
                viewDataBinding.setVisibility(View.GONE);
                return;
            }
            onUpdateView();
        }
        // Pending Upload rows belong to the current user id. Their count drives the banner at the
        // top.
        uploads = uploadDao.queryAll(userBean.getUserInfo().getId());
        if (uploads == null || uploads.size() == 0) {
            rlUploadTemporaryStorage.setVisibility(View.GONE);
        } else {
            rlUploadTemporaryStorage.setVisibility(View.VISIBLE);
            // The banner count subtracts the comma-separated entries stored under "uploadProblem".
            // For example, 5 pending rows and the value "a,b" give 5 - 2 = 3.
            int size = uploads.size();
            String stringDate = (String) SPUtil.getData(mContext, "uploadProblem", "");
            String[] split = null;
            if (!TextUtils.isEmpty(stringDate)) {
                split = stringDate.split(","); //按 ， 符号切割
                List<String> strings = Arrays.asList(split);
                size = size - strings.size();
            }

            tvUploadTemporaryStorage.setText("您有" + size + "条通话记录未上传成功");
        }
    }

    /**
     * 页面刷新
     */
    private void onUpdateView() {
        // The first check covers the whole task table. If it is empty, the adapter is cleared and
        // nothing is filtered by user.
        List<Task> list = taskDao.queryAll();
        if (list == null || list.size() == 0) {
            tvEmptyData.setText("添加");
            llEmptyData.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(null);
            return;
        } else {
            llEmptyData.setVisibility(View.GONE);
            String userId = (String) SPUtil.getData(mContext, "userId", "");
            // While userId reads as empty, this retries itself. Once the counter passes 5 it gives
            // up and resets to 0, so a later call gets a fresh set of retries.
            if (TextUtils.isEmpty(userId)) {
                if (++circulation > 5) {
                    circulation = 0;
                    return;
                }
                onUpdateView();
            } else {
                // The stored userId must be numeric text for Integer.parseInt.
                tasks = taskDao.queryUserId(Integer.parseInt(userId));

                if (tasks == null || tasks.size() == 0) {
                    tvEmptyData.setText("添加");
                    llEmptyData.setVisibility(View.VISIBLE);
                } else {
                    llEmptyData.setVisibility(View.GONE);
                    // The guide dialog opens for the first task only while "guidance" is set and
                    // "GuidanceB" is still empty.
                    String guidance = (String) SPUtil.getData(mContext, "guidance", "");
                    String guidanceB = (String) SPUtil.getData(mContext, "GuidanceB", "");
                    if (!TextUtils.isEmpty(guidance) && TextUtils.isEmpty(guidanceB)) {
                        bottomDialogCenter.showCustomDialog(tasks.get(0).getId());//弹出引导页
                    }
                }

                adapter = new MyAdapter(R.layout.adapter_swipe_view, tasks);
                // The row click only redraws the list. The real actions come from the per-view
                // listeners set in convert.
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        adapter.notifyDataSetChanged();
                    }
                });
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * 检查任务是否存在
     */
    private void onTaskCheckMission(String taskId, int id) {
        // Asks the server whether a company task still exists. Code 0 opens it. Code 301 shows a
        // dialog, and its button deletes the task and its detail rows locally, then reloads. Any
        // other code shows the server message and still opens the task. onError does nothing, so a
        // failed request leaves the user on the list.
        mapParam.put("taskId", taskId);
        requestGet("/task/checkMissionIsDelete", mapParam, false, new ProgressBaseFragment.RequestCallbackData() {


            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                if (baseBean.getCode() == 0) {
                    handleEnterActivity(id);
                } else if (baseBean.getCode() == 301) {
                    bottomDialogCenter.onTaskDelete(Html.fromHtml("该任务后台已删除"), "我知道了")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                    taskDao.deleteAll(id);
                                    taskDetailDao.deleteAll(id);
                                    onUpdateView();
                                }
                            });
                } else {
                    ToastUtil.showToast(mContext, baseBean.getMsg());
                    handleEnterActivity(id);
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
     * 检查任务是否存在
     */
    private void onTaskCheckMissionIsDelete(String taskId, int id) {
        // Uses the same endpoint as onTaskCheckMission but never opens the task. Codes 0 and any
        // code other than 301 show that company tasks can't be deleted. Code 301 removes the task
        // locally through the same dialog.
        mapParam.put("taskId", taskId);
        requestGet("/task/checkMissionIsDelete", mapParam, false, new ProgressBaseFragment.RequestCallbackData() {


            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                if (baseBean.getCode() == 0) {
                    ToastUtil.showToast(mContext, "企业任务不可删除");
                } else if (baseBean.getCode() == 301) {
                    bottomDialogCenter.onTaskDelete(Html.fromHtml("该任务后台已删除"), "我知道了")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                    taskDao.deleteAll(id);
                                    taskDetailDao.deleteAll(id);
                                    onUpdateView();
                                }
                            });
                } else {
                    ToastUtil.showToast(mContext, "企业任务不可删除");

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
     * Reads the login data again so the current callType is used. A callType of 0 opens
     * TaskParticularsActivity; any other value opens the double-call screen. The local task id
     * goes in the bundle as "id".
     */
    private void handleEnterActivity(int id) {
        String loginBean = (String) SPUtil.getData(mContext, "loginBean", "");
        userBean = GsonUtils.gsonToBean(loginBean, LoginBean.DataBean.class);
        if (userBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        if (userBean.getUserInfo().getCallType() == 0) {               /////大小号选择
            enterActivity(bundle, TaskParticularsActivity.class);
        } else {
            enterActivity(bundle, TaskParticularsDoubleCallActivity.class);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click needs a token. Without one, the user is sent to the login screen with a
        // toast. No case matches the floating view, so while logged in its click does nothing
        // here; onFloatViewClick gives it its action instead.
        if (aBooleanToken) {
            switch (v.getId()) {
                case R.id.tv_empty_data:
                    enterActivity(TaskCreationBlendActivity.class);
                    break;
                case R.id.rl_upload_temporary_storage:
                    enterActivity(UploadCallRecordsActivity.class);
                    break;
                case R.id.iv_task_derive_mode:
                    popupWindowTool.showPopupWindow(v, "task");//弹框
                    break;
            }
        } else {
            enterActivity(LoginPhoneActivity.class);
            ToastUtil.showToast(mContext, "请登录您的账号");
        }
    }


    /**
     * 初始化操作
     */
    private void onInstantiation() {
        tvEmptyData.setOnClickListener(this);
        ivTaskDeriveMode.setOnClickListener(this);
        viewDataBinding.setOnClickListener(this);
        rlUploadTemporaryStorage.setOnClickListener(this);
        // Until HomeActivity has customer info, the float opens the dialer with a fixed number.
        // ACTION_DIAL only fills in the number and places no call.
        viewDataBinding.onFloatViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HomeActivity.customerInfoBeanData == null) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri uri = Uri.parse("tel:" + "4000000000");
                    intent.setData(uri);
                    startActivity(intent);
                    return;
                }

                IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                // 微信客服所需的最低 SDK 版本
                if (api.getWXAppSupportAPI() >= 671090490) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    // The corp id and URL come from the customer info loaded by HomeActivity.
                    req.corpId = HomeActivity.customerInfoBeanData.getAppid(); // 企业ID
                    req.url = HomeActivity.customerInfoBeanData.getUrl(); // 客服URL
                    api.sendReq(req);
                }
            }
        });
    }

    /**
     * 主线程处理任务相关事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType event) {
        // Three event strings just rebuild the list. "键盘拨号" opens the keypad dialog, whose call
        // button starts the dial flow.
        if (event != null && event.getDataA().equals("修改标题")) {
            onUpdateView();
        }
        if (event != null && event.getDataA().equals("任务归档")) {
            onUpdateView();
        }
        if (event != null && event.getDataA().equals("数据库更新")) {
            onUpdateView();
        }
        if (event != null && event.getDataA().equals("键盘拨号")) {
            mDialog = new KeyBoardDialog(mContext);
            ((KeyBoardDialog) mDialog).setViewListener(new KeyBoardDialog.ViewListener() {
                @Override
                public void call(String phone) {
                    String[] strings = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,};
                    // The explanation dialog appears only when a permission is missing. Acp asks
                    // regardless, and both of its callbacks dismiss the dialog.
                    if (!checkSelfPermission(strings)) {
                        bottomDialogCenter.onPermissionDialog("获取拨打电话权限，用于软件拨打电话\n\n获取通话状态和移动网络信息权限，用于监听通话状态进行上传统计数据");
                    }

                    Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.READ_PHONE_STATE
                            , Manifest.permission.CALL_PHONE
                    ).build(), new AcpListener() {
                        @Override
                        public void onGranted() {
                            if (bottomDialogCenter.bottomDialog != null) { //权限关闭弹框
                                bottomDialogCenter.bottomDialog.dismiss();
                            }
                            uploadPhone = phone;
                            // The number is validated only after the permissions are granted, so
                            // an invalid number still goes through the permission prompt first.
                            if (!ValidatorUtils.isMobile(uploadPhone)) {
                                ToastUtil.showToast(mContext, "请输入正确手机号码!");
                            } else {
                                MobclickAgent.onEvent(mContext, "081326");
                                String loginBean = (String) SPUtil.getData(mContext, "loginBean", "");
                                userBean = GsonUtils.gsonToBean(loginBean, LoginBean.DataBean.class);
                                if (userBean == null) {
                                    return;
                                }
                                // A chargeSwitch of 0 dials straight away. Any other value first
                                // goes through onSensitiveBlackCheckFree, sending the switch as
                                // text: 2 becomes "2".
                                int chargeSwitch = userBean.getUserConfig().getChargeSwitch();
                                if (chargeSwitch == 0) {
                                    // CALL_OUT must be "uploadPhone" before dialing, or the
                                    // OFFHOOK branch ignores the call and no record is made.
                                    ParamConstant.CALL_OUT = "uploadPhone";
                                    taskCallPhone.callPhone(uploadPhone);
                                } else {
                                    onSensitiveBlackCheckFree(uploadPhone, chargeSwitch + "");
                                }
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            if (bottomDialogCenter.bottomDialog != null) { //权限关闭弹框
                                bottomDialogCenter.bottomDialog.dismiss();
                            }
                            ToastUtil.showToast(mContext, "因您拒绝此权限，无法进行拨打电话");
                        }
                    });
                }
            }).show();
        }
    }


    /**
     * 初始化通话记录
     */
    private void initPhoneStateListener() {
        // getSystemService can return null, so registration is guarded. The listener keeps running
        // for the fragment's lifetime.
        telephonyManager = (TelephonyManager) mContext.getSystemService(Service.TELEPHONY_SERVICE);//取得相关系统服务
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE: //挂断
                        // Every IDLE leaves CALL_OUT at "external". Only an IDLE that follows this
                        // fragment's OFFHOOK (value "task_Call") goes on to record. Resetting the
                        // flag before the async permission request stops a second IDLE from
                        // recording the same call twice.
                        if (!ParamConstant.CALL_OUT.equals("task_Call")) {
                            ParamConstant.CALL_OUT = "external";
                            return;
                        }
                        ParamConstant.CALL_OUT = "external";
                        Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.READ_CALL_LOG
                        ).build(), new AcpListener() {
                            @Override
                            public void onGranted() {
                                onCallRecords(keyboard);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                ToastUtil.showToast(mContext, "因您拒绝此权限，无法进行统计通话记录");
                                Upload up = uploadDao.queryByTaskKeyboard(keyboard);
                                if (up == null) {
                                    return;
                                }
                                up.setEndTime(FormatUtil.currentTime());
                                uploadDao.updateTaskAll(up);
                            }
                        });
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK: //接通或拨号
                        // Only a call this fragment started with "uploadPhone" is recorded.
                        // Switching to "task_Call" makes later OFFHOOK events skip it and tells
                        // IDLE to finish the record.
                        if (!ParamConstant.CALL_OUT.equals("uploadPhone")) {
                            return;
                        }
                        ParamConstant.CALL_OUT = "task_Call";
                        // The number fills both name and phone. The start time goes in now, and
                        // the call log is later searched from it. userBean was checked non-null
                        // before dialing.
                        Upload upload = new Upload(uploadPhone, uploadPhone, "0"
                                , FormatUtil.currentTime(), "否", "否", "否", "否"
                                , "未标记", "0", 0, 0, 0, "异常",
                                "键盘", "是", "", userBean.getUserInfo().getId());
                        // The time in milliseconds plus FormatUtil.onSession(false, 7) forms the
                        // session id, which lets IDLE find this exact row.
                        keyboard = ValidatorUtils.getTimeMillis() + FormatUtil.onSession(false, 7);  //上传一个键盘标识
                        upload.setSessionId(keyboard);
                        upload.setBlacklist("0");
                        // The row is inserted before any upload. If the upload never happens, it
                        // stays in the table and shows in the pending count.
                        uploadDao.insert(upload);
                        break;
                    case TelephonyManager.CALL_STATE_RINGING: //响铃
                        break;
                }
                super.onCallStateChanged(state, phoneNumber);
            }
        };
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);//监听来电状态 设置监听
        }
    }

    /**
     * 统计通话记录
     */
    private void onCallRecords(String keyboard) {

        // Looks up the row by session id and stamps its end time. 1500 ms later it reads the call
        // log from the row's start time, fills in duration and connection state, optionally
        // attaches a recording, and uploads.
        Upload upload = uploadDao.queryByTaskKeyboard(keyboard);
        if (upload == null) {
            return;
        }
        upload.setEndTime(FormatUtil.currentTime());
        uploadDao.updateTaskAll(upload);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    String phone = upload.getPhone();
                    ArrayList<ContentResolverBean> dataList = CallDurationUtilityClass.getDataList(mContext,
                            phone, upload.getLastCallTime());
                    upload.setPhone(phone);

                    String endTime = FormatUtil.currentTime();
                    // The row starts out as not connected and becomes "是" only if the log shows a
                    // non-zero duration.
                    upload.setIsCalled("否");
                    // With no call-log entry, the duration is 0 and the time is set to now.
                    // onUploadCallServer is not called, so the row stays local and pending.
                    if (dataList.size() == 0) {
                        upload.setCalledLong("0");
                        upload.setLastCallTime(endTime);
                    } else {

                        // Only the first log entry is used. For example, a duration of "35" sets
                        // calledLong to "35" and isCalled to "是", while "0" leaves "否".
                        if (!TextUtils.isEmpty(dataList.get(0).getDate())) {
                            upload.setLastCallTime(dataList.get(0).getDate());
                        }
                        if (!TextUtils.isEmpty(dataList.get(0).getDuration())) {
                            upload.setCalledLong(dataList.get(0).getDuration());
                            if (!dataList.get(0).getDuration().equals("0")) {
                                upload.setIsCalled("是");
                            }
                        }
                        String record = (String) SPUtil.getData(mContext, "record", "");
                        String recordAddress = (String) SPUtil.getData(mContext, "RecordAddress", "");
                        // A recording is looked for only when the "record" preference is "开" and
                        // the duration is non-zero. The file is matched by the RecordAddress
                        // folder, end time and duration.
                        if (record.equals("开") && upload.getCalledLong() != null && !upload.getCalledLong().equals("0")) {
                            File file = CallDurationUtilityClass.getFileName(mContext, recordAddress + "/", upload.getEndTime(), upload.getCalledLong());
                            if (file != null) {
                                if (ParamConstant.ossServiceUtil != null) {
                                    // An empty result from upFile leaves audio unset, and the log
                                    // is uploaded without it.
                                    String s = ParamConstant.ossServiceUtil.upFile(file);
                                    if (!TextUtils.isEmpty(s)) {
                                        upload.setAudio(s);
                                    }
                                }
                            }
                        }
                        onUploadCallServer(upload);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1500);
    }

    /**
     * 上传通话记录到服务器
     */
    private void onUploadCallServer(Upload upload) {
        // Maps the Upload row onto request fields. The collect, message, WeChat and gray flags are
        // fixed at "否", taskID at "0" and isBlack at "0". Null fields are sent as the text "null"
        // where "" is appended.
        mapParam.put("name", ValidatorUtils.filterString(upload.getName() + ""));
        mapParam.put("phone", upload.getPhone() + "");
        mapParam.put("calledLong", upload.getCalledLong());
        mapParam.put("isConnect", upload.getIsCalled());
        mapParam.put("isCollect", "否");
        mapParam.put("isMsg", "否");
        mapParam.put("isWechat", "否");
        mapParam.put("gray", "否");
        mapParam.put("callDateTime", upload.getLastCallTime());
        mapParam.put("taskID", "0");
        mapParam.put("rec", upload.getAudio());
        mapParam.put("id", upload.getId() + "");
        mapParam.put("session_id", upload.getSessionId() + "");
        mapParam.put("hangupTime", upload.getEndTime() + "");
        mapParam.put("isBlack", "0");
        mapParam.put("remark", upload.getRemark());


        requestPostToken("/task/uploadCallLog", mapParam, false, new ProgressBaseFragment.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                // On code 0, the server's data is parsed as an int id and that local row is
                // deleted. Any other code, or onError, leaves the row pending.
                AgentRuleBean agentRuleBean = JSON.parseObject(response, AgentRuleBean.class);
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

    /**
     * 取消监听
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // LISTEN_NONE stops call-state callbacks, so the listener no longer uses this fragment's
        // DAOs after it is destroyed.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);//取消监听
    }


    /**
     * 敏感号码检测
     */
    private void onSensitiveBlackCheckFree(String mobile, String type) {
        // The mobile and the chargeSwitch type go to the server. Only code 0 sets CALL_OUT and
        // dials. Otherwise the server message is shown and no call is made.
        mapParam.put("mobile", mobile);
        mapParam.put("type", type);
        requestPostToken("/task/sensitiveBlackCheckFree", mapParam, false, new ProgressBaseFragment.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                if (baseBean.getCode() == 0) {
                    ParamConstant.CALL_OUT = "uploadPhone";
                    taskCallPhone.callPhone(mobile);
                } else {
                    ToastUtil.showToast(mContext, baseBean.getMsg());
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
     * 删除任务
     */
    private void onDeleteTask(String taskId, int id) {
        // Once the request succeeds, the task and its detail rows are deleted locally and the list
        // is rebuilt. onError leaves both in place.
        mapParam.put("taskID", taskId);
        requestPostToken("/task/delete", mapParam, false, new ProgressBaseFragment.RequestCallbackData() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                taskDao.deleteAll(id);
                taskDetailDao.deleteAll(id);
                onUpdateView();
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
     * Builds each task row: click handlers for open, rename, archive and delete, plus counts read
     * from TaskDetailDao. These calls run inside convert, so they run again each time a row is
     * bound.
     */
    private class MyAdapter extends BaseQuickAdapter<Task, BaseViewHolder> {
        public MyAdapter(int layoutResId, List<Task> tasks) {
            super(layoutResId, tasks);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Task data) {

            helper.getView(R.id.ll_task_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before opening a task, pending uploads are counted the same way as the
                    // banner, minus the "uploadProblem" entries.
                    List<Upload> uploads = uploadDao.queryAll(userBean.getUserInfo().getId());
                    if (uploads == null || uploads.isEmpty()) {
                        if (TextUtils.isEmpty(data.getMission())) {
                            handleEnterActivity(data.getId());
                        } else {
                            onTaskCheckMission(data.getTaskIdCompany(), data.getId());
                        }
                    } else {
                        int size = uploads.size();
                        String stringDate = (String) SPUtil.getData(mContext, "uploadProblem", "");
                        String[] split = null;
                        if (!TextUtils.isEmpty(stringDate)) {
                            split = stringDate.split(","); //按 ， 符号切割
                            List<String> strings = Arrays.asList(split);
                            size = size - strings.size();
                        }
                        if (size > 0) {
                            // When uploads are pending, the dialog's "上传" button only dismisses
                            // and opens the task. It skips the company check that the other
                            // branches do.
                            bottomDialogCenter.isFastDoubleClickA("温馨提示", "您有" + size + "条通话记录未上传成功", "取消", "上传")
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            bottomDialogCenter.bottomDialog.dismiss();
                                            handleEnterActivity(data.getId());
                                        }
                                    });
                        } else {
                            // With nothing pending, local tasks (empty mission) open directly and
                            // company tasks are checked on the server first.
                            if (TextUtils.isEmpty(data.getMission())) {
                                handleEnterActivity(data.getId());
                            } else {
                                onTaskCheckMission(data.getTaskIdCompany(), data.getId());
                            }
                        }
                    }

                }
            });

            helper.getView(R.id.tv_task_rename).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The rename dialog is keyed by the local task id.
                    alertDialogEditText.isFastDoubleClick(data.getId());
                }
            });

            helper.getView(R.id.tv_task_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Archiving is allowed for local tasks (mission null) and average company
                    // tasks ("否"). Custom company tasks are refused.
                    if (data.getMission() == null || data.getTaskCompanyType().equals("否")) {   ////判断是什么类型的任务归档
                        onTaskArchive(data);
                    } else {
                        ToastUtil.showToast(mContext, "自定义任务不可归档!");
                    }
                }
            });

            helper.getView(R.id.tv_task_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialogCenter.isFastDoubleClick("是否删除“" + data.getTaskName() + "”", "删除后无法恢复，请慎重！",
                            "否", "是").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialogCenter.bottomDialog.dismiss();
                            // Local tasks are deleted from the database directly. Average company
                            // tasks are archived instead of deleted. Custom tasks with uncalled
                            // numbers are refused with a message, and others are deleted through
                            // /task/delete.
                            if (data.getMission() != null) {   ////判断是什么类型的任务
                                if (data.getTaskCompanyType().equals("否")) {
                                    onTaskArchive(data);
                                } else if (taskDetailDao.queryNoCalledSize(data.getId()).size() != 0) {
                                    ToastUtil.showToast(mContext, "自定义任务存在未完成号码，不可删除!");
                                } else {
                                    onDeleteTask(data.getTaskIdCompany(), data.getId());
                                }
                            } else {
                                taskDao.deleteAll(data.getId());
                                taskDetailDao.deleteAll(data.getId());
                                onUpdateView();
                            }
                        }
                    });
                }
            });

            TextView tv_task_time = (TextView) helper.getView(R.id.tv_task_time);
            tv_task_time.setText(data.getTime());
            TextView tv_task_phone_connect = (TextView) helper.getView(R.id.tv_task_phone_connect);
            // Connected and collected counts are the sizes of detail-row queries for this task.
            // The third figure shows graySize over calledNum.
            tv_task_phone_connect.setText("接通量:" + taskDetailDao.queryIsCalledSize(data.getId()).size());
            TextView tv_task_phone_collect = (TextView) helper.getView(R.id.tv_task_phone_collect);
            tv_task_phone_collect.setText("收藏量:" + taskDetailDao.queryIsCollectSize(data.getId()).size());
            TextView tv_task_phone_size = (TextView) helper.getView(R.id.tv_task_phone_size);
            tv_task_phone_size.setText(data.getGraySize() + "/" + data.getCalledNum());

            // The hint appears only under the last row, matched by comparing the adapter position
            // with tasks.size() - 1.
            if (helper.getAdapterPosition() == tasks.size() - 1) {
                helper.getView(R.id.tv_task_hint).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_task_hint).setVisibility(View.GONE);
            }
            TextView tv_task_name = (TextView) helper.getView(R.id.tv_task_name);
            // Local tasks show the bare name. Company tasks get "(平均)" when the type is "否" and
            // "(自定义)" otherwise.
            if (TextUtils.isEmpty(data.getMission())) {
                tv_task_name.setText(data.getTaskName());
            } else {
                if (data.getTaskCompanyType().equals("否")) {
                    tv_task_name.setText(data.getTaskName() + "  (平均)");
                } else {
                    tv_task_name.setText(data.getTaskName() + "  (自定义)");
                }
            }
        }
    }
}
