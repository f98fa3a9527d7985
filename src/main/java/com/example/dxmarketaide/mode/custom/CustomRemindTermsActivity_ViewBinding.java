/*
 * Binds the button and help text of CustomRemindTermsActivity by id and clears both on unbind.
 * Both lookups are required, so the layout must hold btn_custom_remind_terms as a Button and
 * tv_view_help as a TextView.
 */
package com.example.dxmarketaide.mode.custom;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class CustomRemindTermsActivity_ViewBinding implements Unbinder {
  private CustomRemindTermsActivity target;

  /**
   * Uses the window decor view as the root, so the content view has to be set before this runs.
   */
  @UiThread
  public CustomRemindTermsActivity_ViewBinding(CustomRemindTermsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomRemindTermsActivity_ViewBinding(CustomRemindTermsActivity target, View source) {
    this.target = target;

    target.btnCustomRemindTerms = Utils.findRequiredViewAsType(source, R.id.btn_custom_remind_terms, "field 'btnCustomRemindTerms'", Button.class);
    target.tvViewHelp = Utils.findRequiredViewAsType(source, R.id.tv_view_help, "field 'tvViewHelp'", TextView.class);
  }

  /**
   * Works once: the target is nulled first, so a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    CustomRemindTermsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCustomRemindTerms = null;
    target.tvViewHelp = null;
  }
}
