/*
 * Shows the statistics returned for the current period as six summary tiles and a line chart with
 * three series: call, answer and collect counts per time point. The data is not passed in. When a
 * "Today" event arrives, the handler reads the static dataBean that StatisticsFragment fills just
 * before posting, and rebuilds the tiles and all three line sets. The line sets are kept in fields
 * so the three header layouts can hide or show a line on tap. EventBus registration happens in
 * initView and is undone in onDestroyView, so the handler only runs while a view exists.
 */
package com.example.dxmarketaide.statistics;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 统计---折线图
 */
public class StatisticsChartFragment extends ProgressBaseFragment implements View.OnClickListener {

    @BindView(R.id.line_chart_dial)
    LineChart lineChartDial;
    @BindView(R.id.rv_statistics)
    RecyclerView recyclerView;

    @BindView(R.id.ll_call_num)
    LinearLayout llCallNum;

    @BindView(R.id.ll_answer_num)
    LinearLayout llAnswerNum;

    @BindView(R.id.ll_collect_num)
    LinearLayout llCollectNum;



    /**
     * Created when the first data arrives and reused after that. onDestroyView clears it so that a
     * recreated view builds a new adapter and attaches it to its new RecyclerView, instead of only
     * refreshing an adapter that belongs to the old view.
     */
    private MyAdapter adapter;
    private Unbinder unbinder;

