/*
 * Butter Knife binding for DistrictImportDataActivity: the two-argument constructor looks up the
 * region text, count input and confirm button as required views of the given types and assigns
 * them to the activity. unbind clears those references once and throws if called again.
 */
package com.example.dxmarketaide.mode;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class DistrictImportDataActivity_ViewBinding implements Unbinder {
  private DistrictImportDataActivity target;

  /**
   * Uses the decor view as the lookup root, so the content view must already be set.
   */
  public DistrictImportDataActivity_ViewBinding(DistrictImportDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DistrictImportDataActivity_ViewBinding(DistrictImportDataActivity target, View source) {
    this.target = target;

    target.tvDistrictRegion = Utils.findRequiredViewAsType(source, R.id.tv_district_region, "field 'tvDistrictRegion'", TextView.class);
    target.etDistrictNum = Utils.findRequiredViewAsType(source, R.id.et_district_num, "field 'etDistrictNum'", EditText.class);
    target.tvFormConfirm = Utils.findRequiredViewAsType(source, R.id.tv_form_confirm, "field 'tvFormConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    DistrictImportDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDistrictRegion = null;
    target.etDistrictNum = null;
    target.tvFormConfirm = null;
  }
}
