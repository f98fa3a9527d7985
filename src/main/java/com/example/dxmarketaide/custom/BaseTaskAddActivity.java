/*
 * Shared task-detail logic: adding numbers by text import or sea import, pulling company-assigned
 * numbers into the local TaskDetail table, cleaning a task's numbers, and loading SMS templates.
 * These methods read taskId, task and the DAO fields, none of which is assigned in this class, so
 * a subclass must fill them first. Optimization runs in two stages: onOptimizeLocal cleans the
 * local table behind a progress dialog, then onOptimizeCheck chains the selected server checks one
 * request at a time before showing the summary. Finished changes are announced on EventBus as
 * AnyEventType named "添加任务" or "号码优化".
 */
package com.example.dxmarketaide.custom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.bean.OptimizeDetailsBean;
import com.example.dxmarketaide.bean.SmsModelListBean;
import com.example.dxmarketaide.bean.TaskBlackCheckBean;
import com.example.dxmarketaide.bean.TaskSeaImportBean;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.utility.AreaDao;
import com.example.dxmarketaide.dao.utility.TaskDao;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;
import com.example.dxmarketaide.dao.utility.UploadDao;
import com.example.dxmarketaide.mode.BlueWaterAddActivity;
import com.example.dxmarketaide.mode.TextImportAddActivity;
import com.example.dxmarketaide.service.PhoneCallManager;
import com.example.dxmarketaide.task.MyAsyncTask;
import com.example.dxmarketaide.task.uploading.OptimizationDetailsActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 任务详情基类：添加号码、领取号码、号码优化、短信模板
 */
public class BaseTaskAddActivity extends MyProgressBaseActivity {

    protected PhoneCallManager phoneCallManager;
    protected TaskDao taskDao;
    protected TaskDetailDao taskDetailDao;
    protected UploadDao uploadDao;
    protected int taskId;
    protected Task task;
    protected List<TaskDetail> dataBeans;
    //当前操作的号码下标
    protected int checkIndex;
    //当前号码与其任务详情id
    protected String phone;
    protected int id;
    protected BaseQuickAdapter<TaskDetail, BaseViewHolder> myAdapter;

    /**
     * The dialog lists these labels in this order, and the ticked labels themselves are passed on
     * as options. onOptimizeCheck matches four of them by exact text, so renaming an entry here
     * must be mirrored there.
     */
    private static final String[] OPTIMIZE_ITEMS = {"清除重复号码", "清除外地号码", "清除非手机号", "清除已被呼叫号码",
            "清除已收藏号码", "清除企业黑名单库号码", "清除敏感号码", "清除空号停机号码"};

