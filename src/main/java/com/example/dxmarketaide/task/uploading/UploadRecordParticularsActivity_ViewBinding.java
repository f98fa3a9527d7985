/*
 * Fills the single LinearLayout field of an UploadRecordParticularsActivity from the window's
 * decor view, or from a given root, and nulls it again in unbind. The lookup throws if the id is
 * missing or the view is not a LinearLayout.
 */
package com.example.dxmarketaide.task.uploading;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class UploadRecordParticularsActivity_ViewBinding implements Unbinder {
  private UploadRecordParticularsActivity target;

  public UploadRecordParticularsActivity_ViewBinding(UploadRecordParticularsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UploadRecordParticularsActivity_ViewBinding(UploadRecordParticularsActivity target, View source) {
    this.target = target;

    target.llRecordParticulars = Utils.findRequiredViewAsType(source, R.id.ll_record_particulars, "field 'llRecordParticulars'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UploadRecordParticularsActivity target = this.target;
    // Calling unbind twice throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRecordParticulars = null;
  }
}
