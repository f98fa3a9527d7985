/*
 * Attaches the profile rows and value texts of PersonalCenterActivity to its fields and clears
 * them on unbind. The constructor fills eleven fields from ids under a root view. The activity
 * then adds click listeners to the row layouts and writes user data into the text views. unbind
 * nulls those same eleven fields and drops the target, so a second call throws.
 */
package com.example.dxmarketaide.set;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalCenterActivity_ViewBinding implements Unbinder {
  private PersonalCenterActivity target;

  /**
   * The root is the window decor view, so the content view has to be set before binding.
   */
  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required. civ_center_head must be declared in the layout as a CircleImageView,
   * and each row id as a LinearLayout, or construction throws.
   */
  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target, View source) {
    this.target = target;

    target.llCenterHead = Utils.findRequiredViewAsType(source, R.id.ll_center_head, "field 'llCenterHead'", LinearLayout.class);
    target.civCenterHead = Utils.findRequiredViewAsType(source, R.id.civ_center_head, "field 'civCenterHead'", CircleImageView.class);
    target.llCenterNickname = Utils.findRequiredViewAsType(source, R.id.ll_center_nickname, "field 'llCenterNickname'", LinearLayout.class);
    target.tvCenterNickname = Utils.findRequiredViewAsType(source, R.id.tv_center_nickname, "field 'tvCenterNickname'", TextView.class);
    target.tvCenterMobile = Utils.findRequiredViewAsType(source, R.id.tv_center_mobile, "field 'tvCenterMobile'", TextView.class);
    target.tvCenterType = Utils.findRequiredViewAsType(source, R.id.tv_center_type, "field 'tvCenterType'", TextView.class);
    target.llCenterRegion = Utils.findRequiredViewAsType(source, R.id.ll_center_region, "field 'llCenterRegion'", LinearLayout.class);
    target.tvCenterRegion = Utils.findRequiredViewAsType(source, R.id.tv_center_region, "field 'tvCenterRegion'", TextView.class);
    target.llCenterMailbox = Utils.findRequiredViewAsType(source, R.id.ll_center_mailbox, "field 'llCenterMailbox'", LinearLayout.class);
    target.tvCenterMailbox = Utils.findRequiredViewAsType(source, R.id.tv_center_mailbox, "field 'tvCenterMailbox'", TextView.class);
    target.llCenterBlacklist = Utils.findRequiredViewAsType(source, R.id.ll_center_blacklist, "field 'llCenterBlacklist'", LinearLayout.class);
  }

  /**
   * The target is nulled before the fields, so a repeated call stops at the check with
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    PersonalCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCenterHead = null;
    target.civCenterHead = null;
    target.llCenterNickname = null;
    target.tvCenterNickname = null;
    target.tvCenterMobile = null;
    target.tvCenterType = null;
    target.llCenterRegion = null;
    target.tvCenterRegion = null;
    target.llCenterMailbox = null;
    target.tvCenterMailbox = null;
    target.llCenterBlacklist = null;
  }
}