    /**
     * These stay null until the first "Today" event builds them, which makes the toggles do
     * nothing before then. Each rebuild puts new sets in these fields, so a line hidden earlier is
     * not carried over to the new data.
     */
    private LineDataSet one;
    private LineDataSet two;
    private LineDataSet three;

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_statistics_all, null);
        unbinder = ButterKnife.bind(this, view);

        // Paired with the unregister in onDestroyView. EventBus refuses to register the same
        // object twice, so these two calls must stay balanced with view creation.
        EventBus.getDefault().register(this);

        llCallNum.setOnClickListener(this);
        llAnswerNum.setOnClickListener(this);
        llCollectNum.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        adapter = null;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


    /**
     * 收到今日数据后刷新折线图
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType event) {
        if (event == null) {
            return;
        }

        // Only "Today" redraws, and other event strings are ignored. The data comes from
        // StatisticsFragment.dataBean rather than from the event, so this relies on onStatistics
        // having stored it before posting.
        if (event.getDataA().equals("Today")) {
            onDayLineChart(StatisticsFragment.dataBean);
        }


    }

    private void onDayLineChart(StatisticsBean.DataBean dataBean) {
        StatisticsBean.DataBean.StatisticTimeBean data = dataBean.getStatistic_time();

        // The grid below lays these out three per row, so the six tiles appear as two rows in this
        // order.
        List<UploadParticularsBean> collections = new ArrayList<>();
        collections.add(new UploadParticularsBean(data.getCall_num(), "拨打量"));
        collections.add(new UploadParticularsBean(data.getAnswer_num(), "接通量"));
        collections.add(new UploadParticularsBean(data.getCollect_num(), "收藏量"));
        collections.add(new UploadParticularsBean(FormatUtil.formatSecondsToTimeString(data.getConverse_num_second()), "合计通话时长"));
        collections.add(new UploadParticularsBean(data.getAnswer_rate() + "%", "接通率"));
        collections.add(new UploadParticularsBean(data.getConverse_avg(), "平均通话时长"));


        //显示
        if (adapter == null) {
            adapter = new MyAdapter(R.layout.item_up_middle_down_layout, collections);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));  //布局
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(collections);
            adapter.notifyDataSetChanged();
        }


        //折线图
        //设置数据
        List<String> strings = data.getCall_x();  //时间点
        List<List<Integer>> list = data.getCall_y();  //拨打,接通,收藏

        List<Entry> values1 = new ArrayList<>();//拨打
        // Each row of call_y holds the three counts for one time point, at indexes 0, 1 and 2. The
        // x value is the row index, and the matching call_x string is attached as the entry's
        // data. For example, call_x ["8","9","10"] with call_y [[5,3,1],[7,4,2],[2,1,0]] gives
        // call points (0,5), (1,7) and (2,2). call_x must be at least as long as call_y.
        for (int i = 0; i < list.size(); i++) {
            values1.add(new Entry(i, list.get(i).get(0), strings.get(i)));
        }

        List<Entry> values2 = new ArrayList<>();//接通
        for (int i = 0; i < list.size(); i++) {
            values2.add(new Entry(i, list.get(i).get(1), strings.get(i)));
        }

        List<Entry> values3 = new ArrayList<>();//收藏
        for (int i = 0; i < list.size(); i++) {
            values3.add(new Entry(i, list.get(i).get(2), strings.get(i)));
        }


        XAxis mXl = lineChartDial.getXAxis(); //x轴

        lineChartDial.getDescription().setEnabled(false);//不显示文字描述
        // X轴显示在底部
        mXl.setPosition(XAxis.XAxisPosition.BOTTOM);
        mXl.setTextSize(12f);

        mXl.setGranularity(1f); //设置x轴的间隔，避免尾数重复
        lineChartDial.setScaleEnabled(false);//禁止缩放


        // This forces one label per point, and the maximum is the last index. With three points
        // the labels sit at 0, 1 and 2, and the axis stops there.
        mXl.setLabelCount(strings.size(), true); //标签数量与时间点一致
        mXl.setAxisMaximum(strings.size() - 1);  //需要设定刻度后，最大值就不要加1
        // Together with scaling being disabled above, the full range stays on screen at once.
        lineChartDial.setVisibleXRange(0, strings.size() - 1);//0为从0点开始，-1为最多显示所有刻度

        mXl.setGridColor(0);  //x轴网格线


        //拨打,接通,收藏
        one = new LineDataSet(values1, "");
        one.setCircleColor(Color.parseColor("#33CDDF"));
        one.setColor(Color.parseColor("#33CDDF"));
        one.setLineWidth(1f);
        one.setDrawCircleHole(false);
        one.setForm(Legend.LegendForm.NONE);
        one.setDrawValues(false);
        one.setDrawFilled(true);//是否允许绘制填充颜色
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.fade_blue);//设置背景填充色
        one.setFillDrawable(drawable);
        one.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);


        two = new LineDataSet(values2, "");
        two.setCircleColor(Color.parseColor("#EC7F7F"));
        two.setColor(Color.parseColor("#EC7F7F"));
        two.setLineWidth(1f);
        two.setDrawCircleHole(false);
        two.setForm(Legend.LegendForm.NONE);
        two.setDrawValues(false);
        two.setDrawFilled(true);//是否允许绘制填充颜色
        Drawable drawableTwo = ContextCompat.getDrawable(mContext, R.drawable.fade_blue_two);//设置背景填充色
        two.setFillDrawable(drawableTwo);
        two.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);


        three = new LineDataSet(values3, "");
        three.setCircleColor(Color.parseColor("#80B984"));
        three.setColor(Color.parseColor("#80B984"));
        three.setLineWidth(1f);
        three.setDrawCircleHole(false);
        three.setForm(Legend.LegendForm.NONE);
        three.setDrawValues(false);
        three.setDrawFilled(true);//是否允许绘制填充颜色
        Drawable drawableThree = ContextCompat.getDrawable(mContext, R.drawable.fade_blue_three);//设置背景填充色
        three.setFillDrawable(drawableThree);
        three.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);


        LineData data1 = new LineData();
        data1.addDataSet(one);
        data1.addDataSet(two);
        data1.addDataSet(three);


        // setData replaces the chart's previous data, so a repeated event redraws the chart
        // instead of adding more lines.
        lineChartDial.setData(data1);
        lineChartDial.invalidate();


        YAxis mYrAxis = lineChartDial.getAxisRight();//右侧Y轴
        YAxis mYlAxis = lineChartDial.getAxisLeft();//左侧Y轴
        mYrAxis.setEnabled(false);//1.不显示右侧Y轴

        mYlAxis.setAxisMinimum(0);//2.设置最小值为0，这样就从0开始，不然折线图从中间部分开始
        mYlAxis.setTextColor(Color.parseColor("#333333"));  //y轴字体颜色
        mYlAxis.setAxisLineColor(0xFFFFFF00);  //y轴线颜色
        mYlAxis.setGridColor(Color.parseColor("#FFFFFF"));  //y轴线网格线颜色


        //3.x轴
        mXl.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The cast applies before the modulo. With three labels, 2.0 gives index 2, which
                // is "10" in the example above. The modulo keeps the index inside the list.
                return strings.get((int) value % strings.size());//把时间添加进去
            }
        });


        //4.y轴
        mYlAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Drops the fractional digits shown by Float's text form. For example, 12.0
                // becomes "12.0" and is cut to "12". Zero is returned directly.
                String str = value + "";
                if (value == 0) {
                    return "0";
                }
                return str.substring(0, str.indexOf(".")); //去掉小数点后
            }
        });



        /*设置点击图表上的x轴,会显示对应的数量*/
        DetailsMarkerView detailsMarkerView = new DetailsMarkerView(mContext, dataBean, lineChartDial, new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return super.getFormattedValue(value);
            }
        });
        // Gives the marker its chart, which it uses to place itself inside the chart area.
        detailsMarkerView.setChartView(lineChartDial);


        lineChartDial.setMarker(detailsMarkerView);
    }

    @Override
    public void onClick(View v) {
        // Each header toggles the series whose tile sits in the same position: call, answer or
        // collect.
        switch (v.getId()) {
            case R.id.ll_call_num:  //拨打量
                toggleLineVisibility(one);
                break;
            case R.id.ll_answer_num://接通量
                toggleLineVisibility(two);
                break;
            case R.id.ll_collect_num:  //收藏量
                toggleLineVisibility(three);
                break;
        }
    }


    private void toggleLineVisibility(LineDataSet dataSet) {
        // Does nothing before the first data arrives, while the sets are still null, or after
        // unbind has cleared the chart. invalidate redraws with the changed visibility without
        // rebuilding the data.
        if (dataSet != null && lineChartDial != null) {
            dataSet.setVisible(!dataSet.isVisible()); //切换可见状态
            lineChartDial.invalidate(); //刷新显示
        }
    }


    //适配器
    private class MyAdapter extends BaseQuickAdapter<UploadParticularsBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, List<UploadParticularsBean> data) {
            super(layoutResId, data);
        }

        /**
         * Puts each item's title into tv_up and its name into tv_middle of
         * item_up_middle_down_layout.
         */
        @Override
        protected void convert(BaseViewHolder helper, UploadParticularsBean item) {
            ((TextView) helper.getView(R.id.tv_up)).setText(item.getTitle());
            ((TextView) helper.getView(R.id.tv_middle)).setText(item.getName());
        }
    }


}
