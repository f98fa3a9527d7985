/*
 * Lists the signed-in user's call records that are still waiting to be sent to the server, and
 * uploads them one at a time or in a single batch. onCreate reads the recording settings and login
 * from preferences, then onUploadView loads the queue from UploadDao into MyAdapter. The batch
 * path runs onUploadTask on a background task that calls performTask once per record; the
 * one-permit semaphore makes each call wait until the previous request has answered. Accepted ids
 * are collected in arrayListUpload and also written to the "uploadProblem" preference, so
 * onUploadView can delete them on a later pass. performTaskB repeats the per-record logic for one
 * row, deleting its record straight from the reply.
 */
package com.example.dxmarketaide.task.uploading;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.AgentRuleBean;
import com.example.dxmarketaide.bean.BlackListBean;
import com.example.dxmarketaide.bean.ContentResolverBean;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.bean.UploadCallBackLogBean;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.CallDurationUtilityClass;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.ProgressDialog;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.beandao.Upload;
import com.example.dxmarketaide.dao.operation.DatabaseHelper;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;
import com.example.dxmarketaide.dao.utility.UploadDao;
import com.example.dxmarketaide.task.MyAsyncTask;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * 未上传通话记录
 */
public class UploadCallRecordsActivity extends BaseRecedeActivity implements View.OnClickListener {

