/*
 * Connects MineConsumeActivity's four annotated fields to views in its layout and clears them
 * again. ButterKnife.bind(activity) constructs it, and unbind may run only once.
 */
package com.example.dxmarketaide.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MineConsumeActivity_ViewBinding implements Unbinder {
  private MineConsumeActivity target;

  public MineConsumeActivity_ViewBinding(MineConsumeActivity target) {
    // Without an explicit root, lookups search the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MineConsumeActivity_ViewBinding(MineConsumeActivity target, View source) {
    this.target = target;

    // Each lookup is required and type-checked, and the quoted field name appears in the exception
    // thrown when the id is absent or the view has another class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_balance_statement, "field 'recyclerView'", RecyclerView.class);
    target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'tvEmptyData'", TextView.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'llEmptyData'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MineConsumeActivity target = this.target;
    // A second unbind throws, because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvEmptyData = null;
    target.llEmptyData = null;
    target.swipeRefreshLayout = null;
  }
}
