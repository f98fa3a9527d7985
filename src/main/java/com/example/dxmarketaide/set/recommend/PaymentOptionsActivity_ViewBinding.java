package com.example.dxmarketaide.set.recommend;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.HookCheckBox;

/**
 * Butter Knife binding for PaymentOptionsActivity, in the form butterknife-compiler 10.2.3
 * generates. ButterKnife.bind builds it after the content view is set; every lookup is required,
 * so the layout must hold each of these ids with a view of the field's type.
 */
public class PaymentOptionsActivity_ViewBinding implements Unbinder {
  private PaymentOptionsActivity target;

  @UiThread
  public PaymentOptionsActivity_ViewBinding(PaymentOptionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentOptionsActivity_ViewBinding(PaymentOptionsActivity target, View source) {
    this.target = target;

    target.hcbPayZfb = Utils.findRequiredViewAsType(source, R.id.hcb_pay_zfb, "field 'hcbPayZfb'", HookCheckBox.class);
    target.llPayZfb = Utils.findRequiredViewAsType(source, R.id.ll_pay_zfb, "field 'llPayZfb'", LinearLayout.class);
    target.hcbPayWx = Utils.findRequiredViewAsType(source, R.id.hcb_pay_wx, "field 'hcbPayWx'", HookCheckBox.class);
    target.llPayWx = Utils.findRequiredViewAsType(source, R.id.ll_pay_wx, "field 'llPayWx'", LinearLayout.class);
    target.tvPaymentOptions = Utils.findRequiredViewAsType(source, R.id.tv_payment_options, "field 'tvPaymentOptions'", TextView.class);
    target.tvAmendCost = Utils.findRequiredViewAsType(source, R.id.tv_amend_cost, "field 'tvAmendCost'", TextView.class);
  }

  @Override
  public void unbind() {
    PaymentOptionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hcbPayZfb = null;
    target.llPayZfb = null;
    target.hcbPayWx = null;
    target.llPayWx = null;
    target.tvPaymentOptions = null;
    target.tvAmendCost = null;
  }
}
