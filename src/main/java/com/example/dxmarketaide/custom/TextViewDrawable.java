/*
 * Builds an icon-over-label button from widget_text_view_drawable_layout, filling the icon and the
 * label from MenuItemLayout attributes at construction. Callers attach click listeners to the
 * RelativeLayout returned by getRlTextViewDrawable. They can change the icon or the label through
 * the other two getters.
 */
package com.example.dxmarketaide.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dxmarketaide.R;

/**
 * 图标在上、文字在下的按钮（收藏详情的 电话、微信、备注），inflate widget_text_view_drawable_layout。
 * 点击区域是 getRlTextViewDrawable()。属性取自 MenuItemLayout：3 menuLeftIcon 图标（10000 表示无）、5 menuLeftText 文字。
 */
public class TextViewDrawable extends FrameLayout {

    private RelativeLayout rlTextViewDrawable;
    private ImageView ivIcon;
    private TextView tvText;

    public TextViewDrawable(Context context) {
        this(context, null);
    }

    public TextViewDrawable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_text_view_drawable_layout, this, true);
        rlTextViewDrawable = view.findViewById(R.id.rl_text_view_drawable);
        ivIcon = view.findViewById(R.id.iv_text_view_drawable);
        tvText = view.findViewById(R.id.tv_text_view_drawable);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuItemLayout);
        // Without the icon attribute the 10000 default skips this block, and the ImageView keeps
        // whatever visibility the layout gives it; an icon that is given is both set and made
        // visible.
        int icon = typedArray.getResourceId(3, 10000);
        if (icon != 10000) {
            ivIcon.setImageResource(icon);
            ivIcon.setVisibility(View.VISIBLE);
        }
        // A missing text attribute returns null and leaves the layout's own text in place.
        String text = typedArray.getString(5);
        if (text != null) tvText.setText(text);
        typedArray.recycle();
    }

    /**
     * 得到可点击的整体布局
     */
    public View getRlTextViewDrawable() {
        return rlTextViewDrawable;
    }

    public ImageView getIvTextViewDrawable() {
        return ivIcon;
    }

    public TextView getTvTextViewDrawable() {
        return tvText;
    }
}
