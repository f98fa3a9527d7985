/*
 * Draws a ruler of vertical tick marks across a seek bar's content width, then lets the normal
 * seek bar drawing paint its track and thumb on top of it. The tick paint is set up once in the
 * constructor with a 1dp stroke. onDraw reads getMax() at each draw, so the tick count follows the
 * current max.
 */
package com.example.dxmarketaide.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 带刻度的拖动条（连续拨打的间隔秒数）：在进度条上按每个单位画一条短刻度，
 * 每 5 个单位画一条长刻度。其余与 SeekBar 相同。
 */
public class RulerSeekBar extends AppCompatSeekBar {
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RulerSeekBar(Context context) {
        this(context, null);
    }

    public RulerSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public RulerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tickPaint.setColor(0xFFBBBBBB);
        tickPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int max = getMax();
        // A max of 0 draws no ticks, so the divisions by max below never run on zero.
        if (max > 0) {
            float left = getPaddingLeft();
            float right = getWidth() - getPaddingRight();
            float centerY = getHeight() / 2f;
            float shortTick = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            float longTick = shortTick * 2;
            // 刻度过密（每格不足 3 像素）时只画长刻度
            boolean dense = (right - left) / max < 3;
            for (int i = 0; i <= max; i++) {
                boolean major = i % 5 == 0;
                if (dense && !major) continue;
                // Ticks run from the left padding edge to the right padding edge; 300 px of
                // content and max 60 put tick i at left + 5·i px.
                float x = left + (right - left) * i / max;
                float half = major ? longTick : shortTick;
                canvas.drawLine(x, centerY - half, x, centerY + half, tickPaint);
            }
        }
        super.onDraw(canvas);
    }
}
