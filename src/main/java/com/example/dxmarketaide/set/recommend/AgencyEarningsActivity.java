/*
 * Shows the agent's withdrawable earnings and invite code, lists past withdrawals, and submits a
 * withdrawal of the whole balance. The calls chain: onInstantiation loads the detail, and a
 * successful detail load then loads the withdrawal list. A successful withdrawal reloads the
 * detail, which in turn refreshes the list. The bonus field carries the balance string from the
 * detail response to the withdraw click, and every request passes the inherited mapParam.
 */
package com.example.dxmarketaide.set.recommend;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.adapter.ScreenTwoLineAdapter;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.ToastUtil;


/**
 * 描述:代理收益（/mine/agentDetail 收益信息，/mine/withdrawList 提现记录，/mine/withdraw 提现）
 */
public class AgencyEarningsActivity extends BaseRecedeActivity {

    @BindView(R.id.tv_agency_bonus)
    TextView tvAgencyBonus;//可提现收益
    @BindView(R.id.tv_agency_code)
    TextView tvAgencyCode;//邀请码
    @BindView(R.id.tv_agency_withdraw)
    TextView tvAgencyWithdraw;//提现
    @BindView(R.id.rv_agency_withdraw)
    RecyclerView rvAgencyWithdraw;//提现记录

    private ScreenTwoLineAdapter adapter;//提现记录
    /**
     * Holds "0" until a detail response arrives, so an early tap shows a toast instead of posting.
     */
    private String bonus = "0";//可提现收益(元)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        rvAgencyWithdraw.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ScreenTwoLineAdapter(mContext) {
            @Override
            protected void onBindItem(MyViewHolder holder, JSONObject item) {
                holder.tvTitle.setText("提现 " + item.getString("money") + " 元");
                holder.tvContent.setText(item.getString("createTime"));
                holder.tvRight.setText(item.getString("status"));
            }
        };
        rvAgencyWithdraw.setAdapter(adapter);
        tvAgencyWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance is parsed only to test that it is positive. Example: "12.50" parses
                // to 12.5 and the withdrawal continues. "" or "abc" throws NumberFormatException,
                // becomes 0 and gets the toast, and so does "0".
                double money = 0;
                try {
                    money = Double.parseDouble(bonus);
                } catch (Exception e) {
                    money = 0;
                }
                if (money <= 0) {
                    ToastUtil.showToast(mContext, "暂无可提现收益");
                    return;
                }
                // Sends the bonus string itself, not the parsed double, so the request asks for
                // exactly the balance that was shown.
                mapParam.put("money", bonus);
                onWithdraw();
            }
        });
        // Runs after the adapter and the click listener are set, since its success path fills the
        // views and then the list.
        onAgentDetail();
    }

    //代理信息---/mine/agentDetail
    private void onAgentDetail() {
        requestPostToken("/mine/agentDetail", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // fastjson's getIntValue yields 0 when code is absent, so a response without code
                // passes this check.
                if (jsonObject.getIntValue("code") != 0) {
                    ToastUtil.showToast(mContext, jsonObject.getString("msg"));
                    return;
                }
                JSONObject data = jsonObject.getJSONObject("data");
                // Without data, the balance stays as it was and the withdrawal list is not loaded.
                if (data == null) {
                    return;
                }
                // A missing bonus falls back to "0", which keeps withdrawals blocked.
                bonus = data.getString("bonus") == null ? "0" : data.getString("bonus");
                tvAgencyBonus.setText(bonus);
                tvAgencyCode.setText("我的邀请码：" + (data.getString("agentCode") == null ? "" : data.getString("agentCode")));
                onWithdrawList();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
    }

    //提现记录---/mine/withdrawList
    private void onWithdrawList() {
        // Passes false as the third argument, where the other requests in this class pass true.
        requestPostToken("/mine/withdrawList", mapParam, false, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                // The boolean result is ignored, since this screen binds no empty-state view.
                adapter.onListResponse(response);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
    }

    //提现---/mine/withdraw
    private void onWithdraw() {
        requestPostToken("/mine/withdraw", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                ToastUtil.showToast(mContext, jsonObject.getString("msg"));
                // On code 0 the detail is fetched again, refreshing both the balance and the list.
                // The message is toasted either way.
                if (jsonObject.getIntValue("code") == 0) {
                    onAgentDetail();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_agency_earnings;
    }

    @Override
    protected String getAppBarTitle() {
        return "代理收益";
    }

    @Override
    protected String getAppBarRight() {
        return null;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }
}
