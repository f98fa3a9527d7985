/*
 * Assigns the image-recognition switch and the compatibility switches A and B of
 * DialSetCompatibilityActivity from a root view, and clears them in unbind, which may run only
 * once.
 */
package com.example.dxmarketaide.set.dial;

import android.view.View;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class DialSetCompatibilityActivity_ViewBinding implements Unbinder {
  private DialSetCompatibilityActivity target;

  public DialSetCompatibilityActivity_ViewBinding(DialSetCompatibilityActivity target) {
    // The window's decor view serves as root, so the content view has to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public DialSetCompatibilityActivity_ViewBinding(DialSetCompatibilityActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from the layout or the view is not a SwitchCompat.
    target.scTakePhotos = Utils.findRequiredViewAsType(source, R.id.sc_take_photos, "field 'scTakePhotos'", SwitchCompat.class);
    target.scCompatibilityA = Utils.findRequiredViewAsType(source, R.id.sc_compatibility_a, "field 'scCompatibilityA'", SwitchCompat.class);
    target.scCompatibilityB = Utils.findRequiredViewAsType(source, R.id.sc_compatibility_b, "field 'scCompatibilityB'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    DialSetCompatibilityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scTakePhotos = null;
    target.scCompatibilityA = null;
    target.scCompatibilityB = null;
  }
}
