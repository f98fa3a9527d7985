/*
 * Shows the user's blacklist of phone numbers from /task/blackList in a RecyclerView, filters it
 * by phone as the search box changes, and deletes checked entries through /task/blackDelete.
 * onBlackList builds a TaskListAdapter over the full list, onScreenData swaps in one over the
 * filtered copy, and afterTextChanged picks between them. The isManaging flag, flipped by the
 * title-bar button, decides whether rows show checkboxes. selectedIds is the single selection
 * state: row taps, select-all and delete read or change it, and every bind sets the row's check
 * from it. A successful delete clears the selection and reloads, which reapplies any active query.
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

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.bean.BlackListBean;
import com.example.dxmarketaide.custom.HookCheckBox;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.MyTextView;
import com.example.dxmarketaide.custom.SelectTextView;
import com.example.dxmarketaide.custom.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for back, manage, select-all, delete and add, and as the
 * TextWatcher for the search field, registering itself for both in onCreate.
 */
public class MineBlackListActivity extends MyProgressBaseActivity implements View.OnClickListener, TextWatcher {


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


    /**
     * Last list from the server; null until the first successful load and replaced on each reload.
     * Search and select-all without a query read it.
     */
    private List<BlackListBean.DataBean> listBeanData;//列表数据

    /**
     * Rows matching the current query, kept as one instance and cleared and refilled by each
     * onScreenData call.
     */
    private List<BlackListBean.DataBean> listBeanDataB = new ArrayList<>();//列表数据

    /**
     * True while rows hide checkboxes and ignore taps, false in selection mode with the delete bar
     * shown; the adapter reads it at bind time, so a change needs a refresh.
     */
    private boolean isManaging = true;//管理

    /**
     * Select-all state. The ids themselves are kept in selectedIds, which decides each row's check.
     */
    private boolean isAllSelected = false;//全选

    /**
     * Ids checked for deletion, in the order added; onBindViewHolder sets each row's check from
     * it, so choices survive reloads and filter changes.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();//选中的id

    /**
     * Adapter currently set on recyclerView; null until the first non-empty load, which the manage
     * button and onScreenData both test.
     */
    private TaskListAdapter adapter;//adapter

