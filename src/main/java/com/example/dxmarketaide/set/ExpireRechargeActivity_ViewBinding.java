/*
 * Connects ExpireRechargeActivity's five view fields to their layout ids and clears them again
 * later. The one-argument constructor searches the activity's decor view, and the two-argument one
 * fills each field. unbind() can succeed only once per binding.
 */
package com.example.dxmarketaide.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class ExpireRechargeActivity_ViewBinding implements Unbinder {
  private ExpireRechargeActivity target;

  public ExpireRechargeActivity_ViewBinding(ExpireRechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExpireRechargeActivity_ViewBinding(ExpireRechargeActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws rather than returning null when an id is absent or has
    // another type, and the quoted field name appears in that error.
    target.ivRechargeReturn = Utils.findRequiredViewAsType(source, R.id.iv_recharge_return, "field 'ivRechargeReturn'", ImageView.class);
    target.tvPersonalMoney = Utils.findRequiredViewAsType(source, R.id.tv_personal_money, "field 'tvPersonalMoney'", TextView.class);
    target.tvGoPay = Utils.findRequiredViewAsType(source, R.id.tv_go_pay, "field 'tvGoPay'", TextView.class);
    target.iconBalanceStatement = Utils.findRequiredViewAsType(source, R.id.icon_balance_statement, "field 'iconBalanceStatement'", ImageView.class);
    target.ivQuickMarkScan = Utils.findRequiredViewAsType(source, R.id.iv_quick_mark_scan, "field 'ivQuickMarkScan'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExpireRechargeActivity target = this.target;
    // Clearing target first makes a second unbind call throw IllegalStateException instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRechargeReturn = null;
    target.tvPersonalMoney = null;
    target.tvGoPay = null;
    target.iconBalanceStatement = null;
    target.ivQuickMarkScan = null;
  }
}
