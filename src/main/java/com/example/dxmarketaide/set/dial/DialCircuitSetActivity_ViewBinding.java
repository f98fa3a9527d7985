/*
 * Connects the switch and text field of DialCircuitSetActivity to views found under a root view,
 * and clears those fields again in unbind. A binding can be cleared only once.
 */
package com.example.dxmarketaide.set.dial;

import android.view.View;
import android.widget.EditText;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class DialCircuitSetActivity_ViewBinding implements Unbinder {
  private DialCircuitSetActivity target;

  public DialCircuitSetActivity_ViewBinding(DialCircuitSetActivity target) {
    // With no explicit root, lookups run against the window's decor view, so the layout must
    // already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public DialCircuitSetActivity_ViewBinding(DialCircuitSetActivity target, View source) {
    this.target = target;

    target.scCbSeriesCall = Utils.findRequiredViewAsType(source, R.id.sc_cb_series_call, "field 'scCbSeriesCall'", SwitchCompat.class);
    target.etCbBlankTime = Utils.findRequiredViewAsType(source, R.id.et_cb_blank_time, "field 'etCbBlankTime'", EditText.class);
  }

  @Override
  public void unbind() {
    DialCircuitSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scCbSeriesCall = null;
    target.etCbBlankTime = null;
  }
}
