/*
 * Attaches the sixteen views of the phone-login screen to LoginPhoneActivity's fields and detaches
 * them on unbind. Besides text fields and labels it binds a LinearLayout and two RelativeLayout
 * containers, each checked against its exact type. Construction fills fields in source order, a
 * failed lookup throws, and unbind may only follow once.
 */
package com.example.dxmarketaide.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

/**
 * Butter Knife binding for LoginPhoneActivity, in the form butterknife-compiler 10.2.3
 * generates. ButterKnife.bind builds it after the content view is set; every lookup is required,
 * so the layout must hold each of these ids with a view of the field's type.
 */
public class LoginPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; its null state is what makes a second unbind throw.
   */
  private LoginPhoneActivity target;

  @UiThread
  public LoginPhoneActivity_ViewBinding(LoginPhoneActivity target) {
    // The window's decor view is the root for every lookup, so setContentView must have run before
    // this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPhoneActivity_ViewBinding(LoginPhoneActivity target, View source) {
    this.target = target;

    // Throws unless et_login_phone exists under source as an EditText; the quoted string names the
    // field in the thrown message.
    target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLoginPhone'", EditText.class);
    target.etLoginPhonePassword = Utils.findRequiredViewAsType(source, R.id.et_login_phone_password, "field 'etLoginPhonePassword'", EditText.class);
    target.etLoginVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_login_verification_code, "field 'etLoginVerificationCode'", EditText.class);
    // The TextView type here admits both a plain TextView and a Button in the layout.
    target.btnSendCode = Utils.findRequiredViewAsType(source, R.id.btn_send_code, "field 'btnSendCode'", TextView.class);
    target.tvLoginPhoneEnter = Utils.findRequiredViewAsType(source, R.id.tv_login_phone_enter, "field 'tvLoginPhoneEnter'", TextView.class);
    target.tvServiceTel = Utils.findRequiredViewAsType(source, R.id.tv_service_tel, "field 'tvServiceTel'", TextView.class);
    target.ivPassword = Utils.findRequiredViewAsType(source, R.id.iv_password, "field 'ivPassword'", ImageView.class);
    target.tvLoginForgetVerificationCodeView = Utils.findRequiredViewAsType(source, R.id.tv_login_forget_verification_code_view, "field 'tvLoginForgetVerificationCodeView'", TextView.class);
    target.tvLoginForgetPasswordView = Utils.findRequiredViewAsType(source, R.id.tv_login_forget_password_view, "field 'tvLoginForgetPasswordView'", TextView.class);
    target.tvLoginPasswordView = Utils.findRequiredViewAsType(source, R.id.tv_login_password_view, "field 'tvLoginPasswordView'", TextView.class);
    // Container lookups use the exact layout class, so switching this view to another ViewGroup in
    // the layout makes the lookup throw.
    target.llNoteView = Utils.findRequiredViewAsType(source, R.id.ll_note_view, "field 'llNoteView'", LinearLayout.class);
    target.rlVerificationCodeView = Utils.findRequiredViewAsType(source, R.id.rl_verification_code_view, "field 'rlVerificationCodeView'", RelativeLayout.class);
    target.rlLoginPhonePassword = Utils.findRequiredViewAsType(source, R.id.rl_login_phone_password, "field 'rlLoginPhonePassword'", RelativeLayout.class);
    target.tvLoginPersonRegister = Utils.findRequiredViewAsType(source, R.id.tv_login_person_register, "field 'tvLoginPersonRegister'", TextView.class);
    target.tvLoginEnterpriseRegister = Utils.findRequiredViewAsType(source, R.id.tv_login_enterprise_register, "field 'tvLoginEnterpriseRegister'", TextView.class);
    target.ivLoginPhoneReturn = Utils.findRequiredViewAsType(source, R.id.iv_login_phone_return, "field 'ivLoginPhoneReturn'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginPhoneActivity target = this.target;
    // Rejects a second call, because the first one set target to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All sixteen fields are cleared in the same order they were bound.
    target.etLoginPhone = null;
    target.etLoginPhonePassword = null;
    target.etLoginVerificationCode = null;
    target.btnSendCode = null;
    target.tvLoginPhoneEnter = null;
    target.tvServiceTel = null;
    target.ivPassword = null;
    target.tvLoginForgetVerificationCodeView = null;
    target.tvLoginForgetPasswordView = null;
    target.tvLoginPasswordView = null;
    target.llNoteView = null;
    target.rlVerificationCodeView = null;
    target.rlLoginPhonePassword = null;
    target.tvLoginPersonRegister = null;
    target.tvLoginEnterpriseRegister = null;
    target.ivLoginPhoneReturn = null;
  }
}
