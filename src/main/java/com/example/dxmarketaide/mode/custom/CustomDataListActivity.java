/*
 * Lists the user's custom-import tasks from the server, lets the user pick one, and sends the
 * picked task's phone numbers to a dial request. onResume reloads the list through
 * onCustomerImportTaskList and fills the validity label, while MyAdapter's click handlers write
 * the selection into the id and name fields. The confirm button reads that selection to fetch the
 * task detail, which fills mapParamName and passes a comma-joined phone string to onGetCallNum.
 * The inherited mapParam map is shared by every request here, so keys put by one call (id, phone)
 * stay in it for later calls, since nothing in this class removes them.
 */
package com.example.dxmarketaide.mode.custom;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.example.dxmarketaide.bean.CustomerImportBean;
import com.example.dxmarketaide.bean.CustomerImportDetailBean;
import com.example.dxmarketaide.bean.CustomerImportTaskBean;
import com.example.dxmarketaide.custom.BaseMapActivity;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.WebViewHelpHtmlActivity;
import com.example.dxmarketaide.custom.WebViewHtmlActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen controller for the task list; the bound view fields below are filled by ButterKnife.bind
 * in onCreate and must not be touched before it.
 */
public class CustomDataListActivity extends BaseMapActivity implements View.OnClickListener {

