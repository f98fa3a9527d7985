/*
 * Butter Knife binding for OptimizeDetailsActivity's list, empty-state layout and empty-state
 * text. Construction looks up each id in the window's decor view and fails if one is absent or of
 * another class. unbind clears the three fields and throws if called again.
 */
package com.example.dxmarketaide.task;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class OptimizeDetailsActivity_ViewBinding implements Unbinder {
  private OptimizeDetailsActivity target;

  public OptimizeDetailsActivity_ViewBinding(OptimizeDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view must already contain the activity's layout, so this must run after the content
   * view is set.
   */
  public OptimizeDetailsActivity_ViewBinding(OptimizeDetailsActivity target, View source) {
    this.target = target;

    target.rvOptimizeDetails = Utils.findRequiredViewAsType(source, R.id.rv_optimize_details, "field 'rvOptimizeDetails'", RecyclerView.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'llEmptyData'", LinearLayout.class);
    target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'tvEmptyData'", TextView.class);
  }

  @Override
  public void unbind() {
    OptimizeDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOptimizeDetails = null;
    target.llEmptyData = null;
    target.tvEmptyData = null;
  }
}
