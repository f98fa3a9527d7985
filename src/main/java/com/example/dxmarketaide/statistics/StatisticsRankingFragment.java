/*
 * Shows a team ranking list and a grid of six team totals, both rendered from the shared
 * StatisticsFragment.dataBean. initView inflates and binds the layout, registers with EventBus and
 * renders once. After that, each AnyEventType whose getDataA() equals "Month" renders again from
 * the same shared bean. onStatistics shows either the empty placeholder or the team section,
 * depending on whether statistic_team is present. The EventBus registration made in initView is
 * removed in onDestroyView, so each new view registers exactly once.
 */
package com.example.dxmarketaide.statistics;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.StatisticsBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.ProgressBaseFragment;
import com.example.dxmarketaide.task.uploading.UploadParticularsBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 统计模块
 * 团队排名
 */
public class StatisticsRankingFragment extends ProgressBaseFragment {
    /**
     * Recreated with each onStatistics call, unlike adapterB, which is created once per view and
     * then refilled.
     */
    private MyAdapter adapter;
    private MyAdapterB adapterB;
    private Unbinder unbinder;
    @BindView(R.id.rv_statistics_team)
    RecyclerView recyclerView;
    @BindView(R.id.rv_statistics)
    RecyclerView recyclerViewB;
    @BindView(R.id.tv_empty_data)
    TextView tvEmptyData;
    @BindView(R.id.ll_empty_data)
    LinearLayout llEmptyData;
    @BindView(R.id.ll_team)
    LinearLayout llTeam;
    private StatisticsBean.DataBean dataBean;

    @Override
    public View initView() {
        View inflate = View.inflate(mContext, R.layout.fragment_statistics_team, null);
        unbinder = ButterKnife.bind(this,inflate);
        // Registering here is paired with the unregister in onDestroyView; registering the same
        // subscriber twice would make EventBus throw when the view is recreated.
        EventBus.getDefault().register(this);  // 订阅事件
        tvEmptyData.setText("暂无分配小组~");
        tvEmptyData.setTextColor(mContext.getResources().getColor(R.color.color666666));
        tvEmptyData.setBackgroundResource(R.color.colorFF);
        // StatisticsFragment.dataBean must already be non-null here, because onStatistics calls
        // getStatistic_team on it without checking.
        onStatistics(StatisticsFragment.dataBean);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * MAIN thread mode lets the handler touch views directly, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType anyEventType) {
        // Only the "Month" event causes a redraw, and it reads the shared bean again rather than
        // anything carried by the event; every other AnyEventType is ignored here.
        if (anyEventType!= null && anyEventType.getDataA().equals("Month")) {
            onStatistics(StatisticsFragment.dataBean);
        }
    }

