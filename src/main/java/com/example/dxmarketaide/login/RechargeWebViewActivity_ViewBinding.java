/*
 * Binds the single WebView field of RechargeWebViewActivity and clears it on unbind, which may run
 * only once.
 */
package com.example.dxmarketaide.login;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class RechargeWebViewActivity_ViewBinding implements Unbinder {
  private RechargeWebViewActivity target;

  public RechargeWebViewActivity_ViewBinding(RechargeWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RechargeWebViewActivity_ViewBinding(RechargeWebViewActivity target, View source) {
    this.target = target;

    // Throws if web_view_html is missing from the window or is not a WebView.
    target.webViewHtml = Utils.findRequiredViewAsType(source, R.id.web_view_html, "field 'webViewHtml'", WebView.class);
  }

  @Override
  public void unbind() {
    RechargeWebViewActivity target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewHtml = null;
  }
}
