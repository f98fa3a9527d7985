/*
 * ButterKnife-style binder that, when constructed, looks up eleven views in the given root view by
 * resource id and stores each one in a field of the CollectFragment. unbind clears the same
 * fields. Construct it only after the fragment's layout is inflated. unbind may run once, because
 * a second call finds the target already null and throws.
 */
package com.example.dxmarketaide.collect;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class CollectFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fragment; nulling it marks the binding as cleared.
   */
  private CollectFragment target;

  public CollectFragment_ViewBinding(CollectFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is missing or the view has another
    // type, and the quoted field name is used in that message.
    target.civCollectHeadPortrait = Utils.findRequiredViewAsType(source, R.id.civ_collect_head_portrait, "field 'civCollectHeadPortrait'", CircleImageView.class);
    target.ivCollectSort = Utils.findRequiredViewAsType(source, R.id.iv_collect_sort, "field 'ivCollectSort'", ImageView.class);
    target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'tvEmptyData'", TextView.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'llEmptyData'", LinearLayout.class);
    target.radioCollectOverallAll = Utils.findRequiredViewAsType(source, R.id.radio_collect_overall_all, "field 'radioCollectOverallAll'", TextView.class);
    target.radioCollectCustomerScreening = Utils.findRequiredViewAsType(source, R.id.radio_collect_customer_screening, "field 'radioCollectCustomerScreening'", TextView.class);
    target.llCollectAll = Utils.findRequiredViewAsType(source, R.id.ll_collect_all, "field 'llCollectAll'", LinearLayout.class);
    target.llCollectOverallAll = Utils.findRequiredViewAsType(source, R.id.ll_collect_overall_all, "field 'llCollectOverallAll'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    // The field named xRecyclerView is bound to the view with id recycle_view_all.
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view_all, "field 'xRecyclerView'", RecyclerView.class);
    target.tvCollectTitle = Utils.findRequiredViewAsType(source, R.id.tv_collect_title, "field 'tvCollectTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectFragment target = this.target;
    // Guards against a second unbind, since the fields would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field lets the fragment drop its view references once its view is torn
    // down, without holding the old view tree.
    target.civCollectHeadPortrait = null;
    target.ivCollectSort = null;
    target.tvEmptyData = null;
    target.llEmptyData = null;
    target.radioCollectOverallAll = null;
    target.radioCollectCustomerScreening = null;
    target.llCollectAll = null;
    target.llCollectOverallAll = null;
    target.swipeRefreshLayout = null;
    target.xRecyclerView = null;
    target.tvCollectTitle = null;
  }
}
