/*
 * Connects PersonageBalanceActivity's seven view fields, including the RecyclerView, to their
 * layout ids and clears them on unbind. The single-argument constructor searches the activity's
 * decor view, so it must run after setContentView. Each lookup throws if the id is absent or has
 * another type.
 */
package com.example.dxmarketaide.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class PersonageBalanceActivity_ViewBinding implements Unbinder {
  private PersonageBalanceActivity target;

  public PersonageBalanceActivity_ViewBinding(PersonageBalanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonageBalanceActivity_ViewBinding(PersonageBalanceActivity target, View source) {
    this.target = target;

    target.ivRechargeReturn = Utils.findRequiredViewAsType(source, R.id.iv_recharge_return, "field 'ivRechargeReturn'", ImageView.class);
    target.tvPersonalMoney = Utils.findRequiredViewAsType(source, R.id.tv_personal_money, "field 'tvPersonalMoney'", TextView.class);
    target.tvGoPay = Utils.findRequiredViewAsType(source, R.id.tv_go_pay, "field 'tvGoPay'", TextView.class);
    target.iconBalanceStatement = Utils.findRequiredViewAsType(source, R.id.icon_balance_statement, "field 'iconBalanceStatement'", ImageView.class);
    // The list view is found under rv_personage_balance but is stored in the field named
    // recyclerView, so the id and the field name differ.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_personage_balance, "field 'recyclerView'", RecyclerView.class);
    target.tvSetTariff = Utils.findRequiredViewAsType(source, R.id.tv_set_tariff, "field 'tvSetTariff'", TextView.class);
    target.ivQuickMarkScan = Utils.findRequiredViewAsType(source, R.id.iv_quick_mark_scan, "field 'ivQuickMarkScan'", ImageView.class);
  }

  @Override
  public void unbind() {
    PersonageBalanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means any later unbind call fails the check above with
    // IllegalStateException.
    this.target = null;

    target.ivRechargeReturn = null;
    target.tvPersonalMoney = null;
    target.tvGoPay = null;
    target.iconBalanceStatement = null;
    target.recyclerView = null;
    target.tvSetTariff = null;
    target.ivQuickMarkScan = null;
  }
}
