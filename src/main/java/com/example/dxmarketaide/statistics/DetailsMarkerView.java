/*
 * Chart marker that, when a point of the line chart is highlighted, writes that day's label and up
 * to three counts into one TextView. refreshContent reads the entry's x position as an index into
 * the bean's call_x labels and call_y count lists.
 */
package com.example.dxmarketaide.statistics;

import android.content.Context;
import android.widget.TextView;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.StatisticsBean;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * 点击折线图的某一天时显示当天的拨打量、接通量和收藏量
 */
public class DetailsMarkerView extends MarkerView {
    private final StatisticsBean.DataBean dataBean;
    private final ValueFormatter formatter;
    private final TextView tvMarker;

    public DetailsMarkerView(Context context, StatisticsBean.DataBean dataBean, LineChart chart, ValueFormatter formatter) {
        super(context, R.layout.item_details_marker);
        this.dataBean = dataBean;
        this.formatter = formatter;
        tvMarker = findViewById(R.id.tv_marker);
        setChartView(chart);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        StatisticsBean.DataBean.StatisticTimeBean data = dataBean.getStatistic_time();
        int index = (int) e.getX();
        List<String> x = data.getCall_x();
        List<List<Integer>> y = data.getCall_y();
        String[] names = {"拨打量", "接通量", "收藏量"};
        // The x value is truncated to an int, so with call_x = [d0, d1, d2] and x = 2.0 the first
        // line is d2. A null list or an index past its end gives an empty first line.
        StringBuilder text = new StringBuilder(x != null && index < x.size() ? x.get(index) : "");
        // Stops at the shorter of the day's counts and the three names, so a day with counts [10,
        // 4] shows only 拨打量 and 接通量.
        for (int i = 0; y != null && index < y.size() && i < y.get(index).size() && i < names.length; i++) {
            text.append('\n').append(names[i]).append(": ").append(formatter.getFormattedValue(y.get(index).get(i)));
        }
        tvMarker.setText(text);
        // The library's refreshContent measures and lays out the marker, so the text is set first
        // for the size to fit it.
        super.refreshContent(e, highlight);
    }
}
