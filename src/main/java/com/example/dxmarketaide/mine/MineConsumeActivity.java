/*
 * Shows a scrollable list of bonus detail records fetched from "/mine/bonusDetail", with
 * pull-to-refresh. onCreate binds the views, starts the first request and wires the refresh
 * layout. Each successful response builds a fresh MyAdapter over the returned records and attaches
 * it to the RecyclerView, so the adapter field stays null until the first success. A pull-down
 * refresh repeats the same request, while load-more only closes the footer.
 */
package com.example.dxmarketaide.mine;

import android.os.Bundle;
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
import com.example.dxmarketaide.bean.BonusDetailBean;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ToastUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MineConsumeActivity extends BaseRecedeActivity {

    @BindView(R.id.rv_balance_statement) RecyclerView recyclerView;
    @BindView(R.id.tv_empty_data) TextView tvEmptyData;
    @BindView(R.id.ll_empty_data) LinearLayout llEmptyData;
    @BindView(R.id.swipe_refresh_layout) SmartRefreshLayout swipeRefreshLayout;

    /**
     * Replaced by a new instance on every successful load, which is why the refresh listener
     * checks it for null.
     */
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate because each binding is required: an id missing from the
        // window's layout makes bind throw.
        ButterKnife.bind(this);

        onChargeConsumeList();

        swipeRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        swipeRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override            public void onRefresh(RefreshLayout refreshLayout) {
                // the adapter only exists after the first successful load
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The refresh indicator closes straight away rather than when the response
                // arrives, so new rows can appear after the header has retracted.
                refreshLayout.finishRefresh();
                onChargeConsumeList();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override            public void onLoadMore(RefreshLayout refreshLayout) {
                // No further page is requested, so the list only ever holds what the last request
                // returned.
                refreshLayout.finishLoadMore();
            }
        });

    }

    private void onChargeConsumeList() {
        requestGet("/mine/bonusDetail", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String resultData) {
                BonusDetailBean bean = JSON.parseObject(resultData, BonusDetailBean.class);
                // A non-zero code shows the server's message as a toast and leaves any list
                // already on screen unchanged.
                if (bean.getCode() != 0) {
                    ToastUtil.showToast(mContext, bean.getMsg());
                    return;
                }
                List<BonusDetailBean.DataBean> dataBeanList = bean.getData();
                // The old adapter is replaced rather than updated, so a refresh swaps in the whole
                // list. For example, a first load of 5 records followed by a refresh returning 3
                // leaves exactly 3 rows.
                adapter = new MyAdapter(R.layout.item_consume_data, dataBeanList);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView.setAdapter(adapter);
            }
            // Error and lifecycle callbacks are empty, so a failed request leaves the screen as it
            // was, with no message.
            @Override            public void onError() {            }
            @Override            public void onStart() {            }
            @Override            public void onFinish() {            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_balance_statement;
    }

    @Override
    protected String getAppBarTitle() {
        return "消费记录";
    }

    @Override
    protected String getAppBarRight() {
        return null;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }

    private class MyAdapter extends BaseQuickAdapter<BonusDetailBean.DataBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, List<BonusDetailBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BonusDetailBean.DataBean bean) {
            ImageView iconView = helper.getView(R.id.iv_withdraw);
            TextView tvCall = helper.getView(R.id.tv_withdraw_account);
            TextView tvDate = helper.getView(R.id.tv_withdraw_cashTime);
            TextView tvMoney = helper.getView(R.id.tv_withdraw_money);

            tvCall.setText(bean.getName());
            // Concatenating with an empty string turns the value into text whatever its type; a
            // null value would show as the text null.
            tvDate.setText(bean.getCreateTime()+"");
            // The bonus always gets a leading plus sign, e.g. 20 is shown as "+20".
            tvMoney.setText("+"+bean.getBonus());
        }
    }

}