    @BindView(R.id.rv_upload_call_records)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty_data)
    LinearLayout llEmptyData;
    @BindView(R.id.tv_empty_data)
    TextView tvEmptyData;
    @BindView(R.id.tv_one_click_upload)
    TextView tvOneClickUpload;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;

    /**
     * Created on the first non-empty load in onUploadView, then reused with setNewData on later
     * loads.
     */
    private MyAdapter adapter;
    private UploadDao uploadDao;
    private TaskDetailDao taskDetailDao;

    LoginBean.DataBean userBean;
    /**
     * Shared by the list, the batch upload and the clear action; reassigned on every reload, so
     * the batch loop reads whatever list was loaded last.
     */
    private List<Upload> uploads; //数据库未上传打电话信息
    /**
     * Comma-separated ids the server has accepted, for example "12,15,". It is never reset here,
     * so it keeps every id accepted while this screen is open and is saved whole to
     * "uploadProblem" after each success.
     */
    private String phoneUpload = "";
    /**
     * Ids accepted during the current batch. Cleared at the start of each batch and read only
     * after the final semaphore wait.
     */
    private ArrayList<Integer> arrayListUpload = new ArrayList<>();

    /**
     * Only the exact value "开" turns on recording upload. If the "record" preference is missing it
     * is read as "", which compares the same as "关".
     */
    private String record = "关";  // 是否打录音功能
    /**
     * Directory searched for recording files; performTask and performTaskB append "/" before the
     * lookup.
     */
    private String recordAddress = "";
    private Semaphore semaphore = new Semaphore(1);//逐条上传，一次只允许一个请求

    /**
     * Layout for this screen, returned to BaseRecedeActivity.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_upload_call_records;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound views are null until this call, so it must come before any use of them below.
        ButterKnife.bind(this);
        tvOneClickUpload.setOnClickListener(this);

        // The empty-state view is set up before the login check, so it is ready on both the
        // logged-out path and the no-records path.
        tvEmptyData.setText("暂无通话记录数据上传~~");
        tvEmptyData.setTextColor(mContext.getResources().getColor(R.color.color999));
        tvEmptyData.setBackgroundResource(R.color.colorFF);

        // Both DAOs are built here and used by every load, upload and delete path below.
        uploadDao = new UploadDao(mContext);
        taskDetailDao = new TaskDetailDao(mContext);


        // The preferences hold a String for these keys. The casts fail if another type was stored
        // under them.
        record = (String) SPUtil.getData(mContext, "record", "");
        String data = (String) SPUtil.getData(mContext, "RecordAddress", "");
        if (!TextUtils.isEmpty(data)) {
            recordAddress = data;
        }

        // 系统版本大于8.0判断
        if (ValidatorUtils.getTimeMillis() - ParamConstant.currentTime > 3600000) {
            // Runs only when more than 3600000 ms (one hour) have passed since
            // ParamConstant.currentTime. Any exception from onPublishForum is printed and ignored,
            // so it cannot stop the screen from loading.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    onPublishForum();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The stored login JSON is parsed into a user. If it is missing or cannot be parsed, the
        // method returns before loading the list, leaving only the "去登录" prompt.
        String loginStr = (String) SPUtil.getData(mContext, "loginBean", "");

        userBean = GsonUtils.gsonToBean(loginStr, LoginBean.DataBean.class);
        if (userBean == null) {
            tvEmptyData.setText("去登录");
            return;
        }

        // "0" marks the first load. An empty queue then shows the empty view and a toast instead
        // of closing the screen.
        onUploadView("0");
    }

    //单击事件
    @Override
    public void onClick(View v) {
        // Only the one-click upload button is handled. It always asks for call-log access and,
        // when recording is on, also asks for storage access before the batch starts.
        switch (v.getId()) {
            case R.id.tv_one_click_upload:
                String[] requestPermissions = {Manifest.permission.READ_CALL_LOG};

                // The explanation dialog is shown only when the permission is missing. Both
                // callbacks below dismiss it once the request is answered.
                if (!checkSelfPermission(requestPermissions)) {
                    bottomDialogCenter.onPermissionDialog("获取通话记录权限，用于拨打统计的数据");
                }

                Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(
                        Manifest.permission.READ_CALL_LOG).build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        if (bottomDialogCenter.bottomDialog != null) {
                            bottomDialogCenter.bottomDialog.dismiss();
                        }

                        // When recording is off, no recording files are read, so the batch starts
                        // without asking for storage access.
                        if (!record.equals("开")) {
                            onUploadTask();
                            return;
                        }

                        Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).build(), new AcpListener() {
                            @Override
                            public void onGranted() {
                                // On Android 11 and later the storage grants are not enough:
                                // all-files access must also be on. Otherwise the system settings
                                // page for it is opened, and this branch starts no upload.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    if (Environment.isExternalStorageManager()) {
                                        onUploadTask();
                                    } else {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                        Uri uri = Uri.parse("package:" + getApplication().getPackageName());
                                        intent.setData(uri);

                                        // Request code 1024 is also used by the per-row upload
                                        // button.
                                        startActivityForResult(intent, 1024);
                                    }
                                }else{
                                    onUploadTask();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                // Denying storage access while recording is on starts no upload at
                                // all, not even an upload without recordings.
                                ToastUtil.showToast(mContext, "因您拒绝此权限，无法上传通话录音");
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        // On denial the explanation dialog is still dismissed, so it does not stay
                        // over the screen.
                        if (bottomDialogCenter.bottomDialog != null) {
                            bottomDialogCenter.bottomDialog.dismiss();
                        }
                        ToastUtil.showToast(mContext, "因您拒绝此权限，无法上传通话记录");
                    }
                });

                break;
        }
    }

    /**
     * Reloads the queue and refreshes the list. s is "1" after an upload attempt: if nothing is
     * left, the screen shows a success toast and closes. s is "0" on the first open: an empty
     * queue shows the empty view instead.
     */
    private void onUploadView(String s) {
        // Deletes every id saved by earlier upload callbacks, for example "12,15," → delete 12 and
        // 15, then clears the key. Records the server already accepted are therefore removed even
        // if the batch never reached its own delete step.
        String data = (String) SPUtil.getData(mContext, "uploadProblem", "");
        if (!TextUtils.isEmpty(data)) {
            List<String> asList = Arrays.asList(data.split(","));
            for (int i = 0; i < asList.size(); i++) {
                // An id that is not a number throws NumberFormatException here.
                uploadDao.deleteAll(Integer.parseInt(asList.get(i)));
            }
        }

        SPUtil.saveData(mContext, "uploadProblem", "");

        // Only records of the signed-in user's id are listed.
        uploads = uploadDao.queryAll(userBean.getUserInfo().getId());
        if (uploads == null || uploads.size() == 0) {
            if (s.equals("1")) {
                ToastUtil.showToast(mContext, "上传成功");
                this.finish();
            } else {
                llEmptyData.setVisibility(View.VISIBLE);
                ToastUtil.showToast(mContext, "暂无待上传的通话记录");
            }
            return;
        }

        // With exactly one record and no dial mode, the in-memory copy is shown as "键盘". Nothing
        // is written back to the database here.
        if (uploads.size() == 1 && TextUtils.isEmpty(uploads.get(0).getDialMode())) {
            uploads.get(0).setDialMode("键盘");
        }

        if (taskDetailDao == null) {
            llEmptyData.setVisibility(View.VISIBLE);
            return;
        }

        // The title shows the count, for example three queued records give "未上传通话记录  (3)".
        setAppBarTitle("未上传通话记录  (" + uploads.size() + ")");
        llEmptyData.setVisibility(View.GONE);

        if (adapter == null) {
            adapter = new MyAdapter(R.layout.item_upload_call_records, uploads);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
        } else {
            // Reuses the existing adapter on later loads, so the layout manager is set only once.
            adapter.setNewData(uploads);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Click handler for the right-hand bar action. It re-queries the queue, closes the screen if
     * nothing is queued, and otherwise asks for confirmation before clearing.
     */
    @Override
    protected View.OnClickListener getClickBarRight() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a logged-in user there is no id to query by, so the click does nothing.
                if (userBean == null) return;
                // Refreshing uploads here also fixes the count that onTaskClearCallLog sends.
                uploads = uploadDao.queryAll(userBean.getUserInfo().getId());
                if (uploads == null || uploads.size() == 0) {
                    ToastUtil.showToast(mContext, "未查询到数据，请重试");
                    finish();
                    return;
                }

                // The confirm button of the dialog runs the clear. The cancel button has no
                // handler set here.
                bottomDialogCenter.isFastDoubleClick("温馨提示", "是否清空通话记录!", "取消", "确定").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialogCenter.bottomDialog.dismiss();
                        onTaskClearCallLog();
                    }
                });
            }
        };
    }

    //清除打电话记录
    private void onTaskClearCallLog() {
        // Tells the server how many records are being discarded, using the size of the list just
        // re-queried, and clears the local queue only after the server replies with code 0.
        mapParam.put("logNumber", uploads.size() + "");
        requestGet("/task/clearCallLog", mapParam, true, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String s) {
                // The reply is parsed as BlackListBean only to read its code and message.
                BlackListBean bean = JSON.parseObject(s, BlackListBean.class);
                if (bean.getCode() == 0) {
                    // Clears every queued record of this user, not only the ones on screen, then
                    // closes the screen.
                    uploadDao.clearAll(userBean.getUserInfo().getId());

                    ToastUtil.showToast(mContext, "清除成功");
                    finish();
                } else {
                    ToastUtil.showToast(mContext, bean.getMsg());
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
    }

    //线程操作任务
    private void onUploadTask() {
        // Uploads every queued record on a background task while a progress dialog counts them.
        // When the task ends, onUploadView("1") either closes the screen or shows what is left.
        MyAsyncTask mSaveDataTask = new MyAsyncTask();
        mSaveDataTask.init(this).build(new MyAsyncTask.MyAsyncTaskListener<Object, Object, Object>() {
            @Override
            public void onPreExecute() {
                // The dialog maximum is the queue size at the moment the task starts.
                mDialog = new ProgressDialog(mContext);
                ((ProgressDialog) mDialog).setMax(uploads.size()).setProgress(0).setTitle("正在上传").show();
            }

            @Override
            public Integer doInBackground(Object... objects) {
                // Uses one writable connection with auto-commit off, so the deletes after the loop
                // are committed together at the end.
                AndroidDatabaseConnection conn = new AndroidDatabaseConnection(DatabaseHelper.getInstance(mContext).getWritableDatabase(), true);
                Dao dao = null;
                try {
                    dao = DatabaseHelper.getInstance(mContext).getDao(Upload.class);
                    dao.setAutoCommit(conn, false);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                try {
                    // Clearing here keeps ids from an earlier batch out of this batch's delete
                    // step.
                    arrayListUpload.clear();

                    for (int i = 0; i < uploads.size(); i++) {
                        // Passes the index before each upload, so the first record reports 0.
                        mSaveDataTask.onPublishProgress(i);

                        Upload upload = uploads.get(i);

                        // Blocks until the previous record's callback has released the permit, so
                        // only one request is in flight at a time.
                        performTask(upload);
                    }

                    // 等待最后一个请求回调完成
                    semaphore.acquire();
                    semaphore.release();

                    // Ids collected from the callbacks are deleted only after the loop and after
                    // the last request has answered. The loop ends as soon as the last request is
                    // sent, so taking the permit once more waits for its callback to add its id.
                    for (int i = 0; i < arrayListUpload.size(); i++) {
                        uploadDao.deleteAll(arrayListUpload.get(i));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Commits the deletes and turns auto-commit back on. SQL errors are printed, not
                // rethrown.
                try {
                    dao.commit(conn);
                    dao.setAutoCommit(conn, true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // The returned size is not used by onPostExecute.
                return uploads.size();
            }

            @Override
            public void onProgressUpdate() {

            }

            @Override
            public void onPostExecute(Object o) {
                // The progress dialog is closed before the reload, which may finish the activity.
                canCleDialog();

                // "1" makes an empty queue end with the success toast and close the screen.
                onUploadView("1");
            }
        }).execute();
    }

    //获取同步信号量后上传单条通话记录
    private void performTask(Upload upload) {
        // Uploads one record and leaves the permit to be released by the request callback. A
        // record with no phone number releases the permit and is deleted at once, with nothing
        // sent.
        try {
            semaphore.acquire(); // 获取同步信号量。
            String dialMode = upload.getDialMode();
            // A missing dial mode counts as "本机", so it takes the local call-log branch below.
            if(TextUtils.isEmpty(dialMode))dialMode="本机";

            // "线路" records were dialled through a line session, so only the session id and the
            // three follow-up flags are sent. The call-log lookup and recording upload are
            // skipped.
            if (dialMode.equals("线路")) {
                mapParam.put("sessionId", upload.getSessionId());
                mapParam.put("isCollect", upload.getIsCollect()); //是否收藏
                mapParam.put("isMsg", upload.getIsMsg());  //是否发送信息
                mapParam.put("isWechat", upload.getIsWechat());//是否发送微信

                requestPostToken("/task/uploadCallBackLog", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            // An empty reply, or one containing an HTML page, does not count as
                            // uploaded, and the record stays queued. The permit is released once
                            // the reply is handled, so the next record goes ahead either way.
                            if (TextUtils.isEmpty(s)) return;
                            if (s.contains("DOCTYPE html")) return;
                            UploadCallBackLogBean bean = JSON.parseObject(s, UploadCallBackLogBean.class);

                            // Only a reply with code 0 counts as uploaded.
                            if (bean.getCode() == 0) {
                                // The local id is recorded both in memory for the batch delete and
                                // in preferences for the next onUploadView.
                                arrayListUpload.add(upload.getId());
                                phoneUpload += upload.getId() + ",";
                                SPUtil.saveData(mContext, "uploadProblem", phoneUpload);
                            }
                        } finally {
                            semaphore.release();
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError() {
                        // A failed request also frees the permit, so the batch moves on and this
                        // record stays queued.
                        semaphore.release();
                    }
                });

            } else {
                // The linked task detail may be missing. Every update to it below is guarded by a
                // null check.
                TaskDetail detail = taskDetailDao.queryById(upload.getTaskDetailId());
                if (TextUtils.isEmpty(upload.getPhone())) {
                    semaphore.release();
                    uploadDao.deleteAll(upload.getId());
                    return;
                }

                // A record still "未标记" is sent as "是", and its task detail gets the same value.
                if (upload.getGray().equals("未标记")) {
                    upload.setGray("是");

                    if (detail != null) detail.setGray("是");
                }

                // The first matching entry from the phone's call log for this number and time
                // supplies the real duration and date. These overwrite the stored values when they
                // are non-empty.
                ArrayList<ContentResolverBean> dataList = CallDurationUtilityClass.getDataList(mContext, upload.getPhone(), upload.getLastCallTime());
                if (dataList.size() != 0) {
                    String data = dataList.get(0).getDuration();
                    String date = dataList.get(0).getDate();
                    if (!TextUtils.isEmpty(date)) {
                        upload.setLastCallTime(date);

                        if (detail != null) detail.setLastCallTime(date);
                    }

                    if (!TextUtils.isEmpty(data)) {
                        upload.setCalledLong(data);

                        if (detail != null) detail.setLastCallLong(data);

                        // Any duration other than "0" marks the call as answered. A duration of
                        // "0" leaves the flag as it was.
                        if (!data.equals("0"))
                            upload.setIsCalled("是");
                    }


                    // The task detail is marked as dialled and saved only when a call-log entry
                    // was found.
                    if (detail != null) {
                        detail.setIsDial(1);
                        detail.setIsCall(upload.getIsCall());
                        detail.setIsCalled(upload.getIsCalled());
                        taskDetailDao.updateTaskAll(detail);
                    }
                }


                // A call marked answered but with call time "0" is sent as not answered.
                if (upload.getIsCalled().equals("是") && upload.getLastCallTime().equals("0")) {
                    upload.setIsCalled("否");
                }

                // A recording is looked up only when recording is on and the duration is known and
                // not "0". It is matched by end time and duration and uploaded first, and its
                // returned URL is sent as "rec".
                if (record.equals("开") && upload.getCalledLong() != null && !upload.getCalledLong().equals("0")) {
                    File fileName = CallDurationUtilityClass.getFileName(mContext, recordAddress + "/", upload.getEndTime(), upload.getCalledLong());
                    if (fileName != null) {
                        if (ParamConstant.ossServiceUtil != null) {
                            String recFileUrl = ParamConstant.ossServiceUtil.upFile(fileName);
                            if (!TextUtils.isEmpty(recFileUrl)) {
                                upload.setAudio(recFileUrl);
                            }
                        }
                    }
                }
                // The shared mapParam is filled with every field of this record before the
                // request.
                mapParam.put("name", ValidatorUtils.filterString("" + upload.getName()));
                mapParam.put("phone", "" + upload.getPhone());
                mapParam.put("calledLong", upload.getCalledLong());
                mapParam.put("isConnect", upload.getIsCalled()); //是否接听
                mapParam.put("isCollect", upload.getIsCollect()); //是否收藏
                mapParam.put("isMsg", upload.getIsMsg());  //是否发送信息
                mapParam.put("isWechat", upload.getIsWechat());//是否发送微信

                mapParam.put("gray", upload.getGray());
                mapParam.put("callDateTime", upload.getLastCallTime());
                mapParam.put("taskID", "" + upload.getTaskIdCompany());
                mapParam.put("rec", upload.getAudio());
                // The local id is sent along, and the server may return an id in its data field.
                mapParam.put("id", upload.getId() + "");

                mapParam.put("session_id", upload.getSessionId() + "");
                mapParam.put("hangupTime", upload.getEndTime() + "");
                mapParam.put("isBlack", upload.getBlacklist());
                mapParam.put("remark", upload.getRemark());

                // Only one such request runs at a time, because the next performTask call waits on
                // the permit this callback releases.
                requestPostToken("/task/uploadCallLog", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            if (TextUtils.isEmpty(s)) return;
                            if (s.contains("DOCTYPE html")) return;

                            AgentRuleBean bean = JSON.parseObject(s, AgentRuleBean.class);
                            if (bean.getCode() == 0) {
                                // The id returned in data is preferred for deletion. The local id
                                // is used only when data is empty. A non-numeric data value throws
                                // NumberFormatException inside the try, and the finally block
                                // still releases the permit.
                                if (!TextUtils.isEmpty(bean.getData())) {
                                    arrayListUpload.add(Integer.parseInt(bean.getData()));
                                    phoneUpload += bean.getData() + ",";
                                    SPUtil.saveData(mContext, "uploadProblem", phoneUpload);
                                } else {
                                    arrayListUpload.add(upload.getId());
                                    phoneUpload += upload.getId() + ",";
                                    SPUtil.saveData(mContext, "uploadProblem", phoneUpload);
                                }
                            }
                        } finally {
                            semaphore.release();
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError() {
                        // An error frees the permit without recording the id, so the record stays
                        // queued for the next batch.
                        semaphore.release();
                    }
                });
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            semaphore.release();
        }
    }

    //适配器
    private class MyAdapter extends BaseQuickAdapter<Upload, BaseViewHolder> {

        /**
         * Binds each queued Upload to item_upload_call_records.
         */
        public MyAdapter(int layoutResId, @Nullable List<Upload> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Upload item) {
            // Tapping a row opens its details, passing the record's id under "id".
            LinearLayout ll_upload_particulars = helper.getView(R.id.ll_upload_particulars);
            ll_upload_particulars.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", item.getId());
                    enterActivity(bundle, UploadRecordParticularsActivity.class);
                }
            });

            // Deletes only on the dialog's confirm button, then re-queries. An empty queue closes
            // the screen; otherwise the list and the count in the title are refreshed.
            TextView tv_we_chat_delete = helper.getView(R.id.tv_we_chat_delete);
            tv_we_chat_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialogCenter.isFastDoubleClick("温馨提示", "是否删除此条通话记录!", "取消", "确定").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialogCenter.bottomDialog.dismiss();

                            uploadDao.deleteAll(item.getId());
                            uploads = uploadDao.queryAll(userBean.getUserInfo().getId());

                            if (uploads == null || uploads.size() == 0) {
                                finish();
                                ToastUtil.showToast(mContext, "删除成功");
                            } else {
                                adapter.setNewData(uploads);
                                setAppBarTitle("未上传通话记录  (" + uploads.size() + ")");
                            }
                        }
                    });
                }
            });

            // Phone number and last call time are shown as stored, before any call-log correction.
            TextView tv_upload_phone = helper.getView(R.id.tv_upload_phone);
            tv_upload_phone.setText(item.getPhone());

            TextView tv_upload_phone_time = helper.getView(R.id.tv_upload_phone_time);
            tv_upload_phone_time.setText(item.getLastCallTime());

            TextView tv_we_chat_time = helper.getView(R.id.tv_we_chat_time);
            // Per-row upload: the same permission steps as the one-click button, ending in
            // performTaskB for this record only.
            tv_we_chat_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String[] requestPermissions = {Manifest.permission.READ_CALL_LOG};
                    if (!checkSelfPermission(requestPermissions)) {
                        bottomDialogCenter.onPermissionDialog("获取通话记录权限，用于拨打统计的数据");
                    }

                    Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(
                            Manifest.permission.READ_CALL_LOG).build(), new AcpListener() {
                        @Override
                        public void onGranted() {
                            if (bottomDialogCenter.bottomDialog != null) {
                                bottomDialogCenter.bottomDialog.dismiss();
                            }

                            // When recording is off, the row is uploaded without asking for
                            // storage access.
                            if (!record.equals("开")) {
                                performTaskB(item);
                                return;
                            }

                            Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).build(), new AcpListener() {
                                @Override
                                public void onGranted() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        if (Environment.isExternalStorageManager()) {
                                            performTaskB(item);
                                        } else {
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                            Uri uri = Uri.parse("package:" + getApplication().getPackageName());
                                            intent.setData(uri);

                                            // Uses the same 1024 request code as the batch button.
                                            // This branch uploads nothing itself.
                                            startActivityForResult(intent, 1024);
                                        }
                                    }else{
                                        performTaskB(item);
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
                            if (bottomDialogCenter.bottomDialog != null) {
                                bottomDialogCenter.bottomDialog.dismiss();
                            }
                            ToastUtil.showToast(mContext, "因您拒绝此权限，无法上传通话记录");
                        }
                    });
                }
            });
        }
    }

    //单条通话记录上传
    private void performTaskB(Upload upload) {
        // Uploads one record without the semaphore. Each successful reply deletes the record
        // directly, and every parsed reply reloads the list through onUploadView("1").
        String dialMode = upload.getDialMode();
        if(TextUtils.isEmpty(dialMode))dialMode="本机";

        // Line-session records send only the session id and the follow-up flags, as in
        // performTask.
        if (dialMode.equals("线路")) {
            mapParam.put("sessionId", upload.getSessionId());
            mapParam.put("isCollect", upload.getIsCollect()); //是否收藏
            mapParam.put("isMsg", upload.getIsMsg());  //是否发送信息
            mapParam.put("isWechat", upload.getIsWechat());//是否发送微信

            // On an empty reply, an HTML reply or an error, the list is not reloaded and the
            // record stays queued.
            requestPostToken("/task/uploadCallBackLog", mapParam, true, new MyProgressBaseActivity.RequestCallbackData() {
                @Override
                public void onSuccess(String s) {
                    if (TextUtils.isEmpty(s)) return;
                    if (s.contains("DOCTYPE html")) return;

                    UploadCallBackLogBean bean = JSON.parseObject(s, UploadCallBackLogBean.class);
                    if (bean.getCode() == 0) {
                        // Only code 0 removes the record. Any other code still reloads the list
                        // with the record in it.
                        uploadDao.deleteAll(upload.getId());
                    }

                    // If this was the last record, the reload shows the success toast and closes
                    // the screen.
                    onUploadView("1");
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onError() {

                }
            });

        } else {
            // The call-log correction, grey flag and recording steps below match performTask step
            // for step.
            TaskDetail detail = taskDetailDao.queryById(upload.getTaskDetailId());
            // A record with no phone number is deleted without a request and without reloading the
            // list.
            if (TextUtils.isEmpty(upload.getPhone())) {
                uploadDao.deleteAll(upload.getId());
                return;
            }

            if (upload.getGray().equals("未标记")) {
                upload.setGray("是");

                if (detail != null) detail.setGray("是");
            }

            ArrayList<ContentResolverBean> dataList = CallDurationUtilityClass.getDataList(mContext, upload.getPhone(), upload.getLastCallTime());
            if (dataList.size() != 0) {
                String data = dataList.get(0).getDuration();
                String date = dataList.get(0).getDate();
                if (!TextUtils.isEmpty(date)) {
                    upload.setLastCallTime(date);

                    if (detail != null) detail.setLastCallTime(date);
                }

                if (!TextUtils.isEmpty(data)) {
                    upload.setCalledLong(data);

                    if (detail != null) detail.setLastCallLong(data);

                    if (!data.equals("0"))
                        upload.setIsCalled("是");
                }


                if (detail != null) {
                    detail.setIsDial(1);
                    detail.setIsCall(upload.getIsCall());
                    detail.setIsCalled(upload.getIsCalled());
                    taskDetailDao.updateTaskAll(detail);
                }
            }


            if (upload.getIsCalled().equals("是") && upload.getLastCallTime().equals("0")) {
                upload.setIsCalled("否");
            }

            // Recording upload happens before the request, on the thread that handles the row
            // click.
            if (record.equals("开") && upload.getCalledLong() != null && !upload.getCalledLong().equals("0")) {
                File fileName = CallDurationUtilityClass.getFileName(mContext, recordAddress + "/", upload.getEndTime(), upload.getCalledLong());
                if (fileName != null) {
                    if (ParamConstant.ossServiceUtil != null) {
                        String recFileUrl = ParamConstant.ossServiceUtil.upFile(fileName);
                        if (!TextUtils.isEmpty(recFileUrl)) {
                            upload.setAudio(recFileUrl);
                        }
                    }
                }
            }

            mapParam.put("name", ValidatorUtils.filterString("" + upload.getName()));
            mapParam.put("phone", "" + upload.getPhone());
            mapParam.put("calledLong", upload.getCalledLong());
            mapParam.put("isConnect", upload.getIsCalled()); //是否接听
            mapParam.put("isCollect", upload.getIsCollect()); //是否收藏
            mapParam.put("isMsg", upload.getIsMsg());  //是否发送信息
            mapParam.put("isWechat", upload.getIsWechat());//是否发送微信

            mapParam.put("gray", upload.getGray());
            mapParam.put("callDateTime", upload.getLastCallTime());
            mapParam.put("taskID", "" + upload.getTaskIdCompany());
            mapParam.put("rec", upload.getAudio());
            mapParam.put("id", upload.getId() + "");
            mapParam.put("session_id", upload.getSessionId() + "");
            mapParam.put("hangupTime", upload.getEndTime() + "");
            mapParam.put("isBlack", upload.getBlacklist());
            mapParam.put("remark", upload.getRemark());

            // Same request as in the batch path, but the reply deletes the record itself instead
            // of collecting its id.
            requestPostToken("/task/uploadCallLog", mapParam, true, new MyProgressBaseActivity.RequestCallbackData() {
                @Override
                public void onSuccess(String s) {
                    if (TextUtils.isEmpty(s)) return;
                    if (s.contains("DOCTYPE html")) return;

                    AgentRuleBean bean = JSON.parseObject(s, AgentRuleBean.class);
                    // Deletes by the id the server returns in data when present, otherwise by the
                    // local id. For example, data "27" deletes local record 27.
                    if (bean.getCode() == 0) {
                        if (!TextUtils.isEmpty(bean.getData())) {
                            uploadDao.deleteAll(Integer.parseInt(bean.getData()));
                        } else {
                            uploadDao.deleteAll(upload.getId());
                        }
                    }

                    // Runs for every parsed reply, whatever its code, so the title count and list
                    // always show what is left.
                    onUploadView("1");
                }

                @Override
                public void onStart() {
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

    /**
     * Plain title, replaced with a title that has the count once onUploadView finds records.
     */
    @Override
    protected String getAppBarTitle() {
        return "未上传通话记录";
    }

    /**
     * Label for the right-hand bar action whose handler comes from getClickBarRight.
     */
    @Override
    protected String getAppBarRight() {
        return "清空";
    }
}
