/*
 * Butter Knife binding for MineRecommendActivity: the constructor finds five required TextViews in
 * the source view and stores them in the activity's fields, and unbind nulls those fields so the
 * views can be released. Unbind may run only once for each binding.
 */
package com.example.dxmarketaide.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class MineRecommendActivity_ViewBinding implements Unbinder {
  private MineRecommendActivity target;

  /**
   * Binds against the window's decor view, so it must run after the activity's content view is
   * set, or the required lookups fail.
   */
  public MineRecommendActivity_ViewBinding(MineRecommendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineRecommendActivity_ViewBinding(MineRecommendActivity target, View source) {
    this.target = target;

    target.tvRecommendBonus = Utils.findRequiredViewAsType(source, R.id.tv_recommend_bonus, "field 'tvRecommendBonus'", TextView.class);
    target.tvRecommendFriend = Utils.findRequiredViewAsType(source, R.id.tv_recommend_friend, "field 'tvRecommendFriend'", TextView.class);
    target.tvRecommendDetail = Utils.findRequiredViewAsType(source, R.id.tv_recommend_detail, "field 'tvRecommendDetail'", TextView.class);
    target.tvRecommendRanking = Utils.findRequiredViewAsType(source, R.id.tv_recommend_ranking, "field 'tvRecommendRanking'", TextView.class);
    target.tvRecommendAgent = Utils.findRequiredViewAsType(source, R.id.tv_recommend_agent, "field 'tvRecommendAgent'", TextView.class);
  }

  @Override
  public void unbind() {
    MineRecommendActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecommendBonus = null;
    target.tvRecommendFriend = null;
    target.tvRecommendDetail = null;
    target.tvRecommendRanking = null;
    target.tvRecommendAgent = null;
  }
}
