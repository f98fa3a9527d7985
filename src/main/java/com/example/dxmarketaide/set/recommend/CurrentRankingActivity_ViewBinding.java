/*
 * Wires CurrentRankingActivity's views from its layout: a return image, three parallel groups
 * suffixed A, B and C, and a list. Each group holds an avatar CircleImageView, a call TextView and
 * a name TextView. unbind drops the target reference before nulling the eleven fields, so a second
 * call throws.
 */
package com.example.dxmarketaide.set.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Butter Knife binding for CurrentRankingActivity, in the form butterknife-compiler 10.2.3
 * generates. ButterKnife.bind builds it after the content view is set; every lookup is required,
 * so the layout must hold each of these ids with a view of the field's type.
 */
public class CurrentRankingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and the guard in unbind relies on that.
   */
  private CurrentRankingActivity target;

  @UiThread
  public CurrentRankingActivity_ViewBinding(CurrentRankingActivity target) {
    // Looks up from the window's decor view, which holds the activity's views only once its
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CurrentRankingActivity_ViewBinding(CurrentRankingActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, when the id is absent or the view is of
    // another class. Renaming a layout id therefore breaks binding at once.
    target.ivPersonalReturn = Utils.findRequiredViewAsType(source, R.id.iv_personal_return, "field 'ivPersonalReturn'", ImageView.class);
    // The layout must hold a CircleImageView at each avatar id, because a plain ImageView fails
    // the type check.
    target.civTrophyA = Utils.findRequiredViewAsType(source, R.id.civ_trophy_a, "field 'civTrophyA'", CircleImageView.class);
    target.civTrophyB = Utils.findRequiredViewAsType(source, R.id.civ_trophy_b, "field 'civTrophyB'", CircleImageView.class);
    target.civTrophyC = Utils.findRequiredViewAsType(source, R.id.civ_trophy_c, "field 'civTrophyC'", CircleImageView.class);
    target.tvTrophyCallA = Utils.findRequiredViewAsType(source, R.id.tv_trophy_call_a, "field 'tvTrophyCallA'", TextView.class);
    target.tvTrophyCallB = Utils.findRequiredViewAsType(source, R.id.tv_trophy_call_b, "field 'tvTrophyCallB'", TextView.class);
    target.tvTrophyCallC = Utils.findRequiredViewAsType(source, R.id.tv_trophy_call_c, "field 'tvTrophyCallC'", TextView.class);
    target.tvTrophyNameA = Utils.findRequiredViewAsType(source, R.id.tv_trophy_name_a, "field 'tvTrophyNameA'", TextView.class);
    target.tvTrophyNameB = Utils.findRequiredViewAsType(source, R.id.tv_trophy_name_b, "field 'tvTrophyNameB'", TextView.class);
    target.tvTrophyNameC = Utils.findRequiredViewAsType(source, R.id.tv_trophy_name_c, "field 'tvTrophyNameC'", TextView.class);
    // The field named recyclerView is bound to rv_invite_list, which is the same id that
    // RecommendFriendActivity's binding uses for its list.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_invite_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CurrentRankingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPersonalReturn = null;
    target.civTrophyA = null;
    target.civTrophyB = null;
    target.civTrophyC = null;
    target.tvTrophyCallA = null;
    target.tvTrophyCallB = null;
    target.tvTrophyCallC = null;
    target.tvTrophyNameA = null;
    target.tvTrophyNameB = null;
    target.tvTrophyNameC = null;
    target.recyclerView = null;
  }
}
