/*
 * Sets the tutorial screen's player and list fields from the layout by id and nulls both on
 * unbind.
 */
package com.example.dxmarketaide.set.csad;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;
import com.example.dxmarketaide.R;

public class TutorialVideoActivity_ViewBinding implements Unbinder {
  private TutorialVideoActivity target;

  public TutorialVideoActivity_ViewBinding(TutorialVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TutorialVideoActivity_ViewBinding(TutorialVideoActivity target, View source) {
    this.target = target;

    // The layout must declare a JzvdStd or a subclass at jz_video, or the typed lookup throws
    // naming jzVideo.
    target.jzVideo = Utils.findRequiredViewAsType(source, R.id.jz_video, "field 'jzVideo'", JzvdStd.class);
    target.rvTutorialVideo = Utils.findRequiredViewAsType(source, R.id.rv_tutorial_video, "field 'rvTutorialVideo'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TutorialVideoActivity target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jzVideo = null;
    target.rvTutorialVideo = null;
  }
}
