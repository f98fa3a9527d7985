/*
 * Butter Knife binding for TaskParticularsDoubleCallActivity's 23 views. Its ids are those of
 * TaskParticularsActivity's binding without tv_call_phone, iv_down, iv_up and
 * ll_call_operation_underway, plus ll_sign. Each id must be present in this activity's own layout
 * with the class checked here. unbind nulls each field and can run only once.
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

public class TaskParticularsDoubleCallActivity_ViewBinding implements Unbinder {
  private TaskParticularsDoubleCallActivity target;

  @UiThread
  public TaskParticularsDoubleCallActivity_ViewBinding(TaskParticularsDoubleCallActivity target) {
    // Searches the window's decor view, so this constructor only works after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskParticularsDoubleCallActivity_ViewBinding(TaskParticularsDoubleCallActivity target, View source) {
    this.target = target;

    // Lookups run in this order. A throw leaves the earlier fields set and the later ones null,
    // and the quoted field name appears in the error.
    target.ivPersonalReturn = Utils.findRequiredViewAsType(source, R.id.iv_personal_return, "field 'ivPersonalReturn'", ImageView.class);
    target.tvTaskParticularsSum = Utils.findRequiredViewAsType(source, R.id.tv_task_particulars_sum, "field 'tvTaskParticularsSum'", TextView.class);
    target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tvTaskName'", TextView.class);
    target.tvTaskMenuAdd = Utils.findRequiredViewAsType(source, R.id.tv_task_menu_add, "field 'tvTaskMenuAdd'", TextView.class);
    target.tvTaskRefresh = Utils.findRequiredViewAsType(source, R.id.tv_task_refresh, "field 'tvTaskRefresh'", TextView.class);
    // The list comes from rv_task_particulars, an id that differs from the field name.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_task_particulars, "field 'recyclerView'", RecyclerView.class);
    target.tvTaskMenuNext = Utils.findRequiredViewAsType(source, R.id.tv_task_menu_next, "field 'tvTaskMenuNext'", TextView.class);
    target.tvTaskMenuStart = Utils.findRequiredViewAsType(source, R.id.tv_task_menu_start, "field 'tvTaskMenuStart'", TextView.class);
    target.tvTaskMenuOptimize = Utils.findRequiredViewAsType(source, R.id.tv_task_menu_optimize, "field 'tvTaskMenuOptimize'", TextView.class);
    // tvTaskMenuPattern is checked as an ImageView, so the layout must hold an ImageView under
    // that id.
    target.tvTaskMenuPattern = Utils.findRequiredViewAsType(source, R.id.tv_task_menu_pattern, "field 'tvTaskMenuPattern'", ImageView.class);
    target.tvTaskCallSkip = Utils.findRequiredViewAsType(source, R.id.tv_task_call_skip, "field 'tvTaskCallSkip'", TextView.class);
    target.tvTaskCallCollect = Utils.findRequiredViewAsType(source, R.id.tv_task_call_collect, "field 'tvTaskCallCollect'", TextView.class);
    target.tvTaskCallNote = Utils.findRequiredViewAsType(source, R.id.tv_task_call_note, "field 'tvTaskCallNote'", TextView.class);
    target.tvTaskCallWx = Utils.findRequiredViewAsType(source, R.id.tv_task_call_wx, "field 'tvTaskCallWx'", TextView.class);
    target.tvTaskBlacklist = Utils.findRequiredViewAsType(source, R.id.tv_task_blacklist, "field 'tvTaskBlacklist'", TextView.class);
    target.rlOperationIntroduced = Utils.findRequiredViewAsType(source, R.id.rl_operation_introduced, "field 'rlOperationIntroduced'", RelativeLayout.class);
    // rlCallOperation must be a LinearLayout here, while rlOperationIntroduced, rlTaskAutomation
    // and rlTaskRefresh must be RelativeLayouts.
    target.rlCallOperation = Utils.findRequiredViewAsType(source, R.id.rl_call_operation, "field 'rlCallOperation'", LinearLayout.class);
    target.tvTaskUnlimited = Utils.findRequiredViewAsType(source, R.id.tv_task_unlimited, "field 'tvTaskUnlimited'", TextView.class);
    target.rlTaskAutomation = Utils.findRequiredViewAsType(source, R.id.rl_task_automation, "field 'rlTaskAutomation'", RelativeLayout.class);
    target.tvTaskAutomationTime = Utils.findRequiredViewAsType(source, R.id.tv_task_automation_time, "field 'tvTaskAutomationTime'", TextView.class);
    target.tvTaskAutomationDetails = Utils.findRequiredViewAsType(source, R.id.tv_task_automation_details, "field 'tvTaskAutomationDetails'", TextView.class);
    target.rlTaskRefresh = Utils.findRequiredViewAsType(source, R.id.rl_task_refresh, "field 'rlTaskRefresh'", RelativeLayout.class);
    // ll_sign is the one id bound here that TaskParticularsActivity's binding does not look up.
    target.llSign = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
  }

  /**
   * Subclasses overriding unbind must call this so that these 23 fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    TaskParticularsDoubleCallActivity target = this.target;
    // A second unbind throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity stops holding its views;
    // a new binding needs a matching line.
    target.ivPersonalReturn = null;
    target.tvTaskParticularsSum = null;
    target.tvTaskName = null;
    target.tvTaskMenuAdd = null;
    target.tvTaskRefresh = null;
    target.recyclerView = null;
    target.tvTaskMenuNext = null;
    target.tvTaskMenuStart = null;
    target.tvTaskMenuOptimize = null;
    target.tvTaskMenuPattern = null;
    target.tvTaskCallSkip = null;
    target.tvTaskCallCollect = null;
    target.tvTaskCallNote = null;
    target.tvTaskCallWx = null;
    target.tvTaskBlacklist = null;
    target.rlOperationIntroduced = null;
    target.rlCallOperation = null;
    target.tvTaskUnlimited = null;
    target.rlTaskAutomation = null;
    target.tvTaskAutomationTime = null;
    target.tvTaskAutomationDetails = null;
    target.rlTaskRefresh = null;
    target.llSign = null;
  }
}
