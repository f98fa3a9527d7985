/*
 * Connects CustomDataListActivity's view fields to views in its layout and disconnects them again.
 * A constructor looks up each view by id, checks its type and stores it in the matching field;
 * unbind sets those same fields back to null. The one-argument constructor searches the activity's
 * window decor view, so it must run after the layout is set.
 */
package com.example.dxmarketaide.mode.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CustomDataListActivity_ViewBinding implements Unbinder {
  private CustomDataListActivity target;

  public CustomDataListActivity_ViewBinding(CustomDataListActivity target) {
    // Searches the whole window, so every required id must be inside the layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public CustomDataListActivity_ViewBinding(CustomDataListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name is used in that error message.
    target.ivRechargeReturn = Utils.findRequiredViewAsType(source, R.id.iv_recharge_return, "field 'ivRechargeReturn'", ImageView.class);
    target.iconBalanceStatement = Utils.findRequiredViewAsType(source, R.id.icon_balance_statement, "field 'iconBalanceStatement'", ImageView.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'llEmptyData'", LinearLayout.class);
    target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'tvEmptyData'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_task_list, "field 'recyclerView'", RecyclerView.class);
    target.tvSelectConfirmName = Utils.findRequiredViewAsType(source, R.id.tv_select_confirm_name, "field 'tvSelectConfirmName'", TextView.class);
    target.tvSelectConfirm = Utils.findRequiredViewAsType(source, R.id.tv_select_confirm, "field 'tvSelectConfirm'", TextView.class);
    target.tvPeriodValidity = Utils.findRequiredViewAsType(source, R.id.tv_period_validity, "field 'tvPeriodValidity'", TextView.class);
    target.llViewHelp = Utils.findRequiredViewAsType(source, R.id.ll_view_help, "field 'llViewHelp'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomDataListActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this binding no longer holds the activity.
    this.target = null;

    target.ivRechargeReturn = null;
    target.iconBalanceStatement = null;
    target.llEmptyData = null;
    target.tvEmptyData = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.tvSelectConfirmName = null;
    target.tvSelectConfirm = null;
    target.tvPeriodValidity = null;
    target.llViewHelp = null;
  }
}
