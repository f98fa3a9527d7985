/*
 * Fills UploadRecordingManualActivity's list, empty-state panel and empty-state text fields from
 * the layout, and nulls them on unbind. The target is cleared first, so a second unbind throws
 * IllegalStateException.
 */
package com.example.dxmarketaide.set.dial;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class UploadRecordingManualActivity_ViewBinding implements Unbinder {
  private UploadRecordingManualActivity target;

  public UploadRecordingManualActivity_ViewBinding(UploadRecordingManualActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UploadRecordingManualActivity_ViewBinding(UploadRecordingManualActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, when the id is missing or the view has
    // another class.
    target.rvRecordingManual = Utils.findRequiredViewAsType(source, R.id.rv_recording_manual, "field 'rvRecordingManual'", RecyclerView.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'llEmptyData'", LinearLayout.class);
    target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'tvEmptyData'", TextView.class);
  }

  @Override
  public void unbind() {
    UploadRecordingManualActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, which arms the guard above.
    this.target = null;

    target.rvRecordingManual = null;
    target.llEmptyData = null;
    target.tvEmptyData = null;
  }
}
