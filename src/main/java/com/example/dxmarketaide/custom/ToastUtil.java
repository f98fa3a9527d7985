/*
 * Shows a short toast from any thread. On the main thread it shows at once; on any other thread it
 * posts the same call to a Handler on the main looper.
 */
package com.example.dxmarketaide.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示。非主线程调用时转到主线程显示，Toast 只能在有 Looper 的线程创建。
 */
public class ToastUtil {

    public static void showToast(final Context context, final String message) {
        // A null context is ignored silently.
        if (context == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
