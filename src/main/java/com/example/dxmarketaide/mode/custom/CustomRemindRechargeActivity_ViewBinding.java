/*
 * Connects CustomRemindRechargeActivity's view fields to its layout. The constructor finds each
 * view by id under a root view and assigns it to the matching package-private field, and unbind
 * sets every field back to null. ButterKnife.bind(this) in the activity finds this class by its
 * name and calls the one-argument constructor.
 */
package com.example.dxmarketaide.mode.custom;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.HookCheckBox;

public class CustomRemindRechargeActivity_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CustomRemindRechargeActivity target;

  public CustomRemindRechargeActivity_ViewBinding(CustomRemindRechargeActivity target) {
    // Uses the window's decor view as the root, so the lookups cover the whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  public CustomRemindRechargeActivity_ViewBinding(CustomRemindRechargeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class; the quoted text names the field in that error. These lines must match the
    // activity's @BindView fields, because a field without a lookup here stays null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recharge, "field 'recyclerView'", RecyclerView.class);
    target.hcbPayWx = Utils.findRequiredViewAsType(source, R.id.hcb_pay_wx, "field 'hcbPayWx'", HookCheckBox.class);
    target.llPayWx = Utils.findRequiredViewAsType(source, R.id.ll_pay_wx, "field 'llPayWx'", LinearLayout.class);
    target.hcbPayZfb = Utils.findRequiredViewAsType(source, R.id.hcb_pay_zfb, "field 'hcbPayZfb'", HookCheckBox.class);
    target.llPayZfb = Utils.findRequiredViewAsType(source, R.id.ll_pay_zfb, "field 'llPayZfb'", LinearLayout.class);
    target.llRecharge = Utils.findRequiredViewAsType(source, R.id.ll_recharge, "field 'llRecharge'", LinearLayout.class);
    target.tvRechargeGoldSum = Utils.findRequiredViewAsType(source, R.id.tv_recharge_gold_sum, "field 'tvRechargeGoldSum'", TextView.class);
    target.btnInputByPlace = Utils.findRequiredViewAsType(source, R.id.btn_input_by_place, "field 'btnInputByPlace'", Button.class);
    target.tvPayPhone = Utils.findRequiredViewAsType(source, R.id.tv_pay_phone, "field 'tvPayPhone'", TextView.class);
    target.tvCenterConA = Utils.findRequiredViewAsType(source, R.id.tv_center_con_a, "field 'tvCenterConA'", TextView.class);
    target.tvCenterConB = Utils.findRequiredViewAsType(source, R.id.tv_center_con_b, "field 'tvCenterConB'", TextView.class);
    target.tvRechargeTime = Utils.findRequiredViewAsType(source, R.id.tv_recharge_time, "field 'tvRechargeTime'", TextView.class);
    target.tvPayPhoneA = Utils.findRequiredViewAsType(source, R.id.tv_pay_phone_a, "field 'tvPayPhoneA'", TextView.class);
    target.tvCenterConC = Utils.findRequiredViewAsType(source, R.id.tv_center_con_c, "field 'tvCenterConC'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomRemindRechargeActivity target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views. Code that reads these fields after unbind gets
    // null.
    target.recyclerView = null;
    target.hcbPayWx = null;
    target.llPayWx = null;
    target.hcbPayZfb = null;
    target.llPayZfb = null;
    target.llRecharge = null;
    target.tvRechargeGoldSum = null;
    target.btnInputByPlace = null;
    target.tvPayPhone = null;
    target.tvCenterConA = null;
    target.tvCenterConB = null;
    target.tvRechargeTime = null;
    target.tvPayPhoneA = null;
    target.tvCenterConC = null;
  }
}
