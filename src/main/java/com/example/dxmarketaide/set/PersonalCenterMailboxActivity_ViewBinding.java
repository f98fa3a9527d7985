/*
 * Assigns the mailbox screen's three view fields from the layout by id and clears them again on
 * unbind.
 */
package com.example.dxmarketaide.set;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class PersonalCenterMailboxActivity_ViewBinding implements Unbinder {
  private PersonalCenterMailboxActivity target;

  public PersonalCenterMailboxActivity_ViewBinding(PersonalCenterMailboxActivity target) {
    // When no root is given, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalCenterMailboxActivity_ViewBinding(PersonalCenterMailboxActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the quoted field
    // name appears in the error.
    target.etMailboxEmail = Utils.findRequiredViewAsType(source, R.id.et_mailbox_email, "field 'etMailboxEmail'", EditText.class);
    target.etMailboxCode = Utils.findRequiredViewAsType(source, R.id.et_mailbox_code, "field 'etMailboxCode'", EditText.class);
    target.tvFormConfirm = Utils.findRequiredViewAsType(source, R.id.tv_form_confirm, "field 'tvFormConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalCenterMailboxActivity target = this.target;
    // A second unbind fails here rather than doing nothing, because target is cleared on the first
    // call and each binding is single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMailboxEmail = null;
    target.etMailboxCode = null;
    target.tvFormConfirm = null;
  }
}
