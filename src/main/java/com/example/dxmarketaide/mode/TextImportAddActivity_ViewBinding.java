/*
 * Binds six views of a TextImportAddActivity into the fields it marks with @BindView, and unbind
 * nulls them again. The same ids and types back both this binding and the activity's onCreate
 * listeners. An instance can unbind only once.
 */
package com.example.dxmarketaide.mode;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class TextImportAddActivity_ViewBinding implements Unbinder {
  private TextImportAddActivity target;

  /**
   * The lookup defaults to the window's decor view, so the activity's layout must be inflated
   * before this runs.
   */
  public TextImportAddActivity_ViewBinding(TextImportAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TextImportAddActivity_ViewBinding(TextImportAddActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws at once. The quoted text identifies the field in
    // the error.
    target.editTextImport = Utils.findRequiredViewAsType(source, R.id.edit_text_import, "field 'editTextImport'", EditText.class);
    target.tvPhoneEmpty = Utils.findRequiredViewAsType(source, R.id.tv_phone_empty, "field 'tvPhoneEmpty'", TextView.class);
    target.tvPhoneSize = Utils.findRequiredViewAsType(source, R.id.tv_phone_size, "field 'tvPhoneSize'", TextView.class);
    target.btnInputText = Utils.findRequiredViewAsType(source, R.id.btn_input_text, "field 'btnInputText'", Button.class);
    target.tvPhonePaste = Utils.findRequiredViewAsType(source, R.id.tv_phone_paste, "field 'tvPhonePaste'", TextView.class);
    target.tvPhoneTidy = Utils.findRequiredViewAsType(source, R.id.tv_phone_tidy, "field 'tvPhoneTidy'", TextView.class);
  }

  @Override
  public void unbind() {
    TextImportAddActivity target = this.target;
    // Because target is cleared below, a repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not touch these fields, since each one is null.
    target.editTextImport = null;
    target.tvPhoneEmpty = null;
    target.tvPhoneSize = null;
    target.btnInputText = null;
    target.tvPhonePaste = null;
    target.tvPhoneTidy = null;
  }
}
