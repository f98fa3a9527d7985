/*
 * Builds a settings row from widget_switch_style_layout: a title TextView, optionally with an icon
 * on its left, and a CompoundButton switch. The title and icon come from MenuItemLayout
 * attributes, read once at construction. After that, the two getters give callers the views, so
 * they can change the text and read or set the switch.
 */
package com.example.dxmarketaide.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.dxmarketaide.R;

/**
 * 开关行：左侧标题、右侧开关，inflate widget_switch_style_layout。
 * 属性取自 MenuItemLayout：3 menuLeftIcon 左侧图标（10000 表示无）、5 menuLeftText 左侧标题。
 * 开关状态由调用处设置。
 */
public class SwitchStyleTextView extends FrameLayout {

    private TextView tvLeft;
    private CompoundButton switchRight;

    public SwitchStyleTextView(Context context) {
        this(context, null);
    }

    public SwitchStyleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchStyleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_switch_style_layout, this, true);
        tvLeft = view.findViewById(R.id.tv_switch_style_left);
        switchRight = view.findViewById(R.id.sw_switch_style_right);

        // Indexes 5 and 3 are raw positions in the MenuItemLayout styleable, which the other row
        // widgets share, so they shift if that styleable is reordered; a missing text attribute
        // returns null and leaves the layout's title.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuItemLayout);
        String left = typedArray.getString(5);
        if (left != null) tvLeft.setText(left);
        // When the icon attribute is absent, getResourceId returns the 10000 default and no icon
        // is attached.
        int leftIcon = typedArray.getResourceId(3, 10000);
        if (leftIcon != 10000) {
            Drawable drawable = ContextCompat.getDrawable(context, leftIcon);
            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // to its minimum size first; otherwise the bounds would be empty.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvLeft.setCompoundDrawables(drawable, null, null, null);
            }
        }
        typedArray.recycle();
    }

    /**
     * 得到左边TextView
     */
    public TextView getHintLeftTv() {
        return tvLeft;
    }

    /**
     * 得到右边开关
     */
    public CompoundButton getHintRightSwitch() {
        return switchRight;
    }
}
