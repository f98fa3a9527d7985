/*
 * Finds each of the five views by id in the inflated layout and assigns it to the matching
 * package-visible field of StatisticsChartFragment. unbind nulls all five fields again.
 */
package com.example.dxmarketaide.statistics;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.github.mikephil.charting.charts.LineChart;

public class StatisticsChartFragment_ViewBinding implements Unbinder {
    private StatisticsChartFragment target;

    public StatisticsChartFragment_ViewBinding(StatisticsChartFragment target, View source) {
        this.target = target;

        target.lineChartDial = Utils.findRequiredViewAsType(source, R.id.line_chart_dial, "field 'lineChartDial'", LineChart.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_statistics, "field 'recyclerView'", RecyclerView.class);

        target.llCallNum = Utils.findRequiredViewAsType(source, R.id.ll_call_num, "field 'llCallNum'", LinearLayout.class);
        target.llAnswerNum = Utils.findRequiredViewAsType(source, R.id.ll_answer_num, "field 'llAnswerNum'", LinearLayout.class);
        target.llCollectNum = Utils.findRequiredViewAsType(source, R.id.ll_collect_num, "field 'llCollectNum'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        StatisticsChartFragment target = this.target;
        // The target is cleared before the fields, so a second unbind fails with
        // IllegalStateException instead of running silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lineChartDial = null;
        target.recyclerView = null;

        target.llCallNum = null;
        target.llAnswerNum = null;
        target.llCollectNum = null;

    }
}
