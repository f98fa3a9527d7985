/*
 * Looks up MineSetAgencyActivity's return icon by id and assigns it to the activity's field, and
 * clears it again on unbind. The one-argument constructor searches from the window's decor view,
 * so the content view must already be set. findRequiredViewAsType throws if the id is missing or
 * the view has another type.
 */
package com.example.dxmarketaide.set.csad;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

/**
 * 邀请代理
 *
 */
public class MineSetAgencyActivity_ViewBinding implements Unbinder {
  private MineSetAgencyActivity target;

  public MineSetAgencyActivity_ViewBinding(MineSetAgencyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineSetAgencyActivity_ViewBinding(final MineSetAgencyActivity target, View source) {
    this.target = target;

    target.ivRechargeReturn = Utils.findRequiredViewAsType(source, R.id.iv_recharge_return, "field 'ivRechargeReturn'", ImageView.class);
  }

  @Override
  public void unbind() {
    MineSetAgencyActivity target = this.target;
    // target is cleared before the field, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRechargeReturn = null;
  }
}
