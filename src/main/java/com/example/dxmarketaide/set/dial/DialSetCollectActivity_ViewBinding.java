/*
 * Wires the auto-collect switch, the duration field and the WeChat-named switch of
 * DialSetCollectActivity to views under a root view. It nulls them in unbind, which throws if
 * called a second time.
 */
package com.example.dxmarketaide.set.dial;

import android.view.View;
import android.widget.EditText;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class DialSetCollectActivity_ViewBinding implements Unbinder {
  private DialSetCollectActivity target;

  public DialSetCollectActivity_ViewBinding(DialSetCollectActivity target) {
    // The decor view is the root here, so this must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public DialSetCollectActivity_ViewBinding(DialSetCollectActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw, naming the quoted field.
    target.scAutoCollect = Utils.findRequiredViewAsType(source, R.id.sc_auto_collect, "field 'scAutoCollect'", SwitchCompat.class);
    target.etAutoCollectTime = Utils.findRequiredViewAsType(source, R.id.et_auto_collect_time, "field 'etAutoCollectTime'", EditText.class);
    target.scAutoSendWechat = Utils.findRequiredViewAsType(source, R.id.sc_auto_send_wechat, "field 'scAutoSendWechat'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    DialSetCollectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scAutoCollect = null;
    target.etAutoCollectTime = null;
    target.scAutoSendWechat = null;
  }
}
