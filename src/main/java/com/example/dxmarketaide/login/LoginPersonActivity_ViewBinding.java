/*
 * Binds the ten views of the personal-registration screen to LoginPersonActivity's fields and
 * releases them again. Lookups run in the two-argument constructor against a given root view, and
 * the shorter constructor defaults that root to the window's decor view. unbind reverses the
 * assignments and refuses to run twice.
 */
package com.example.dxmarketaide.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

/**
 * Butter Knife binding for LoginPersonActivity, in the form butterknife-compiler 10.2.3
 * generates. ButterKnife.bind builds it after the content view is set; every lookup is required,
 * so the layout must hold each of these ids with a view of the field's type.
 */
public class LoginPersonActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind tests it to reject repeated calls.
   */
  private LoginPersonActivity target;

  @UiThread
  public LoginPersonActivity_ViewBinding(LoginPersonActivity target) {
    // Delegates with the decor view as root, which covers the content the activity has already
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPersonActivity_ViewBinding(LoginPersonActivity target, View source) {
    this.target = target;

    target.etLoginPersonPhone = Utils.findRequiredViewAsType(source, R.id.et_login_person_phone, "field 'etLoginPersonPhone'", EditText.class);
    // The send-code control is typed as TextView, which also accepts a Button since Button extends
    // TextView; the id is looked up only within this screen's tree.
    target.btnSendCode = Utils.findRequiredViewAsType(source, R.id.btn_send_code, "field 'btnSendCode'", TextView.class);
    target.etLoginPersonVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_login_person_verification_code, "field 'etLoginPersonVerificationCode'", EditText.class);
    target.etLoginPersonPassword = Utils.findRequiredViewAsType(source, R.id.et_login_person_password, "field 'etLoginPersonPassword'", EditText.class);
    target.etLoginPersonPasswordAffirm = Utils.findRequiredViewAsType(source, R.id.et_login_person_password_affirm, "field 'etLoginPersonPasswordAffirm'", EditText.class);
    // Must be a CheckBox in the layout, otherwise this lookup throws and leaves the remaining
    // fields unset.
    target.hookLoginCheckbox = Utils.findRequiredViewAsType(source, R.id.hook_login_checkbox, "field 'hookLoginCheckbox'", CheckBox.class);
    target.tvUserAgreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tvUserAgreement'", TextView.class);
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
    target.ivLoginResetReturn = Utils.findRequiredViewAsType(source, R.id.iv_login_reset_return, "field 'ivLoginResetReturn'", ImageView.class);
    target.tvLoginPersonEnter = Utils.findRequiredViewAsType(source, R.id.tv_login_person_enter, "field 'tvLoginPersonEnter'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginPersonActivity target = this.target;
    // Reading into a local and nulling the field before clearing views means any later call sees
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLoginPersonPhone = null;
    target.btnSendCode = null;
    target.etLoginPersonVerificationCode = null;
    target.etLoginPersonPassword = null;
    target.etLoginPersonPasswordAffirm = null;
    target.hookLoginCheckbox = null;
    target.tvUserAgreement = null;
    target.tvPrivacyPolicy = null;
    target.ivLoginResetReturn = null;
    target.tvLoginPersonEnter = null;
  }
}
