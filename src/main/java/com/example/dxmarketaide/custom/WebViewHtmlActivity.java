/*
 * Opens the page named by the "urlAddress" extra in a WebView, with the "title" extra as the
 * app-bar title and no right-hand bar action. ButterKnife binds the WebView, onInstantiation
 * configures it, and the back key walks the page history before leaving the activity.
 */
package com.example.dxmarketaide.custom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dxmarketaide.R;

/**
 * 描述:网页（extras "title" 标题，"urlAddress" 网址）
 */
public class WebViewHtmlActivity extends BaseRecedeActivity {

    @BindView(R.id.web_view_html)
    WebView webViewHtml;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills webViewHtml, which onInstantiation dereferences, so it has to come before
        // anything that leads to onInstantiation.
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        WebSettings webSettings = webViewHtml.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webViewHtml.setWebViewClient(new WebViewClient());
        String urlAddress = getIntent().getStringExtra("urlAddress");
        // With a missing or empty URL the settings stay applied but nothing loads, and a toast
        // tells the user.
        if (TextUtils.isEmpty(urlAddress)) {
            ToastUtil.showToast(mContext, "暂无内容");
            return;
        }
        webViewHtml.loadUrl(urlAddress);
    }

    @Override
    public void onBackPressed() {
        if (webViewHtml != null && webViewHtml.canGoBack()) {
            webViewHtml.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_view_html;
    }

    @Override
    protected String getAppBarTitle() {
        String title = getIntent().getStringExtra("title");
        return title == null ? "" : title;
    }

    @Override
    protected String getAppBarRight() {
        return null;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }
}
