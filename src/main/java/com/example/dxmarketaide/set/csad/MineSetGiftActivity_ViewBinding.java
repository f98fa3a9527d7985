/*
 * Looks up MineSetGiftActivity's list, container and two labels by id, assigns them to its fields,
 * and nulls them again on unbind. The one-argument constructor searches from the window's decor
 * view, so the content view must already be set. Each required lookup throws if an id is missing
 * or the view has another type.
 */
package com.example.dxmarketaide.set.csad;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

/**
 * 邀请有礼
 *
 */
public class MineSetGiftActivity_ViewBinding implements Unbinder {
  private MineSetGiftActivity target;

  public MineSetGiftActivity_ViewBinding(MineSetGiftActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineSetGiftActivity_ViewBinding(MineSetGiftActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_problem_list, "field 'recyclerView'", RecyclerView.class);
    target.llCommonProblem = Utils.findRequiredViewAsType(source, R.id.ll_common_problem, "field 'llCommonProblem'", LinearLayout.class);
    target.tvPaymentOptions = Utils.findRequiredViewAsType(source, R.id.tv_payment_options, "field 'tvPaymentOptions'", TextView.class);
    target.tvProblemList = Utils.findRequiredViewAsType(source, R.id.tv_problem_list, "field 'tvProblemList'", TextView.class);
  }

  @Override
  public void unbind() {
    MineSetGiftActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw rather than pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llCommonProblem = null;
    target.tvPaymentOptions = null;
    target.tvProblemList = null;
  }
}
