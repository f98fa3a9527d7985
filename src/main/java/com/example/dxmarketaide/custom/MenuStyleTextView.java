/*
 * Builds a menu row by inflating a layout with a left title, right text, an arrow view and a
 * container, then applies MenuItemLayout attributes once in init. The setters used during init are
 * public, so callers can change the title, icon and right text later. The getters expose the inner
 * views for other changes. 10000 serves as the "no resource" value for both icon attributes.
 */
package com.example.dxmarketaide.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.dxmarketaide.R;

/**
 * 菜单行：左侧标题（可带图标）、右侧提示文字和箭头，inflate widget_menu_style_layout。
 * 属性取自 MenuItemLayout（按位置读，见 values/attrs.xml）：0 menuBackground 整行背景、
 * 2 menuHintColor 右侧文字颜色、3 menuLeftIcon 左侧图标（10000 表示无）、4 menuLeftSize 左侧文字大小、
 * 5 menuLeftText 左侧标题、7 menuRightIcon 替换右侧箭头的图标、8 menuRightText 右侧文字。
 */
public class MenuStyleTextView extends FrameLayout {

    /**
     * Kept because the later setters and color methods need a Context to resolve resources.
     */
    private Context mContext;
    private TextView tvLeft, tvRight, tvArrow;
    private LinearLayout llMenu;

    public MenuStyleTextView(Context context) {
        this(context, null);
    }

    public MenuStyleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuStyleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned before init because init calls setHintLeftIcon, which reads mContext.
        this.mContext = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_menu_style_layout, this, true);
        tvLeft = view.findViewById(R.id.tv_menu_style_left);
        tvRight = view.findViewById(R.id.tv_menu_style_right);
        llMenu = view.findViewById(R.id.ll_menu_style);
        tvArrow = view.findViewById(R.id.tv_menu_style_arrow);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuItemLayout);
        setHintLeftText(typedArray.getString(5));
        // getResourceId returns the fallback 10000 when the attribute is absent, and
        // setHintLeftIcon then does nothing.
        setHintLeftIcon(typedArray.getResourceId(3, 10000));
        setHintRightText(typedArray.getString(8));
        // Background, text color and text size are applied only when set, otherwise the layout's
        // defaults stay.
        if (typedArray.hasValue(0)) llMenu.setBackground(typedArray.getDrawable(0));
        if (typedArray.hasValue(2)) tvRight.setTextColor(typedArray.getColor(2, 0));
        // getDimension already returns pixels converted from the XML unit, so setting the size as
        // PX avoids scaling it twice.
        if (typedArray.hasValue(4)) tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(4, 0));
        // A right icon replaces the arrow: the arrow's text is cleared and the drawable is shown
        // at its right end.
        int rightIcon = typedArray.getResourceId(7, 10000);
        if (rightIcon != 10000) {
            Drawable drawable = ContextCompat.getDrawable(context, rightIcon);
            if (drawable != null) {
                // setCompoundDrawables draws nothing without bounds. Using the minimum size shows
                // the icon at its natural size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvArrow.setText("");
                tvArrow.setCompoundDrawables(null, null, drawable, null);
            }
        }
        typedArray.recycle();
    }

    /**
     * 设置左侧标题
     */
    public void setHintLeftText(String text) {
        // Null keeps the current text, so an absent attribute leaves the layout's text. An empty
        // string does clear it.
        if (text != null) tvLeft.setText(text);
    }

    /**
     * 设置左侧图标
     */
    public void setHintLeftIcon(int leftIcon) {
        if (leftIcon != 10000) {
            Drawable drawable = ContextCompat.getDrawable(mContext, leftIcon);
            if (drawable == null) return;
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Sets only the left drawable and clears the top, right and bottom ones on this
            // TextView.
            tvLeft.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 设置右侧文字
     */
    public void setHintRightText(String text) {
        if (text != null) tvRight.setText(text);
    }

    /**
     * 得到整体布局Layout
     */
    public LinearLayout getHintLinearLayout() {
        return llMenu;
    }

    /**
     * 得到左边TextView
     */
    public TextView getHintLeftTv() {
        return tvLeft;
    }

    /**
     * 得到右边TextView
     */
    public TextView getHintRightTv() {
        return tvRight;
    }

    /**
     * 右侧文字改为浅灰色
     */
    public void setLeftTextColorB() {
        tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.colorBBBBBB));
    }

    /**
     * 右侧文字改为深灰色
     */
    public void setLeftTextColor6() {
        tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.color6));
    }
}