    /**
     * Trimmed query from afterTextChanged; empty means no filter, and each row gets it to mark the
     * match in its phone.
     */
    private String search = "";//搜索

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_blacklist);
        ButterKnife.bind(this);

        tvAppBarTitle.setText("我的拉黑");
        tvAppBarRight.setText("管理");
        tvEmptyData.setText("添加任务");
        tvAppBarRight.setVisibility(View.INVISIBLE);
        tvMissionAll.getCheckBox().setCheck(false);
        tvAppBarRight.setTextColor(mContext.getResources().getColor(R.color.color333));

        //点击事件
        rlAppBarBack.setOnClickListener(this);//返回
        tvMissionAll.setOnClickListener(this);//全选
        tvAppBarRight.setOnClickListener(this);//管理
        tvMissionDelete.setOnClickListener(this);//删除
        tvEmptyData.setOnClickListener(this);//添加
        etCollectTransfer.addTextChangedListener(this);//监听

        tvAppBarRight.setVisibility(View.VISIBLE);

        // The list arrives asynchronously, so until it does adapter stays null and the manage
        // button only shows a toast.
        onBlackList();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();//返回
        if (i == R.id.rl_app_bar_back) {
            finish();
        //管理
        } else if (i == R.id.tv_app_bar_right) {
            // No adapter means nothing was loaded, so selection mode is refused.
            if (adapter == null) {
                ToastUtil.showToast(mContext,"暂时没有数据");
                return;
            }
            // isManaging true means checkboxes are hidden, so this branch enters selection mode.
            if (isManaging) {
                tvAppBarRight.setText("取消");
                tvAppBarRight.setTextColor(mContext.getResources().getColor(R.color.color33CDF));
                rlMissionDelete.setVisibility(View.VISIBLE);
                // The flag changes before the refresh so onBindViewHolder sees the new value when
                // it shows or hides each checkbox.
                isManaging = false;
                //刷新adapter
                adapter.notifyDataSetChanged();
            } else {
                isManaging = true;
                tvAppBarRight.setText("管理");
                tvAppBarRight.setTextColor(mContext.getResources().getColor(R.color.color333));
                rlMissionDelete.setVisibility(View.GONE);
                //刷新adapter
                adapter.notifyDataSetChanged();
            }
            //添加
        } else if (i == R.id.tv_empty_data) {
            // Opens task creation and closes this screen.
            enterActivity(TaskCreationBlendActivity.class);
            finish();
            //全选
        } else if (i == R.id.tv_mission_all) {
            // The select-all box's own check decides the toggle, not isAllSelected.
            if (tvMissionAll.getCheckBox().getCheck()) {
                //当前：选择；全选或单选
                tvMissionAll.getCheckBox().setCheck(false);
                isAllSelected = false;
                // Unchecking select-all drops every id, including ones picked row by row, then
                // reloads so rows redraw unchecked.
                selectedIds.clear();
                //刷新adapter
                onBlackList();
            } else {
                //当前：未选择；全选
                tvMissionAll.getCheckBox().setCheck(true);
                isAllSelected = true;
                //全选：取整个列表的 id（屏幕外的行未绑定过），之后取消勾选的行由行点击移除
                selectedIds.clear();
                // With a query only the filtered rows are taken; e.g. three numbers of which two
                // contain "138" put two ids in the list.
                for (BlackListBean.DataBean bean : TextUtils.isEmpty(search) ? listBeanData : listBeanDataB) selectedIds.add(bean.getId());
                //刷新adapter
                onBlackList();
            }
        } else if (i == R.id.tv_mission_delete) {
            //删除
            if (selectedIds.size() == 0) {
                return;
            }
            // Joins ids with commas in selection order, e.g. ["12","7","30"] gives "12,7,30"; the
            // early return above keeps an empty string from being sent.
            String idsParam = "";
            for (int j = 0; j < selectedIds.size(); j++) {
                if (j == 0) {
                    idsParam = selectedIds.get(j);
                } else {
                    idsParam = idsParam + "," + selectedIds.get(j);
                }
            }
            onDeleteTask(idsParam);
        }
    }


    //获得后台数据---/task/blackList
    private void onBlackList() {
        // Uses the mapParam field as parameters; on success a fresh adapter replaces any filtered
        // one, then the query is reapplied.
        requestGet("/task/blackList", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String response) {
                BlackListBean blackListBean = JSON.parseObject(response, BlackListBean.class);
                // A nonzero code shows the empty-state text and the server message; the current
                // adapter and rows are left as they are.
                if (blackListBean.getCode() != 0) {
                    llEmptyData.setVisibility(View.VISIBLE);
                    tvEmptyData.setBackgroundResource(R.color.colorFF);
                    tvEmptyData.setTextColor(mContext.getResources().getColor(R.color.color999));
                    tvEmptyData.setText("暂无任务");
                    ToastUtil.showToast(mContext, blackListBean.getMsg());
                    return;
                }
                listBeanData = blackListBean.getData();
                // An empty list shows the empty-state text; listBeanData stays the empty list, so
                // a later search finds nothing.
                if (listBeanData.size() == 0) {
                    llEmptyData.setVisibility(View.VISIBLE);
                    tvEmptyData.setBackgroundResource(R.color.colorFF);
                    tvEmptyData.setTextColor(mContext.getResources().getColor(R.color.color999));
                    tvEmptyData.setText("暂无任务");
                    recyclerView.setAdapter(null);//删光后不再显示旧的行
                    return;
                }
                tvAppBarRight.setVisibility(View.VISIBLE);
                // A fresh adapter over the full list; checks come from selectedIds, so selections
                // made before a reload stay shown.
                adapter = new TaskListAdapter(mContext, listBeanData);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView.setAdapter(adapter);
                // Reapplies the active query, which replaces the adapter just set with one over
                // the filtered rows.
                if (!TextUtils.isEmpty(search)) {
                    onScreenData(search);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    //删除任务--/task/blackDelete
    private void onDeleteTask(String idsParam) {
        // Adds ids to the mapParam field, the same field onBlackList passes with its request.
        mapParam.put("ids", idsParam);
        requestPutJSON("/task/blackDelete", mapParam, false, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                if (baseBean.getCode() != 0) {
                    ToastUtil.showToast(mContext, baseBean.getMsg());
                    return;
                }
                // The selection is cleared only after the server accepts the delete; on failure
                // selectedIds is kept. isManaging is not reset, so reloaded rows still show
                // checkboxes.
                selectedIds.clear();
                isAllSelected = false;
                tvMissionAll.getCheckBox().setCheck(false);
                //刷新adapter
                onBlackList();
            }

            @Override
            public void onError() {

            }
        });
    }


    /**
     * Binds phone, time and remark rows for whichever list it was built with, full or filtered,
     * reading the activity's isManaging, search and selectedIds at bind time.
     */
    public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.MyViewHolder> {

        private Context mContext;

        /**
         * Either listBeanData or listBeanDataB; adapter positions index into it.
         */
        private List<BlackListBean.DataBean> listBeanData;//列表数据

        public TaskListAdapter(Context mContext, List<BlackListBean.DataBean> listBeanData) {
            this.mContext = mContext;
            this.listBeanData = listBeanData;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_black_list, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Passes the current query so the matching part of the phone can be marked.
            holder.tvMissionName.setSpecifiedTextsColor(listBeanData.get(position).getPhone(), search);
            holder.tvMissionCreateTime.setText(listBeanData.get(position).getCreateTime());
            // TextUtils.isEmpty covers both null and empty remarks, which show the placeholder.
            holder.tvTaskPhoneConnect.setText((TextUtils.isEmpty(listBeanData.get(position).getRemark()) ? "暂无" : listBeanData.get(position).getRemark()));
            // Outside selection mode a no-op listener replaces any toggle listener a recycled
            // holder still carries, so taps do nothing.
            if (isManaging) {
                holder.checkBox.setVisibility(View.GONE);
                holder.llMission.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.llMission.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view's check matches selectedIds because the last step of each bind
                        // sets it from there.
                        if (holder.checkBox.getCheck()) {
                            holder.checkBox.setCheck(false);
                            // Removes every copy of the id; j-- steps back after a removal so the
                            // element shifted into slot j is not skipped.
                            for (int j = 0; j < selectedIds.size(); j++) {
                                String id = selectedIds.get(j);
                                if (listBeanData.get(position).getId().equals(id)) {
                                    selectedIds.remove(j--);
                                }
                            }
                        } else {
                            holder.checkBox.setCheck(true);
                            // Row taps leave the select-all box and isAllSelected unchanged.
                            selectedIds.add(listBeanData.get(position).getId());
                        }
                    }
                });
            }
            // The row is shown checked exactly when its id is in selectedIds.
            holder.checkBox.setCheck(selectedIds.contains(listBeanData.get(position).getId()));
        }

        @Override
        public int getItemCount() {
            return listBeanData.size();
        }

        /**
         * Finds the row's views once per inflated row so later binds reuse them.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private MyTextView tvMissionName;//号码
            private TextView tvMissionCreateTime;//时间
            private TextView tvTaskPhoneConnect;//备注
            private LinearLayout llMission;//点击
            private HookCheckBox checkBox;//选择

            public MyViewHolder(View itemView) {
                super(itemView);
                llMission = itemView.findViewById(R.id.ll_mission);
                tvMissionName = itemView.findViewById(R.id.tv_task_name);
                tvMissionCreateTime = itemView.findViewById(R.id.tv_task_time);
                tvTaskPhoneConnect = itemView.findViewById(R.id.tv_task_phone_connect);
                checkBox = itemView.findViewById(R.id.select_check_box);
            }
        }
    }


    //监听
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Required by TextWatcher; filtering runs in afterTextChanged once the edit is applied.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field rather than s; after trim, a query of only spaces counts as empty.
        search = etCollectTransfer.getText().toString().trim();
        if (TextUtils.isEmpty(search)) {
            //列表尚未加载
            if (listBeanData == null) {
                return;
            }
            // Clearing the query restores an adapter over the full list; selected ids stay checked
            // because rows read selectedIds.
            adapter = new TaskListAdapter(mContext, listBeanData);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
        } else {
            onScreenData(search);
        }
    }


    private void onTaskSearchList(String search) {

    }

    /**
     * Rebuilds listBeanDataB from listBeanData with String.contains, a case-sensitive substring
     * test: query "88" keeps "13888000000" and drops "13912345678". Before the first load (adapter
     * null) or with an empty list it returns with listBeanDataB empty, leaving the current adapter
     * in place.
     */
    private void onScreenData(String search) {
        listBeanDataB.clear();
        if (adapter == null) {
            return;
        }
        if (listBeanData.size() == 0) {
            return;
        }
        for (BlackListBean.DataBean dataBean : listBeanData) {
            if (dataBean.getPhone().contains(search)) {
                listBeanDataB.add(dataBean);
            }
        }
        adapter = new TaskListAdapter(mContext, listBeanDataB);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }
}
