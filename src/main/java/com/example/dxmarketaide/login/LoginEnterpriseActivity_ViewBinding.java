/*
 * Wires the enterprise-registration screen's views into LoginEnterpriseActivity's fields and later
 * clears them. Construction looks up each id under a root view and assigns it to the matching
 * field. unbind nulls the stored target and every field, and may run only once per instance.
 */
package com.example.dxmarketaide.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class LoginEnterpriseActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it becomes null after unbind, which is how a second unbind
   * is detected.
   */
  private LoginEnterpriseActivity target;

  /**
   * Searches the activity's whole window through its decor view, so the content view must already
   * be set.
   */
  public LoginEnterpriseActivity_ViewBinding(LoginEnterpriseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginEnterpriseActivity_ViewBinding(LoginEnterpriseActivity target, View source) {
    this.target = target;

    // Throws if the id is missing under source or the view is not an ImageView; the quoted text
    // names the field in that error.
    target.ivLoginEnterpriseReturn = Utils.findRequiredViewAsType(source, R.id.iv_login_enterprise_return, "field 'ivLoginEnterpriseReturn'", ImageView.class);
    target.etEnterpriseCompany = Utils.findRequiredViewAsType(source, R.id.et_enterprise_company, "field 'etEnterpriseCompany'", EditText.class);
    target.etEnterpriseName = Utils.findRequiredViewAsType(source, R.id.et_enterprise_name, "field 'etEnterpriseName'", EditText.class);
    target.etEnterprisePhone = Utils.findRequiredViewAsType(source, R.id.et_enterprise_phone, "field 'etEnterprisePhone'", EditText.class);
    target.etEnterpriseCode = Utils.findRequiredViewAsType(source, R.id.et_enterprise_code, "field 'etEnterpriseCode'", EditText.class);
    // A Button extends TextView, so either widget passes this type check.
    target.btnSendCode = Utils.findRequiredViewAsType(source, R.id.btn_send_code, "field 'btnSendCode'", TextView.class);
    target.etEnterprisePassword = Utils.findRequiredViewAsType(source, R.id.et_enterprise_password, "field 'etEnterprisePassword'", EditText.class);
    target.tvLoginEnterpriseEnter = Utils.findRequiredViewAsType(source, R.id.tv_login_enterprise_enter, "field 'tvLoginEnterpriseEnter'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginEnterpriseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLoginEnterpriseReturn = null;
    target.etEnterpriseCompany = null;
    target.etEnterpriseName = null;
    target.etEnterprisePhone = null;
    target.etEnterpriseCode = null;
    target.btnSendCode = null;
    target.etEnterprisePassword = null;
    target.tvLoginEnterpriseEnter = null;
  }
}
