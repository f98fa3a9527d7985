/*
 * Builds a row of a HookCheckBox and a label by inflating widget_select_text_layout into itself,
 * then sets the label from a MenuItemLayout attribute. The getters hand both children to the
 * caller, which owns the checked state and the click handling.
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
 * 勾选框加文字（如 "全选"），inflate widget_select_text_layout。点击整行由调用处处理。
 * 属性取自 MenuItemLayout：5 menuLeftText 文字。初始未勾选。
 */
public class SelectTextView extends FrameLayout {

    private HookCheckBox checkBox;
    private TextView textView;

    public SelectTextView(Context context) {
        this(context, null);
    }

    public SelectTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_select_text_layout, this, true);
        checkBox = view.findViewById(R.id.hcb_select_text);
        textView = view.findViewById(R.id.tv_select_text);

        // Attributes are read by raw index into the MenuItemLayout styleable, so reordering that
        // styleable changes what index 5 refers to. A missing attribute returns null and keeps the
        // layout's text, and the array is recycled once it has been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuItemLayout);
        String text = typedArray.getString(5);
        if (text != null) textView.setText(text);
        typedArray.recycle();
    }

    public HookCheckBox getCheckBox() {
        return checkBox;
    }

    public TextView getText() {
        return textView;
    }
}
