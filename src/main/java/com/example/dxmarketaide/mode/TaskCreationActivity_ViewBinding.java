/*
 * Connects the views of TaskCreationActivity's layout to its fields by resource id, and clears
 * them again on unbind. The one-argument constructor searches the whole window through the decor
 * view; the two-argument one accepts any root view. Each lookup throws if the id is absent or the
 * view has a different type, so the layout must contain all thirteen views. unbind may run only
 * once, and it nulls every bound field so the activity stops holding its views.
 */
package com.example.dxmarketaide.mode;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.CustomEditView;
import com.example.dxmarketaide.custom.MenuStyleTextView;

public class TaskCreationActivity_ViewBinding implements Unbinder {
  private TaskCreationActivity target;

  public TaskCreationActivity_ViewBinding(TaskCreationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskCreationActivity_ViewBinding(TaskCreationActivity target, View source) {
    this.target = target;

    // The quoted field description appears only in the exception message, when the view is missing
    // or has the wrong type.
    target.etTaskName = Utils.findRequiredViewAsType(source, R.id.et_task_name, "field 'etTaskName'", CustomEditView.class);
    target.tvTaskImportWx = Utils.findRequiredViewAsType(source, R.id.tv_task_import_wx, "field 'tvTaskImportWx'", TextView.class);
    target.tvTaskImportMailbox = Utils.findRequiredViewAsType(source, R.id.tv_task_import_mailbox, "field 'tvTaskImportMailbox'", TextView.class);
    target.tvTaskImportCamera = Utils.findRequiredViewAsType(source, R.id.tv_task_import_camera, "field 'tvTaskImportCamera'", TextView.class);
    target.tvTaskImportRegion = Utils.findRequiredViewAsType(source, R.id.tv_task_import_region, "field 'tvTaskImportRegion'", TextView.class);
    target.etTaskTextPhone = Utils.findRequiredViewAsType(source, R.id.et_task_text_phone, "field 'etTaskTextPhone'", EditText.class);
    target.tvPhoneEmpty = Utils.findRequiredViewAsType(source, R.id.tv_phone_empty, "field 'tvPhoneEmpty'", TextView.class);
    target.tvPhoneSize = Utils.findRequiredViewAsType(source, R.id.tv_phone_size, "field 'tvPhoneSize'", TextView.class);
    target.tvTaskEstablish = Utils.findRequiredViewAsType(source, R.id.tv_task_establish, "field 'tvTaskEstablish'", TextView.class);
    // tvTaskExecutor must be a MenuStyleTextView and etTaskName a CustomEditView; a plain TextView
    // at either id fails the type check.
    target.tvTaskExecutor = Utils.findRequiredViewAsType(source, R.id.tv_task_executor, "field 'tvTaskExecutor'", MenuStyleTextView.class);
    target.tvNumberAddHint = Utils.findRequiredViewAsType(source, R.id.tv_number_add_hint, "field 'tvNumberAddHint'", TextView.class);
    target.tvTaskBlueWater = Utils.findRequiredViewAsType(source, R.id.tv_task_blue_water, "field 'tvTaskBlueWater'", TextView.class);
    target.tvTaskCustom = Utils.findRequiredViewAsType(source, R.id.tv_task_custom, "field 'tvTaskCustom'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskCreationActivity target = this.target;
    // The target reference is cleared before the fields, so a second unbind call finds null and
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTaskName = null;
    target.tvTaskImportWx = null;
    target.tvTaskImportMailbox = null;
    target.tvTaskImportCamera = null;
    target.tvTaskImportRegion = null;
    target.etTaskTextPhone = null;
    target.tvPhoneEmpty = null;
    target.tvPhoneSize = null;
    target.tvTaskEstablish = null;
    target.tvTaskExecutor = null;
    target.tvNumberAddHint = null;
    target.tvTaskBlueWater = null;
    target.tvTaskCustom = null;
  }
}
