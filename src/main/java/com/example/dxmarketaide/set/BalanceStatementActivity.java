/*
 * Fetches the account's balance records from "/charge/ChargeConsumeList" and groups them into one
 * ChargeConsumeDataBean per key returned by FormatUtil.formatTime8, with summed income,
 * expenditure and recharge. Each group is shown as a row holding a nested list of its records. The
 * full grouped list lives in arrayList and is rebuilt on every load and pull-to-refresh; both
 * filters read it and write their result to arrayListScreen. The trade-type filter is picked in a
 * bottom dialog and kept in type, which onPresentData applies and each reload applies again. The
 * date filter arrives as an EventBus event, and both filters need a finished load first, since
 * they work on arrayList and the adapter it creates.
 */
package com.example.dxmarketaide.set;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.ChargeConsumeBean;
import com.example.dxmarketaide.bean.ChargeConsumeDataBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.CommunityNumSelector;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ToastUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 余额明细
 */
public class BalanceStatementActivity extends BaseRecedeActivity implements View.OnClickListener {

    /**
     * Sent once to the date selector's handler, right after the selector is created in onCreate.
     */
    private static final int MSG_LOAD_DATA = 0x01;

    /**
     * Outer adapter of groups; it stays null until the first successful load, and onPresentData
     * checks for that before filtering.
     */
    private MyAdapter adapter;
    /**
     * Overwritten on every outer row bind, so it only refers to the inner adapter of the row bound
     * last.
     */
    private MyDetailAdapter detailAdapter;
    /**
     * Full grouped result of the latest load; it holds at most one group per formatTime8 key, in
     * the order each key first appears in the response.
     */
    private ArrayList<ChargeConsumeDataBean> arrayList;
    /**
     * "全部交易类型" means no filter; any other value is compared with each record's trade type by exact
     * string equality.
     */
    private String type = "全部交易类型";
    /**
     * Filled in onCreate; its index order is the row order of the type dialog, and a tapped
     * position is read back from this list.
     */
    private ArrayList<String> arrayListType = new ArrayList<>();
    /**
     * Reused for both the trade-type filter and the date filter. It is cleared or replaced at the
     * start of each, so only the latest result is held.
     */
    private ArrayList<ChargeConsumeDataBean> arrayListScreen = new ArrayList<>();

    /**
     * Created in onCreate and opened from a tap on any group's time text in MyAdapter.
     */
    private CommunityNumSelector communityNumSelector;

    @BindView(R.id.rv_goods_list)
    RecyclerView recyclerView;

    @BindView(R.id.ll_empty_data)
    LinearLayout llEmptyData;

    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;

    @BindView(R.id.tv_empty_data)
    TextView tvEmptyData;

    @BindView(R.id.tv_trade_type)
    TextView tvTradeType;

    @BindView(R.id.rl_trade_type)
    RelativeLayout rlTradeType;

    @Override
    protected int getLayoutResId() {
        // The base activity inflates this layout, so it must contain every id bound in this class.
        return R.layout.activity_balance_detail;
    }

    @Override
    protected String getAppBarTitle() {
        return "充值";
    }

