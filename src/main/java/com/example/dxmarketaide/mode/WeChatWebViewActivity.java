/*
 * Shows an instruction page in a WebView, with a button that opens an external chat app. The title
 * and page address come from the "title" and "urlAddress" extras. Before the launch, the button
 * walks the open activities in ParamConstant.hashSet and sets the static type field of any
 * task-creation screen it finds to "微信", so that screen knows a shared file is expected. This page
 * then finishes, and the user returns to the task-creation screen.
 */
package com.example.dxmarketaide.mode;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.ToastUtil;

/**
 * 描述:微信导入-操作说明（extras "title"、"urlAddress" 帮助图片），"去微信" 打开微信，
 * 返回新建任务页面时提示选择微信分享的文件
 */
public class WeChatWebViewActivity extends MyProgressBaseActivity {

    @BindView(R.id.iv_app_bar_back)
    ImageView ivAppBarBack;
    @BindView(R.id.rl_app_bar_back)
    RelativeLayout rlAppBarBack;
    @BindView(R.id.tv_app_bar_title)
    TextView tvTitleWebview;
    @BindView(R.id.tv_app_bar_right)
    TextView tvAppBarRight;
    @BindView(R.id.view_app_underline)
    View viewAppUnderline;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.tv_web_button_b)
    TextView tvWebButtonB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat_web_view);
        ButterKnife.bind(this);

        tvTitleWebview.setText(getIntent().getStringExtra("title"));
        tvAppBarRight.setVisibility(View.GONE);

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Setting a plain WebViewClient makes link navigation load inside this WebView instead of
        // being handed to a browser.
        webView.setWebViewClient(new WebViewClient());
        String urlAddress = getIntent().getStringExtra("urlAddress");
        // Without the extra the page stays blank, and loadUrl is never called with null.
        if (urlAddress != null) {
            webView.loadUrl(urlAddress);
        }

        tvWebButtonB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOpenWeChat();
            }
        });
    }

    //打开微信，并标记新建任务页面等待微信文件
    private void onOpenWeChat() {
        // The flags are static, so each assignment applies to the class as a whole. They are set
        // before the launch attempt and stay set even if the launch fails.
        for (Activity activity : ParamConstant.hashSet) {
            if (activity instanceof TaskCreationActivity) {
                TaskCreationActivity.type = "微信";
            } else if (activity instanceof TaskCreationBlendActivity) {
                TaskCreationBlendActivity.type = "微信";
            }
        }
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            // NEW_TASK starts the chat app in its own task instead of on top of this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // This page finishes only after a successful start, so the back stack leads straight
            // to the task-creation screen.
            finish();
        } catch (Exception e) {
            ToastUtil.showToast(mContext, "请先安装微信");
        }
    }

    @OnClick(R.id.rl_app_bar_back)
    public void onViewClicked() {
        finish();
    }
}
