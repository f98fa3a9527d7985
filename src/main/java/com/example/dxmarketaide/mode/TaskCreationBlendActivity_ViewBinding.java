/*
 * Connects the views of TaskCreationBlendActivity's layout to its fields by resource id, and
 * releases them on unbind. The one-argument constructor looks up views under the window's decor
 * view; the other takes any root, such as an inflated layout. Every lookup is required: a missing
 * id, or a view whose class doesn't match the field's, throws with the field named in the message.
 * After unbind the binding holds no target and all the activity's bound fields are null.
 */
package com.example.dxmarketaide.mode;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.CustomEditView;
import com.example.dxmarketaide.custom.MenuTaskStyleTextView;
import com.example.dxmarketaide.custom.SelectTextView;

public class TaskCreationBlendActivity_ViewBinding implements Unbinder {
  private TaskCreationBlendActivity target;

  public TaskCreationBlendActivity_ViewBinding(TaskCreationBlendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskCreationBlendActivity_ViewBinding(TaskCreationBlendActivity target, View source) {
    this.target = target;

    // The lookups run in order, so the first missing view throws and leaves the later fields of
    // the target unset.
    target.ivRechargeReturn = Utils.findRequiredViewAsType(source, R.id.iv_recharge_return, "field 'ivRechargeReturn'", ImageView.class);
    target.tvPersonalTask = Utils.findRequiredViewAsType(source, R.id.tv_personal_task, "field 'tvPersonalTask'", TextView.class);
    target.tvTeamTask = Utils.findRequiredViewAsType(source, R.id.tv_team_task, "field 'tvTeamTask'", TextView.class);
    // viewTask is looked up without a type check, so any View class at view_task is accepted.
    target.viewTask = Utils.findRequiredView(source, R.id.view_task, "field 'viewTask'");
    target.etTaskName = Utils.findRequiredViewAsType(source, R.id.et_task_name, "field 'etTaskName'", CustomEditView.class);
    target.tvNumberAddHint = Utils.findRequiredViewAsType(source, R.id.tv_number_add_hint, "field 'tvNumberAddHint'", TextView.class);
    target.tvTaskImportText = Utils.findRequiredViewAsType(source, R.id.tv_task_import_text, "field 'tvTaskImportText'", TextView.class);
    target.tvTaskImportWx = Utils.findRequiredViewAsType(source, R.id.tv_task_import_wx, "field 'tvTaskImportWx'", TextView.class);
    target.tvTaskImportCamera = Utils.findRequiredViewAsType(source, R.id.tv_task_import_camera, "field 'tvTaskImportCamera'", TextView.class);
    target.tvTaskCustom = Utils.findRequiredViewAsType(source, R.id.tv_task_custom, "field 'tvTaskCustom'", TextView.class);
    target.tvTaskBlueWater = Utils.findRequiredViewAsType(source, R.id.tv_task_blue_water, "field 'tvTaskBlueWater'", TextView.class);
    target.tvTaskTextPhone = Utils.findRequiredViewAsType(source, R.id.tv_task_text_phone, "field 'tvTaskTextPhone'", TextView.class);
    // The field recyclerView is bound to the id rv_task_text_phone, unlike the other fields, whose
    // names follow their ids; renaming either side means changing this line and the matching one
    // in unbind.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_task_text_phone, "field 'recyclerView'", RecyclerView.class);
    target.tvPhoneEmptyRepetition = Utils.findRequiredViewAsType(source, R.id.tv_phone_empty_repetition, "field 'tvPhoneEmptyRepetition'", TextView.class);
    target.tvPhoneDerangement = Utils.findRequiredViewAsType(source, R.id.tv_phone_derangement, "field 'tvPhoneDerangement'", TextView.class);
    target.tvPhoneEmpty = Utils.findRequiredViewAsType(source, R.id.tv_phone_empty, "field 'tvPhoneEmpty'", TextView.class);
    target.tvPhoneSize = Utils.findRequiredViewAsType(source, R.id.tv_phone_size, "field 'tvPhoneSize'", TextView.class);
    target.llTaskMember = Utils.findRequiredViewAsType(source, R.id.ll_task_member, "field 'llTaskMember'", LinearLayout.class);
    // mtv_allocation_type and mtv_team_creation must be MenuTaskStyleTextView and
    // select_tv_team_creation a SelectTextView, or binding throws.
    target.mtvAllocationType = Utils.findRequiredViewAsType(source, R.id.mtv_allocation_type, "field 'mtvAllocationType'", MenuTaskStyleTextView.class);
    target.mtvTeamCreation = Utils.findRequiredViewAsType(source, R.id.mtv_team_creation, "field 'mtvTeamCreation'", MenuTaskStyleTextView.class);
    target.selectTvTeamCreation = Utils.findRequiredViewAsType(source, R.id.select_tv_team_creation, "field 'selectTvTeamCreation'", SelectTextView.class);
    target.rvTeamCreation = Utils.findRequiredViewAsType(source, R.id.rv_team_creation, "field 'rvTeamCreation'", RecyclerView.class);
    target.tvTaskEstablish = Utils.findRequiredViewAsType(source, R.id.tv_task_establish, "field 'tvTaskEstablish'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskCreationBlendActivity target = this.target;
    // The target reference is cleared before the fields, so a second call finds null and throws
    // IllegalStateException instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; using any of them after
    // unbind gives a NullPointerException.
    target.ivRechargeReturn = null;
    target.tvPersonalTask = null;
    target.tvTeamTask = null;
    target.viewTask = null;
    target.etTaskName = null;
    target.tvNumberAddHint = null;
    target.tvTaskImportText = null;
    target.tvTaskImportWx = null;
    target.tvTaskImportCamera = null;
    target.tvTaskCustom = null;
    target.tvTaskBlueWater = null;
    target.tvTaskTextPhone = null;
    target.recyclerView = null;
    target.tvPhoneEmptyRepetition = null;
    target.tvPhoneDerangement = null;
    target.tvPhoneEmpty = null;
    target.tvPhoneSize = null;
    target.llTaskMember = null;
    target.mtvAllocationType = null;
    target.mtvTeamCreation = null;
    target.selectTvTeamCreation = null;
    target.rvTeamCreation = null;
    target.tvTaskEstablish = null;
  }
}