    private void onStatistics(StatisticsBean.DataBean dataBean) {
        StatisticsBean.DataBean.StatisticTeamBean statisticTeam = dataBean.getStatistic_team();
        // Without team data, the placeholder text set in initView is shown and the whole team
        // section is hidden. The adapters keep whatever they held before.
        if(statisticTeam == null){
            llEmptyData.setVisibility(View.VISIBLE);
            llTeam.setVisibility(View.GONE);
            return;
        }
        llEmptyData.setVisibility(View.GONE);
        llTeam.setVisibility(View.VISIBLE);
        List<StatisticsBean.DataBean.StatisticTeamBean.TeamOrderBean> teamOrderBeanList = statisticTeam.getTeam_order();
        // A new adapter and layout manager replace the previous ones on every call, so the list is
        // rebuilt rather than updated in place.
        adapter = new MyAdapter(R.layout.item_statistice_team,teamOrderBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        //第二组
        StatisticsBean.DataBean.StatisticTeamBean statisticTeam1 = dataBean.getStatistic_team();
        // The totals arrive as strings, so a null or non-numeric value makes parseInt throw a
        // NumberFormatException and the render stops here.
        int answer = Integer.parseInt(statisticTeam1.getAnswer_sub());
        int call = Integer.parseInt(statisticTeam1.getCall_sub());
        // A zero call count is raised to 1 so the division below cannot fail; with no answered
        // calls either, the rate then shows as 0%.
        if(call ==0 ){
            call = 1;
        }
        // Integer division truncates the percentage; for example, answer 37 and call 120 gives
        // 3700 / 120 = 30, shown as "30%".
        int dividedBy = (100 * answer) / call ;//接通率
        // With three grid columns, list order decides the layout: calls, answered and collected
        // fill the first row, and total duration, rate and average duration fill the second.
        List<UploadParticularsBean> datas = new ArrayList<>();
        datas.add(new UploadParticularsBean(statisticTeam1.getCall_sub(),"拨打量"));
        datas.add(new UploadParticularsBean(statisticTeam1.getAnswer_sub(),"接通量"));
        datas.add(new UploadParticularsBean(statisticTeam1.getCollect_sub(),"收藏量"));
        // callLong_sub is parsed as whole seconds and turned into display text by FormatUtil.
        datas.add(new UploadParticularsBean(FormatUtil.formatSecondsToTimeString(Integer.parseInt(statisticTeam1.getCallLong_sub())),"合计通话时长"));
        datas.add(new UploadParticularsBean(dividedBy+"%","接通率"));
        datas.add(new UploadParticularsBean(FormatUtil.formatSecondsToTimeString(Integer.parseInt(statisticTeam1.getCallLong_sub_avg())),"平均通话时长"));

        // The layout manager and adapter are attached only once per view. Later calls only swap
        // the data and redraw.
        if(adapterB == null || recyclerViewB.getAdapter() == null){
            adapterB = new MyAdapterB(R.layout.item_up_middle_down_layout,datas);
            recyclerViewB.setLayoutManager(new GridLayoutManager(mContext,3));
            recyclerViewB.setAdapter(adapterB);
        }else {
            // setNewData swaps in the new six-cell list, and notifyDataSetChanged redraws every
            // cell.
            adapterB.setNewData(datas);
            adapterB.notifyDataSetChanged();
        }
    }

    private class MyAdapterB extends BaseQuickAdapter<UploadParticularsBean, BaseViewHolder> {
        public MyAdapterB(int layoutResId, List<UploadParticularsBean> data) {
            super(layoutResId, data);
        }

        /**
         * Each cell writes getTitle() to tv_up and getName() to tv_middle. Which constructor
         * argument each getter returns is defined by UploadParticularsBean.
         */
        @Override
        protected void convert(BaseViewHolder helper, UploadParticularsBean item) {
            TextView tvUp = helper.getView(R.id.tv_up);
            tvUp.setText(item.getTitle());
            TextView tvMiddle = helper.getView(R.id.tv_middle);
            tvMiddle.setText(item.getName());
        }
    }

    private class MyAdapter extends BaseQuickAdapter<StatisticsBean.DataBean.StatisticTeamBean.TeamOrderBean,BaseViewHolder>{

        public MyAdapter(int layoutResId, List<StatisticsBean.DataBean.StatisticTeamBean.TeamOrderBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StatisticsBean.DataBean.StatisticTeamBean.TeamOrderBean item) {
            TextView statistics_team_task_title = helper.getView(R.id.tv_statistics_task_task_title);
            statistics_team_task_title.setText(item.getName());
            // The first three adapter positions get the a, b and c earnings icons. All other rows
            // clear the icon explicitly, because recycled holders would otherwise keep an icon
            // from a top-three row.
            if(helper.getAdapterPosition() ==0){
                statistics_team_task_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_earnings_a,0,0,0);
            }else if(helper.getAdapterPosition() ==1){
                statistics_team_task_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_earnings_b,0,0,0);
            }else if(helper.getAdapterPosition() ==2){
                statistics_team_task_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_earnings_c,0,0,0);
            }else {
                statistics_team_task_title.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }

            TextView tv_called_amount_dial = helper.getView(R.id.tv_called_amount_dial);
            tv_called_amount_dial.setText(item.getCallNum());
            TextView tv_called_amount = helper.getView(R.id.tv_called_amount);
            tv_called_amount.setText(item.getAnswerNum());
            TextView tv_called_ratio = helper.getView(R.id.tv_called_ratio);
            // The per-team rate comes ready-made from the data and only gets "%" appended, unlike
            // the group rate, which is computed above.
            tv_called_ratio.setText(item.getAnswer_rate()+"%");
            TextView tv_collect_amount = helper.getView(R.id.tv_collect_amount);
            // Appending "" passes text to setText whatever type getCollectNum returns.
            tv_collect_amount.setText(item.getCollectNum()+"");
            TextView tv_call_long_amount = helper.getView(R.id.tv_call_long_amount);
            // Durations are parsed as seconds; a non-numeric value throws a NumberFormatException
            // while binding this row.
            tv_call_long_amount.setText(FormatUtil.formatSecondsToTimeString(Integer.parseInt(item.getCallLong())));
            TextView tv_call_long_average = helper.getView(R.id.tv_call_long_average);
            tv_call_long_average.setText(FormatUtil.formatSecondsToTimeString(Integer.parseInt(item.getCallLong_avg())));
        }
    }
}
