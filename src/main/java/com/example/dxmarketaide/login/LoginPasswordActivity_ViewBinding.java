/*
 * Connects the password-login screen's views to LoginPasswordActivity's fields, then disconnects
 * them on unbind. The two-argument constructor performs all nine lookups under one root view, and
 * the one-argument form supplies the window's decor view as that root. unbind is the only other
 * entry and must follow construction exactly once.
 */
package com.example.dxmarketaide.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

/**
 * Butter Knife binding for LoginPasswordActivity, in the form butterknife-compiler 10.2.3
 * generates. ButterKnife.bind builds it after the content view is set; every lookup is required,
 * so the layout must hold each of these ids with a view of the field's type.
 */
public class LoginPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, so it doubles as the already-unbound flag.
   */
  private LoginPasswordActivity target;

  @UiThread
  public LoginPasswordActivity_ViewBinding(LoginPasswordActivity target) {
    // The decor view spans the whole window, so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPasswordActivity_ViewBinding(LoginPasswordActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type, so a failure here stops
    // construction before later fields are set.
    target.tvServiceTel = Utils.findRequiredViewAsType(source, R.id.tv_service_tel, "field 'tvServiceTel'", TextView.class);
    target.ivLoginPasswordReturn = Utils.findRequiredViewAsType(source, R.id.iv_login_password_return, "field 'ivLoginPasswordReturn'", ImageView.class);
    target.tvLoginEnterpriseRegister = Utils.findRequiredViewAsType(source, R.id.tv_login_enterprise_register, "field 'tvLoginEnterpriseRegister'", TextView.class);
    target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLoginPhone'", EditText.class);
    target.etLoginPhonePassword = Utils.findRequiredViewAsType(source, R.id.et_login_phone_password, "field 'etLoginPhonePassword'", EditText.class);
    target.tvLoginForgetPasswordView = Utils.findRequiredViewAsType(source, R.id.tv_login_forget_password_view, "field 'tvLoginForgetPasswordView'", TextView.class);
    target.tvLoginForgetVerificationCodeView = Utils.findRequiredViewAsType(source, R.id.tv_login_forget_verification_code_view, "field 'tvLoginForgetVerificationCodeView'", TextView.class);
    target.tvLoginPhoneEnter = Utils.findRequiredViewAsType(source, R.id.tv_login_phone_enter, "field 'tvLoginPhoneEnter'", TextView.class);
    target.tvLoginPersonEnter = Utils.findRequiredViewAsType(source, R.id.tv_login_person_enter, "field 'tvLoginPersonEnter'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginPasswordActivity target = this.target;
    // A second unbind reaches this throw because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the activity stop holding its view tree after unbinding.
    target.tvServiceTel = null;
    target.ivLoginPasswordReturn = null;
    target.tvLoginEnterpriseRegister = null;
    target.etLoginPhone = null;
    target.etLoginPhonePassword = null;
    target.tvLoginForgetPasswordView = null;
    target.tvLoginForgetVerificationCodeView = null;
    target.tvLoginPhoneEnter = null;
    target.tvLoginPersonEnter = null;
  }
}
