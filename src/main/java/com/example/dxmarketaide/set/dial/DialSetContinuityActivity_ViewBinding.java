/*
 * Binds the continuity settings screen's views to the activity's fields by resource id, and clears
 * them again on unbind. Construction looks up all twelve views under a root view and casts each
 * one to its field's type. Unbind nulls the same twelve fields and drops the activity reference,
 * so a second unbind call fails.
 */
package com.example.dxmarketaide.set.dial;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.RulerSeekBar;
import com.example.dxmarketaide.custom.SwitchStyleTextView;

public class DialSetContinuityActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; unbind treats a null value here as proof that the
   * bindings were already cleared.
   */
  private DialSetContinuityActivity target;

  public DialSetContinuityActivity_ViewBinding(DialSetContinuityActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DialSetContinuityActivity_ViewBinding(DialSetContinuityActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted field name only labels that error.
    target.tvDialSetUniversal = Utils.findRequiredViewAsType(source, R.id.tv_dial_set_universal, "field 'tvDialSetUniversal'", SwitchStyleTextView.class);
    target.tvSetUniversal = Utils.findRequiredViewAsType(source, R.id.tv_set_universal, "field 'tvSetUniversal'", TextView.class);
    target.rbImmobilizationLeft = Utils.findRequiredViewAsType(source, R.id.rb_immobilization_left, "field 'rbImmobilizationLeft'", RadioButton.class);
    target.rbRandomRight = Utils.findRequiredViewAsType(source, R.id.rb_random_right, "field 'rbRandomRight'", RadioButton.class);
    target.rgSelect = Utils.findRequiredViewAsType(source, R.id.rg_select, "field 'rgSelect'", RadioGroup.class);
    target.rlDialSetUniversal = Utils.findRequiredViewAsType(source, R.id.rl_dial_set_universal, "field 'rlDialSetUniversal'", RelativeLayout.class);
    target.tvScaleNumerical = Utils.findRequiredViewAsType(source, R.id.tv_scale_numerical, "field 'tvScaleNumerical'", TextView.class);
    target.llScale = Utils.findRequiredViewAsType(source, R.id.ll_scale, "field 'llScale'", LinearLayout.class);
    // The id here is dpi_seek_bar, not one named after the field.
    target.mFontSeekBar = Utils.findRequiredViewAsType(source, R.id.dpi_seek_bar, "field 'mFontSeekBar'", RulerSeekBar.class);
    target.tvSetUniversalIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_set_universal_introduce, "field 'tvSetUniversalIntroduce'", TextView.class);
    target.tvSetUniversalConfirm = Utils.findRequiredViewAsType(source, R.id.tv_set_universal_confirm, "field 'tvSetUniversalConfirm'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
  }

  @Override
  public void unbind() {
    DialSetContinuityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call.
    this.target = null;

    target.tvDialSetUniversal = null;
    target.tvSetUniversal = null;
    target.rbImmobilizationLeft = null;
    target.rbRandomRight = null;
    target.rgSelect = null;
    target.rlDialSetUniversal = null;
    target.tvScaleNumerical = null;
    target.llScale = null;
    target.mFontSeekBar = null;
    target.tvSetUniversalIntroduce = null;
    target.tvSetUniversalConfirm = null;
    target.tvIntroduce = null;
  }
}
