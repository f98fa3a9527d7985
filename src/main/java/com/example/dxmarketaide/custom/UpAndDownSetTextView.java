/*
 * Builds a two-line label from widget_up_and_down_layout and fills the upper and lower TextViews
 * from MenuItemLayout attributes once, at construction; callers update the values afterwards
 * through the two getters.
 */
package com.example.dxmarketaide.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.dxmarketaide.R;

/**
 * 上下两行文字（上为数值、下为说明），inflate widget_up_and_down_layout。
 * 属性取自 MenuItemLayout：9 menuUpText 上方文字、6 menuMiddleText 下方文字（与 UpAndMiddleDownTextView 相同）。
 */
public class UpAndDownSetTextView extends FrameLayout {

    private TextView tvUp;
    private TextView tvDown;

    public UpAndDownSetTextView(Context context) {
        this(context, null);
    }

    public UpAndDownSetTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpAndDownSetTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_up_and_down_layout, this, true);
        tvUp = view.findViewById(R.id.tv_up_and_down_up);
        tvDown = view.findViewById(R.id.tv_up_and_down_down);

        // Index 9 feeds the upper line and index 6 the lower one. Both are raw positions in the
        // shared styleable, so reordering it changes them. A missing attribute returns null, and
        // the layout's text stays.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuItemLayout);
        String up = typedArray.getString(9);
        if (up != null) tvUp.setText(up);
        String down = typedArray.getString(6);
        if (down != null) tvDown.setText(down);
        typedArray.recycle();
    }

    public TextView getTvUp() {
        return tvUp;
    }

    public TextView getTvDown() {
        return tvDown;
    }
}
