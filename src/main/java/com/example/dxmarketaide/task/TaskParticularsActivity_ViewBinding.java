/*
 * Butter Knife binding for TaskParticularsActivity's 26 views: header, menu buttons, call
 * controls, automation panel and task list. The one-argument constructor searches the whole
 * window, so the content view must be set first. Every id must exist with the class given, or
 * construction throws with the quoted field name in the message. unbind nulls each field and can
 * run only once.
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

public class TaskParticularsActivity_ViewBinding implements Unbinder {
  private TaskParticularsActivity target;

  @UiThread
  public TaskParticularsActivity_ViewBinding(TaskParticularsActivity target) {
    // The decor view is the window's root, so an id anywhere in the activity's layout is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskParticularsActivity_ViewBinding(TaskParticularsActivity target, View source) {
    this.target = target;

    // Fields are assigned in this order. If one lookup throws, the earlier fields stay set and the
    // later ones stay null.
    target.ivPersonalReturn = Utils.findRequiredViewAsType(source, R.id.iv_personal_return, "field 'ivPersonalReturn'", ImageView.class);
    target.tvTaskRefresh = Utils.findRequiredViewAsType(source, R.id.tv_task_refresh, "field 'tvTaskRefresh'", TextView.class);
    target.tvTaskMenuStart = Utils.findRequiredViewAsType(source, R.id.tv_task_menu_start, "field 'tvTaskMenuStart'", TextView.class);
    target.tvTaskMenuOptimize = Utils.findRequiredViewAsType(source, R.id.tv_task_menu_optimize, "field 'tvTaskMenuOptimize'", TextView.class);
    target.tvCallPhone = Utils.findRequiredViewAsType(source, R.id.tv_call_phone, "field 'tvCallPhone'", TextView.class);
    // The list is bound from rv_task_particulars, an id that differs from the field name, so
    // renaming either side means changing this line.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_task_particulars, "field 'recyclerView'", RecyclerView.class);
    target.tvTaskMenuAdd = Utils.findRequiredViewAsType(source, R.id.tv_task_menu_add, "field 'tvTaskMenuAdd'", TextView.class);
    target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tvTaskName'", TextView.class);
    target.tvTaskParticularsSum = Utils.findRequiredViewAsType(source, R.id.tv_task_particulars_sum, "field 'tvTaskParticularsSum'", TextView.class);
    target.ivDown = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'ivDown'", ImageView.class);
    target.ivUp = Utils.findRequiredViewAsType(source, R.id.iv_up, "field 'ivUp'", ImageView.class);
    target.llCallOperationUnderway = Utils.findRequiredViewAsType(source, R.id.ll_call_operation_underway, "field 'llCallOperationUnderway'", LinearLayout.class);
    // The lookup for tvTaskMenuPattern expects an ImageView, and the field must be declared with a
    // type that can hold one.
    target.tvTaskMenuPattern = Utils.findRequiredViewAsType(source, R.id.tv_task_menu_pattern, "field 'tvTaskMenuPattern'", ImageView.class);
    target.tvTaskMenuNext = Utils.findRequiredViewAsType(source, R.id.tv_task_menu_next, "field 'tvTaskMenuNext'", TextView.class);
    // rlCallOperation is checked as a LinearLayout, while rlTaskAutomation, rlTaskRefresh and
    // rlOperationIntroduced are checked as RelativeLayouts. Changing one of those views' class in
    // the layout means changing the class here too.
    target.rlCallOperation = Utils.findRequiredViewAsType(source, R.id.rl_call_operation, "field 'rlCallOperation'", LinearLayout.class);
    target.tvTaskCallSkip = Utils.findRequiredViewAsType(source, R.id.tv_task_call_skip, "field 'tvTaskCallSkip'", TextView.class);
    target.tvTaskCallCollect = Utils.findRequiredViewAsType(source, R.id.tv_task_call_collect, "field 'tvTaskCallCollect'", TextView.class);
    target.tvTaskCallNote = Utils.findRequiredViewAsType(source, R.id.tv_task_call_note, "field 'tvTaskCallNote'", TextView.class);
    target.tvTaskCallWx = Utils.findRequiredViewAsType(source, R.id.tv_task_call_wx, "field 'tvTaskCallWx'", TextView.class);
    target.rlTaskAutomation = Utils.findRequiredViewAsType(source, R.id.rl_task_automation, "field 'rlTaskAutomation'", RelativeLayout.class);
    target.tvTaskAutomationTime = Utils.findRequiredViewAsType(source, R.id.tv_task_automation_time, "field 'tvTaskAutomationTime'", TextView.class);
    target.tvTaskAutomationDetails = Utils.findRequiredViewAsType(source, R.id.tv_task_automation_details, "field 'tvTaskAutomationDetails'", TextView.class);
    target.tvTaskUnlimited = Utils.findRequiredViewAsType(source, R.id.tv_task_unlimited, "field 'tvTaskUnlimited'", TextView.class);
    target.tvTaskBlacklist = Utils.findRequiredViewAsType(source, R.id.tv_task_blacklist, "field 'tvTaskBlacklist'", TextView.class);
    target.rlTaskRefresh = Utils.findRequiredViewAsType(source, R.id.rl_task_refresh, "field 'rlTaskRefresh'", RelativeLayout.class);
    target.rlOperationIntroduced = Utils.findRequiredViewAsType(source, R.id.rl_operation_introduced, "field 'rlOperationIntroduced'", RelativeLayout.class);
  }

  /**
   * Subclasses that override unbind must call this, or the fields cleared here stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    TaskParticularsActivity target = this.target;
    // Guards against a second unbind, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the destroyed activity's views be released. A field added to the
    // constructor needs a matching line here.
    target.ivPersonalReturn = null;
    target.tvTaskRefresh = null;
    target.tvTaskMenuStart = null;
    target.tvTaskMenuOptimize = null;
    target.tvCallPhone = null;
    target.recyclerView = null;
    target.tvTaskMenuAdd = null;
    target.tvTaskName = null;
    target.tvTaskParticularsSum = null;
    target.ivDown = null;
    target.ivUp = null;
    target.llCallOperationUnderway = null;
    target.tvTaskMenuPattern = null;
    target.tvTaskMenuNext = null;
    target.rlCallOperation = null;
    target.tvTaskCallSkip = null;
    target.tvTaskCallCollect = null;
    target.tvTaskCallNote = null;
    target.tvTaskCallWx = null;
    target.rlTaskAutomation = null;
    target.tvTaskAutomationTime = null;
    target.tvTaskAutomationDetails = null;
    target.tvTaskUnlimited = null;
    target.tvTaskBlacklist = null;
    target.rlTaskRefresh = null;
    target.rlOperationIntroduced = null;
  }
}
