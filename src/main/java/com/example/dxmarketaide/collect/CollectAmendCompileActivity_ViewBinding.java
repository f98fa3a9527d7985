/*
 * Binds two text inputs, three radio buttons and a confirm text from a view tree to fields of
 * CollectAmendCompileActivity, and clears the same fields in unbind. All lookups run once in the
 * constructor. unbind may be called only once, and after it the activity's fields are null.
 */
package com.example.dxmarketaide.collect;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class CollectAmendCompileActivity_ViewBinding implements Unbinder {
  private CollectAmendCompileActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * when this is constructed.
   */
  public CollectAmendCompileActivity_ViewBinding(CollectAmendCompileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CollectAmendCompileActivity_ViewBinding(CollectAmendCompileActivity target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with this id or the view is not of the given class;
    // the quoted text names the field in that error.
    target.etAmendName = Utils.findRequiredViewAsType(source, R.id.et_amend_name, "field 'etAmendName'", EditText.class);
    target.etAmendPhone = Utils.findRequiredViewAsType(source, R.id.et_amend_phone, "field 'etAmendPhone'", EditText.class);
    target.rbAmendA = Utils.findRequiredViewAsType(source, R.id.rb_amend_a, "field 'rbAmendA'", RadioButton.class);
    target.rbAmendB = Utils.findRequiredViewAsType(source, R.id.rb_amend_b, "field 'rbAmendB'", RadioButton.class);
    target.rbAmendC = Utils.findRequiredViewAsType(source, R.id.rb_amend_c, "field 'rbAmendC'", RadioButton.class);
    target.tvFormConfirm = Utils.findRequiredViewAsType(source, R.id.tv_form_confirm, "field 'tvFormConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectAmendCompileActivity target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAmendName = null;
    target.etAmendPhone = null;
    target.rbAmendA = null;
    target.rbAmendB = null;
    target.rbAmendC = null;
    target.tvFormConfirm = null;
  }
}
