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
 * 描述:定制导入网页（extras "title"、"urlAddress"，"type"："1" 未使用过定制，"0" 已使用过）
 */
public class WebViewHelpHtmlActivity extends BaseRecedeActivity {

    @BindView(R.id.web_view_html)
    WebView webViewHtml;

    private String type;//"1" 未使用过定制，"0" 已使用过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        type = getIntent().getStringExtra("type");
        WebSettings webSettings = webViewHtml.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webViewHtml.setWebViewClient(new WebViewClient());
        String urlAddress = getIntent().getStringExtra("urlAddress");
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
