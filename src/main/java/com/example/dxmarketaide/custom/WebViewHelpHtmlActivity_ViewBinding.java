package com.example.dxmarketaide.custom;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class WebViewHelpHtmlActivity_ViewBinding implements Unbinder {
  private WebViewHelpHtmlActivity target;

  public WebViewHelpHtmlActivity_ViewBinding(WebViewHelpHtmlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewHelpHtmlActivity_ViewBinding(WebViewHelpHtmlActivity target, View source) {
    this.target = target;

    target.webViewHtml = Utils.findRequiredViewAsType(source, R.id.web_view_html, "field 'webViewHtml'", WebView.class);
  }

  @Override
  public void unbind() {
    WebViewHelpHtmlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewHtml = null;
  }
}
