/*
 * Shows the user's bonus balance and links to four follow-up screens. Click listeners are attached
 * once in onInstantiation, and onClick maps each view id to one target activity. onResume rewrites
 * the balance from the shared ParamConstant.userBean each time the screen returns to the
 * foreground.
 */
package com.example.dxmarketaide.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.set.recommend.PaymentOptionsActivity;
import com.example.dxmarketaide.set.recommend.RecommendFriendActivity;

/**
 * 描述:我的奖励（个人直客用户）：奖励金豆，邀请好友、奖励明细、奖励排行、成为代理
 */
public class MineRecommendActivity extends BaseRecedeActivity implements View.OnClickListener {

    @BindView(R.id.tv_recommend_bonus)
    TextView tvRecommendBonus;
    @BindView(R.id.tv_recommend_friend)
    TextView tvRecommendFriend;//邀请好友
    @BindView(R.id.tv_recommend_detail)
    TextView tvRecommendDetail;//奖励明细
    @BindView(R.id.tv_recommend_ranking)
    TextView tvRecommendRanking;//奖励排行
    @BindView(R.id.tv_recommend_agent)
    TextView tvRecommendAgent;//成为代理

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        tvRecommendFriend.setOnClickListener(this);
        tvRecommendDetail.setOnClickListener(this);
        tvRecommendRanking.setOnClickListener(this);
        tvRecommendAgent.setOnClickListener(this);
    }

    /**
     * Reading the balance here rather than in onCreate refreshes it whenever the user comes back
     * from one of the opened screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // With no user loaded, the text keeps whatever the layout shows.
        if (ParamConstant.userBean != null) {
            // Example: a bonus of 120 gives "我的奖励：120 金豆".
            tvRecommendBonus.setText("我的奖励：" + ParamConstant.userBean.getUserInfo().getBonus() + " 金豆");
        }
    }

    @Override
    public void onClick(View v) {
        // tvRecommendBonus has no listener, so only the four registered ids reach this switch.
        switch (v.getId()) {
            case R.id.tv_recommend_friend://邀请好友
                enterActivity(RecommendFriendActivity.class);
                break;
            case R.id.tv_recommend_detail://奖励明细
                enterActivity(MineConsumeActivity.class);
                break;
            case R.id.tv_recommend_ranking://奖励排行
                enterActivity(MineCurrentRankingActivity.class);
                break;
            case R.id.tv_recommend_agent://成为代理
                enterActivity(PaymentOptionsActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        // The layout must hold the five ids bound above, or binding fails.
        return R.layout.activity_mine_recommend;
    }

    @Override
    protected String getAppBarTitle() {
        return "我的奖励";
    }

    @Override
    protected String getAppBarRight() {
        // No right-hand app-bar text or action on this screen.
        return null;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }
}
