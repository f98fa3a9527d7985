/*
 * Finds each of the seven views by id in the inflated layout, cast to its expected type, and
 * assigns it to the matching package-visible field of StatisticsFragment. unbind reverses this by
 * nulling all seven fields, so StatisticsFragment must not use them after its Unbinder has run.
 */
package com.example.dxmarketaide.statistics;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class StatisticsFragment_ViewBinding implements Unbinder {
    private StatisticsFragment target;

    public StatisticsFragment_ViewBinding(StatisticsFragment target, View source) {
        this.target = target;

        target.rbStatisticsToday = Utils.findRequiredViewAsType(source, R.id.rb_statistics_today, "field 'rbStatisticsToday'", RadioButton.class);
        target.rbStatisticsThisWeek = Utils.findRequiredViewAsType(source, R.id.rb_statistics_this_week, "field 'rbStatisticsThisWeek'", RadioButton.class);
        target.rbStatisticsNearlySevenDays = Utils.findRequiredViewAsType(source, R.id.rb_statistics_nearly_seven_days, "field 'rbStatisticsNearlySevenDays'", RadioButton.class);
        target.rgStatisticsScreen = Utils.findRequiredViewAsType(source, R.id.rg_statistics_screen, "field 'rgStatisticsScreen'", RadioGroup.class);
        target.flLinearGraph = Utils.findRequiredViewAsType(source, R.id.fl_linear_graph, "field 'flLinearGraph'", FrameLayout.class);
        target.tvStatisticsSelect = Utils.findRequiredViewAsType(source, R.id.tv_statistics_select, "field 'tvStatisticsSelect'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);

    }

    @Override
    public void unbind() {
        StatisticsFragment target = this.target;
        // The target is cleared before the fields, so a repeated unbind throws
        // IllegalStateException instead of nulling the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rbStatisticsToday = null;
        target.rbStatisticsThisWeek = null;
        target.rbStatisticsNearlySevenDays = null;
        target.rgStatisticsScreen = null;
        target.flLinearGraph = null;
        target.tvStatisticsSelect = null;
        target.swipeRefreshLayout = null;

    }
}
