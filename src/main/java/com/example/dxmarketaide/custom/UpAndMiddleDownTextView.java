/*
 * Custom FrameLayout that inflates a layout with an upper and a middle TextView and fills them
 * from XML attributes at construction; after that, callers reach the two views through the
 * getters.
 */
package com.example.dxmarketaide.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.dxmarketaide.R;

/**
 * 上中下文字布局
 */

public class UpAndMiddleDownTextView extends FrameLayout {

    private Context mContext;
    private TextView tv_up;
    private TextView tv_middle;
    private String hintUpText;
    private String hintMiddleText;

    /**
     * Both shorter constructors pass down to the three-argument one, so init runs once, with null
     * attrs and style 0 when built from code.
     */
    public UpAndMiddleDownTextView(Context context) {
        this(context, null);

    }

    public UpAndMiddleDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpAndMiddleDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {
        // attachToRoot is true, so the returned view is this layout and both children are found
        // inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_up_middle_down_layout, this, true);
        tv_up = view.findViewById(R.id.tv_up);
        tv_middle = view.findViewById(R.id.tv_middle);

        //得到item属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuItemLayout);
        // Indices 9 and 6 of the MenuItemLayout styleable give the upper and middle text; an unset
        // attribute yields null, which the setters ignore so the layout's own text stays.
        upText(typedArray.getString(9));
        middleText(typedArray.getString(6));
        // Recycled only after both values are read; the TypedArray must not be used after this.
        typedArray.recycle();
    }

    private void upText(String text) {
        if (text == null) return;
        // hintUpText keeps the XML value; changes made later through getTvUp do not update it.
        hintUpText = text;
        tv_up.setText(text);
    }

    private void middleText(String text) {
        if (text == null) return;
        hintMiddleText = text;
        tv_middle.setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public TextView getTvUp() {
        return tv_up;
    }

    public TextView getMiddleDown() {
        return tv_middle;
    }


}
