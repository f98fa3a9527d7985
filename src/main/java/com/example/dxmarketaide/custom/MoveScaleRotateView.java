/*
 * Turns a circular FrameLayout into a draggable button. It intercepts every touch, so children
 * never receive one, and onTouchEvent follows each gesture from down to up. Moving past the touch
 * slop switches the gesture to dragging, which moves the view by its offset from the down point,
 * clamped to the parent's bounds. A gesture that never dragged counts as a click. The down
 * position, start offset and dragging flag are the state shared across these events.
 */
package com.example.dxmarketaide.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.example.dxmarketaide.R;

/**
 * 可拖动的悬浮按钮（任务页的"客服"），inflate widget_move_scale_rotate_layout。
 * 按住移动超过系统触摸阈值为拖动，只在父布局范围内移动，不算点击；
 * 没有移动的一次按下抬起为点击，回调 onFloatViewClick 设置的监听（也走普通的点击监听）。
 */
public class MoveScaleRotateView extends FrameLayout {
    private final int touchSlop;
    private float downRawX, downRawY;
    private float startX, startY;
    private boolean dragging;
    private OnClickListener floatClickListener;

    public MoveScaleRotateView(Context context) {
        this(context, null);
    }

    public MoveScaleRotateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveScaleRotateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Slop in pixels for this display: the framework's threshold for telling a drag from a
        // tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater.from(context).inflate(R.layout.widget_move_scale_rotate_layout, this, true);
        // A filled circle in the theme color is applied only when XML or a style gave no
        // background.
        if (getBackground() == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(ContextCompat.getColor(context, R.color.color33CDF));
            setBackground(circle);
        }
        // Makes the view clickable, so it takes part in click and pressed-state handling.
        setClickable(true);
    }

    /** 点击（非拖动）时的回调 */
    public void onFloatViewClick(OnClickListener listener) {
        this.floatClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming every event sends all touches to this view's own onTouchEvent, even over a
        // clickable child.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates don't move with the view, so offsets stay correct while
                // setX/setY shift the view-local origin.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Example with an 8px slop: a 5px wobble stays a click, while a 12px move starts
                // dragging and clears the pressed state.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                    setPressed(false);
                }
                if (dragging) {
                    float x = startX + dx;
                    float y = startY + dy;
                    if (getParent() instanceof ViewGroup) {
                        ViewGroup parent = (ViewGroup) getParent();
                        // Clamped to the range 0 to (parent size − own size). If the view is
                        // larger than its parent, max wins and it sticks at 0.
                        x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
                        y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
                    }
                    setX(x);
                    setY(y);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!dragging) {
                    // The float listener runs first, then performClick runs any ordinary
                    // OnClickListener.
                    if (floatClickListener != null) floatClickListener.onClick(this);
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // A cancelled gesture never produces a click.
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
