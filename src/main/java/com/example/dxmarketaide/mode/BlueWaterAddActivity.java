/*
 * Lets the user pick one entry from a server-provided sea list and pull that entry's numbers into
 * an existing local task. onCreate reads the task id, wires pull-to-refresh and loads the list;
 * tapping a row moves checkIndex, which the adapter reads to highlight that row and show its name.
 * The import button posts the chosen entry's id and quota, joins the returned phone-name pairs
 * into newline-separated text, and sends it to get a value per number. Each returned number is
 * stored as a TaskDetail row under manual commit, then the screen closes and posts an EventBus
 * event.
 */
package com.example.dxmarketaide.mode;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.TaskSeaImportBean;
import com.example.dxmarketaide.bean.TaskSeaListBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.BaseActivity;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.operation.DatabaseHelper;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;
import com.example.dxmarketaide.login.LoginPhoneActivity;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BlueWaterAddActivity extends BaseRecedeActivity implements View.OnClickListener {

    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_task_list)
    RecyclerView recyclerView;
    @BindView(R.id.tv_select_confirm_name)
    TextView tvSelectConfirmName;
    @BindView(R.id.btn_blue_water)
    TextView btnBlueWater;

    /**
     * Index into seaList of the selected entry; reset to 0 on every reload and read by both the
     * adapter and onTaskSeaImport.
     */
    public int checkIndex = 0;

    /**
     * Cleared before each reload is checked, then replaced by the server list; the adapter wraps
     * the same list object, so checkIndex indexes both.
     */
    private List<TaskSeaListBean.DataBean.SeaListBean> seaList = new ArrayList<>();
    public BlueWaterAddActivity.MyAdapter adapter;
    /**
     * Kept as text from the intent and parsed with Integer.parseInt only when importing, so a
     * non-numeric value throws NumberFormatException there.
     */
    private String taskId;

    /**
     * 使用此集合存储手机号和姓名之间的对应关系
     */
    protected Map<String, Object> mobileMapParam = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
        Bundle bundle = getIntent().getExtras();
        // Without extras the method returns before the refresh listeners and the first load are
        // set, leaving the list empty.
        if (bundle == null) {
            return;
        }
        taskId = bundle.getString("taskId");

        swipeRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        swipeRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The refresh animation ends at once; the reload below finishes later,
                // asynchronously.
                refreshLayout.finishRefresh();
                onTaskSeaNum();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The whole list comes from one request, so load-more has nothing to fetch and
                // only ends the footer animation.
                refreshLayout.finishLoadMore();
            }
        });
        onTaskSeaNum();
    }

    /**
     * 获取公海列表
     */
    private void onTaskSeaNum() {
        // Sends the shared mapParam without a dialog; only onSuccess acts, so a failed load leaves
        // the screen as it was.
        requestGet("/task/seaList", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onSuccess(String response) {
                TaskSeaListBean bean = JSON.parseObject(response, TaskSeaListBean.class);
                // Clearing before the code check means an error response still empties the visible
                // rows, because the current adapter holds this same list object.
                seaList.clear();
                checkIndex = 0;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (bean.getCode() == 0) {
                    seaList = bean.getData().getSeaList();
                    // On an empty list no new adapter is made, so the old one stays attached to
                    // the cleared list and shows nothing.
                    if (seaList.size() == 0) {
                        ToastUtil.showToast(mContext, "暂无数据");
                        return;
                    }
                    // A new adapter and layout manager are made on each successful load, wrapping
                    // the newly assigned list.
                    adapter = new MyAdapter(R.layout.item_task_sea_list, seaList);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Only the position is stored; redrawing all rows lets convert move
                            // the highlight and update tvSelectConfirmName.
                            checkIndex = position;
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    ToastUtil.showToast(mContext, bean.getMsg());
                }
            }
        });
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        btnBlueWater.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_blue_water:
                // Disabled until the import request answers, so repeated taps can't send duplicate
                // imports; each shown path of onTaskSeaImport and its callback turns it back on.
                btnBlueWater.setEnabled(false);
                onTaskSeaImport();
                break;
        }
    }

    /**
     * 下拉公海号码
     */
    private void onTaskSeaImport() {
        // 没有可选的公海时无法导入
        if (seaList.isEmpty()) {
            btnBlueWater.setEnabled(true);
            return;
        }
        // checkIndex stays inside seaList, because it resets to 0 on reload and otherwise comes
        // from a tapped row. The full quota is requested: a quota of 200 sends num "200".
        mapParam.put("seaId", "" + seaList.get(checkIndex).getId());// 公海id
        mapParam.put("num", "" + seaList.get(checkIndex).getQuota());// 导入数量
        requestPostToken("/task/seaImport", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError() {
                btnBlueWater.setEnabled(true);
            }

            @Override
            public void onSuccess(String response) {
                TaskSeaImportBean bean = com.alibaba.fastjson.JSON.parseObject(response, TaskSeaImportBean.class);
                btnBlueWater.setEnabled(true);
                if (bean.getCode() == 0) {
                    List<TaskSeaImportBean.DataBean> data = bean.getData();
                    // A success code with no rows shows the server message and imports nothing.
                    if (data.size() == 0) {
                        ToastUtil.showToast(mContext, bean.getMsg());
                        return;
                    }
                    String myData = "";
                    // 每行为号码加姓名，行间以换行分隔
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        List<String> mList = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            if (i < data.size() - 1) {
                                mList.add(data.get(i).getPhone() + data.get(i).getName() + "\n");
                            } else {
                                mList.add(data.get(i).getPhone() + data.get(i).getName());
                            }
                        }
                        myData = String.join("", mList);
                        onGetCallNum(myData);
                    } else {
                        for (int i = 0; i < data.size(); i++) {
                            if (i < data.size() - 1) {
                                myData += data.get(i).getPhone() + data.get(i).getName() + "\n";
                            } else {
                                myData += data.get(i).getPhone() + data.get(i).getName();
                            }
                        }
                        onGetCallNum(myData);
                    }
                } else {
                    ToastUtil.showToast(mContext, bean.getMsg());
                }
            }
        });
    }

    /**
     * 导入号码
     */
    private void onGetCallNum(String phone) {
        // Guards against an empty joined text, so no request is sent for it.
        if (phone.equals("")) {
            ToastUtil.showToast(mContext, "请输入导入号码");
            return;
        }
        MobclickAgent.onEvent(mContext, "071307");
        // Cleared so names from an earlier import can't attach to these numbers. Each number the
        // server returns is later looked up here, and a missing key becomes the text "null"
        // through String.valueOf.
        mobileMapParam.clear();
        String phoneStr = ValidatorUtils.getUploadingNamePhone(phone, mobileMapParam);
        mapParam.put("phone", phoneStr);
        // The dialog is shown for this request, and the task id chooses which local task the new
        // rows belong to.
        requestPostTaskParticulars("/task/getCalledNum", mapParam, true, Integer.parseInt(taskId));
    }

    /**
     * 查询号码数据并写入本地任务详情
     */
    protected void requestPostTaskParticulars(String url, Map<String, Object> mapParam, boolean isShowDialog, int taskId) {
        // An empty url or a null map sends nothing and gives no feedback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mapParam == null) {
            return;
        }
        // Posts mapParam as JSON with the saved token as a header; mapParam still holds the seaId
        // and num set for the import.
        PostRequest<String> postRequest = OkGo.post("http://server.example:8186/app" + url);
        postRequest.headers("token", (String) SPUtil.getData(mContext, "token", ""));
        postRequest.upJson(gson.toJson(mapParam));
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                if (isShowDialog) {
                    showDialog();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isShowDialog) {
                    dismissDialog();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Any transport error shows a network message and writes nothing to the database.
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启!");
                if (isShowDialog) {
                    dismissDialog();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (isShowDialog) {
                    dismissDialog();
                }
                if (!TextUtils.isEmpty(response.body())) {
                    String body = response.body();
                    // An HTML page in place of JSON is reported as an unusable SIM card, and the
                    // method returns before JSON parsing.
                    if (body.contains("DOCTYPE html")) {
                        ToastUtil.showToast(mContext, "手机卡不可用已欠费，请联系运营商核对续费或者更换其他手机卡使用");
                        return;
                    }
                    JSONObject obj = JSONObject.parseObject(body);
                    JSONArray allNum = obj.getJSONArray("data");
                    int code = Integer.parseInt("" + obj.getInteger("code"));
                    // Code 501 clears the saved token, userId and loginBean, then shows the server
                    // message as HTML; tapping the button opens login, calls BaseActivity.exit()
                    // and finishes.
                    if (code == 501) {
                        SPUtil.saveData(mContext, "token", "");
                        SPUtil.saveData(mContext, "userId", "");
                        SPUtil.saveData(mContext, "loginBean", "");
                        bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml(obj.getString("msg")), "我知道了")
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        bottomDialogCenter.bottomDialog.dismiss();
                                        enterActivity(LoginPhoneActivity.class);
                                        BaseActivity.exit();
                                        finish();
                                    }
                                });
                        return;
                    }
                    // Checked after 501 so the logout path wins; without a data array only the
                    // message is shown.
                    if (allNum == null) {
                        ToastUtil.showToast(mContext, obj.getString("msg"));
                        return;
                    }
                    //得到数据库操作对象
                    AndroidDatabaseConnection connection = new AndroidDatabaseConnection(DatabaseHelper.
                            getInstance(mContext).getWritableDatabase(), true);

                    // Auto-commit is turned off on a writable connection so that the inserts below
                    // are committed together at the end.
                    Dao<TaskDetail, Integer> mTaskDetailDao = null;
                    try {
                        mTaskDetailDao = DatabaseHelper.getInstance(mContext).getDao(TaskDetail.class);
                        mTaskDetailDao.setAutoCommit(connection, false);
                    } catch (SQLException e) {

                        e.printStackTrace();
                    }
                    TaskDetailDao taskDetailDao = new TaskDetailDao(mContext);

                    // Each array element maps phone numbers to integers. For example
                    // [{"111":3,"222":5}] makes two rows, "111" with price "3" and "222" with "5",
                    // each named from mobileMapParam.
                    for (int i = 0; i < allNum.size(); i++) {
                        com.alibaba.fastjson.JSONObject firstObj = allNum.getJSONObject(i);
                        for (String keyIndex : firstObj.keySet()) {
                            int price = firstObj.getIntValue(keyIndex);
                            String name = String.valueOf(mobileMapParam.get(keyIndex));
                            // New rows start with their flag fields set to "否" and their counters
                            // set to "0", tied to the given taskId.
                            TaskDetail taskBean = new TaskDetail(keyIndex, "否", "否", "否", "否", "0", "0", "" + price, "否", taskId, 0, 0, "否");
                            taskBean.setName(name);
                            taskDetailDao.insert(taskBean);
                        }
                    }

                    // Commits the batch, then turns auto-commit back on so later work on the
                    // helper's database is not left in manual mode.
                    try {
                        //提交事务
                        mTaskDetailDao.commit(connection);
                        //开启自动提交
                        mTaskDetailDao.setAutoCommit(connection, true);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    dismissDialog();
                    // Closes the screen and posts an AnyEventType so EventBus subscribers can
                    // react to the newly added rows.
                    finish();
                    EventBus.getDefault().post(new AnyEventType("添加任务", ""));
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        // Uses the same layout and view ids that BlueWaterActivity binds.
        return R.layout.activity_blue_water;
    }

    @Override
    protected String getAppBarTitle() {
        return "公海导入";
    }

    @Override
    protected String getAppBarRight() {
        // No right-side action-bar text; the listener below is null to match.
        return null;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }

    /**
     * Renders each sea entry with its name, remaining count and per-pull quota, and highlights the
     * row that checkIndex selects.
     */
    private class MyAdapter extends BaseQuickAdapter<TaskSeaListBean.DataBean.SeaListBean, BaseViewHolder> {

        public MyAdapter(int activityPage, List<TaskSeaListBean.DataBean.SeaListBean> data) {
            super(activityPage, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TaskSeaListBean.DataBean.SeaListBean item) {
            LinearLayout llMission = helper.getView(R.id.ll_mission);
            TextView tvTaskName = helper.getView(R.id.tv_task_name);
            TextView tvTaskNum = helper.getView(R.id.tv_task_num);
            TextView tvTaskQuota = helper.getView(R.id.tv_task_quota);

            tvTaskName.setText(item.getName());
            tvTaskNum.setText("剩余" + item.getSumNum() + "条");
            tvTaskQuota.setText("单次下拉限额" + item.getQuota() + "条");

            // The selected row also writes its name into tvSelectConfirmName, so that label
            // changes only when this row is bound or redrawn.
            if (checkIndex == helper.getAdapterPosition()) {
                tvSelectConfirmName.setText(item.getName());
                llMission.setBackgroundResource(R.drawable.button_recharge_select);
            } else {
                llMission.setBackgroundResource(R.drawable.button_recharge_select_not);
            }
        }
    }
}
