/*
 * Shows a fixed list of four reward rules in a RecyclerView on the activity_common_problem layout,
 * with the app-bar title supplied to the base class. onCreate builds the RecommendBean entries and
 * hands them to MyAdapter. Its convert fills the title, content and number views of each row,
 * hides the type view, and calls setPaddingLeftInCode to reset the row's left padding.
 */
package com.example.dxmarketaide.set.csad;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.RecommendBean;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.task.uploading.UploadParticularsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请有礼
 */
public class MineSetGiftActivity extends BaseRecedeActivity implements View.OnClickListener {
    @BindView(R.id.rv_problem_list)
    RecyclerView recyclerView;
    @BindView(R.id.ll_common_problem)
    LinearLayout llCommonProblem;
    @BindView(R.id.tv_payment_options)
    TextView tvPaymentOptions;
    @BindView(R.id.tv_problem_list)
    TextView tvProblemList;

    private List<UploadParticularsBean> dataBeans = new ArrayList<>();
    private MyAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_problem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
        // The label is made visible explicitly for this screen.
        tvProblemList.setVisibility(View.VISIBLE);


        ArrayList<RecommendBean> recommendBeanArrayList= new ArrayList<RecommendBean>();
        // Rows appear in the order they are added, so the number prefixes in the titles must
        // follow that order.
        RecommendBean x1=new RecommendBean("1.好友邀请得奖励", "每成功邀请1名好友注册得","200","去邀请");
        recommendBeanArrayList.add(x1);
        RecommendBean x2=new RecommendBean("2.朋友圈分享得奖励", "微信朋友圈分享注册1天以上得","200","去分享");
        recommendBeanArrayList.add(x2);
        RecommendBean x3=new RecommendBean("3.应用市场好评得奖励", "应用市场10字以上五星好评得","200","去好评");
        recommendBeanArrayList.add(x3);
        RecommendBean x4=new RecommendBean("4.关注公众号得奖励", "关注电销精灵微信公众号得","100","去关注");
        recommendBeanArrayList.add(x4);
        // Rows are inflated from item_recommend, and each visible row is filled by convert.
        MyAdapter adapter=new MyAdapter(R.layout.item_recommend,recommendBeanArrayList);
        // A RecyclerView lays out nothing until it has a layout manager; this one stacks rows
        // vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
    }

    @Override
    protected String getAppBarTitle() {
        return "奖励政策";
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
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

    /**
     * Binds each RecommendBean to an item_recommend row. Rows are recycled, so convert has to set
     * every view it touches each time.
     */
    private class MyAdapter extends BaseQuickAdapter<RecommendBean, BaseViewHolder> {
        public MyAdapter(int recommend, ArrayList<RecommendBean> recommendBeanArrayList) {
            super(recommend,recommendBeanArrayList);
        }

        @Override
        protected void convert(BaseViewHolder helper, RecommendBean item) {
            TextView title=(TextView) helper.getView(R.id.tv_recommend_title);
            title.setText(item.getTitle());
            TextView content=(TextView) helper.getView(R.id.tv_recommend_content);
            content.setText(item.getContent());
            TextView number=(TextView) helper.getView(R.id.tv_recommend_number);
            number.setText(item.getNumber());
            TextView type=(TextView) helper.getView(R.id.tv_recommend_type);
            // The type view is hidden on every row.
            type.setVisibility(View.GONE);
            LinearLayout ll = (LinearLayout) helper.getView(R.id.ll_recommend);
            // Calls the outer activity's helper on the row container each time the row is bound.
            MineSetGiftActivity.this.setPaddingLeftInCode(ll);
        }
    }
    /**
     * Changes only the left padding; top, right and bottom keep their current values. getDimension
     * already returns pixels, which are used as they are. For example, dp3 at
     * density 2 gives 6 px.
     */
    public void setPaddingLeftInCode(View view)
    {

        //更新XML中定义的padding
        Resources r = view.getContext().getResources();
        // getDimension returns a float and the cast drops the fraction, so 4.5 px becomes 4.
        int px = (int)r.getDimension(R.dimen.dp3);
        view.setPadding(px, view.getPaddingTop(),view.getPaddingRight(), view.getPaddingBottom());

        //更新setPadding
        view.setPadding(px, view.getPaddingTop(),view.getPaddingRight(), view.getPaddingBottom());

    }
}
