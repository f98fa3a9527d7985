/*
 * Measures itself to the system status bar height, looked up as a framework dimen resource, and
 * takes the width its parent offers.
 */
package com.example.dxmarketaide.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 占位视图，高度等于状态栏高度（沉浸式页面顶部用），宽度按布局。
 */
public class StatusBarHeightView extends View {

    public StatusBarHeightView(Context context) {
        this(context, null);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the framework has no such resource, getIdentifier returns 0 and the view collapses to
        // zero height.
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height spec is ignored, so a layout_height set in XML has no effect.
        setMeasuredDimension(width, getStatusBarHeight());
    }
}
