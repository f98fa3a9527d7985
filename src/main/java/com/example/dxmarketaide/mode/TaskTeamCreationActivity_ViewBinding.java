/*
 * Connects the view fields of TaskTeamCreationActivity to views in its layout and detaches them
 * again. The constructor looks up each id under a root view and stores the view in the matching
 * activity field; unbind sets the same fields back to null so the activity no longer holds the
 * views. The binding keeps the only reference to its target, and unbind can succeed once per
 * binding.
 */
package com.example.dxmarketaide.mode;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.CustomEditView;
import com.example.dxmarketaide.custom.SelectTextView;

public class TaskTeamCreationActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private TaskTeamCreationActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  @UiThread
  public TaskTeamCreationActivity_ViewBinding(TaskTeamCreationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of another class throws at once, so the
   * layout must contain all twelve ids with matching view classes. The list is found under
   * rv_team_creation even though its field is simply named recyclerView.
   */
  @UiThread
  public TaskTeamCreationActivity_ViewBinding(TaskTeamCreationActivity target, View source) {
    this.target = target;

    target.etTaskTeamName = Utils.findRequiredViewAsType(source, R.id.et_task_team_name, "field 'etTaskTeamName'", CustomEditView.class);
    target.tvNumberAddHintTeam = Utils.findRequiredViewAsType(source, R.id.tv_number_add_hint_team, "field 'tvNumberAddHintTeam'", TextView.class);
    target.tvTaskImportTeamWx = Utils.findRequiredViewAsType(source, R.id.tv_task_import_team_wx, "field 'tvTaskImportTeamWx'", TextView.class);
    target.tvTaskImportTeamCamera = Utils.findRequiredViewAsType(source, R.id.tv_task_import_team_camera, "field 'tvTaskImportTeamCamera'", TextView.class);
    target.tvTaskTextPhone = Utils.findRequiredViewAsType(source, R.id.tv_task_text_phone, "field 'tvTaskTextPhone'", TextView.class);
    target.tvPhoneTeamEmpty = Utils.findRequiredViewAsType(source, R.id.tv_phone_team_empty, "field 'tvPhoneTeamEmpty'", TextView.class);
    target.tvPhoneTeamSize = Utils.findRequiredViewAsType(source, R.id.tv_phone_team_size, "field 'tvPhoneTeamSize'", TextView.class);
    target.tvTaskTeamEstablish = Utils.findRequiredViewAsType(source, R.id.tv_task_team_establish, "field 'tvTaskTeamEstablish'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_team_creation, "field 'recyclerView'", RecyclerView.class);
    target.selectTvTeamCreation = Utils.findRequiredViewAsType(source, R.id.select_tv_team_creation, "field 'selectTvTeamCreation'", SelectTextView.class);
    target.rlAllocationType = Utils.findRequiredViewAsType(source, R.id.rl_allocation_type, "field 'rlAllocationType'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskTeamCreationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTaskTeamName = null;
    target.tvNumberAddHintTeam = null;
    target.tvTaskImportTeamWx = null;
    target.tvTaskImportTeamCamera = null;
    target.tvTaskTextPhone = null;
    target.tvPhoneTeamEmpty = null;
    target.tvPhoneTeamSize = null;
    target.tvTaskTeamEstablish = null;
    target.tvRight = null;
    target.recyclerView = null;
    target.selectTvTeamCreation = null;
    target.rlAllocationType = null;
  }
}
