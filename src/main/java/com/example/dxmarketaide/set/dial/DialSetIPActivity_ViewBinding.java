/*
 * Binds the two switches and three prefix fields of DialSetIPActivity to views under a root view.
 * It nulls all five in unbind, so the activity keeps no view references; unbind throws if the
 * binding was already cleared.
 */
package com.example.dxmarketaide.set.dial;

import android.view.View;
import android.widget.EditText;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class DialSetIPActivity_ViewBinding implements Unbinder {
  private DialSetIPActivity target;

  public DialSetIPActivity_ViewBinding(DialSetIPActivity target) {
    // Defaults the root to the decor view, which requires the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  public DialSetIPActivity_ViewBinding(DialSetIPActivity target, View source) {
    this.target = target;

    // A lookup whose id is missing, or whose view is not the expected type, throws and names the
    // quoted field.
    target.scIpFixed = Utils.findRequiredViewAsType(source, R.id.sc_ip_fixed, "field 'scIpFixed'", SwitchCompat.class);
    target.etFixedNumberOne = Utils.findRequiredViewAsType(source, R.id.et_fixed_number_one, "field 'etFixedNumberOne'", EditText.class);
    target.scIpLooped = Utils.findRequiredViewAsType(source, R.id.sc_ip_looped, "field 'scIpLooped'", SwitchCompat.class);
    target.etCardOneNumOne = Utils.findRequiredViewAsType(source, R.id.et_card_one_num_one, "field 'etCardOneNumOne'", EditText.class);
    target.etCardTwoNumOne = Utils.findRequiredViewAsType(source, R.id.et_card_two_num_one, "field 'etCardTwoNumOne'", EditText.class);
  }

  @Override
  public void unbind() {
    DialSetIPActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scIpFixed = null;
    target.etFixedNumberOne = null;
    target.scIpLooped = null;
    target.etCardOneNumOne = null;
    target.etCardTwoNumOne = null;
  }
}
