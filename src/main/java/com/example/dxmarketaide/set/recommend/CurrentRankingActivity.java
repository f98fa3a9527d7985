/*
 * Shows a call-volume leaderboard: the top three entries of the logged-in user's call-rank list go
 * into fixed trophy views, and every later entry goes into a scrolling list. The data comes from
 * the call-rank list held in ParamConstant.userBean, so it must already be filled before this
 * screen opens. onCreate binds the views first, and onInstantiation then fills them, because it
 * touches the bound fields.
 */
package com.example.dxmarketaide.set.recommend;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.BaseMapActivity;
import com.example.dxmarketaide.custom.ParamConstant;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CurrentRankingActivity extends BaseMapActivity implements View.OnClickListener{

    @BindView(R.id.iv_personal_return)
    ImageView ivPersonalReturn;

    @BindView(R.id.civ_trophy_a)
    CircleImageView civTrophyA;
    @BindView(R.id.civ_trophy_b)
    CircleImageView civTrophyB;
    @BindView(R.id.civ_trophy_c)
    CircleImageView civTrophyC;

    @BindView(R.id.tv_trophy_call_a)
    TextView tvTrophyCallA;
    @BindView(R.id.tv_trophy_call_b)
    TextView tvTrophyCallB;
    @BindView(R.id.tv_trophy_call_c)
    TextView tvTrophyCallC;

    @BindView(R.id.tv_trophy_name_a)
    TextView tvTrophyNameA;
    @BindView(R.id.tv_trophy_name_b)
    TextView tvTrophyNameB;
    @BindView(R.id.tv_trophy_name_c)
    TextView tvTrophyNameC;

    @BindView(R.id.rv_invite_list)
    RecyclerView recyclerView;
    /**
     * Only created when the rank list has more than three entries; otherwise the RecyclerView gets
     * no adapter and stays empty.
     */
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_ranking);
        ButterKnife.bind(this);
        onTheFirstLayout("activity");
        onInstantiation();
    }

    private void onInstantiation() {
        //返回
        ivPersonalReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //填充前三名排行
        List<LoginBean.DataBean.CallRankBean.ListBean> data = new ArrayList<>(ParamConstant.userBean.getCallRank().getList());
        if (data.size() == 0) {
            return;
        }
        // Each block fills one trophy slot from index 0 and then removes that entry, so the next
        // block's index 0 is the next rank. With two entries, A and B are filled, the C block is
        // skipped, and the C views keep their layout defaults.
        if (data.size() >= 1) {
            tvTrophyCallA.setText("拨打量 " + data.get(0).getCallnum());
            tvTrophyNameA.setText(data.get(0).getNick_name());
            Glide.with(mContext).load(data.get(0).getHead_img_url()).into(civTrophyA);
            data.remove(0);
        }
        if (data.size() >= 1) {
            tvTrophyCallB.setText("拨打量 " + data.get(0).getCallnum());
            tvTrophyNameB.setText(data.get(0).getNick_name());
            Glide.with(mContext).load(data.get(0).getHead_img_url()).into(civTrophyB);
            data.remove(0);
        }
        if (data.size() >= 1) {
            tvTrophyCallC.setText("拨打量 " + data.get(0).getCallnum());
            tvTrophyNameC.setText(data.get(0).getNick_name());
            Glide.with(mContext).load(data.get(0).getHead_img_url()).into(civTrophyC);
            data.remove(0);
        }
        // Returning here means three or fewer entries were all used by the trophy slots.
        if (data.size() == 0) {
            return;
        }
        adapter = new MyAdapter(R.layout.adapter_call_rank_list, data);
        //填充列表
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Finishes the screen for a click on the view with id iv_invite_bar_back; any other id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_invite_bar_back:
                finish();
                break;
            default:
                break;
        }
    }

    private class MyAdapter extends BaseQuickAdapter<LoginBean.DataBean.CallRankBean.ListBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, List<LoginBean.DataBean.CallRankBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LoginBean.DataBean.CallRankBean.ListBean item) {
            TextView tvRanking = helper.getView(R.id.tv_list_ranking);
            TextView tvName = helper.getView(R.id.tv_list_name);
            TextView tvCall = helper.getView(R.id.tv_list_p_count);
            TextView tvCollect = helper.getView(R.id.tv_list_g_count);
            // The list starts after the three trophy entries, so the shown rank is position + 4:
            // for example, the first row at position 0 shows "4".
            tvRanking.setText((helper.getLayoutPosition() + 4) + "");
            tvName.setText(item.getNick_name());
            tvCall.setText(item.getCallnum());
            tvCollect.setText(item.getCollect());
        }
    }
}
