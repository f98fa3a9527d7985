/*
 * Shows a bonus leaderboard fetched from "/mine/bonusRankList". The first three entries fill three
 * fixed trophy slots and any further entries go into a RecyclerView. onMineBonusRankList parses
 * the response and stores the logged-in user's info in userInfo. It then colours whichever slot or
 * row carries that user's id with the highlight colour. MyAdapter reads the same userInfo field,
 * which is set before the adapter is created. Position in the response alone decides the slot and
 * the displayed rank number.
 */
package com.example.dxmarketaide.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.BonusRankListBean;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.BaseMapActivity;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ParamConstant;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MineCurrentRankingActivity extends BaseMapActivity implements View.OnClickListener {

    @BindView(R.id.iv_personal_return) ImageView ivPersonalReturn;
    @BindView(R.id.rv_invite_list) RecyclerView recyclerView;
    @BindView(R.id.civ_trophy_b) CircleImageView civTrophyB;
    @BindView(R.id.civ_trophy_a) CircleImageView civTrophyA;
    @BindView(R.id.civ_trophy_c) CircleImageView civTrophyC;
    @BindView(R.id.tv_trophy_name_b) TextView tvTrophyNameB;
    @BindView(R.id.tv_trophy_name_a) TextView tvTrophyNameA;
    @BindView(R.id.tv_trophy_name_c) TextView tvTrophyNameC;
    @BindView(R.id.tv_trophy_call_b) TextView tvTrophyCallB;
    @BindView(R.id.tv_trophy_call_a) TextView tvTrophyCallA;
    @BindView(R.id.tv_trophy_call_c) TextView tvTrophyCallC;

    private MyAdapter adapter;

    /**
     * Logged-in user's info, read from ParamConstant.userBean on a successful response and
     * compared by id against every entry to choose the highlight colour.
     */
    LoginBean.DataBean.UserInfoBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_current_ranking);
        ButterKnife.bind(this);
        onTheFirstLayout("activity");

        ivPersonalReturn.setOnClickListener(new View.OnClickListener() {
            @Override            public void onClick(View view) {
                finish();
            }
        });
        onMineBonusRankList();
    }

    private void onMineBonusRankList() {
        requestGet("/mine/bonusRankList", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String resultData) {
                BonusRankListBean bean = JSON.parseObject(resultData, BonusRankListBean.class);
                // A non-zero code or an empty list leaves every slot and the list untouched, with
                // no message.
                if (bean.getCode() != 0) {
                    return;
                }
                List<BonusRankListBean.DataBean> dataBeans = bean.getData();
                if(dataBeans.size()==0){
                    return;
                }
                // Without user info nothing is drawn; this also means MyAdapter is only ever
                // created while userInfo is non-null.
                userInfo = ParamConstant.userBean.getUserInfo();
                if (userInfo == null) {
                    return;
                }
                // Slot A holds the first entry. The logged-in user's name and bonus text turn
                // colorE38600, and everyone else gets the black and grey defaults.
                tvTrophyNameA.setText(dataBeans.get(0).getNickName());
                tvTrophyCallA.setText("获得"+dataBeans.get(0).getBonus()+"金豆");
                if (dataBeans.get(0).getId() != userInfo.getId()) {
                    tvTrophyNameA.setTextColor(mContext.getResources().getColor(R.color.color000000));
                    tvTrophyCallA.setTextColor(mContext.getResources().getColor(R.color.color999));
                } else {
                    tvTrophyNameA.setTextColor(mContext.getResources().getColor(R.color.colorE38600));
                    tvTrophyCallA.setTextColor(mContext.getResources().getColor(R.color.colorE38600));
                }
                // An empty head image URL falls back to the bundled default portrait drawable;
                // otherwise Glide loads the URL into the circular view.
                Glide.with((Context) mContext).load(TextUtils.isEmpty(dataBeans.get(0).getHeadImageUrl()) ? R.drawable.icon_set_head_portrait :
                        dataBeans.get(0).getHeadImageUrl()).into(civTrophyA);
                // Each later slot is filled only if enough entries exist. With 2 entries, slots A
                // and B are set, C keeps its layout defaults and no list is built.
                if (dataBeans.size() < 2) return;
                tvTrophyNameB.setText(dataBeans.get(1).getNickName());
                tvTrophyCallB.setText("获得"+dataBeans.get(1).getBonus()+"金豆");
                if (dataBeans.get(1).getId() != userInfo.getId()) {
                    tvTrophyNameB.setTextColor(mContext.getResources().getColor(R.color.color000000));
                    tvTrophyCallB.setTextColor(mContext.getResources().getColor(R.color.color999));
                } else {
                    tvTrophyNameB.setTextColor(mContext.getResources().getColor(R.color.colorE38600));
                    tvTrophyCallB.setTextColor(mContext.getResources().getColor(R.color.colorE38600));
                }
                Glide.with((Context) mContext).load(TextUtils.isEmpty(dataBeans.get(1).getHeadImageUrl()) ? R.drawable.icon_set_head_portrait :
                        dataBeans.get(1).getHeadImageUrl()).into(civTrophyB);
                if (dataBeans.size() < 3) return;
                tvTrophyNameC.setText(dataBeans.get(2).getNickName());
                tvTrophyCallC.setText("获得"+dataBeans.get(2).getBonus()+"金豆");
                if (dataBeans.get(2).getId() != userInfo.getId()) {
                    tvTrophyNameC.setTextColor(mContext.getResources().getColor(R.color.color000000));
                    tvTrophyCallC.setTextColor(mContext.getResources().getColor(R.color.color999));
                } else {
                    tvTrophyNameC.setTextColor(mContext.getResources().getColor(R.color.colorE38600));
                    tvTrophyCallC.setTextColor(mContext.getResources().getColor(R.color.colorE38600));
                }
                Glide.with((Context) mContext).load(TextUtils.isEmpty(dataBeans.get(2).getHeadImageUrl()) ? R.drawable.icon_set_head_portrait :
                        dataBeans.get(2).getHeadImageUrl()).into(civTrophyC);

                // the top three are shown above, the rest goes into the list
                dataBeans.remove(0);
                dataBeans.remove(0);
                dataBeans.remove(0);

                // After the three removals, which change the parsed list itself, only entries from
                // the fourth onward remain; 7 entries leave 4. Exactly three entries leave none,
                // so no adapter is attached.
                if (dataBeans.size() == 0) {
                    return;
                }
                // The trimmed list itself backs the adapter, so row 0 is the fourth-ranked entry.
                adapter = new MyAdapter(R.layout.adapter_call_rank_list, dataBeans);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView.setAdapter(adapter);
            }
            @Override            public void onError() {            }
            @Override            public void onStart() {            }
            @Override            public void onFinish() {            }
        });
    }

    @Override    public void onClick(View view) {
        // Closes the screen only for a view with id iv_invite_bar_back; any other click is
        // ignored.
        if (view.getId() == R.id.iv_invite_bar_back) {
            finish();
        }
    }

    /**
     * Binds the entries ranked four and lower, using the shared userInfo for highlighting.
     */
    private class MyAdapter extends BaseQuickAdapter<BonusRankListBean.DataBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, List<BonusRankListBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BonusRankListBean.DataBean bean) {
            TextView tvRank = helper.getView(R.id.tv_list_ranking);
            TextView tvName = helper.getView(R.id.tv_list_name);
            TextView tvDate = helper.getView(R.id.tv_list_p_count);
            TextView tvMoney = helper.getView(R.id.tv_list_g_count);
            // The last column is hidden, so each row shows only rank, name and bonus.
            tvMoney.setVisibility(View.GONE);

            // list starts after the top three
            tvRank.setText((helper.getLayoutPosition() + 4) + "");
            tvName.setText(bean.getNickName());
            tvDate.setText(bean.getBonus());

            // Same highlight rule as the trophy slots: only the row whose id equals the logged-in
            // user's id gets colorE38600.
            if (bean.getId()!= userInfo.getId()) {
                tvName.setTextColor(mContext.getResources().getColor(R.color.color000000));
                tvDate.setTextColor(mContext.getResources().getColor(R.color.color999));
            } else {
                tvName.setTextColor(mContext.getResources().getColor(R.color.colorE38600));
                tvDate.setTextColor(mContext.getResources().getColor(R.color.colorE38600));
            }
        }
    }
}
