/*
 * Shows and removes a single overlay label drawn above other apps, keeping the live view and its
 * WindowManager in two static fields. showFloatingWindow either updates the text of the label
 * already shown or builds a new TextView and adds it as a window; the fields are set only after
 * addView succeeds. hideFloatingWindow removes that view and clears both fields, after which the
 * next show builds a fresh label.
 */
package com.example.dxmarketaide.custom.rewrite;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 通话时的悬浮窗：在其他应用（系统拨号界面）之上显示被叫客户的名称。
 * 需要"显示在其他应用上层"权限（Settings.canDrawOverlays，在 设置-悬浮窗 中开启），没有时不显示。
 * 同一时间只有一个悬浮窗，再次显示时替换文字。
 */
public class FloatingWindowManager {
    private static TextView floatingView;
    private static WindowManager windowManager;

    public static void showFloatingWindow(Context context, String name) {
        if (context == null) return;
        // Without overlay permission this returns before anything else, so a label already on
        // screen keeps its old text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) return;
        // A null or empty name shows a fixed placeholder.
        String text = TextUtils.isEmpty(name) ? "未命名" : name;
        if (floatingView != null) {
            floatingView.setText(text);
            return;
        }
        // The application context is used so that the static view does not hold on to the caller's
        // Activity.
        Context app = context.getApplicationContext();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return;
        TextView view = new TextView(app);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // 12 dp of horizontal padding and half that vertically; the same value is also the corner
        // radius.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, app.getResources().getDisplayMetrics());
        view.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xB3000000);
        background.setCornerRadius(padding);
        view.setBackground(background);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Overlays need TYPE_APPLICATION_OVERLAY from Android O on; older releases use TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        // Not focusable and not touchable, so keys and touches go to the app underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Centered horizontally, 120 dp down from the top.
        params.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, app.getResources().getDisplayMetrics());
        try {
            wm.addView(view, params);
            floatingView = view;
            windowManager = wm;
        } catch (RuntimeException e) {
            // 权限在检查之后被收回时 addView 会抛出
            e.printStackTrace();
        }
    }

    /** 没有显示时不做任何事 */
    public static void hideFloatingWindow(Context context) {
        if (floatingView == null || windowManager == null) return;
        try {
            windowManager.removeView(floatingView);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Both fields are cleared even if removeView threw, so a later show starts over.
        floatingView = null;
        windowManager = null;
    }
}
