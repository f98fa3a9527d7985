/*
 * Fills AlterPhoneVerificationActivity's phone input, code input, send-code button and confirm
 * button from the layout, and nulls them on unbind. The target is cleared first, so a second
 * unbind throws IllegalStateException.
 */
package com.example.dxmarketaide.set.security;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class AlterPhoneVerificationActivity_ViewBinding implements Unbinder {
  private AlterPhoneVerificationActivity target;

  public AlterPhoneVerificationActivity_ViewBinding(AlterPhoneVerificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlterPhoneVerificationActivity_ViewBinding(AlterPhoneVerificationActivity target, View source) {
    this.target = target;

    // These are required lookups, so a missing id or a view of another class fails here with the
    // field name in the message.
    target.etAlterPhone = Utils.findRequiredViewAsType(source, R.id.et_alter_phone, "field 'etAlterPhone'", EditText.class);
    target.etAlterCode = Utils.findRequiredViewAsType(source, R.id.et_alter_code, "field 'etAlterCode'", EditText.class);
    target.btnSendCode = Utils.findRequiredViewAsType(source, R.id.btn_send_code, "field 'btnSendCode'", TextView.class);
    target.tvFormConfirm = Utils.findRequiredViewAsType(source, R.id.tv_form_confirm, "field 'tvFormConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    AlterPhoneVerificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared ahead of the fields so that the guard catches any repeat call.
    this.target = null;

    target.etAlterPhone = null;
    target.etAlterCode = null;
    target.btnSendCode = null;
    target.tvFormConfirm = null;
  }
}
