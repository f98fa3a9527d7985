/*
 * Fills RecommendFriendActivity's seven view fields from its layout and nulls them on unbind.
 * Those fields are a bar container, four texts, an image and the invite list. unbind clears the
 * target reference first, so a second unbind throws.
 */
package com.example.dxmarketaide.set.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

/**
 * Butter Knife binding for RecommendFriendActivity, in the form butterknife-compiler 10.2.3
 * generates. ButterKnife.bind builds it after the content view is set; every lookup is required,
 * so the layout must hold each of these ids with a view of the field's type.
 */
public class RecommendFriendActivity_ViewBinding implements Unbinder {
  private RecommendFriendActivity target;

  @UiThread
  public RecommendFriendActivity_ViewBinding(RecommendFriendActivity target) {
    // Uses the window decor view as the lookup root, which is valid once the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendFriendActivity_ViewBinding(RecommendFriendActivity target, View source) {
    this.target = target;

    // rvInviteBarBack is looked up as a RelativeLayout, so the layout must hold a RelativeLayout
    // at this id whatever the prefix suggests.
    target.rvInviteBarBack = Utils.findRequiredViewAsType(source, R.id.rv_invite_bar_back, "field 'rvInviteBarBack'", RelativeLayout.class);
    // Every lookup is required and fails, naming the field, when the id is missing or the class
    // differs.
    target.tvImmediatelyInvited = Utils.findRequiredViewAsType(source, R.id.tv_immediately_invited, "field 'tvImmediatelyInvited'", TextView.class);
    target.tvInviteAward = Utils.findRequiredViewAsType(source, R.id.tv_invite_award, "field 'tvInviteAward'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_invite_list, "field 'recyclerView'", RecyclerView.class);
    target.tvInviteEarnings = Utils.findRequiredViewAsType(source, R.id.tv_invite_earnings, "field 'tvInviteEarnings'", TextView.class);
    target.tvInvitePopulation = Utils.findRequiredViewAsType(source, R.id.tv_invite_population, "field 'tvInvitePopulation'", TextView.class);
    target.ivAgencyInvite = Utils.findRequiredViewAsType(source, R.id.iv_agency_invite, "field 'ivAgencyInvite'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecommendFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the guard above catches any repeat call.
    this.target = null;

    target.rvInviteBarBack = null;
    target.tvImmediatelyInvited = null;
    target.tvInviteAward = null;
    target.recyclerView = null;
    target.tvInviteEarnings = null;
    target.tvInvitePopulation = null;
    target.ivAgencyInvite = null;
  }
}
