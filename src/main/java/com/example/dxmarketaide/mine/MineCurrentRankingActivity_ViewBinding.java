/*
 * Connects MineCurrentRankingActivity's eleven annotated fields to their views and clears them
 * again on unbind. ButterKnife.bind(activity) constructs it with the activity, and unbind may run
 * only once.
 */
package com.example.dxmarketaide.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineCurrentRankingActivity_ViewBinding implements Unbinder {
  private MineCurrentRankingActivity target;

  public MineCurrentRankingActivity_ViewBinding(MineCurrentRankingActivity target) {
    // The single-argument form uses the window's decor view as the root, so views are searched
    // across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public MineCurrentRankingActivity_ViewBinding(MineCurrentRankingActivity target, View source) {
    // Stored first so unbind can later reach the same fields.
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws at once, with the
    // quoted field name in the message. The layout must therefore contain all eleven ids with
    // these types.
    target.ivPersonalReturn = Utils.findRequiredViewAsType(source, R.id.iv_personal_return, "field 'ivPersonalReturn'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_invite_list, "field 'recyclerView'", RecyclerView.class);
    // The trophy views are bound in B, A, C order; the order has no effect, since each field is
    // set on its own.
    target.civTrophyB = Utils.findRequiredViewAsType(source, R.id.civ_trophy_b, "field 'civTrophyB'", CircleImageView.class);
    target.civTrophyA = Utils.findRequiredViewAsType(source, R.id.civ_trophy_a, "field 'civTrophyA'", CircleImageView.class);
    target.civTrophyC = Utils.findRequiredViewAsType(source, R.id.civ_trophy_c, "field 'civTrophyC'", CircleImageView.class);
    target.tvTrophyNameB = Utils.findRequiredViewAsType(source, R.id.tv_trophy_name_b, "field 'tvTrophyNameB'", TextView.class);
    target.tvTrophyNameA = Utils.findRequiredViewAsType(source, R.id.tv_trophy_name_a, "field 'tvTrophyNameA'", TextView.class);
    target.tvTrophyNameC = Utils.findRequiredViewAsType(source, R.id.tv_trophy_name_c, "field 'tvTrophyNameC'", TextView.class);
    target.tvTrophyCallB = Utils.findRequiredViewAsType(source, R.id.tv_trophy_call_b, "field 'tvTrophyCallB'", TextView.class);
    target.tvTrophyCallA = Utils.findRequiredViewAsType(source, R.id.tv_trophy_call_a, "field 'tvTrophyCallA'", TextView.class);
    target.tvTrophyCallC = Utils.findRequiredViewAsType(source, R.id.tv_trophy_call_c, "field 'tvTrophyCallC'", TextView.class);
  }

  @Override
  public void unbind() {
    MineCurrentRankingActivity target = this.target;
    // Guards against a second unbind. The reference is cleared before the fields are nulled, so a
    // repeat call always hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field stops the activity from holding its views after unbinding; touching
    // any of them afterwards would throw a NullPointerException.
    target.ivPersonalReturn = null;
    target.recyclerView = null;
    target.civTrophyB = null;
    target.civTrophyA = null;
    target.civTrophyC = null;
    target.tvTrophyNameB = null;
    target.tvTrophyNameA = null;
    target.tvTrophyNameC = null;
    target.tvTrophyCallB = null;
    target.tvTrophyCallA = null;
    target.tvTrophyCallC = null;
  }
}
