/*
 * Looks up eight views of DialSetRecordActivity by id, stores them in the activity's fields, and
 * nulls those fields again on unbind. Unbind drops the target reference before anything else, so a
 * second unbind throws instead of running twice.
 */
package com.example.dxmarketaide.set.dial;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.MenuStyleTextView;
import com.example.dxmarketaide.custom.SwitchStyleTextView;

/**
 * Butter Knife binding for DialSetRecordActivity, in the form butterknife-compiler 10.2.3
 * generates. ButterKnife.bind builds it after the content view is set; every lookup is required,
 * so the layout must hold each of these ids with a view of the field's type.
 */
public class DialSetRecordActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private DialSetRecordActivity target;

  @UiThread
  public DialSetRecordActivity_ViewBinding(DialSetRecordActivity target) {
    // Uses the window's decor view as the lookup root, so this form only finds the views once the
    // activity's content view is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialSetRecordActivity_ViewBinding(DialSetRecordActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent or the view is of
    // another class, so a layout change shows up here at bind time. Of the eight views, five are
    // MenuStyleTextView, two are SwitchStyleTextView and one is a plain TextView.
    target.tvDialSetRecord = Utils.findRequiredViewAsType(source, R.id.tv_dial_set_record, "field 'tvDialSetRecord'", SwitchStyleTextView.class);
    target.tvSetRecord = Utils.findRequiredViewAsType(source, R.id.tv_set_record, "field 'tvSetRecord'", TextView.class);
    target.stvRecordingDelete = Utils.findRequiredViewAsType(source, R.id.stv_recording_delete, "field 'stvRecordingDelete'", MenuStyleTextView.class);
    target.stvRecordingPermission = Utils.findRequiredViewAsType(source, R.id.stv_recording_permission, "field 'stvRecordingPermission'", MenuStyleTextView.class);
    target.stvRecordingPosition = Utils.findRequiredViewAsType(source, R.id.stv_recording_position, "field 'stvRecordingPosition'", MenuStyleTextView.class);
    target.stvManuallyUploadRecording = Utils.findRequiredViewAsType(source, R.id.stv_manually_upload_recording, "field 'stvManuallyUploadRecording'", MenuStyleTextView.class);
    target.tvRecordingCompatibility = Utils.findRequiredViewAsType(source, R.id.tv_recording_compatibility, "field 'tvRecordingCompatibility'", SwitchStyleTextView.class);
    target.tvSetPath = Utils.findRequiredViewAsType(source, R.id.tv_set_path, "field 'tvSetPath'", MenuStyleTextView.class);
  }

  @Override
  public void unbind() {
    DialSetRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above fires on any later call.
    this.target = null;

    target.tvDialSetRecord = null;
    target.tvSetRecord = null;
    target.stvRecordingDelete = null;
    target.stvRecordingPermission = null;
    target.stvRecordingPosition = null;
    target.stvManuallyUploadRecording = null;
    target.tvRecordingCompatibility = null;
    target.tvSetPath = null;
  }
}
