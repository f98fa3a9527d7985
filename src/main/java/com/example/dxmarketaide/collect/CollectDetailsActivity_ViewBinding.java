/*
 * Connects eleven views of CollectDetailsActivity to its fields, among them a RecyclerView and the
 * project's TextViewDrawable and MenuStyleTextView widgets, and clears those fields on unbind. The
 * constructor fills every field at once and unbind empties exactly the same fields, so a field
 * added to one list must be added to the other.
 */
package com.example.dxmarketaide.collect;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.MenuStyleTextView;
import com.example.dxmarketaide.custom.TextViewDrawable;

public class CollectDetailsActivity_ViewBinding implements Unbinder {
  private CollectDetailsActivity target;

  @UiThread
  public CollectDetailsActivity_ViewBinding(CollectDetailsActivity target) {
    // Searches from the decor view, so every id below must be inside the activity's window content
    // at construction time.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectDetailsActivity_ViewBinding(CollectDetailsActivity target, View source) {
    this.target = target;

    // The view with this id must be a TextViewDrawable or a subclass of it, or the type check
    // throws; the same holds for the MenuStyleTextView field below.
    target.tvCollectDetailsPhone = Utils.findRequiredViewAsType(source, R.id.tv_collect_details_phone, "field 'tvCollectDetailsPhone'", TextViewDrawable.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_collect_details, "field 'recyclerView'", RecyclerView.class);
    target.tvCollectDetailsName = Utils.findRequiredViewAsType(source, R.id.tv_collect_details_name, "field 'tvCollectDetailsName'", TextView.class);
    target.llCollectDetailsName = Utils.findRequiredViewAsType(source, R.id.ll_collect_details_name, "field 'llCollectDetailsName'", LinearLayout.class);
    target.tvCollectDetailsNumber = Utils.findRequiredViewAsType(source, R.id.tv_collect_details_number, "field 'tvCollectDetailsNumber'", TextView.class);
    target.llCollectDetailsNumberCopy = Utils.findRequiredViewAsType(source, R.id.ll_collect_details_number_copy, "field 'llCollectDetailsNumberCopy'", LinearLayout.class);
    target.tvCollectDetailsWx = Utils.findRequiredViewAsType(source, R.id.tv_collect_details_wx, "field 'tvCollectDetailsWx'", TextViewDrawable.class);
    target.tvCollectDetailsNote = Utils.findRequiredViewAsType(source, R.id.tv_collect_details_note, "field 'tvCollectDetailsNote'", TextViewDrawable.class);
    target.tvCollectDetailsDelete = Utils.findRequiredViewAsType(source, R.id.tv_collect_details_delete, "field 'tvCollectDetailsDelete'", TextView.class);
    target.tvCallRecords = Utils.findRequiredViewAsType(source, R.id.tv_call_records, "field 'tvCallRecords'", TextView.class);
    target.tvSetService = Utils.findRequiredViewAsType(source, R.id.tv_set_service, "field 'tvSetService'", MenuStyleTextView.class);
  }

  /**
   * Subclasses that override unbind must call this version so these fields are released too.
   */
  @Override
  @CallSuper
  public void unbind() {
    CollectDetailsActivity target = this.target;
    // A second unbind, after the target was already cleared, fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCollectDetailsPhone = null;
    target.recyclerView = null;
    target.tvCollectDetailsName = null;
    target.llCollectDetailsName = null;
    target.tvCollectDetailsNumber = null;
    target.llCollectDetailsNumberCopy = null;
    target.tvCollectDetailsWx = null;
    target.tvCollectDetailsNote = null;
    target.tvCollectDetailsDelete = null;
    target.tvCallRecords = null;
    target.tvSetService = null;
  }
}