    @Override
    protected String getAppBarRight() {
        // No right-side app bar text or action for this screen.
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
        //获取余额明细
        onChargeConsumeList();
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //设置无数据显示内容;
        tvEmptyData.setText("暂无明细~");
        tvEmptyData.setBackgroundResource(R.color.colorFF);

        rlTradeType.setOnClickListener(this);

        //设置进入加载页面
        swipeRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        //设置加载动画
        swipeRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        //设置刷新控件
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh notifies the current adapter and ends the refresh animation at once,
                // then starts a new request whose success replaces the adapter.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                refreshLayout.finishRefresh();
                onChargeConsumeList();
            }
        });
        //设置加载控件
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // There is no paging: load-more only stops the footer animation and requests
                // nothing.
                refreshLayout.finishLoadMore();
            }
        });

        MobclickAgent.onEvent(mContext, "071311");
        // Options offered in the type dialog; each only selects records whose trade type matches
        // it exactly.
        arrayListType.add("收入");
        arrayListType.add("支出");
        arrayListType.add("充值");
        //日期选择
        communityNumSelector = new CommunityNumSelector(mContext);
        communityNumSelector.mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    /**
     * Sends the request through the base-class helper with the token and shared parameters; only
     * onSuccess does any work, rebuilding arrayList and a new adapter, so nothing here reacts to a
     * failed request.
     */
    private void onChargeConsumeList() {
        requestPostTokenList("/charge/ChargeConsumeList", mapParam, false, llEmptyData, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String data) {
                //返回数据
                ChargeConsumeBean chargeConsumeBean = JSON.parseObject(data, ChargeConsumeBean.class);
                //得到数据列表
                List<ChargeConsumeBean.DataBean> list = chargeConsumeBean.getData();
                //日期数组
                arrayList = new ArrayList<>();
                // Each record goes into the group whose key equals its formatted trade time, and
                // the group is created on first sight. Example: keys A, A, B, with the first A an
                // outgoing 5 and the second A an incoming 3, give two groups: A with expenditure 5
                // and income 3, then B.
                for (int i = 0; i < list.size(); i++) {
                    //获得时间
                    String time = FormatUtil.formatTime8(list.get(i).getTradeTime());
                    // The first record always opens a new group; this branch does the same as the
                    // not-found branch below, except that its totals are set directly instead of
                    // added to zero.
                    if (arrayList.size() == 0) {
                        ChargeConsumeDataBean cdata = new ChargeConsumeDataBean();
                        cdata.setTime(time);
                        cdata.setIncome(0);
                        cdata.setExpenditure(0);
                        cdata.setRecharge(0);
                        //数据
                        ArrayList<ChargeConsumeDataBean.DataBean> dataBeanList = new ArrayList<>();
                        ChargeConsumeDataBean.DataBean dataBean = new ChargeConsumeDataBean.DataBean();
                        dataBean.setId(list.get(i).getId());
                        dataBean.setUserId(list.get(i).getUserId());
                        dataBean.setName(list.get(i).getName());
                        dataBean.setDirect(list.get(i).getDirect());
                        dataBean.setTradeType(list.get(i).getTradeType());
                        dataBean.setTradeTime(list.get(i).getTradeTime());
                        dataBean.setGoldenBean(list.get(i).getGoldenBean());
                        dataBean.setRemainder(list.get(i).getRemainder());
                        dataBean.setMoney(list.get(i).getMoney());
                        // Records are copied field by field into a new DataBean instead of keeping
                        // the response objects.
                        dataBeanList.add(dataBean);
                        //获得收入和支出
                        if (list.get(i).getDirect().equals("出")) {
                            cdata.setExpenditure(list.get(i).getGoldenBean());
                        } else {
                            cdata.setIncome(list.get(i).getGoldenBean());
                        }
                        // Recharge sums the money field, not golden beans, and only for trade type
                        // "充值".
                        if (list.get(i).getTradeType().equals("充值")) {
                            cdata.setRecharge(list.get(i).getMoney());
                        }
                        cdata.setData(dataBeanList);
                        arrayList.add(cdata);
                    } else {
                        boolean b = false;
                        //是否已有同一日期的数据
                        ChargeConsumeDataBean cdata = null;
                        // The scan has no break, but each key gets only one group, so at most one
                        // group can match.
                        for (int j = 0; j < arrayList.size(); j++) {
                            if (arrayList.get(j).getTime().equals(FormatUtil.formatTime8(list.get(i).getTradeTime()))) {
                                cdata = arrayList.get(j);
                                b = true;
                            }
                        }
                        // Joining an existing group adds the record to that group's own list and
                        // adds its amount to the group's running totals.
                        if (b) {
                            List<ChargeConsumeDataBean.DataBean> dataBeanList = cdata.getData();
                            ChargeConsumeDataBean.DataBean dataBean = new ChargeConsumeDataBean.DataBean();
                            dataBean.setId(list.get(i).getId());
                            dataBean.setUserId(list.get(i).getUserId());
                            dataBean.setName(list.get(i).getName());
                            dataBean.setDirect(list.get(i).getDirect());
                            dataBean.setTradeType(list.get(i).getTradeType());
                            dataBean.setTradeTime(list.get(i).getTradeTime());
                            dataBean.setGoldenBean(list.get(i).getGoldenBean());
                            dataBean.setRemainder(list.get(i).getRemainder());
                            dataBeanList.add(dataBean);
                            //获得收入和支出
                            if (list.get(i).getDirect().equals("出")) {
                                cdata.setExpenditure(cdata.getExpenditure() + list.get(i).getGoldenBean());
                            } else {
                                cdata.setIncome(cdata.getIncome() + list.get(i).getGoldenBean());
                            }
                            if (list.get(i).getTradeType().equals("充值")) {
                                cdata.setRecharge(cdata.getRecharge() + list.get(i).getMoney());
                            }
                        } else {
                            // For a key not seen yet, a new group is appended at the end, so
                            // groups keep their first-appearance order.
                            ChargeConsumeDataBean notC = new ChargeConsumeDataBean();
                            notC.setTime(time);
                            notC.setIncome(0);
                            notC.setExpenditure(0);
                            notC.setRecharge(0);
                            //数据
                            ArrayList<ChargeConsumeDataBean.DataBean> dataBeanList = new ArrayList<>();
                            ChargeConsumeDataBean.DataBean dataBean = new ChargeConsumeDataBean.DataBean();
                            dataBean.setId(list.get(i).getId());
                            dataBean.setUserId(list.get(i).getUserId());
                            dataBean.setName(list.get(i).getName());
                            dataBean.setDirect(list.get(i).getDirect());
                            dataBean.setTradeType(list.get(i).getTradeType());
                            dataBean.setTradeTime(list.get(i).getTradeTime());
                            dataBean.setGoldenBean(list.get(i).getGoldenBean());
                            dataBean.setRemainder(list.get(i).getRemainder());
                            dataBeanList.add(dataBean);
                            //获得收入和支出
                            if (list.get(i).getDirect().equals("出")) {
                                notC.setExpenditure(notC.getExpenditure() + list.get(i).getGoldenBean());
                            } else {
                                notC.setIncome(notC.getIncome() + list.get(i).getGoldenBean());
                            }
                            if (list.get(i).getTradeType().equals("充值")) {
                                notC.setRecharge(notC.getRecharge() + list.get(i).getMoney());
                            }
                            notC.setData(dataBeanList);
                            arrayList.add(notC);
                        }
                    }
                }
                // A new adapter is built on each load, and the selected trade type is then
                // applied again to the full list.
                adapter = new MyAdapter(R.layout.item_customer_balance_view, arrayList);
                // The layout manager is replaced along with the adapter on each load.
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView.setAdapter(adapter);
                if (!type.equals("全部交易类型")) {
                    onPresentData();
                }

            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the trade-type row is registered with this listener.
        if (v.getId() == R.id.rl_trade_type) {
            onSelectType();
        }
    }

    /**
     * 选择交易类型
     */
    public void onSelectType() {
        // Inflated without a parent because the dialog supplies the container.
        @SuppressLint("InflateParams") View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_select_type, null);
        //自定义一个Dialog
        final Dialog bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(true);
        bottomDialog.setContentView(view1);
        // Choosing all resets type to the no-filter value, and onPresentData then restores the
        // full list.
        view1.findViewById(R.id.tv_select_type_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "全部交易类型";
                bottomDialog.dismiss();
                onPresentData();
            }
        });
        //交易类型选择
        RecyclerView rvSelectType = view1.findViewById(R.id.rv_select_type);
        final MySelectAdapter mySelectAdapter = new MySelectAdapter(R.layout.item_select_type_text, arrayListType);
        mySelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes arrayListType directly because MySelectAdapter shows that
                // same list.
                type = arrayListType.get(position);
                bottomDialog.dismiss();
                onPresentData();
            }
        });
        rvSelectType.setLayoutManager(new LinearLayoutManager(mContext));
        rvSelectType.setAdapter(mySelectAdapter);

        view1.findViewById(R.id.tv_select_picture_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        // Zero decor padding with MATCH_PARENT width makes the dialog span the screen width, and
        // the gravity set below pins it to the bottom.
        Window window1 = bottomDialog.getWindow();
        window1.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window1.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window1.setAttributes(lp);
        //设置出现动画
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // Showing is skipped while the activity is finishing, because a dialog needs a live window
        // to attach to.
        if (!isFinishing()) {
            bottomDialog.show();
        }
    }

    /**
     * 呈现数据
     */
    private void onPresentData() {
        // Clearing first keeps arrayListScreen from piling up groups across repeated filters; the
        // label is updated even when no data has loaded yet.
        arrayListScreen.clear();
        tvTradeType.setText(type);
        if (adapter == null) {
            return;
        }
        if (type.equals("全部交易类型")) {
            adapter.setNewData(arrayList);
            adapter.notifyDataSetChanged();
        } else {
            // Builds a copy of every group that holds only the records whose trade type equals
            // type. Totals are copied from the unfiltered group, so the header keeps the group's
            // full figures, and groups with no match stay in the list with an empty inner list.
            // Example: type "充值" over a group with one recharge and two other records yields that
            // group with one record and unchanged totals.
            for (int i = 0; i < arrayList.size(); i++) {
                ChargeConsumeDataBean data = new ChargeConsumeDataBean();
                ChargeConsumeDataBean cdata = arrayList.get(i);
                List<ChargeConsumeDataBean.DataBean> d = new ArrayList<>();
                for (int j = 0; j < cdata.getData().size(); j++) {
                    ChargeConsumeDataBean.DataBean dataBean = cdata.getData().get(j);
                    if (dataBean.getTradeType().equals(type)) {
                        d.add(dataBean);
                    }
                }
                data.setIncome(cdata.getIncome());
                data.setExpenditure(cdata.getExpenditure());
                data.setTime(cdata.getTime());
                data.setRecharge(cdata.getRecharge());
                data.setData(d);
                arrayListScreen.add(data);
            }
            adapter.setNewData(arrayListScreen);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the main thread because it updates the adapter. Only events whose first field is
     * "余额明细" are handled: dataB must appear in a group's key, and dataC is parsed as an integer
     * and zero-padded, so "7" looks for "07月". A non-numeric dataC makes parseInt throw
     * NumberFormatException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType anyEventType) {
        if (anyEventType != null) {
            if (anyEventType.getDataA().equals("余额明细")) {
                if (TextUtils.isEmpty(anyEventType.getDataB()) || TextUtils.isEmpty(anyEventType.getDataC())) {
                    ToastUtil.showToast(mContext, "余额明细获取失败，请重试!");
                    return;
                }
                // A fresh list is used here instead of a cleared one, and matching groups copy all
                // of their records, so this filter ignores the selected trade type and the type
                // label keeps its text.
                arrayListScreen = new ArrayList<>();
                boolean boo = false;
                for (ChargeConsumeDataBean cdata : arrayList) {
                    if (cdata.getTime().contains(anyEventType.getDataB()) && cdata.getTime().contains(String.format("%02d月", Integer.parseInt(anyEventType.getDataC())))) {
                        ChargeConsumeDataBean data = new ChargeConsumeDataBean();
                        //需要呈现的数据
                        List<ChargeConsumeDataBean.DataBean> d = new ArrayList<>();
                        for (int j = 0; j < cdata.getData().size(); j++) {
                            ChargeConsumeDataBean.DataBean dataBean = cdata.getData().get(j);
                            d.add(dataBean);
                        }
                        data.setIncome(cdata.getIncome());
                        data.setExpenditure(cdata.getExpenditure());
                        data.setTime(cdata.getTime());
                        data.setRecharge(cdata.getRecharge());
                        data.setData(d);
                        arrayListScreen.add(data);
                        // The adapter data is set again on each match, so it ends up holding every
                        // match; with no match the shown list stays as it was and a toast says so.
                        adapter.setNewData(arrayListScreen);
                        adapter.notifyDataSetChanged();
                        boo = true;
                    }
                }
                if (!boo) {
                    ToastUtil.showToast(mContext, "暂无此日期的余额明细");
                }
            }
        }
    }

    /**
     * Ends the registration made in onCreate, so the bus no longer holds this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 明细数据
     */
    private class MyAdapter extends BaseQuickAdapter<ChargeConsumeDataBean, BaseViewHolder> {
        /**
         * One row per group: its key, its income and expenditure sums, and a nested list of its
         * records.
         */
        public MyAdapter(int layoutResId, @Nullable ArrayList<ChargeConsumeDataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final ChargeConsumeDataBean data) {
            TextView tvTime = helper.getView(R.id.tv_balance_time);
            tvTime.setText(data.getTime());
            TextView tvData = helper.getView(R.id.tv_balance_data);
            // The header shows the summed income and expenditure in golden beans; the recharge sum
            // is not shown.
            tvData.setText("收入：" + data.getIncome() + "豆" + "        支出：" + data.getExpenditure() + "豆");
            RecyclerView rvCustomer = helper.getView(R.id.rv_customer_balance);
            // A fresh inner adapter and layout manager on every bind, so a recycled row never
            // keeps another group's records.
            detailAdapter = new MyDetailAdapter(R.layout.item_withdrawal_record, data.getData());
            rvCustomer.setLayoutManager(new LinearLayoutManager(mContext));
            rvCustomer.setAdapter(detailAdapter);
            //设置时间
            tvTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    communityNumSelector.showPickerView();
                }
            });
        }
    }

    /**
     * 明细数据
     */
    private class MyDetailAdapter extends BaseItemDraggableAdapter<ChargeConsumeDataBean.DataBean, BaseViewHolder> {
        /**
         * Draws one record: its name, its trade time, the remaining balance and the signed
         * golden-bean amount.
         */
        public MyDetailAdapter(int layoutResId, @Nullable List<ChargeConsumeDataBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, ChargeConsumeDataBean.DataBean data) {
            ImageView ivWithdraw = helper.getView(R.id.iv_withdraw);
            TextView tvAccount = helper.getView(R.id.tv_withdraw_account);
            TextView tvCashTime = helper.getView(R.id.tv_withdraw_cashTime);
            TextView tvMoney = helper.getView(R.id.tv_withdraw_money);
            TextView tvStatus = helper.getView(R.id.tv_withdraw_status);
            tvAccount.setText(data.getName());
            tvCashTime.setText(data.getTradeTime());
            tvStatus.setText(data.getRemainder() + "豆");
            // Direction "入" gets the income icon and a plus sign; every other direction gets the
            // expense icon and a minus sign.
            if (data.getDirect().equals("入")) {
                ivWithdraw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_withdrawal));
                tvMoney.setText("+" + data.getGoldenBean() + "豆");
            } else {
                ivWithdraw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_withdrawal_expense));
                tvMoney.setText("-" + data.getGoldenBean() + "豆");
            }
        }
    }

    /**
     * 选择类型
     */
    private class MySelectAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {
        /**
         * Shows each option string as one row, so row positions equal indices in the list passed
         * in.
         */
        public MySelectAdapter(int layoutResId, @Nullable ArrayList<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, String item) {
            TextView tvType = helper.getView(R.id.tv_select_type);
            tvType.setText(item);
        }
    }

}
