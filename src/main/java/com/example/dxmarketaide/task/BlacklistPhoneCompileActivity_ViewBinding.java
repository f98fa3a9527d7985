/*
 * Connects BlacklistPhoneCompileActivity's phone label and reason field to views found by ID, and
 * clears both in unbind. Each lookup throws if its ID is missing or the view has the wrong type.
 */
package com.example.dxmarketaide.task;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class BlacklistPhoneCompileActivity_ViewBinding implements Unbinder {
  private BlacklistPhoneCompileActivity target;

  public BlacklistPhoneCompileActivity_ViewBinding(BlacklistPhoneCompileActivity target) {
    // The window's decor view serves as the lookup root, so binding finds views only after the
    // activity's content has been set.
    this(target, target.getWindow().getDecorView());
  }

  public BlacklistPhoneCompileActivity_ViewBinding(BlacklistPhoneCompileActivity target, View source) {
    this.target = target;

    target.tvTaskBlacklistPhone = Utils.findRequiredViewAsType(source, R.id.tv_task_blacklist_phone, "field 'tvTaskBlacklistPhone'", TextView.class);
    target.etCompileRemark = Utils.findRequiredViewAsType(source, R.id.et_compile_remark, "field 'etCompileRemark'", EditText.class);
  }

  @Override
  public void unbind() {
    BlacklistPhoneCompileActivity target = this.target;
    // target is nulled straight after this check, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTaskBlacklistPhone = null;
    target.etCompileRemark = null;
  }
}
