/*
 * Base for task screens that subscribes to EventBus for the fragment's lifetime, pulls team tasks
 * from the server into the local database, and uploads a task for archiving. Both requests share
 * the inherited mapParam. Both report changes by posting AnyEventType messages: "数据库更新" after new
 * tasks are stored and "任务归档" after an archive succeeds.
 */
package com.example.dxmarketaide.task;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.bean.ArchiveBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.ProgressBaseFragment;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.utility.TaskDao;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务页基类：注册EventBus，下载团队任务，任务归档
 */
public abstract class TaskBaseFragment extends ProgressBaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice, which EventBus rejects with an exception.
        // Registering also needs a @Subscribe method in this class or a subclass.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);  //注册
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the team task list each time the fragment comes back to the foreground, but
        // only while aBooleanToken is true.
        if (aBooleanToken) {
            onTaskList();
        }
    }

    /**
     * 团队任务：负责人分配给本人、本地还没有的任务存到本地，存完通知列表刷新（"数据库更新"）
     */
    protected void onTaskList() {
        requestPostToken("/task/List", mapParam, false, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String resultJson) {
                com.alibaba.fastjson.JSONObject bean = JSON.parseObject(resultJson);
                // A non-zero code or an absent data array ends handling without touching the
                // database.
                if (bean.getIntValue("code") != 0 || bean.getJSONArray("data") == null) {
                    return;
                }
                TaskDao taskDao = new TaskDao(mContext);
                TaskDetailDao taskDetailDao = new TaskDetailDao(mContext);
                // The saved userId is parsed as an int, with "0" when none is saved; a non-numeric
                // value throws NumberFormatException here.
                int userId = Integer.parseInt((String) SPUtil.getData(mContext, "userId", "0"));
                boolean added = false;
                for (Object o : bean.getJSONArray("data")) {
                    com.alibaba.fastjson.JSONObject listed = (com.alibaba.fastjson.JSONObject) o;
                    int taskId = listed.getIntValue("taskId");
                    // Entries without a mission are skipped, and so is any taskId already stored
                    // locally, so repeating the request never duplicates a task.
                    if (TextUtils.isEmpty(listed.getString("mission")) || !taskDao.queryByTaskID(taskId).isEmpty()) {
                        continue;
                    }
                    Task task = new Task(listed.getString("createTime"), listed.getString("taskName"), listed.getString("actName"),
                            listed.getString("sumNum"), "0", "0", ValidatorUtils.getTime(), "0", "0", "0", userId,
                            listed.getString("taskCompanyType"), String.valueOf(taskId), listed.getString("mission"));
                    // Inserted before its numbers, since each detail takes task.getId() as its
                    // parent key along with the server taskId.
                    taskDao.insert(task);
                    for (Object d : JSON.parseArray(listed.getString("phoneDetail"))) {
                        com.alibaba.fastjson.JSONObject phone = (com.alibaba.fastjson.JSONObject) d;
                        // Every number starts with its flags at "否" and its counters at "0"; only
                        // the phone and the name come from the response.
                        TaskDetail detail = new TaskDetail(phone.getString("phone"), "否", "否", "否", "否", "0", "0", "0", "否",
                                task.getId(), taskId, 0, "否");
                        detail.setName(phone.getString("name"));
                        taskDetailDao.insert(detail);
                    }
                    added = true;
                }
                // At most one refresh message goes out per response, and only when at least one
                // task was added.
                if (added) {
                    EventBus.getDefault().post(new AnyEventType("数据库更新"));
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
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        EventBus.getDefault().unregister(this); //注销
    }

    /**
     * 任务归档
     */
    public void onTaskArchive(Task task) {
        TaskDetailDao taskDetailDao = new TaskDetailDao(mContext);
        List<TaskDetail> phoneDeTail = taskDetailDao.queryByTask(task.getId());

        List<JSONObject> jsonObjectPhone = new ArrayList<>();
        // Each local number becomes one JSON object. A failed put is only logged, and the partly
        // filled object is still sent.
        for (TaskDetail detail : phoneDeTail) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", detail.getName());
                jsonObject.put("phone", detail.getPhone());
                jsonObject.put("isCalled", detail.getIsCall());
                jsonObject.put("isCollect", detail.getIsCollect());
                jsonObject.put("isWechat", detail.getIsWechat());
                jsonObject.put("isMsg", detail.getIsMsg());
                jsonObject.put("lastCallTime", detail.getLastCallTime());
                jsonObject.put("lastCallLong", detail.getLastCallLong());
                jsonObject.put("gray", detail.getGray());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonObjectPhone.add(jsonObject);
        }

        // calledNum is "0" when the task has no gray size. Otherwise it is the number of this
        // task's details that queryIsGraySize returns.
        String sizeGray = "0";
        if (task.getGraySize() != null) {
            sizeGray = taskDetailDao.queryIsGraySize(task.getId()).size() + "";
        }

        mapParam.put("taskName", task.getTaskName());
        mapParam.put("actName", task.getActName());
        mapParam.put("createTime", task.getTimeMillis());
        mapParam.put("calledNum", sizeGray);
        // sumNum counts the local details, not the task's stored sumNum.
        mapParam.put("sumNum", jsonObjectPhone.size());
        mapParam.put("subscript", task.getSign());
        mapParam.put("phoneDetail", jsonObjectPhone.toString());
        // public and mission are only added for tasks that carry a company type.
        if (!TextUtils.isEmpty(task.getTaskCompanyType())) {
            mapParam.put("public", task.getTaskCompanyType());
            mapParam.put("mission", task.getMission());
        }
        // A task with no company id yet is sent with taskId "0".
        mapParam.put("taskId", TextUtils.isEmpty(task.getTaskIdCompany()) ? "0" : task.getTaskIdCompany());

        requestPostToken("/task/Archive", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String resultJson) {
                ArchiveBean archiveBean = JSON.parseObject(resultJson, ArchiveBean.class);
                // A non-zero code only shows the server message, and the local task is left
                // unchanged.
                if (archiveBean.getCode() != 0) {
                    ToastUtil.showToast(mContext, archiveBean.getMsg());
                    return;
                }
                // Stores the server's taskId on the task and saves it, so a later archive of this
                // task sends that id instead of "0".
                task.setTaskIdCompany(String.valueOf(archiveBean.getData().getTaskId()));
                new TaskDao(mContext).updateTaskAll(task);
                EventBus.getDefault().post(new AnyEventType("任务归档"));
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
