/*
 * Builds a labelled input row by inflating a layout into this FrameLayout and applying the title,
 * hint text and hint color from MenuItemLayout attributes once at construction. Callers then reach
 * the two inner views through the getters to read input or change them.
 */
package com.example.dxmarketaide.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.dxmarketaide.R;

/**
 * 输入行：左侧标题、右侧输入框，inflate widget_custom_edit_layout。
 * 属性取自 MenuItemLayout：2 menuHintColor 提示文字颜色、5 menuLeftText 左侧标题、8 menuRightText 输入框提示。
 */
public class CustomEditView extends FrameLayout {

    private TextView tvLeft;
    private EditText etRight;

    public CustomEditView(Context context) {
        this(context, null);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With attachToRoot true the children are added to this view, so view is this FrameLayout
        // and the lookups search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_custom_edit_layout, this, true);
        tvLeft = view.findViewById(R.id.tv_custom_edit_left);
        etRight = view.findViewById(R.id.et_custom_edit_right);

        // Attributes are read by index within the MenuItemLayout styleable, so each index depends
        // on the order of that styleable's entries.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuItemLayout);
        String left = typedArray.getString(5);
        // An absent attribute gives null, which leaves the layout's own text in place.
        if (left != null) tvLeft.setText(left);
        String hint = typedArray.getString(8);
        if (hint != null) etRight.setHint(hint);
        // Checked with hasValue because the fallback 0 would set a transparent color instead of
        // leaving the default.
        if (typedArray.hasValue(2)) etRight.setHintTextColor(typedArray.getColor(2, 0));
        // Every read happens before recycle; the TypedArray must not be used afterwards.
        typedArray.recycle();
    }

    /**
     * 得到左边TextView
     */
    public TextView getHintLeftTv() {
        return tvLeft;
    }

    /**
     * 得到右边输入框
     */
    public EditText getHintRightEditText() {
        return etRight;
    }
}
