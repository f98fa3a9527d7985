package com.example.dxmarketaide.custom;

/**
 * 描述:定制导入网页（extras "title"、"urlAddress"，"type"："1" 未使用过定制，"0" 已使用过）；
 * 网页本身同 WebViewHtmlActivity（绑定也用它的 WebViewHtmlActivity_ViewBinding）
 */
public class WebViewHelpHtmlActivity extends WebViewHtmlActivity {

    private String type;//"1" 未使用过定制，"0" 已使用过

    @Override
    protected void onInstantiation() {
        type = getIntent().getStringExtra("type");
        super.onInstantiation();
    }
}
