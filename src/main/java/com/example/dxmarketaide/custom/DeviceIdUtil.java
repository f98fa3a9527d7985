/*
 * Produces a stable device identifier. The first call derives one from ANDROID_ID, or from a
 * random UUID when that is unusable, hashes it and stores the result through SPUtil under a fixed
 * key. Later calls return the stored value unchanged.
 */
package com.example.dxmarketaide.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 设备标识（登录、注册时作为 IMEI 上传）。第一次取时由 ANDROID_ID 算出（取不到时随机生成），
 * 存在 SPUtil 的 "deviceId" 下，以后一直返回同一个值。
 */
public class DeviceIdUtil {
    private static final String KEY = "deviceId";

    public static String getDeviceId(Context context) {
        // A stored non-empty value wins. An empty string counts as absent and triggers creation.
        String saved = (String) SPUtil.getData(context, KEY, "");
        if (!TextUtils.isEmpty(saved)) return saved;
        String id = create(context);
        SPUtil.saveData(context, KEY, id);
        return id;
    }

    @SuppressLint("HardwareIds")
    private static String create(Context context) {
        String source = null;
        try {
            // Both an exception and a null result fall through to the random-UUID branch below.
            source = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 9774d56d682e549c 是部分旧机型共用的无效 ANDROID_ID
        if (TextUtils.isEmpty(source) || "9774d56d682e549c".equals(source)) {
            source = UUID.randomUUID().toString();
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // Appending the package name makes the digest differ per app. The 20-byte SHA-1 result
            // becomes 40 lowercase hex characters.
            byte[] digest = md.digest((source + context.getPackageName()).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If hashing fails, the raw source is returned with hyphens removed, so a random UUID
            // becomes 32 hex characters.
            return source.replace("-", "");
        }
    }
}
