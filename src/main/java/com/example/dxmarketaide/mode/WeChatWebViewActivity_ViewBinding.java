/*
 * Binds seven views of a WeChatWebViewActivity into its fields and attaches a click handler to the
 * app-bar back container that calls the activity's onViewClicked. The clicked view is also kept in
 * this binding, so unbind can both clear the activity's fields and detach that listener. A second
 * unbind throws.
 */
package com.example.dxmarketaide.mode;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class WeChatWebViewActivity_ViewBinding implements Unbinder {
  private WeChatWebViewActivity target;

  /**
   * Held because the listener captures the target. Without removing it in unbind, the view would
   * keep the activity reachable.
   */
  private View rlAppBarBackClickView;

  public WeChatWebViewActivity_ViewBinding(WeChatWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WeChatWebViewActivity_ViewBinding(final WeChatWebViewActivity target, View source) {
    this.target = target;

    target.ivAppBarBack = Utils.findRequiredViewAsType(source, R.id.iv_app_bar_back, "field 'ivAppBarBack'", ImageView.class);
    View view;
    // The lookup and the cast are split because the same view is both stored as a field and given
    // the listener. The description names both uses.
    view = Utils.findRequiredView(source, R.id.rl_app_bar_back, "field 'rlAppBarBack' and method 'onViewClicked'");
    target.rlAppBarBack = Utils.castView(view, R.id.rl_app_bar_back, "field 'rlAppBarBack'", RelativeLayout.class);
    rlAppBarBackClickView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so
    // onViewClicked is not run twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The id tv_app_bar_title fills the field tvTitleWebview; the names differ but the binding
    // follows the id.
    target.tvTitleWebview = Utils.findRequiredViewAsType(source, R.id.tv_app_bar_title, "field 'tvTitleWebview'", TextView.class);
    target.tvAppBarRight = Utils.findRequiredViewAsType(source, R.id.tv_app_bar_right, "field 'tvAppBarRight'", TextView.class);
    // No type is given, so the field stays a plain View.
    target.viewAppUnderline = Utils.findRequiredView(source, R.id.view_app_underline, "field 'viewAppUnderline'");
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.tvWebButtonB = Utils.findRequiredViewAsType(source, R.id.tv_web_button_b, "field 'tvWebButtonB'", TextView.class);
  }

  @Override
  public void unbind() {
    WeChatWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.ivAppBarBack = null;
    target.rlAppBarBack = null;
    target.tvTitleWebview = null;
    target.tvAppBarRight = null;
    target.viewAppUnderline = null;
    target.webView = null;
    target.tvWebButtonB = null;

    // The listener is detached after the fields are cleared, and the stored view is then dropped
    // as well.
    rlAppBarBackClickView.setOnClickListener(null);
    rlAppBarBackClickView = null;
  }
}
