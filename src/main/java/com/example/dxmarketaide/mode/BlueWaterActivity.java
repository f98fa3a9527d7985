/*
 * Lists the user's sea entries, lets the user pick one, and imports a batch of contacts from it
 * into the dialing flow. onTaskSeaNum loads /task/seaList into seaList and a new MyAdapter.
 * Tapping a row moves checkIndex, and MyAdapter highlights that row and copies its name into
 * tvSelectConfirmName. The import button posts the chosen entry's id and quota to /task/seaImport
 * and joins the returned phone and name pairs into lines. onGetCallNum then posts those lines to
 * /task/getCalledNum under a title built from the chosen name and the current time.
 */
package com.example.dxmarketaide.mode;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.example.dxmarketaide.bean.TaskBlackCheckBean;
import com.example.dxmarketaide.bean.TaskSeaImportBean;
import com.example.dxmarketaide.bean.TaskSeaListBean;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlueWaterActivity extends BaseRecedeActivity implements View.OnClickListener {
    @BindView(R.id.tv_select_confirm_name)
    TextView tvSelectConfirmName;
    @BindView(R.id.btn_blue_water)
    TextView btnBlueWater;

    @BindView(R.id.rv_task_list)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;
    /**
     * Index into seaList of the selected entry. It starts at 0, so the first row is selected after
     * a load. It is not reset when the list reloads, which is why onTaskSeaImport checks it
     * against the size.
     */
    public int checkIndex = 0;
    /**
     * MyAdapter holds this same list object, so clear() on it also empties what the current
     * adapter shows.
     */
    private List<TaskSeaListBean.DataBean.SeaListBean> seaList = new ArrayList<>();
    public MyAdapter adapter;
    /**
     * Filled by ValidatorUtils.getUploadingNamePhone in onGetCallNum and passed along with each
     * /task/getCalledNum post.
     */
    protected Map<String, Object> mobileMapParam = new HashMap<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_blue_water;
    }

    @Override
    protected String getAppBarTitle() {
        return "公海导入";
    }

    @Override
    protected String getAppBarRight() {
        return null;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
        swipeRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        swipeRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        // Closes the refresh spinner at once and then reloads. The list is redrawn only when the
        // request answers.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                refreshlayout.finishRefresh(); // 完成刷新

                onTaskSeaNum();

            }
        });

        // There is no paging: the footer is closed straight away and nothing more is fetched.
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(); // 完成加载更多
            }
        });

        onTaskSeaNum();
    }


    private void onTaskSeaNum() {
        requestGet("/task/seaList", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String response) {
                TaskSeaListBean resultBean = JSON.parseObject(response, TaskSeaListBean.class);

                // The old list is cleared and redrawn before the code is checked, so a failed or
                // empty load leaves the screen empty rather than showing stale rows.
                seaList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }


                if (resultBean.getCode() != 0) {
                    ToastUtil.showToast(mContext, resultBean.getMsg());

                    return;
                }

                // This replaces the reference. The old adapter keeps the cleared old list until a
                // new adapter is set below.
                seaList = resultBean.getData().getSeaList();


                if (seaList.size() == 0) {
                    ToastUtil.showToast(mContext, "暂无数据");
                    return;
                }

                // A fresh adapter and layout manager are set on every non-empty load.
                adapter = new MyAdapter(R.layout.item_task_sea_list, seaList);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView.setAdapter(adapter);


                // notifyDataSetChanged redraws every row, so the old highlight is cleared and
                // convert can copy the newly selected name.
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Handle the item click event here
                        checkIndex = position;

                        adapter.notifyDataSetChanged();

                    }
                });
            }

            @Override
            public void onError() {

            }
        });
    }


    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        // The import button's listener is attached in this base-class hook.
        btnBlueWater.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_blue_water:
                // Blocks repeat taps until the import answers. The size guard, onSuccess and
                // onError re-enable the button.
                btnBlueWater.setEnabled(false);
        onTaskSeaImport();

                break;
        }
    }


    private void onTaskSeaImport() {

        // Covers both an empty list and an index left over from a longer earlier list. The button
        // is re-enabled because onClick disabled it.
        if (checkIndex >= seaList.size()) {
            btnBlueWater.setEnabled(true);
            return;
        }

        // num is the selected entry's quota, the per-pull limit shown in its row, so each import
        // asks for the full quota. Both values are sent as strings.
        mapParam.put("seaId",""+ seaList.get(checkIndex).getId());
        mapParam.put("num",""+ seaList.get(checkIndex).getQuota());


        requestPostToken("/task/seaImport", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String response) {
                TaskSeaImportBean resultBean = JSON.parseObject(response, TaskSeaImportBean.class);

                // Re-enabled before any check, so every return path below leaves the button
                // usable.
                btnBlueWater.setEnabled(true);

                if (resultBean.getCode() != 0) {
                    ToastUtil.showToast(mContext, resultBean.getMsg());

                    return;
                }

                List<TaskSeaImportBean.DataBean> dataBeans = resultBean.getData();



                // An empty batch shows the server message instead of dialing.
                if (dataBeans.size() == 0) {
                    ToastUtil.showToast(mContext, resultBean.getMsg());
                    return;
                }
                // Both branches build the same text: each line is the phone followed directly by
                // the name, with lines split by "\n" and none after the last. For the pairs (111,
                // A) and (222, B) this gives "111A\n222B". The first branch uses String.join,
                // which needs API 26.
                String strA = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    List<String> items = new ArrayList<>();
                    for (int i = 0; i < dataBeans.size(); i++) {
                        if (i < dataBeans.size() - 1) {
                            items.add(dataBeans.get(i).getPhone() + dataBeans.get(i).getName() + "\n");
                        } else {
                            items.add(dataBeans.get(i).getPhone() + dataBeans.get(i).getName());
                        }
                    }
                    strA = String.join("", items);
                } else {
                    for (int i = 0; i < dataBeans.size(); i++) {
                        if (i < dataBeans.size() - 1) {
                            strA = strA + dataBeans.get(i).getPhone() + dataBeans.get(i).getName() + "\n";
                        } else {
                            strA = strA + dataBeans.get(i).getPhone() + dataBeans.get(i).getName();
                        }
                    }
                }

                onGetCallNum(strA);


            }

            @Override
            public void onError() {
                btnBlueWater.setEnabled(true);
            }
        });
    }


    /**
     * Turns the newline-separated phone and name text into a dial request.
     */
    private void onGetCallNum(String num) {


        // An empty text stops here with a prompt to enter numbers.
        if (num.equals("")) {
            ToastUtil.showToast(mContext, "请输入导入号码");
            return;
        }

        // Sends one analytics event per dial request.
        MobclickAgent.onEvent(mContext, "071307");
        // Cleared so that it ends up holding only the numbers in num. getUploadingNamePhone fills
        // it and returns the text that is sent as "phone".
        mobileMapParam.clear();

        String s = ValidatorUtils.getUploadingNamePhone(num, mobileMapParam);

        mapParam.put("phone", s);

        // The fourth argument joins the displayed entry name, four spaces and
        // FormatUtil.currentTime().
        requestPostDialNumberName("/task/getCalledNum",mapParam,true,tvSelectConfirmName.getText().toString()+"    "+ FormatUtil.currentTime(),mobileMapParam);

    }


    /**
     * Posts the comma-separated numbers to /task/blackCheck, then dials. A non-zero code, null
     * data or an empty list each send every number as given. Otherwise the numbers listed in the
     * response are dropped, and if none remain a toast is shown and nothing is dialed.
     */
    private void onTaskBlackCheck(String mobile) {
        mapParam.put("mobile", mobile);


        requestPostToken("/task/blackCheck", mapParam, true, new MyProgressBaseActivity.RequestCallbackData() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String response) {
                TaskBlackCheckBean resultBean = JSON.parseObject(response, TaskBlackCheckBean.class);

                if (resultBean.getCode() != 0) {

                    mapParam.put("phone", mobile);

                    requestPostDialNumberName("/task/getCalledNum",mapParam,true,tvSelectConfirmName.getText().toString()+"    "+ FormatUtil.currentTime(),mobileMapParam);

                    return;
                }


                List<String> dataBeans = resultBean.getData();

                if(dataBeans==null){

                    mapParam.put("phone", mobile);

                    requestPostDialNumberName("/task/getCalledNum",mapParam,true,tvSelectConfirmName.getText().toString()+"    "+ FormatUtil.currentTime(),mobileMapParam);

                    return;
                }
                if(dataBeans.size()==0){
                    mapParam.put("phone",mobile);

                    requestPostDialNumberName("/task/getCalledNum",mapParam,true,tvSelectConfirmName.getText().toString()+"    "+ FormatUtil.currentTime(),mobileMapParam);

                    return;
                }


                // The input is split on commas, so each element is compared whole against the
                // numbers returned.
                String repetition = getRepetition(Arrays.asList(mobile.split(",")), dataBeans);

                if (TextUtils.isEmpty(repetition)) {
                    ToastUtil.showToast(mContext, "暂无可用号码");

                    return;
                }




                mapParam.put("phone", repetition);

                requestPostDialNumberName("/task/getCalledNum",mapParam,true,tvSelectConfirmName.getText().toString()+"    "+ FormatUtil.currentTime(),mobileMapParam);

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Keeps, in order, each item of listA that is absent from listB, duplicates included, and
     * passes them to ValidatorUtils.getUploadingPhone as one comma-terminated string. For listA
     * [111, 222, 333] and listB [222] it passes "111,333,".
     */
    public static String getRepetition(List<String> listA, List<String> listB) {
        String str = "";
        for (String item : listA) {
            if (!listB.contains(item)) {
                str = str + item + ",";
            }
        }
        return ValidatorUtils.getUploadingPhone(str);
    }
    /**
     * Row binder for seaList. It reads checkIndex from the activity to decide which row is
     * highlighted.
     */
    private class MyAdapter extends BaseQuickAdapter<TaskSeaListBean.DataBean.SeaListBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<TaskSeaListBean.DataBean.SeaListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TaskSeaListBean.DataBean.SeaListBean item) {
            LinearLayout mLinearLayout = (LinearLayout) helper.getView(R.id.ll_mission);

            TextView tvTaskName = (TextView) helper.getView(R.id.tv_task_name);
            TextView tvTaskNum = (TextView) helper.getView(R.id.tv_task_num);
            TextView tvTaskQuota = (TextView) helper.getView(R.id.tv_task_quota);

            tvTaskName.setText(item.getName());

            // Each row shows the entry's remaining count and its per-pull quota.
            tvTaskNum.setText("剩余" + item.getSumNum() + "条");

            tvTaskQuota.setText("单次下拉限额" + item.getQuota() + "条");


            // The row at checkIndex also writes its name into tvSelectConfirmName, so that label
            // changes only when the selected row is bound.
            if (checkIndex == helper.getAdapterPosition()) {
                tvSelectConfirmName.setText(item.getName());
                mLinearLayout.setBackgroundResource(R.drawable.button_recharge_select);
            } else {
                mLinearLayout.setBackgroundResource(R.drawable.button_recharge_select_not);
            }
        }
    }
}
