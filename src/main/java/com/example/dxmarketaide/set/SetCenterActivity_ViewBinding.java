/*
 * Fills the settings hub's four view fields from the layout and nulls them on unbind, searching
 * the activity's decor view when no root is given.
 */
package com.example.dxmarketaide.set;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class SetCenterActivity_ViewBinding implements Unbinder {
  private SetCenterActivity target;

  public SetCenterActivity_ViewBinding(SetCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetCenterActivity_ViewBinding(SetCenterActivity target, View source) {
    this.target = target;

    // Every id must exist with the declared type, or the lookup throws with the quoted field name;
    // the row container at ll_set_center_call_type must be a LinearLayout.
    target.tvSetCenterDial = Utils.findRequiredViewAsType(source, R.id.tv_set_center_dial, "field 'tvSetCenterDial'", TextView.class);
    target.tvSetCenterCircuit = Utils.findRequiredViewAsType(source, R.id.tv_set_center_circuit, "field 'tvSetCenterCircuit'", TextView.class);
    target.llSetCenterCallType = Utils.findRequiredViewAsType(source, R.id.ll_set_center_call_type, "field 'llSetCenterCallType'", LinearLayout.class);
    target.tvSetCenterCallType = Utils.findRequiredViewAsType(source, R.id.tv_set_center_call_type, "field 'tvSetCenterCallType'", TextView.class);
  }

  @Override
  public void unbind() {
    SetCenterActivity target = this.target;
    // The binding is single-use: after the first unbind the target is null, and any further call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSetCenterDial = null;
    target.tvSetCenterCircuit = null;
    target.llSetCenterCallType = null;
    target.tvSetCenterCallType = null;
  }
}
