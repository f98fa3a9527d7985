/*
 * Wraps a subclass layout in a shared screen with a back bar. onCreate sets the shell layout,
 * inflates getLayoutResId() into its content frame, binds Butter Knife fields, fills the title and
 * the optional right-hand action, and then calls initView. Subclasses can change the title or bar
 * color after that.
 */
package com.example.dxmarketaide.custom;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.dxmarketaide.R;

/**
 * 带返回标题栏的界面基类
 */
public abstract class BaseRecedeActivity extends MyProgressBaseActivity {

    private RelativeLayout rlAppBar;
    private TextView tvAppBarTitle;

    protected abstract int getLayoutResId();

    protected abstract String getAppBarTitle();

    protected abstract String getAppBarRight();

    protected abstract View.OnClickListener getClickBarRight();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_recede);
        FrameLayout flContent = findViewById(R.id.fl_base_content);
        LayoutInflater.from(this).inflate(getLayoutResId(), flContent, true);
        // Binding must come after the subclass layout is inflated into the frame; binding earlier
        // would not find the subclass's views.
        ButterKnife.bind(this);

        rlAppBar = findViewById(R.id.rl_app_bar);
        tvAppBarTitle = findViewById(R.id.tv_app_bar_title);
        findViewById(R.id.rl_app_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvAppBarTitle.setText(getAppBarTitle());
        TextView tvAppBarRight = findViewById(R.id.tv_app_bar_right);
        // An empty right-hand text hides that button, and no click listener is set for it.
        if (TextUtils.isEmpty(getAppBarRight())) {
            tvAppBarRight.setVisibility(View.GONE);
        } else {
            tvAppBarRight.setText(getAppBarRight());
            tvAppBarRight.setOnClickListener(getClickBarRight());
        }
        // initView runs last, once the views and the app bar are ready.
        initView();
    }

    protected void initView() {
    }

    protected void onInstantiation() {
    }

    protected void viewViewById(boolean instantiation) {
        // onInstantiation runs only when true is passed; false does nothing.
        if (instantiation) {
            onInstantiation();
        }
    }

    public void setAppBarTitle(String title) {
        tvAppBarTitle.setText(title);
    }

    public void setAppBarColor() {
        rlAppBar.setBackgroundColor(Color.parseColor("#f4f4f4"));
    }
}
