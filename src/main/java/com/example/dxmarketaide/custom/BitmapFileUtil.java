/*
 * Converts bitmaps for upload or sharing: a Base64 JPEG string, and a small JPEG byte array
 * compressed again and again until it fits 32 KB.
 */
package com.example.dxmarketaide.custom;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片转换：识别上传用的 Base64，微信分享缩略图用的字节数组。
 */
public class BitmapFileUtil {

    /** JPEG 压缩后 Base64（不换行）；bitmap 为 null（裁剪取消、图片解不开）时返回 null */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 微信分享缩略图的字节：缩到长边不超过 150 像素的 JPEG，保证小于微信限制的 32KB；
     * needRecycle 为 true 时转换后回收原 bitmap。
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        if (bitmap == null) return new byte[0];
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: 1200×800 gives scale 0.125 and a 150×100 thumbnail, while images already within
        // 150 px keep scale 1. The inner max(1, …) avoids dividing by zero for an empty bitmap.
        float scale = Math.min(1f, 150f / Math.max(1, Math.max(width, height)));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
        byte[] bytes;
        int quality = 90;
        // Quality steps through 90, 70, 50, 30 and 10. The loop stops at the first result within
        // 32 KB or after quality 10, whose result is returned even if it is still larger.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 20;
        } while (bytes.length > 32 * 1024 && quality > 0);
        // createScaledBitmap returns the original when the size is unchanged, so only a separate
        // thumbnail is recycled here.
        if (thumb != bitmap) thumb.recycle();
        if (needRecycle) bitmap.recycle();
        return bytes;
    }
}
