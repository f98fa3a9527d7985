/*
 * Draws a red circle with a white count on top of a radio button's normal rendering. setNumberDot
 * stores the flag and the number, then invalidates so onDraw paints the badge on the next frame.
 * All badge sizes scale with screen density.
 */
package com.example.dxmarketaide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * 描述:首页底部标签按钮，右上角可显示数量角标（收藏标签用）
 */
public class NumberDotRadioButton extends AppCompatRadioButton {

    private boolean showDot = false;//是否显示角标
    private int number = 0;//角标数量
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberDotRadioButton(Context context) {
        this(context, null);
    }

    public NumberDotRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotPaint.setColor(Color.parseColor("#F54B4B"));
        textPaint.setColor(Color.WHITE);
        // The text is 9dp, and center alignment makes drawText's x the circle's center.
        textPaint.setTextSize(9 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置角标
     *
     * @param show   是否显示
     * @param number 数量
     */
    public void setNumberDot(boolean show, int number) {
        this.showDot = show;
        this.number = number;
        invalidate();
    }

    public boolean isShowDot() {
        return showDot;
    }

    public int getNumber() {
        return number;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The button is drawn first so the badge lies on top of its label and icon.
        super.onDraw(canvas);
        if (!showDot) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 8 * density;
        // The center sits 14dp right of the midline and 2dp plus the radius below the top.
        // Example: width 200px at density 2 → cx 128, cy 20, radius 16, so the circle's top edge
        // is at y 4.
        float cx = getWidth() / 2f + 14 * density;
        float cy = radius + 2 * density;
        canvas.drawCircle(cx, cy, radius, dotPaint);
        // Counts above 99 show as 99+; zero and negative numbers are drawn as they are.
        String text = number > 99 ? "99+" : String.valueOf(number);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // and centers the glyphs vertically on cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
