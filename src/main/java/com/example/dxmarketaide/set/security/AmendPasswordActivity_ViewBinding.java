/*
 * Butter Knife binding that fills AmendPasswordActivity's four form views from its window and
 * later clears them. The one-argument constructor searches the decor view, so the activity's
 * content view must already be set.
 */
package com.example.dxmarketaide.set.security;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class AmendPasswordActivity_ViewBinding implements Unbinder {
  private AmendPasswordActivity target;

  public AmendPasswordActivity_ViewBinding(AmendPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AmendPasswordActivity_ViewBinding(AmendPasswordActivity target, View source) {
    this.target = target;

    // Each lookup is required: Butter Knife throws if the id is absent or the view is not the
    // EditText or TextView asked for, and the quoted field name goes into that error.
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etNewPasswordAffirm = Utils.findRequiredViewAsType(source, R.id.et_new_password_affirm, "field 'etNewPasswordAffirm'", EditText.class);
    target.tvFormConfirm = Utils.findRequiredViewAsType(source, R.id.tv_form_confirm, "field 'tvFormConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    AmendPasswordActivity target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPassword = null;
    target.etNewPassword = null;
    target.etNewPasswordAffirm = null;
    target.tvFormConfirm = null;
  }
}
