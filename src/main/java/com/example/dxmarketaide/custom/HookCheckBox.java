/*
 * Draws a round checkbox whose single boolean chooses between an outlined grey ring and a filled
 * circle with a white check stroke. Sizes are computed in onDraw from the padded content area.
 * onMeasure asks for 18dp, within what the parent allows.
 */
package com.example.dxmarketaide.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.example.dxmarketaide.R;

/**
 * 圆形勾选框：未选中为灰色圆圈，选中为实心圆加白色对勾。点击不会自己切换，
 * 由调用处根据 getCheck() 调 setCheck()。初始为未选中。
 */
public class HookCheckBox extends View {
    private boolean checked;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path hookPath = new Path();
    private int checkedColor;

    public HookCheckBox(Context context) {
        this(context, null);
    }

    public HookCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HookCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        checkedColor = ContextCompat.getColor(context, R.color.color33CDF);
    }

    public boolean getCheck() {
        return checked;
    }

    public void setCheck(boolean check) {
        // Invalidates only on a real change, so repeated calls with the same value cause no
        // redraw.
        if (checked != check) {
            checked = check;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 18dp in pixels. resolveSize takes the exact size when the layout fixes one and caps at
        // the limit under AT_MOST.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The stroke scales with the smaller side but is at least 2px. Example: a 48px box gives a
        // 4px stroke and radius 24 - 2 = 22.
        float stroke = Math.max(2f, Math.min(width, height) / 12f);
        // Pulled in by half a stroke so the outline's outer edge meets the content edge instead of
        // being clipped.
        float radius = Math.min(width, height) / 2f - stroke / 2f;
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(checkedColor);
            // The fill uses the outer radius, so the checked circle covers the same area as the
            // unchecked ring.
            canvas.drawCircle(cx, cy, radius + stroke / 2f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke * 1.2f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(0xFFFFFFFF);
            hookPath.reset();
            // The check points are fractions of the radius, so the mark scales with the view. It
            // runs from left of centre, down to just below centre, then up to the upper right.
            hookPath.moveTo(cx - radius * 0.5f, cy);
            hookPath.lineTo(cx - radius * 0.1f, cy + radius * 0.4f);
            hookPath.lineTo(cx + radius * 0.5f, cy - radius * 0.35f);
            canvas.drawPath(hookPath, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(0xFFCCCCCC);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
