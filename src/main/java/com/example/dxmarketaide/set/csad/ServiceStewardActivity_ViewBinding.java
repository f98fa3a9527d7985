/*
 * Assigns the service steward screen's four TextView fields from the layout by id and clears them
 * on unbind.
 */
package com.example.dxmarketaide.set.csad;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class ServiceStewardActivity_ViewBinding implements Unbinder {
  private ServiceStewardActivity target;

  public ServiceStewardActivity_ViewBinding(ServiceStewardActivity target) {
    // The decor view serves as the search root when the caller gives none.
    this(target, target.getWindow().getDecorView());
  }

  public ServiceStewardActivity_ViewBinding(ServiceStewardActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is absent or the view is not a
    // TextView.
    target.tvStewardName = Utils.findRequiredViewAsType(source, R.id.tv_steward_name, "field 'tvStewardName'", TextView.class);
    target.tvStewardSubName = Utils.findRequiredViewAsType(source, R.id.tv_steward_sub_name, "field 'tvStewardSubName'", TextView.class);
    target.tvStewardWx = Utils.findRequiredViewAsType(source, R.id.tv_steward_wx, "field 'tvStewardWx'", TextView.class);
    // tv_service_tel is also bound by the customer service screen's binding, so renaming the id
    // affects both layouts.
    target.tvServiceTel = Utils.findRequiredViewAsType(source, R.id.tv_service_tel, "field 'tvServiceTel'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceStewardActivity target = this.target;
    // Unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStewardName = null;
    target.tvStewardSubName = null;
    target.tvStewardWx = null;
    target.tvServiceTel = null;
  }
}
