/*
 * Binds the cancel button into CancelAccountActivity.tvCancelAccount using ButterKnife's Unbinder
 * contract, and clears that field again on unbind.
 */
package com.example.dxmarketaide.set.security;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class CancelAccountActivity_ViewBinding implements Unbinder {
  private CancelAccountActivity target;

  public CancelAccountActivity_ViewBinding(CancelAccountActivity target) {
    // With no source view given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CancelAccountActivity_ViewBinding(CancelAccountActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails if the view is missing or is not a TextView.
    target.tvCancelAccount = Utils.findRequiredViewAsType(source, R.id.tv_cancel_account, "field 'tvCancelAccount'", TextView.class);
  }

  @Override
  public void unbind() {
    CancelAccountActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancelAccount = null;
  }
}
