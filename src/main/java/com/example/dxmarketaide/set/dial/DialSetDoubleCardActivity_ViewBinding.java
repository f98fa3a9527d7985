/*
 * Looks up the radio group and its three card buttons for DialSetDoubleCardActivity under a root
 * view and nulls them in unbind. A second unbind throws IllegalStateException.
 */
package com.example.dxmarketaide.set.dial;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class DialSetDoubleCardActivity_ViewBinding implements Unbinder {
  private DialSetDoubleCardActivity target;

  public DialSetDoubleCardActivity_ViewBinding(DialSetDoubleCardActivity target) {
    // Binds against the window's decor view, so the activity's layout must be in place first.
    this(target, target.getWindow().getDecorView());
  }

  public DialSetDoubleCardActivity_ViewBinding(DialSetDoubleCardActivity target, View source) {
    this.target = target;

    // Every lookup throws if its id is missing from the layout or the view has another type, with
    // the quoted field name in the message.
    target.rgCardSelect = Utils.findRequiredViewAsType(source, R.id.rg_card_select, "field 'rgCardSelect'", RadioGroup.class);
    target.rbCardOne = Utils.findRequiredViewAsType(source, R.id.rb_card_one, "field 'rbCardOne'", RadioButton.class);
    target.rbCardTwo = Utils.findRequiredViewAsType(source, R.id.rb_card_two, "field 'rbCardTwo'", RadioButton.class);
    target.rbCardAlternate = Utils.findRequiredViewAsType(source, R.id.rb_card_alternate, "field 'rbCardAlternate'", RadioButton.class);
  }

  @Override
  public void unbind() {
    DialSetDoubleCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgCardSelect = null;
    target.rbCardOne = null;
    target.rbCardTwo = null;
    target.rbCardAlternate = null;
  }
}
