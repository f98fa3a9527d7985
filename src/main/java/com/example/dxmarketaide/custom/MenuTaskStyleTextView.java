/*
 * A FrameLayout that inflates item_menu_task_layout into itself and shows a left label with an
 * optional left icon and a right label, taking initial values from MenuItemLayout attributes in
 * XML. All constructors chain to the three-argument one, which runs init; the setters and getters
 * then let callers change or reach the inner views.
 */
package com.example.dxmarketaide.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.dxmarketaide.R;

public class MenuTaskStyleTextView extends FrameLayout {

    private Context mContext;
    private TextView tvLeft, tvRight;
    private LinearLayout llMenu;
    private String hintLeftText, hintRightText;

    public MenuTaskStyleTextView(Context context) {
        this(context, null);
    }

    public MenuTaskStyleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuTaskStyleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_menu_task_layout, this, true);
        tvLeft = (TextView) view.findViewById(R.id.tv_left);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        llMenu = (LinearLayout) view.findViewById(R.id.ll_menu);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuItemLayout);
        // Attributes are read by position in the R.styleable.MenuItemLayout array (5, 3 and 8), so
        // reordering that declare-styleable changes what these fetch.
        String left = typedArray.getString(5);
        setHintLeftText(left);
        // 10000 is the default when no icon is given, and setHintLeftIcon treats it as no icon.
        int leftIcon = typedArray.getResourceId(3, 10000);
        setHintLeftIcon(leftIcon);

        String right = typedArray.getString(8);
        // Recycled once the last value has been read; right is already a plain String, so setting
        // it afterwards is unaffected.
        typedArray.recycle();
        setHintRightText(right);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * 设置左侧标题
     */
    public void setHintLeftText(String text) {
        // A null value, as from a missing attribute, leaves the current text unchanged.
        if (text != null) {
            hintLeftText = text;
            tvLeft.setText(hintLeftText);
        }
    }

    /**
     * 设置左侧图标
     */
    public void setHintLeftIcon(int leftIcon) {
        if (leftIcon != 10000) {
            Drawable drawable = ContextCompat.getDrawable(mContext, leftIcon);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLeft.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 设置右侧标题
     */
    public void setHintRightText(String text) {
        if (text != null) {
            hintRightText = text;
            tvRight.setText(hintRightText);
        }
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
     * 改变右侧文字颜色
     */
    public void setLeftTextColorB() {
        // Colors the right-hand TextView, as does setLeftTextColor6 with color6.
        tvRight.setTextColor(mContext.getResources().getColor(R.color.colorBBBBBB));
    }

    public void setLeftTextColor6() {
        tvRight.setTextColor(mContext.getResources().getColor(R.color.color6));
    }


}
