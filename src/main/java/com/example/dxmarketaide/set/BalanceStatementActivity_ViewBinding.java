/*
 * Attaches the list, empty-state, refresh and trade-type views of BalanceStatementActivity to its
 * fields, and detaches them on unbind. The constructor fills six fields from ids under a root
 * view. unbind sets the same six fields to null and drops its target reference, so it succeeds
 * only once.
 */
package com.example.dxmarketaide.set;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Butter Knife binding for BalanceStatementActivity, in the form butterknife-compiler 10.2.3
 * generates. ButterKnife.bind builds it after the content view is set; every lookup is required,
 * so the layout must hold each of these ids with a view of the field's type.
 */
public class BalanceStatementActivity_ViewBinding implements Unbinder {
  private BalanceStatementActivity target;

  /**
   * This form uses the window decor view as the root, so the activity must already have set its
   * content view.
   */
  @UiThread
  public BalanceStatementActivity_ViewBinding(BalanceStatementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceStatementActivity_ViewBinding(BalanceStatementActivity target, View source) {
    this.target = target;

    // The list field is read from rv_goods_list, and the refresh field must be a
    // SmartRefreshLayout under swipe_refresh_layout. A missing id or a view of another class at
    // any of these ids throws.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_goods_list, "field 'recyclerView'", RecyclerView.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'llEmptyData'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'tvEmptyData'", TextView.class);
    target.tvTradeType = Utils.findRequiredViewAsType(source, R.id.tv_trade_type, "field 'tvTradeType'", TextView.class);
    target.rlTradeType = Utils.findRequiredViewAsType(source, R.id.rl_trade_type, "field 'rlTradeType'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BalanceStatementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llEmptyData = null;
    target.swipeRefreshLayout = null;
    target.tvEmptyData = null;
    target.tvTradeType = null;
    target.rlTradeType = null;
  }
}
