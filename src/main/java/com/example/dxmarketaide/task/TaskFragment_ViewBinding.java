/*
 * Butter Knife binding that looks up TaskFragment's ten views in the fragment's root view and
 * clears them on unbind. Only the two-argument constructor exists, so the caller passes the
 * inflated view to search. An absent id or a view of another class makes construction throw.
 */
package com.example.dxmarketaide.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.MoveScaleRotateView;
import com.example.dxmarketaide.custom.StatusBarHeightView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class TaskFragment_ViewBinding implements Unbinder {
  private TaskFragment target;

  @UiThread
  public TaskFragment_ViewBinding(TaskFragment target, View source) {
    this.target = target;

    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'llEmptyData'", LinearLayout.class);
    // swipe_refresh_layout has to be a SmartRefreshLayout for the type check to pass.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_task_list, "field 'recyclerView'", RecyclerView.class);
    // The field viewDataBinding is filled from iv_floating_btn, and that view must be a
    // MoveScaleRotateView.
    target.viewDataBinding = Utils.findRequiredViewAsType(source, R.id.iv_floating_btn, "field 'viewDataBinding'", MoveScaleRotateView.class);
    target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'tvEmptyData'", TextView.class);
    target.rlUploadTemporaryStorage = Utils.findRequiredViewAsType(source, R.id.rl_upload_temporary_storage, "field 'rlUploadTemporaryStorage'", RelativeLayout.class);
    target.tvUploadTemporaryStorage = Utils.findRequiredViewAsType(source, R.id.tv_upload_temporary_storage, "field 'tvUploadTemporaryStorage'", TextView.class);
    target.ivTaskDeriveMode = Utils.findRequiredViewAsType(source, R.id.iv_task_derive_mode, "field 'ivTaskDeriveMode'", ImageView.class);
    // sbv_task must be this app's StatusBarHeightView, and civ_task_head_portrait a
    // CircleImageView from the de.hdodenhof library.
    target.sbvTask = Utils.findRequiredViewAsType(source, R.id.sbv_task, "field 'sbvTask'", StatusBarHeightView.class);
    target.civTaskHeadPortrait = Utils.findRequiredViewAsType(source, R.id.civ_task_head_portrait, "field 'civTaskHeadPortrait'", CircleImageView.class);
  }

  /**
   * A subclass that overrides unbind has to call this one so that the fields here are cleared as
   * well.
   */
  @Override
  @CallSuper
  public void unbind() {
    TaskFragment target = this.target;
    // A second call fails, since the first set target to null, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmptyData = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.viewDataBinding = null;
    target.tvEmptyData = null;
    target.rlUploadTemporaryStorage = null;
    target.tvUploadTemporaryStorage = null;
    target.ivTaskDeriveMode = null;
    target.sbvTask = null;
    target.civTaskHeadPortrait = null;
  }
}
