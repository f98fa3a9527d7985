/*
 * Fills the view fields of an UploadCallRecordsActivity from its layout and clears them again. The
 * one-argument constructor takes the window's decor view as the search root, and the two-argument
 * constructor looks up each view by id and casts it to the field's type.
 * Utils.findRequiredViewAsType throws when an id is missing or the view has another type, so the
 * layout and the fields must agree. unbind nulls the same five fields, and it may run only once
 * per binding.
 */
package com.example.dxmarketaide.task.uploading;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class UploadCallRecordsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private UploadCallRecordsActivity target;

  @UiThread
  public UploadCallRecordsActivity_ViewBinding(UploadCallRecordsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadCallRecordsActivity_ViewBinding(UploadCallRecordsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_upload_call_records, "field 'recyclerView'", RecyclerView.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'llEmptyData'", LinearLayout.class);
    target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'tvEmptyData'", TextView.class);
    target.tvOneClickUpload = Utils.findRequiredViewAsType(source, R.id.tv_one_click_upload, "field 'tvOneClickUpload'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadCallRecordsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, which exposes a double cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llEmptyData = null;
    target.tvEmptyData = null;
    target.tvOneClickUpload = null;
    target.swipeRefreshLayout = null;
  }
}
