/*
 * Assigns the three reminder switches of DialQuotaRemindActivity from views under a root view and
 * nulls them in unbind, which can run once per binding.
 */
package com.example.dxmarketaide.set.dial;

import android.view.View;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class DialQuotaRemindActivity_ViewBinding implements Unbinder {
  private DialQuotaRemindActivity target;

  public DialQuotaRemindActivity_ViewBinding(DialQuotaRemindActivity target) {
    // Uses the window's decor view as root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public DialQuotaRemindActivity_ViewBinding(DialQuotaRemindActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout; the quoted field name goes into
    // that error message.
    target.scDayRemind = Utils.findRequiredViewAsType(source, R.id.sc_day_remind, "field 'scDayRemind'", SwitchCompat.class);
    target.scMonthRemind = Utils.findRequiredViewAsType(source, R.id.sc_month_remind, "field 'scMonthRemind'", SwitchCompat.class);
    target.scHourRemind = Utils.findRequiredViewAsType(source, R.id.sc_hour_remind, "field 'scHourRemind'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    DialQuotaRemindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scDayRemind = null;
    target.scMonthRemind = null;
    target.scHourRemind = null;
  }
}
