/*
 * Shows a fixed list of five question-and-answer pairs in which tapping a row shows or hides its
 * answer. onCreate builds the list, hands that same list to MyAdapter and attaches it to the
 * RecyclerView. Each item's type string is the only expand state: the row click handler flips it,
 * and convert reads it back to pick the answer's visibility and the arrow icon. Because the
 * adapter and the activity share dataBeans, changing an item and redrawing the whole list is
 * enough to update a row.
 */
package com.example.dxmarketaide.set.csad;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.task.uploading.UploadParticularsBean;

import java.util.ArrayList;
import java.util.List;

public class CommonProblemActivity extends BaseRecedeActivity {

    @BindView(R.id.rv_problem_list)
    RecyclerView recyclerView;

    @BindView(R.id.ll_common_problem)
    LinearLayout llCommonProblem;

    private MyAdapter adapter;
    /**
     * The adapter is built over this list and the click handler passes it back through setNewData,
     * so items are changed in place rather than copied.
     */
    private List<UploadParticularsBean> dataBeans = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        viewViewById(true);

        // The ll_common_problem container is hidden here, and nothing in this class shows it
        // again.
        llCommonProblem.setVisibility(View.GONE);

        // Each entry pairs a numbered question with its answer; the trailing "0" matches the
        // collapsed value that convert tests against.
        dataBeans.add(new UploadParticularsBean(
                "1.用电销精灵打电话能否避免封号？",
                "无法杜绝封号，但可以开启交替拨打功能降低封号概率，企业版用户可以通过开通防封线路的方式来避免封号。",
                "0"));
        dataBeans.add(new UploadParticularsBean(
                "2.电销精灵是免费使用的吗？",
                "电销精灵是付费使用软件，但新用户会有3天免费试用期，试用期结束后您在付费使用即可，当然电销精灵也支持多种免费赚取金豆方式。",
                "0"));
        dataBeans.add(new UploadParticularsBean(
                "3.电销精灵有企业版吗？",
                "有的，电销精灵有企业版本并附赠企业管理后台，在管理后台进行分发数据、拨打统计、员工管控等多项操作。",
                "0"));
        dataBeans.add(new UploadParticularsBean(
                "4.苹果手机如何使用双卡交替拨打？",
                "由于苹果手机系统限制，无法使用双卡交替拨打等相关功能。",
                "0"));
        dataBeans.add(new UploadParticularsBean(
                "5.安卓手机点击开始无反应如何处理？",
                "手机系统设置里面 “SIM卡管理-默认拨号卡” 随意设置一张再回到软件内“设置中心-本机拨打”处有个兼容模式 A和B 随意开启一个尝试拨打。",
                "0"));


        // Every row is inflated from item_special_suggestion, and the adapter is fed the list
        // built above.
        adapter = new MyAdapter(R.layout.item_special_suggestion, dataBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    /**
     * As an inner (non-static) class the adapter can reach the activity's adapter and dataBeans
     * fields from its click handler.
     */
    private class MyAdapter extends BaseQuickAdapter<UploadParticularsBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<UploadParticularsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UploadParticularsBean item) {

            RelativeLayout rlDocument = helper.getView(R.id.rl_document);

            // A new listener is attached on every bind and captures that bind's item, so a
            // recycled row always toggles the item it currently shows.
            rlDocument.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only "1" counts as expanded; "1" becomes "0" and any other value becomes
                    // "1". For example, a fresh row at "0" becomes "1", and the rebind then shows
                    // its answer with icon_arrows_off.
                    if (item.getType().equals("1")) {
                        item.setType("0");
                    } else {
                        item.setType("1");
                    }
                    if (adapter != null) {
                        // Passing the same list back and notifying redraws every row, which runs
                        // convert again and applies the flipped type.
                        adapter.setNewData(dataBeans);
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            TextView tv1 = helper.getView(R.id.tv_left);
            tv1.setText(item.getTitle());

            // Despite its name, this view holds the answer text, read from getName.
            TextView tvUrl = helper.getView(R.id.tv_content);
            tvUrl.setText(item.getName());


            ImageView ivRight = helper.getView(R.id.iv_right);

            if (item.getType().equals("1")) {
                tvUrl.setVisibility(View.VISIBLE);
                ivRight.setImageResource(R.drawable.icon_arrows_off);
            } else {
                tvUrl.setVisibility(View.GONE);
                ivRight.setImageResource(R.drawable.icon_arrows_on);
            }
        }
    }

    /**
     * The base activity uses these hooks for the layout, for a right-hand bar action (null here,
     * so none) and for the title.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_problem;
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
    protected String getAppBarTitle() {
        return "常见问题";
    }
}
