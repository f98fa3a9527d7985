package com.example.dxmarketaide.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

/**
 * Butter Knife binding for PersonageConsumeActivity, in the form butterknife-compiler 10.2.3
 * generates. ButterKnife.bind builds it after the content view is set; every lookup is required,
 * so the layout must hold each of these ids with a view of the field's type.
 */
public class PersonageConsumeActivity_ViewBinding implements Unbinder {
  private PersonageConsumeActivity target;

  @UiThread
  public PersonageConsumeActivity_ViewBinding(PersonageConsumeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonageConsumeActivity_ViewBinding(PersonageConsumeActivity target, View source) {
    this.target = target;

    target.ivRechargeReturn = Utils.findRequiredViewAsType(source, R.id.iv_recharge_return, "field 'ivRechargeReturn'", ImageView.class);
    target.tvPersonalMoney = Utils.findRequiredViewAsType(source, R.id.tv_personal_money, "field 'tvPersonalMoney'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_personage_balance, "field 'recyclerView'", RecyclerView.class);
    target.tvConsumeTime = Utils.findRequiredViewAsType(source, R.id.tv_consume_time, "field 'tvConsumeTime'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonageConsumeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRechargeReturn = null;
    target.tvPersonalMoney = null;
    target.recyclerView = null;
    target.tvConsumeTime = null;
  }
}
