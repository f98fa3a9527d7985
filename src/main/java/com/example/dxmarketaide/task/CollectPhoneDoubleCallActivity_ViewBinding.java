/*
 * Wires the activity's view fields to views found by id and clears them again. The one-argument
 * constructor searches the activity's decor view, while the two-argument one searches any given
 * root. Every lookup is required: Utils.findRequiredViewAsType throws if the id is missing or the
 * view is not of the expected class, naming the quoted field in the message. unbind may run only
 * once per binding.
 */
package com.example.dxmarketaide.task;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.MenuStyleTextView;

public class CollectPhoneDoubleCallActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are set; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private CollectPhoneDoubleCallActivity target;

  public CollectPhoneDoubleCallActivity_ViewBinding(CollectPhoneDoubleCallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CollectPhoneDoubleCallActivity_ViewBinding(CollectPhoneDoubleCallActivity target,
      View source) {
    this.target = target;

    target.etCompileName = Utils.findRequiredViewAsType(source, R.id.et_compile_name, "field 'etCompileName'", EditText.class);
    target.etCompilePhone = Utils.findRequiredViewAsType(source, R.id.et_compile_phone, "field 'etCompilePhone'", EditText.class);
    target.etCompileRemark = Utils.findRequiredViewAsType(source, R.id.et_compile_remark, "field 'etCompileRemark'", EditText.class);
    target.rbCollectA = Utils.findRequiredViewAsType(source, R.id.rb_collect_a, "field 'rbCollectA'", RadioButton.class);
    target.rbCollectB = Utils.findRequiredViewAsType(source, R.id.rb_collect_b, "field 'rbCollectB'", RadioButton.class);
    target.rbCollectC = Utils.findRequiredViewAsType(source, R.id.rb_collect_c, "field 'rbCollectC'", RadioButton.class);
    target.rgCollect = Utils.findRequiredViewAsType(source, R.id.rg_collect, "field 'rgCollect'", RadioGroup.class);
    target.tvCompileRemark = Utils.findRequiredViewAsType(source, R.id.tv_compile_remark, "field 'tvCompileRemark'", MenuStyleTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_compile_history, "field 'recyclerView'", RecyclerView.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", MenuStyleTextView.class);
  }

  @Override
  public void unbind() {
    CollectPhoneDoubleCallActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the reference first, so this binding no longer holds the activity.
    this.target = null;

    // Nulling every view field releases the views, so the activity must not touch them after this.
    target.etCompileName = null;
    target.etCompilePhone = null;
    target.etCompileRemark = null;
    target.rbCollectA = null;
    target.rbCollectB = null;
    target.rbCollectC = null;
    target.rgCollect = null;
    target.tvCompileRemark = null;
    target.recyclerView = null;
    target.tvHistory = null;
  }
}
