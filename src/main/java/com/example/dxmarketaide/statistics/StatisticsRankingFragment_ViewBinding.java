/*
 * Connects StatisticsRankingFragment's five view fields to views looked up by ID under the given
 * root, and clears them again in unbind. Each lookup goes through findRequiredViewAsType, which
 * fails with an exception naming the field if the ID is absent or the view has the wrong type.
 */
package com.example.dxmarketaide.statistics;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class StatisticsRankingFragment_ViewBinding implements Unbinder {
  private StatisticsRankingFragment target;

  public StatisticsRankingFragment_ViewBinding(StatisticsRankingFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_statistics_team, "field 'recyclerView'", RecyclerView.class);
    target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'tvEmptyData'", TextView.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'llEmptyData'", LinearLayout.class);
    target.llTeam = Utils.findRequiredViewAsType(source, R.id.ll_team, "field 'llTeam'", LinearLayout.class);
    target.recyclerViewB = Utils.findRequiredViewAsType(source, R.id.rv_statistics, "field 'recyclerViewB'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StatisticsRankingFragment target = this.target;
    // target is nulled right after this check, so a second unbind call always throws instead of
    // silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvEmptyData = null;
    target.llEmptyData = null;
    target.llTeam = null;
    target.recyclerViewB = null;
  }
}
