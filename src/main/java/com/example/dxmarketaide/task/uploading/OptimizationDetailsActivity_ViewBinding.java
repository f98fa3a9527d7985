/*
 * Binds the activity's introduction TextView from a view hierarchy and clears it again on unbind.
 */
package com.example.dxmarketaide.task.uploading;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class OptimizationDetailsActivity_ViewBinding implements Unbinder {
  private OptimizationDetailsActivity target;

  public OptimizationDetailsActivity_ViewBinding(OptimizationDetailsActivity target) {
    // Uses the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public OptimizationDetailsActivity_ViewBinding(OptimizationDetailsActivity target,
      View source) {
    this.target = target;

    // Throws an exception if the id is absent or the view is not a TextView.
    target.tvOptimizationIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_optimization_introduction, "field 'tvOptimizationIntroduction'", TextView.class);
  }

  @Override
  public void unbind() {
    OptimizationDetailsActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOptimizationIntroduction = null;
  }
}
