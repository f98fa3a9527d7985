/*
 * Finds the activity's two bound views in a source view and assigns them to its fields, and unbind
 * clears them again. One binding serves one activity, and unbinding twice fails.
 */
package com.example.dxmarketaide.set.csad;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class CommonProblemActivity_ViewBinding implements Unbinder {
  private CommonProblemActivity target;

  public CommonProblemActivity_ViewBinding(CommonProblemActivity target) {
    // With no source given, the search runs over the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CommonProblemActivity_ViewBinding(CommonProblemActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is not of the requested
    // type, instead of leaving the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_problem_list, "field 'recyclerView'", RecyclerView.class);
    target.llCommonProblem = Utils.findRequiredViewAsType(source, R.id.ll_common_problem, "field 'llCommonProblem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CommonProblemActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than silently do nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llCommonProblem = null;
  }
}