    @BindView(R.id.iv_recharge_return)
    ImageView ivRechargeReturn;
    @BindView(R.id.icon_balance_statement)
    ImageView iconBalanceStatement;
    @BindView(R.id.ll_empty_data)
    LinearLayout llEmptyData;
    @BindView(R.id.tv_empty_data)
    TextView tvEmptyData;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_task_list)
    RecyclerView recyclerView;
    @BindView(R.id.tv_select_confirm_name)
    TextView tvSelectConfirmName;
    @BindView(R.id.tv_select_confirm)
    TextView tvSelectConfirm;
    @BindView(R.id.tv_period_validity)
    TextView tvPeriodValidity;
    @BindView(R.id.ll_view_help)
    LinearLayout llViewHelp;

    /**
     * Created on the first non-empty list response and reused afterwards; null until then.
     */
    private MyAdapter adapter;
    /**
     * Reused for every launch of the import page, so keys from an earlier launch are overwritten
     * rather than cleared.
     */
    private Bundle bundle = new Bundle();
    /**
     * Id and name of the selected task; an empty id means nothing is selected and blocks the
     * confirm button.
     */
    private String id = "", name = "";

    /**
     * Maps each phone number to "userName/company" for the dial request; entries pile up across
     * detail loads because nothing here clears it.
     */
    protected Map<String, Object> mapParamName = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_data_list);
        ButterKnife.bind(this);
        // The empty-state view is shown and the list hidden until a task list response says there
        // is data.
        onTheFirstLayout("login");

        tvEmptyData.setText("立即定制");
        llEmptyData.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);

        tvEmptyData.setOnClickListener(this);
        iconBalanceStatement.setOnClickListener(this);
        ivRechargeReturn.setOnClickListener(this);
        tvSelectConfirm.setOnClickListener(this);
        llViewHelp.setOnClickListener(this);

        //todo 刷新小箭头
        swipeRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        //todo 上拉加载
        swipeRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        //todo 下拉加载
        swipeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            //todo 刷新视图
            adapter.notifyDataSetChanged();
            //todo 请求结束刷新
            refreshLayout.finishRefresh();
            //todo 刷新数据
            onCustomerImportTaskList();
        });
        //todo 上拉加载
        swipeRefreshLayout.setOnLoadMoreListener(refreshLayout -> refreshLayout.finishLoadMore());
    }

    /**
     * Reloads on every return to the screen, so tasks made or deleted on the import page show up
     * without a manual refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //todo 获取定制导入任务列表
        onCustomerImportTaskList();

        // isCustomer 1 shows the expiry date from customerTime, 2 shows expired and 3 shows trial;
        // any other value leaves the label as it was.
        switch (ParamConstant.userBean.getUserInfo().getIsCustomer()) {
            case 1:
                tvPeriodValidity.setText("有效期至" + FormatUtil.formatTime4(ParamConstant.userBean.getUserInfo().getCustomerTime()));
                break;
            case 2:
                tvPeriodValidity.setText("已过期");
                break;
            case 3:
                tvPeriodValidity.setText("试用版");
                break;
        }

    }

    //todo 获取定制导入任务列表
    private void onCustomerImportTaskList() {
        // A non-zero code and an empty list both fall back to the empty-state view; only a
        // non-empty list hides it and shows the refresh layout.
        requestGet("/task/customerImportTaskList", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String respout) {
                CustomerImportTaskBean taskBean = JSON.parseObject(respout, CustomerImportTaskBean.class);
                if (taskBean.getCode() != 0) {
                    //todo 显示空数据
                    llEmptyData.setVisibility(View.VISIBLE);
                    //todo 隐藏刷新数据
                    swipeRefreshLayout.setVisibility(View.GONE);
                    return;
                }
                List<CustomerImportTaskBean.DataBean.ListBean> listBeans = taskBean.getData().getList();
                if (listBeans.size() == 0) {
                    //todo 显示空数据
                    llEmptyData.setVisibility(View.VISIBLE);
                    //todo 隐藏刷新数据
                    swipeRefreshLayout.setVisibility(View.GONE);
                    return;
                }

                //todo 显示刷新数据
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                //todo 隐藏空数据
                llEmptyData.setVisibility(View.GONE);
                // The first load sets the layout manager and adapter; later loads only swap the
                // data, so the adapter instance the row listeners use stays the same.
                if (adapter == null) {
                    adapter = new MyAdapter(R.layout.item_customer_import_task, listBeans);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setNewData(listBeans);
                    adapter.notifyDataSetChanged();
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

    //todo 删除导入任务
    private void onCustomerImportTaskDelete(String taskId) {
        // The id key stays in the shared mapParam after this call, so later requests also send it.
        mapParam.put("id", taskId);
        requestGet("/task/customerImportTaskDelete", mapParam, true, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String respout) {
                //todo 获取定制导入任务列表
                onCustomerImportTaskList();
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
    public void onClick(View menuView) {
        switch (menuView.getId()) {
            case R.id.iv_recharge_return:
                finish();
                break;
            case R.id.icon_balance_statement:
            // The header icon and the empty-state button both open the import page.
            case R.id.tv_empty_data:
                //todo 定制数据导入
                onCustomerImport();
                break;
            case R.id.tv_select_confirm:
                // The selection only exists after a row tap, so with no row tapped this shows a
                // toast and sends no request.
                if (TextUtils.isEmpty(id)) {
                    ToastUtil.showToast(mContext, "请选择导入的任务");
                    return;
                }
                //todo 获取定制导入任务详情
                onCustomerImportTaskDetail();
                break;
            case R.id.ll_view_help:
                Bundle helpBundle = new Bundle();
                helpBundle.putString("title", "定制导入功能操作教程");
                helpBundle.putString("urlAddress", "https://mp.weixin.qq.com/s/jUb9Y35Q9iQ_fA5ZV4GfRw");
                enterActivity(helpBundle, WebViewHtmlActivity.class);
                break;
        }
    }

    //todo 获取定制导入任务详情
    private void onCustomerImportTaskDetail() {
        // Sends the selected id; the server answers with the task's contacts.
        mapParam.put("id", id);
        requestGet("/task/customerImportTaskDetail", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String respout) {
                CustomerImportDetailBean detailBean = JSON.parseObject(respout, CustomerImportDetailBean.class);
                if (detailBean.getCode() != 0) {
                    ToastUtil.showToast(mContext, detailBean.getMsg());
                    return;
                }
                List<CustomerImportDetailBean.DataBean.ListBean> listBeans = detailBean.getData().getList();
                if (listBeans.size() == 0) {
                    ToastUtil.showToast(mContext, "此任务暂无数据");
                    return;
                }
                // Both branches build the same text, each phone followed by a comma, e.g. phones
                // 111 and 222 give "111,222,". String.join needs API 26, which is why older
                // devices concatenate in a loop.
                String phone = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    List<String> phoneList = new ArrayList<>();
                    for (CustomerImportDetailBean.DataBean.ListBean listBean : listBeans) {
                        phoneList.add(listBean.getPhone() + ",");
                        mapParamName.put(listBean.getPhone(), listBean.getUserName() + "/" + listBean.getCompany());
                    }
                    phone = String.join("", phoneList);
                } else {
                    for (CustomerImportDetailBean.DataBean.ListBean listBean : listBeans) {
                        phone = phone + listBean.getPhone() + ",";
                        mapParamName.put(listBean.getPhone(), listBean.getUserName() + "/" + listBean.getCompany());
                    }
                }

                // Because the list is non-empty here, phone is never empty at this point.
                onGetCallNum(phone);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    //todo 拨打电话
    private void onGetCallNum(String phone) {
        // Refuses an empty phone string with a toast instead of sending an empty dial request.
        if (phone.equals("")) {
            ToastUtil.showToast(mContext, "请输入导入号码");
            return;
        }
        mapParam.put("phone", phone);
        // The selected task name and the phone-to-label map go with the request so the dial side
        // can show who each number belongs to.
        requestPostDialNumberName("/task/getCalledNum", mapParam, true, name, mapParamName);
    }

    //todo 定制数据导入
    private void onCustomerImport() {
        requestGet("/task/customerImport", mapParam, true, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String respout) {
                CustomerImportBean importBean = JSON.parseObject(respout, CustomerImportBean.class);
                if (importBean.getCode() != 0) {
                    ToastUtil.showToast(mContext, importBean.getMsg());
                    return;
                }

                CustomerImportBean.DataBean dataBean = importBean.getData();
                bundle.putString("title", "定制导入");
                bundle.putString("urlAddress", dataBean.getUrl());
                // type is "1" when the server reports currentCount 0 and "0" for any other count,
                // e.g. currentCount 3 gives "0".
                bundle.putString("type", dataBean.getCurrentCount() == 0 ? "1" : "0");
                enterActivity(bundle, WebViewHelpHtmlActivity.class);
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
     * Binds one task row and owns the click handlers that change the activity's selection fields.
     */
    private class MyAdapter extends BaseQuickAdapter<CustomerImportTaskBean.DataBean.ListBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<CustomerImportTaskBean.DataBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CustomerImportTaskBean.DataBean.ListBean item) {
            LinearLayout linearLayout = helper.getView(R.id.ll_mission);
            // Tapping a row makes it the selection, turns on the confirm button style, and redraws
            // all rows so only this one keeps the highlight.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvSelectConfirmName.setText(item.getName());
                    id = item.getId();
                    name = item.getName();
                    tvSelectConfirm.setBackgroundResource(R.drawable.button_backdrop_33_cdf_15);
                    adapter.notifyDataSetChanged();
                }
            });
            TextView tvCustomDelete = helper.getView(R.id.tv_custom_delete);
            tvCustomDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting the selected task clears the selection first, so confirm cannot
                    // send an id that no longer exists.
                    if (item.getId().equals(id)) {
                        tvSelectConfirmName.setText("—");
                        id = "";
                        name = "";
                        tvSelectConfirm.setBackgroundResource(R.drawable.button_backdrop_cc);
                    }
                    onCustomerImportTaskDelete(item.getId());
                }
            });
            helper.setText(R.id.tv_task_name, item.getName())
                    .setText(R.id.tv_task_time, item.getCreateTime())
                    .setText(R.id.tv_task_phone_connect, item.getCompanyNum() + "个公司")
                    .setText(R.id.tv_task_phone_collect, item.getMobileNum() + "条联系方式");
            ImageView ivCustomData = helper.getView(R.id.iv_custom_data);

            // An importFlag of 0 shows the not-imported marker; any other value hides it.
            if (item.getImportFlag() == 0) {
                //未导入
                ivCustomData.setVisibility(View.VISIBLE);
            } else {
                ivCustomData.setVisibility(View.GONE);
            }

            // The highlight depends on id rather than the row position, so it survives list
            // reloads as long as the task keeps its id.
            if (item.getId().equals(id)) {
                linearLayout.setBackgroundResource(R.drawable.button_recharge_select_on_ten);
            } else {
                linearLayout.setBackgroundResource(R.drawable.button_recharge_select_not_ten);
            }

        }
    }

}
