package com.example.dxmarketaide.set.security;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.MenuStyleTextView;

/**
 * Butter Knife binding for SecurityCenterActivity, in the form butterknife-compiler 10.2.3
 * generates. ButterKnife.bind builds it after the content view is set; every lookup is required,
 * so the layout must hold each of these ids with a view of the field's type.
 */
public class SecurityCenterActivity_ViewBinding implements Unbinder {
  private SecurityCenterActivity target;

  @UiThread
  public SecurityCenterActivity_ViewBinding(SecurityCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityCenterActivity_ViewBinding(SecurityCenterActivity target, View source) {
    this.target = target;

    target.tvAmendPassword = Utils.findRequiredViewAsType(source, R.id.tv_amend_password, "field 'tvAmendPassword'", MenuStyleTextView.class);
    target.tvPhoneChange = Utils.findRequiredViewAsType(source, R.id.tv_phone_change, "field 'tvPhoneChange'", MenuStyleTextView.class);
    target.tvUnsubscribe = Utils.findRequiredViewAsType(source, R.id.tv_unsubscribe, "field 'tvUnsubscribe'", MenuStyleTextView.class);
  }

  @Override
  public void unbind() {
    SecurityCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmendPassword = null;
    target.tvPhoneChange = null;
    target.tvUnsubscribe = null;
  }
}
