/*
 * Binds HomeActivity's view fields to their layout views by id and releases them again. The
 * one-argument constructor searches the window's decor view. Each lookup requires the view to
 * exist with the given type and names the field in its error otherwise. unbind clears every field
 * and may run only once.
 */
package com.example.dxmarketaide;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.flHomeContainer = Utils.findRequiredViewAsType(source, R.id.fl_home_container, "field 'flHomeContainer'", FrameLayout.class);
    target.rgHome = Utils.findRequiredViewAsType(source, R.id.rg_home, "field 'rgHome'", RadioGroup.class);
    target.rbHomeTask = Utils.findRequiredViewAsType(source, R.id.rb_home_task, "field 'rbHomeTask'", RadioButton.class);
    // Typed as NumberDotRadioButton, so the view with id rb_home_collect must be that class in the
    // layout.
    target.rbHomeCollectView = Utils.findRequiredViewAsType(source, R.id.rb_home_collect, "field 'rbHomeCollectView'", NumberDotRadioButton.class);
    target.rbHomeStatistics = Utils.findRequiredViewAsType(source, R.id.rb_home_statistics, "field 'rbHomeStatistics'", RadioButton.class);
    target.rbHomeMine = Utils.findRequiredViewAsType(source, R.id.rb_home_mine, "field 'rbHomeMine'", RadioButton.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flHomeContainer = null;
    target.rgHome = null;
    target.rbHomeTask = null;
    target.rbHomeCollectView = null;
    target.rbHomeStatistics = null;
    target.rbHomeMine = null;
  }
}