    /**
     * 添加号码：文本导入或公海导入
     */
    protected void onMenuTaskAdd(final Task task) {
        new AlertDialog.Builder(mContext).setItems(new String[]{"文本导入", "公海导入"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is text import, opened for a result with request code 1 and finished in
                // onActivityResult. Index 1 is sea import, allowed only when the cached user's
                // seaImport permission is "1".
                if (which == 0) {
                    enterActivityForResult(TextImportAddActivity.class);
                    return;
                }
                LoginBean.DataBean user = getSavedUser();
                if (user == null || user.getPermission() == null || !"1".equals(user.getPermission().getSeaImport())) {
                    ToastUtil.showToast(mContext, "管理员暂未开启此权限!");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("taskId", String.valueOf(task.getId()));
                enterActivity(bundle, BlueWaterAddActivity.class);
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //文本导入的号码
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // The returned telNum text becomes the phone parameter through getUploadingNamePhone,
            // and the request is made for the field task.
            mapParam.put("phone", ValidatorUtils.getUploadingNamePhone(data.getStringExtra("telNum"), new HashMap<String, Object>()));
            requestPostTaskParticulars("/task/getCalledNum", mapParam, true, task);
        }
    }

    /**
     * 自定义企业任务领取号码
     */
    protected void onTaskImportAdd(final int taskIdCompany, final TextView textView) {
        mapParam.put("taskId", taskIdCompany);
        requestPostToken("/task/Import", mapParam, true, new RequestCallbackData() {
            @Override
            public void onSuccess(String result) {
                TaskSeaImportBean importBean = JSON.parseObject(result, TaskSeaImportBean.class);
                // A non-zero code, or code 0 without data, only shows the server message; nothing
                // is inserted.
                if (importBean.getCode() != 0 || importBean.getData() == null) {
                    ToastUtil.showToast(mContext, importBean.getMsg());
                    return;
                }
                for (TaskSeaImportBean.DataBean bean : importBean.getData()) {
                    // Each returned number becomes a new local row tied both to the local task
                    // (task.getId()) and to the company task id, with the same fixed initial
                    // values for every row; only the name is set afterwards.
                    TaskDetail taskDetail = new TaskDetail(bean.getPhone(), "否", "否", "否", "否", "0", "0", "0", "否", task.getId(), taskIdCompany, 0, "否");
                    taskDetail.setName(bean.getName());
                    taskDetailDao.insert(taskDetail);
                }
                // Posted once after all rows are inserted, so listeners reload a single time.
                EventBus.getDefault().post(new AnyEventType("添加任务", ""));
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Re-enabled when the request finishes, so the caller's button can be pressed
                // again.
                textView.setEnabled(true);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 号码优化：选择清除项，本地清除后再做服务端检测
     */
    protected void onMenuTaskOptimize(final int size, LoginBean.DataBean user) {
        // The multi-choice listener keeps checked in step with the ticks, and the positive button
        // reads it from here.
        final boolean[] checked = new boolean[OPTIMIZE_ITEMS.length];
        new AlertDialog.Builder(mContext).setTitle("号码优化")
                .setMultiChoiceItems(OPTIMIZE_ITEMS, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setNeutralButton("说明", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        enterActivity(OptimizationDetailsActivity.class);
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("开始优化", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Labels are collected in OPTIMIZE_ITEMS order; for example, ticking items
                        // 1 and 6 gives ["清除外地号码", "清除敏感号码"].
                        ArrayList<String> options = new ArrayList<>();
                        for (int i = 0; i < OPTIMIZE_ITEMS.length; i++) {
                            if (checked[i]) options.add(OPTIMIZE_ITEMS[i]);
                        }
                        // With nothing ticked, the flow ends here with a toast, and the dialog
                        // still closes.
                        if (options.isEmpty()) {
                            ToastUtil.showToast(mContext, "请选择优化项");
                            return;
                        }
                        onOptimizeLocal(size, options);
                    }
                }).show();
    }

    private void onOptimizeLocal(final int size, final ArrayList<String> options) {
        // list gathers the results of both stages and is shown at the end; progress is a
        // one-element array so the anonymous listener can increment it.
        final List<OptimizeDetailsBean> list = new ArrayList<>();
        final int[] progress = {0};
        final MyAsyncTask myAsyncTask = new MyAsyncTask();
        myAsyncTask.init(this).build(new MyAsyncTask.MyAsyncTaskListener<Object, Object, Object>() {
            @Override
            public void onPreExecute() {
                // The progress maximum is the size passed in by the caller, and each
                // onProgressUpdate call advances it by one.
                mDialog = new ProgressDialog(mContext);
                ((ProgressDialog) mDialog).setMax(size).setProgress(0).setTitle("正在优化").show();
            }

            @Override
            public Object doInBackground(Object... objects) {
                taskDetailDao.deleteRepetition(list, myAsyncTask, new AreaDao(mContext), options, taskId);
                return null;
            }

            @Override
            public void onProgressUpdate() {
                ((ProgressDialog) mDialog).setProgress(++progress[0]);
            }

            @Override
            public void onPostExecute(Object o) {
                // The server checks start from index 0 only after the local pass has finished and
                // its dialog is handled.
                canCleDialog();
                onOptimizeCheck(list, options, 0);
            }
        }).execute();
    }

    /**
     * 依次做选中的服务端检测，全部完成后显示优化结果
     */
    private void onOptimizeCheck(final List<OptimizeDetailsBean> list, final ArrayList<String> options, int index) {
        // items, paths and types are parallel arrays: index i is sent to paths[i] and its removals
        // are labeled types[i]. Index 3, collected numbers, uses a different DAO call below.
        String[] items = {"清除企业黑名单库号码", "清除敏感号码", "清除空号停机号码", "清除已收藏号码"};
        String[] paths = {"/task/blackCheck", "/task/sensitiveBlackCheck", "/task/emptyPhoneCheck", "/collect/collectPhoneList"};
        final String[] types = {"黑名单号码", "黑名单敏感号码", "空号停机", "已收藏"};
        // Skips checks whose label was not ticked. Example: with only "清除敏感号码" and "清除已收藏号码"
        // ticked, the chain sends index 1, then index 3, then stops at 4.
        while (index < items.length && !options.contains(items[index])) {
            index++;
        }
        // deleteChargeOptimize(taskId) is called again before each request, and its result is the
        // mobile parameter. An empty result ends the chain the same way as having no selected
        // check left.
        String mobile = index < items.length ? taskDetailDao.deleteChargeOptimize(taskId) : "";
        if (TextUtils.isEmpty(mobile)) {
            bottomDialogCenter.onMobileOptimization(list, options);
            EventBus.getDefault().post(new AnyEventType("号码优化"));
            return;
        }
        final int next = index;
        mapParam.put("mobile", mobile);
        requestPostToken(paths[next], mapParam, true, new RequestCallbackData() {
            @Override
            public void onSuccess(String result) {
                TaskBlackCheckBean checkBean = JSON.parseObject(result, TaskBlackCheckBean.class);
                // A failed check only shows its message; the chain still moves on.
                if (checkBean.getCode() != 0) {
                    ToastUtil.showToast(mContext, checkBean.getMsg());
                } else if (checkBean.getData() != null && next == 3) {
                    taskDetailDao.deleteCollectPhone(list, checkBean.getData(), taskId);
                } else if (checkBean.getData() != null) {
                    taskDetailDao.deleteBlackCheck(list, checkBean.getData(), taskId, types[next]);
                }
                // The next request starts only from this callback, so the checks never overlap.
                onOptimizeCheck(list, options, next + 1);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {
                // A network error skips this check without a message and continues with the next.
                onOptimizeCheck(list, options, next + 1);
            }
        });
    }

    /**
     * 获取短信模板
     */
    protected void onSmsModelList(final String phone) {
        requestPostToken("/template/ListWord", mapParam, false, new RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                SmsModelListBean smsModelListBean = JSON.parseObject(response, SmsModelListBean.class);
                // The parsed template list and the target phone are handed to the center dialog
                // for choosing.
                bottomDialogCenter.onSmsModel(smsModelListBean.getData(), phone);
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
