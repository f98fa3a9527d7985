/*
 * Connects MineFragment's view fields to the views in its inflated layout and later releases them.
 * The constructor looks up each id under source and assigns the typed view to the matching field
 * on target. ButterKnife.bind in initView returns this object as the Unbinder. unbind clears the
 * stored target and then nulls each field, so a second call throws IllegalStateException;
 * MineFragment calls it once in onDestroyView and then drops its reference.
 */
package com.example.dxmarketaide.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.UpAndDownSetTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null here means the bindings were already cleared.
   */
  private MineFragment target;

  /**
   * Runs inside ButterKnife.bind, so every field is set before initView registers listeners on it.
   */
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.ivQuickMarkScan = Utils.findRequiredViewAsType(source, R.id.iv_quick_mark_scan, "field 'ivQuickMarkScan'", ImageView.class);
    target.civHeadPortrait = Utils.findRequiredViewAsType(source, R.id.civ_head_portrait, "field 'civHeadPortrait'", CircleImageView.class);
    target.rlHeadPortrait = Utils.findRequiredViewAsType(source, R.id.rl_head_portrait, "field 'rlHeadPortrait'", RelativeLayout.class);
    target.tvPersonalDescribeName = Utils.findRequiredViewAsType(source, R.id.tv_personal_describe_name, "field 'tvPersonalDescribeName'", TextView.class);
    target.tvPersonalDescribeValidity = Utils.findRequiredViewAsType(source, R.id.tv_personal_describe_validity, "field 'tvPersonalDescribeValidity'", TextView.class);
    target.llPersonalDescribe = Utils.findRequiredViewAsType(source, R.id.ll_personal_describe, "field 'llPersonalDescribe'", LinearLayout.class);
    target.rlPersonalNotLogin = Utils.findRequiredViewAsType(source, R.id.rl_personal_not_login, "field 'rlPersonalNotLogin'", RelativeLayout.class);
    target.tvPersonalBalanceMenu = Utils.findRequiredViewAsType(source, R.id.tv_personal_balance_menu, "field 'tvPersonalBalanceMenu'", LinearLayout.class);
    target.tvPersonalSetQuit = Utils.findRequiredViewAsType(source, R.id.tv_personal_set_quit, "field 'tvPersonalSetQuit'", TextView.class);
    target.tvPersonalBalance = Utils.findRequiredViewAsType(source, R.id.tv_personal_balance, "field 'tvPersonalBalance'", UpAndDownSetTextView.class);
    target.tvPersonalAward = Utils.findRequiredViewAsType(source, R.id.tv_personal_award, "field 'tvPersonalAward'", UpAndDownSetTextView.class);
    target.tvPersonalCentre = Utils.findRequiredViewAsType(source, R.id.tv_personal_centre, "field 'tvPersonalCentre'", TextView.class);
    target.tvPersonalInstall = Utils.findRequiredViewAsType(source, R.id.tv_personal_install, "field 'tvPersonalInstall'", TextView.class);
    target.tvPersonalSafety = Utils.findRequiredViewAsType(source, R.id.tv_personal_safety, "field 'tvPersonalSafety'", TextView.class);
    target.tvPersonalService = Utils.findRequiredViewAsType(source, R.id.tv_personal_service, "field 'tvPersonalService'", TextView.class);
    target.tvPersonageType = Utils.findRequiredViewAsType(source, R.id.tv_personage_type, "field 'tvPersonageType'", TextView.class);
    target.tvSetUpdate = Utils.findRequiredViewAsType(source, R.id.tv_set_update, "field 'tvSetUpdate'", TextView.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Guards against a second unbind, which would otherwise null fields on a fragment that may
    // have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call hits the guard above.
    this.target = null;

    // Nulling every field lets the destroyed view tree be collected while the fragment itself
    // lives on.
    target.ivQuickMarkScan = null;
    target.civHeadPortrait = null;
    target.rlHeadPortrait = null;
    target.tvPersonalDescribeName = null;
    target.tvPersonalDescribeValidity = null;
    target.llPersonalDescribe = null;
    target.rlPersonalNotLogin = null;
    target.tvPersonalBalanceMenu = null;
    target.tvPersonalSetQuit = null;
    target.tvPersonalBalance = null;
    target.tvPersonalAward = null;
    target.tvPersonalCentre = null;
    target.tvPersonalInstall = null;
    target.tvPersonalSafety = null;
    target.tvPersonalService = null;
    target.tvPersonageType = null;
    target.tvSetUpdate = null;
  }
}
