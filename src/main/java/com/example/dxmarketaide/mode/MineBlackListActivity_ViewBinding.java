/*
 * Connects MineBlackListActivity's view fields to the views in its layout and later clears them.
 * The one-argument constructor searches the activity window's decor view by delegating to the
 * two-argument one, which assigns each field by id. Utils.findRequiredViewAsType fails when a view
 * is missing or of another type, and the quoted text names the field in that message. unbind drops
 * the target reference first, throws IllegalStateException on a second call, then nulls every
 * bound field so the activity no longer holds the views.
 */
package com.example.dxmarketaide.mode;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.SelectTextView;

public class MineBlackListActivity_ViewBinding implements Unbinder {
  private MineBlackListActivity target;

  @UiThread
  public MineBlackListActivity_ViewBinding(MineBlackListActivity target) {
    // Must run after setContentView, or the decor view does not yet contain these ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineBlackListActivity_ViewBinding(MineBlackListActivity target, View source) {
    this.target = target;

    target.tvAppBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_app_bar_title, "field 'tvAppBarTitle'", TextView.class);
    target.tvAppBarRight = Utils.findRequiredViewAsType(source, R.id.tv_app_bar_right, "field 'tvAppBarRight'", TextView.class);
    target.rlMissionDelete = Utils.findRequiredViewAsType(source, R.id.rl_mission_delete, "field 'rlMissionDelete'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvMissionDelete = Utils.findRequiredViewAsType(source, R.id.tv_mission_delete, "field 'tvMissionDelete'", TextView.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'llEmptyData'", LinearLayout.class);
    target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'tvEmptyData'", TextView.class);
    target.tvMissionAll = Utils.findRequiredViewAsType(source, R.id.tv_mission_all, "field 'tvMissionAll'", SelectTextView.class);
    target.etCollectTransfer = Utils.findRequiredViewAsType(source, R.id.et_collect_transfer, "field 'etCollectTransfer'", EditText.class);
    target.rlAppBarBack = Utils.findRequiredViewAsType(source, R.id.rl_app_bar_back, "field 'rlAppBarBack'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineBlackListActivity target = this.target;
    // A cleared target marks an earlier unbind, so a repeat call fails instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppBarTitle = null;
    target.tvAppBarRight = null;
    target.rlMissionDelete = null;
    target.recyclerView = null;
    target.tvMissionDelete = null;
    target.llEmptyData = null;
    target.tvEmptyData = null;
    target.tvMissionAll = null;
    target.etCollectTransfer = null;
    target.rlAppBarBack = null;
  }
}
