/*
 * Fills AgencyEarningsActivity's balance, invite code, withdraw button and withdrawal list fields
 * from the layout, and nulls them on unbind. The target is cleared first, so unbinding twice
 * throws IllegalStateException.
 */
package com.example.dxmarketaide.set.recommend;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class AgencyEarningsActivity_ViewBinding implements Unbinder {
  private AgencyEarningsActivity target;

  public AgencyEarningsActivity_ViewBinding(AgencyEarningsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AgencyEarningsActivity_ViewBinding(AgencyEarningsActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class fails here with the
    // field name in the message.
    target.tvAgencyBonus = Utils.findRequiredViewAsType(source, R.id.tv_agency_bonus, "field 'tvAgencyBonus'", TextView.class);
    target.tvAgencyCode = Utils.findRequiredViewAsType(source, R.id.tv_agency_code, "field 'tvAgencyCode'", TextView.class);
    target.tvAgencyWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_agency_withdraw, "field 'tvAgencyWithdraw'", TextView.class);
    target.rvAgencyWithdraw = Utils.findRequiredViewAsType(source, R.id.rv_agency_withdraw, "field 'rvAgencyWithdraw'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AgencyEarningsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeat call trips the guard above.
    this.target = null;

    target.tvAgencyBonus = null;
    target.tvAgencyCode = null;
    target.tvAgencyWithdraw = null;
    target.rvAgencyWithdraw = null;
  }
}
