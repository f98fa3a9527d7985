/*
 * Binds the floating window screen's one switch view to its activity field and nulls that field on
 * unbind; a second unbind call throws.
 */
package com.example.dxmarketaide.set.dial;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.SwitchStyleTextView;

public class DialSetFloatingWindowActivity_ViewBinding implements Unbinder {
  private DialSetFloatingWindowActivity target;

  public DialSetFloatingWindowActivity_ViewBinding(DialSetFloatingWindowActivity target) {
    // Searches from the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public DialSetFloatingWindowActivity_ViewBinding(DialSetFloatingWindowActivity target,
      View source) {
    this.target = target;

    target.stvFloatingButton = Utils.findRequiredViewAsType(source, R.id.stv_floating_button, "field 'stvFloatingButton'", SwitchStyleTextView.class);
  }

  @Override
  public void unbind() {
    DialSetFloatingWindowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the check above rejects repeated unbinds.
    this.target = null;

    target.stvFloatingButton = null;
  }
}
