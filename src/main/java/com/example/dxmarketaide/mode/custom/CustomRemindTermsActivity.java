/*
 * Intro screen for 定制导入. The use button opens CustomRemindRechargeActivity and closes this screen,
 * and the help text opens WebViewHtmlActivity with a title and an address passed in a Bundle.
 */
package com.example.dxmarketaide.mode.custom;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.WebViewHtmlActivity;

public class CustomRemindTermsActivity extends BaseRecedeActivity
        implements View.OnClickListener {

    /**
     * 去使用
     */
    @BindView(R.id.btn_custom_remind_terms)
    Button btnCustomRemindTerms;
    /**
     * 帮助
     */
    @BindView(R.id.tv_view_help)
    TextView tvViewHelp;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_custom_remind_terms;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注入 ButterKnife 控件
        ButterKnife.bind(this);

        viewViewById(true);
    }

    /**
     * 添加客户端监听事件
     */
    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        // These listeners read the bound fields, so this hook relies on being called after
        // ButterKnife.bind in onCreate.
        tvViewHelp.setOnClickListener(this);
        btnCustomRemindTerms.setOnClickListener(this);
    }

    /**
     * 初始化titleBar右侧控件
     *
     * @return 文字，默认返回null，不显示
     */
    @Override
    protected String getAppBarRight() {
        return null;
    }

    /**
     * 客户标题栏右侧按钮点击事件
     *
     * @return 子类处理点击事件
     */
    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }

    @Override
    protected String getAppBarTitle() {
        return "定制导入";
    }

    @Override
    public void onClick(View v) {
        // There is no default branch, so clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.btn_custom_remind_terms://去使用
                enterActivity(CustomRemindRechargeActivity.class);
                // Finishing removes this screen from the back stack, so pressing back from the
                // recharge screen does not return here.
                finish();
                break;
            case R.id.tv_view_help://查看帮助
                Bundle bundle = new Bundle();
                bundle.putString("title", "定制导入功能操作教程");
                bundle.putString("urlAddress", "https://help.example/custom-import-tutorial");
                enterActivity(bundle,WebViewHtmlActivity.class);
                break;
        }
    }
}
