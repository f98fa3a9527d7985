/*
 * Binds and clears the webViewHtml field of a WebViewHtmlActivity. The constructor looks the view
 * up under the window's decor view and throws if it is missing or of another type. unbind nulls
 * the field, and calling unbind a second time throws.
 */
package com.example.dxmarketaide.custom;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class WebViewHtmlActivity_ViewBinding implements Unbinder {
  private WebViewHtmlActivity target;

  public WebViewHtmlActivity_ViewBinding(WebViewHtmlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewHtmlActivity_ViewBinding(WebViewHtmlActivity target, View source) {
    this.target = target;

    target.webViewHtml = Utils.findRequiredViewAsType(source, R.id.web_view_html, "field 'webViewHtml'", WebView.class);
  }

  @Override
  public void unbind() {
    WebViewHtmlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewHtml = null;
  }
}
