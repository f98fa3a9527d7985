/*
 * Shows the tariff-description web page in a WebView. After binding, onInstantiation configures
 * the WebView and posts /setCenter/agreementList. On a successful reply it loads the returned
 * tariffDescription address; otherwise it shows a toast and leaves the page blank.
 */
package com.example.dxmarketaide.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.AgreementListBean;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.ToastUtil;

/**
 * 描述:到期提醒-资费说明网页（/setCenter/agreementList 的 tariffDescription）
 */
public class RechargeWebViewActivity extends BaseRecedeActivity {

    @BindView(R.id.web_view_html)
    WebView webViewHtml;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // webViewHtml is only usable once this bind has run, and onInstantiation depends on it.
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        WebSettings webSettings = webViewHtml.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // With a WebViewClient attached, links followed inside the page open in this WebView
        // rather than being passed to another app.
        webViewHtml.setWebViewClient(new WebViewClient());
        onAgreementList();
    }

    //协议列表---/setCenter/agreementList
    private void onAgreementList() {
        requestPost("/setCenter/agreementList", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                AgreementListBean agreementListBean = JSON.parseObject(response, AgreementListBean.class);
                // A nonzero code or missing data shows the server's message and loads nothing.
                if (agreementListBean.getCode() != 0 || agreementListBean.getData() == null) {
                    ToastUtil.showToast(mContext, agreementListBean.getMsg());
                    return;
                }
                String url = agreementListBean.getData().getTariffDescription();
                // For an empty or null address, a fixed notice is shown instead of loading.
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showToast(mContext, "暂无资费说明");
                    return;
                }
                webViewHtml.loadUrl(url);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    protected int getLayoutResId() {
        // onCreate never calls setContentView; this id names the layout that must contain
        // web_view_html.
        return R.layout.activity_web_view_html;
    }

    @Override
    protected String getAppBarTitle() {
        return "资费说明";
    }

    @Override
    protected String getAppBarRight() {
        // No right-hand app-bar text, and no listener for it.
        return null;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }
}
