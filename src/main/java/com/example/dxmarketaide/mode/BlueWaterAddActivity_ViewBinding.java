/*
 * Connects a BlueWaterAddActivity to four views found under a root view, looking each one up by
 * resource id and casting it to the field's type. unbind() later nulls those fields. With one
 * argument, the activity window's decor view serves as the root. Every lookup is required, so a
 * view missing from the layout or of the wrong type fails at bind time.
 */
package com.example.dxmarketaide.mode;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BlueWaterAddActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind(); a null value here marks the bindings as already cleared.
   */
  private BlueWaterAddActivity target;

  public BlueWaterAddActivity_ViewBinding(BlueWaterAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BlueWaterAddActivity_ViewBinding(BlueWaterAddActivity target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_task_list, "field 'recyclerView'", RecyclerView.class);
    target.tvSelectConfirmName = Utils.findRequiredViewAsType(source, R.id.tv_select_confirm_name, "field 'tvSelectConfirmName'", TextView.class);
    target.btnBlueWater = Utils.findRequiredViewAsType(source, R.id.btn_blue_water, "field 'btnBlueWater'", TextView.class);
  }

  @Override
  public void unbind() {
    BlueWaterAddActivity target = this.target;
    // A second unbind() throws; the target is nulled before the fields so that check keeps
    // holding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.tvSelectConfirmName = null;
    target.btnBlueWater = null;
  }
}
