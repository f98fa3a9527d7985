/*
 * Connects the recharge screen's seventeen view fields to their layout ids and releases them
 * again. The one-argument constructor delegates to the two-argument one with the window's decor
 * view as the search root. unbind first drops the stored activity, then nulls every field in the
 * order they were assigned. After unbinding, the activity holds no references to these views.
 */
package com.example.dxmarketaide.set;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.HookCheckBox;

/**
 * Butter Knife binding for PersonalCenterRechargeActivity, in the form butterknife-compiler 10.2.3
 * generates. ButterKnife.bind builds it after the content view is set; every lookup is required,
 * so the layout must hold each of these ids with a view of the field's type.
 */
public class PersonalCenterRechargeActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity; null marks the binding as already cleared.
   */
  private PersonalCenterRechargeActivity target;

  @UiThread
  public PersonalCenterRechargeActivity_ViewBinding(PersonalCenterRechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalCenterRechargeActivity_ViewBinding(PersonalCenterRechargeActivity target, View source) {
    // Fields are written directly, so each matching field in the activity must be non-private.
    this.target = target;

    target.ivRechargeReturn = Utils.findRequiredViewAsType(source, R.id.iv_recharge_return, "field 'ivRechargeReturn'", ImageView.class);
    target.tvCenterConA = Utils.findRequiredViewAsType(source, R.id.tv_center_con_a, "field 'tvCenterConA'", TextView.class);
    // Field names do not always follow the ids: recyclerView comes from rv_recharge_a and
    // recyclerViewB from rv_recharge_b.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recharge_a, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewB = Utils.findRequiredViewAsType(source, R.id.rv_recharge_b, "field 'recyclerViewB'", RecyclerView.class);
    target.tvRechargeGoldSum = Utils.findRequiredViewAsType(source, R.id.tv_recharge_gold_sum, "field 'tvRechargeGoldSum'", TextView.class);
    target.llRecharge = Utils.findRequiredViewAsType(source, R.id.ll_recharge, "field 'llRecharge'", LinearLayout.class);
    target.llPayWx = Utils.findRequiredViewAsType(source, R.id.ll_pay_wx, "field 'llPayWx'", LinearLayout.class);
    // Both payment checkboxes are the app's HookCheckBox type, so the layout must declare that
    // class or a subclass at these ids, not a plain CheckBox.
    target.hcbPayWx = Utils.findRequiredViewAsType(source, R.id.hcb_pay_wx, "field 'hcbPayWx'", HookCheckBox.class);
    target.llPayZfb = Utils.findRequiredViewAsType(source, R.id.ll_pay_zfb, "field 'llPayZfb'", LinearLayout.class);
    target.hcbPayZfb = Utils.findRequiredViewAsType(source, R.id.hcb_pay_zfb, "field 'hcbPayZfb'", HookCheckBox.class);
    target.tvPayPhone = Utils.findRequiredViewAsType(source, R.id.tv_pay_phone, "field 'tvPayPhone'", TextView.class);
    target.btnInputByPlace = Utils.findRequiredViewAsType(source, R.id.btn_input_by_place, "field 'btnInputByPlace'", Button.class);
    target.tvCurrentRemaining = Utils.findRequiredViewAsType(source, R.id.tv_current_remaining, "field 'tvCurrentRemaining'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.rb_pay_golden = Utils.findRequiredViewAsType(source, R.id.rb_pay_golden, "field 'rb_pay_golden'", RadioButton.class);
    target.rb_pay_time = Utils.findRequiredViewAsType(source, R.id.rb_pay_time, "field 'rb_pay_time'", RadioButton.class);
    // rgMain is read from rg_manage_recyclerview, so renaming either side needs the other changed
    // to match.
    target.rgMain = Utils.findRequiredViewAsType(source, R.id.rg_manage_recyclerview, "field 'rgMain'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    PersonalCenterRechargeActivity target = this.target;
    // Calling unbind twice throws IllegalStateException instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Any field added to the constructor needs a matching null here; otherwise the activity keeps
    // referencing that view after unbind.
    target.ivRechargeReturn = null;
    target.tvCenterConA = null;
    target.recyclerView = null;
    target.recyclerViewB = null;
    target.tvRechargeGoldSum = null;
    target.llRecharge = null;
    target.llPayWx = null;
    target.hcbPayWx = null;
    target.llPayZfb = null;
    target.hcbPayZfb = null;
    target.tvPayPhone = null;
    target.btnInputByPlace = null;
    target.tvCurrentRemaining = null;
    target.tvEndTime = null;
    target.rb_pay_golden = null;
    target.rb_pay_time = null;
    target.rgMain = null;
  }
}
