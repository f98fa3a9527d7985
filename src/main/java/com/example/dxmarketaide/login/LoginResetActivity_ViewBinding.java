/*
 * Fills LoginResetActivity's seven view fields from its layout and clears them on unbind. Each
 * lookup throws if the id is missing or has the wrong type, and unbind throws if called a second
 * time.
 */
package com.example.dxmarketaide.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class LoginResetActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind; a null value marks the binding as already released.
   */
  private LoginResetActivity target;

  /**
   * Uses the window's decor view as the search root for all seven lookups.
   */
  public LoginResetActivity_ViewBinding(LoginResetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginResetActivity_ViewBinding(LoginResetActivity target, View source) {
    this.target = target;

    target.ivLoginResetReturn = Utils.findRequiredViewAsType(source, R.id.iv_login_reset_return, "field 'ivLoginResetReturn'", ImageView.class);
    target.etLoginResetPhone = Utils.findRequiredViewAsType(source, R.id.et_login_reset_phone, "field 'etLoginResetPhone'", EditText.class);
    target.etLoginResetCode = Utils.findRequiredViewAsType(source, R.id.et_login_reset_code, "field 'etLoginResetCode'", EditText.class);
    // Declared as TextView, so the layout may hold a Button here as well.
    target.btnSendCode = Utils.findRequiredViewAsType(source, R.id.btn_send_code, "field 'btnSendCode'", TextView.class);
    target.etLoginResetPassword = Utils.findRequiredViewAsType(source, R.id.et_login_reset_password, "field 'etLoginResetPassword'", EditText.class);
    target.etLoginResetPasswordAffirm = Utils.findRequiredViewAsType(source, R.id.et_login_reset_password_affirm, "field 'etLoginResetPasswordAffirm'", EditText.class);
    target.tvLoginResetEnter = Utils.findRequiredViewAsType(source, R.id.tv_login_reset_enter, "field 'tvLoginResetEnter'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginResetActivity target = this.target;
    // Guards against a double unbind, relying on the null set just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same seven fields bound in the constructor.
    target.ivLoginResetReturn = null;
    target.etLoginResetPhone = null;
    target.etLoginResetCode = null;
    target.btnSendCode = null;
    target.etLoginResetPassword = null;
    target.etLoginResetPasswordAffirm = null;
    target.tvLoginResetEnter = null;
  }
}
