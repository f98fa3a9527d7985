/*
 * Lists the current user's locally stored tasks, with name search and a manage mode for bulk
 * deletion. onMissionList reloads every task for the stored user id into listBeanData, and
 * onScreenData filters that into listShow, which the inner adapter renders. The search box, manage
 * toggle and select-all each change shared state and then refresh the adapter. Deletion asks the
 * server to delete each selected task and removes the local task and its numbers only when that
 * request succeeds, after which the list is reloaded.
 */
package com.example.dxmarketaide.mode;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.HookCheckBox;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.SelectTextView;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.utility.TaskDao;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 描述:我的任务（本机任务列表：按名称搜索、管理、全选、删除；extra "title"）
 */
public class MineMissionListActivity extends MyProgressBaseActivity implements View.OnClickListener, TextWatcher {

    @BindView(R.id.tv_app_bar_title)
    TextView tvAppBarTitle;
    @BindView(R.id.tv_app_bar_right)
    TextView tvAppBarRight;
    @BindView(R.id.rl_mission_delete)
    RelativeLayout rlMissionDelete;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_mission_delete)
    TextView tvMissionDelete;
    @BindView(R.id.ll_empty_data)
    LinearLayout llEmptyData;
    @BindView(R.id.tv_empty_data)
    TextView tvEmptyData;
    @BindView(R.id.tv_mission_all)
    SelectTextView tvMissionAll;
    @BindView(R.id.et_collect_transfer)
    EditText etCollectTransfer;
    @BindView(R.id.rl_app_bar_back)
    RelativeLayout rlAppBarBack;

    private TaskDao taskDao;
    private TaskDetailDao taskDetailDao;
    /**
     * Reloaded from the database by onMissionList; decides whether the empty view shows.
     */
    private List<Task> listBeanData = new ArrayList<>();//全部任务
    /**
     * The adapter's data source, rebuilt from listBeanData on every reload or search change.
     */
    private List<Task> listShow = new ArrayList<>();//搜索结果
    /**
     * Holds Task ids rather than positions, so selections survive refiltering; a search can leave
     * selected tasks hidden but still marked for deletion.
     */
    private Set<Integer> selectedIds = new HashSet<>();//选中的任务id
    /**
     * While true, row checkboxes and the delete bar are hidden and row taps do nothing.
     */
    private boolean isManaging = true;//true:浏览 false:管理
    private MissionAdapter adapter;
    private String search = "";//搜索

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_mission_list);
        ButterKnife.bind(this);

        // An absent or empty "title" extra falls back to the default heading.
        String title = getIntent().getStringExtra("title");
        tvAppBarTitle.setText(TextUtils.isEmpty(title) ? "我的任务" : title);
        tvAppBarRight.setText("管理");
        tvAppBarRight.setTextColor(mContext.getResources().getColor(R.color.color333));
        tvMissionAll.getText().setText("全选");
        tvMissionAll.getCheckBox().setCheck(false);

        taskDao = new TaskDao(mContext);
        taskDetailDao = new TaskDetailDao(mContext);
        adapter = new MissionAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        rlAppBarBack.setOnClickListener(this);//返回
        tvAppBarRight.setOnClickListener(this);//管理
        tvMissionAll.setOnClickListener(this);//全选
        tvMissionDelete.setOnClickListener(this);//删除
        tvEmptyData.setOnClickListener(this);//添加
        etCollectTransfer.addTextChangedListener(this);//搜索

        // Must run after the adapter is created, since onScreenData notifies it.
        onMissionList();
    }

    //本机任务
    private void onMissionList() {
        listBeanData.clear();
        // The user id is stored as a string; an empty one leaves the list empty.
        String userId = (String) SPUtil.getData(mContext, "userId", "");
        if (!TextUtils.isEmpty(userId)) {
            List<Task> tasks = taskDao.queryUserId(Integer.parseInt(userId));
            if (tasks != null) {
                listBeanData.addAll(tasks);
            }
        }
        onScreenData();
    }

    //按任务名称筛选
    private void onScreenData() {
        listShow.clear();
        for (Task task : listBeanData) {
            // An empty search keeps every task; otherwise only tasks whose non-null name contains
            // the text (case-sensitive) are kept, e.g. "回访" matches "电话回访" and drops unnamed
            // tasks.
            if (TextUtils.isEmpty(search) || (task.getTaskName() != null && task.getTaskName().contains(search))) {
                listShow.add(task);
            }
        }
        // The empty view tracks the full list, not listShow, so a search with no match shows an
        // empty list without the add prompt.
        if (listBeanData.isEmpty()) {
            llEmptyData.setVisibility(View.VISIBLE);
            tvEmptyData.setText("添加任务");
        } else {
            llEmptyData.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_app_bar_back) {
            finish();
        } else if (i == R.id.tv_app_bar_right) {//管理
            // Manage mode cannot be entered with no tasks.
            if (listBeanData.isEmpty()) {
                ToastUtil.showToast(mContext, "暂时没有数据");
                return;
            }
            // Each toggle clears the selection and the select-all box, so switching modes never
            // carries a selection over.
            isManaging = !isManaging;
            tvAppBarRight.setText(isManaging ? "管理" : "取消");
            tvAppBarRight.setTextColor(mContext.getResources().getColor(isManaging ? R.color.color333 : R.color.color33CDF));
            rlMissionDelete.setVisibility(isManaging ? View.GONE : View.VISIBLE);
            selectedIds.clear();
            tvMissionAll.getCheckBox().setCheck(false);
            adapter.notifyDataSetChanged();
        } else if (i == R.id.tv_mission_all) {//全选
            // Select-all picks only the tasks visible under the current search; unchecking clears
            // every selection, hidden ones included.
            boolean check = !tvMissionAll.getCheckBox().getCheck();
            tvMissionAll.getCheckBox().setCheck(check);
            selectedIds.clear();
            if (check) {
                for (Task task : listShow) {
                    selectedIds.add(task.getId());
                }
            }
            adapter.notifyDataSetChanged();
        } else if (i == R.id.tv_mission_delete) {//删除
            if (selectedIds.isEmpty()) {
                ToastUtil.showToast(mContext, "请选择需要删除的任务");
                return;
            }
            // The listener on the view returned by isFastDoubleClick dismisses the dialog and
            // starts deletion; the count shown is the size of selectedIds at this moment.
            bottomDialogCenter.isFastDoubleClick("是否删除选中的" + selectedIds.size() + "个任务", "删除后无法恢复，请慎重！", "否", "是")
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialogCenter.bottomDialog.dismiss();
                            onDeleteTask();
                        }
                    });
        } else if (i == R.id.tv_empty_data) {//添加（个人新建任务）
            // Opening task creation finishes this screen, so leaving task creation does not land
            // back on the empty list.
            enterActivity(TaskCreationActivity.class);
            finish();
        }
    }

    //删除选中的本机任务及号码
    private void onDeleteTask() {
        // Sends one /task/delete request per selected id; each local delete and reload happens
        // only in that request's success callback, so a failed request keeps the task locally.
        for (final Integer id : selectedIds) {
            // 同任务页的删除：先通知服务器（/task/delete），再删本地任务及号码
            Task task = taskDao.queryByTask(id);
            // A task no longer in the database is sent with taskID "0".
            mapParam.put("taskID", task == null ? "0" : task.getTaskIdCompany());
            requestPostToken("/task/delete", mapParam, false, new RequestCallbackData() {
                @Override
                public void onSuccess(String response) {
                    taskDao.deleteAll(id);
                    taskDetailDao.deleteAll(id);
                    onMissionList();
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
        // Runs right after the requests are sent, before any reply, so the selection is gone even
        // if some deletes later fail; the final id captured per loop keeps each callback tied to
        // its own task.
        selectedIds.clear();
        tvMissionAll.getCheckBox().setCheck(false);
    }

    /**
     * Reads listShow, selectedIds and isManaging from the enclosing activity, so every change to
     * them needs a notifyDataSetChanged to appear.
     */
    private class MissionAdapter extends RecyclerView.Adapter<MissionAdapter.MyViewHolder> {

        private Context mContext;

        MissionAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_mine_mission_list, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final Task task = listShow.get(position);
            holder.tvMissionName.setText(task.getTaskName());
            holder.tvMissionCreateTime.setText(task.getTime());
            // The total is counted from the task-detail table on every bind, e.g. graySize 3 and
            // 10 stored numbers give "已拨打 3 / 共 10 条".
            holder.tvTaskPhoneConnect.setText("已拨打 " + task.getGraySize() + " / 共 " + taskDetailDao.queryAllSize(task.getId()) + " 条");
            holder.checkBox.setVisibility(isManaging ? View.GONE : View.VISIBLE);
            // Checkbox state is read from selectedIds on each bind, so recycled rows never keep
            // another task's tick.
            holder.checkBox.setCheck(selectedIds.contains(task.getId()));
            holder.llMission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isManaging) {
                        return;
                    }
                    if (selectedIds.contains(task.getId())) {
                        selectedIds.remove(task.getId());
                        holder.checkBox.setCheck(false);
                    } else {
                        selectedIds.add(task.getId());
                        holder.checkBox.setCheck(true);
                    }
                    // Select-all turns on when the number of selected ids equals the visible
                    // count, e.g. 3 visible tasks with 3 selected.
                    tvMissionAll.getCheckBox().setCheck(selectedIds.size() == listShow.size());
                }
            });
        }

        @Override
        public int getItemCount() {
            return listShow.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvMissionName;//名称
            private TextView tvMissionCreateTime;//时间
            private TextView tvTaskPhoneConnect;//数量
            private LinearLayout llMission;//点击
            private HookCheckBox checkBox;//选择

            MyViewHolder(View itemView) {
                super(itemView);
                llMission = itemView.findViewById(R.id.ll_mission);
                tvMissionName = itemView.findViewById(R.id.tv_task_name);
                tvMissionCreateTime = itemView.findViewById(R.id.tv_task_time);
                tvTaskPhoneConnect = itemView.findViewById(R.id.tv_task_phone_connect);
                checkBox = itemView.findViewById(R.id.select_check_box);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the trimmed text from the field rather than from s, then refilters; the selection
        // is kept.
        search = etCollectTransfer.getText().toString().trim();
        onScreenData();
    }
}
