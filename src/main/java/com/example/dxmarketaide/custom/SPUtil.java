/*
 * Stores and reads single values in one private SharedPreferences file through the application
 * context. saveData picks the editor method from the runtime type of the value and writes with
 * apply(). getData picks the getter from the type of the default value and returns the result as
 * Object, which the caller casts.
 */
package com.example.dxmarketaide.custom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储（SharedPreferences 文件 "config"）。值的类型由存入的值决定（String、Integer、
 * Boolean、Long、Float），读取时按默认值的类型取，所以同一个键存取要用同一种类型，
 * 例如 "day_card" 存 int、取时默认值 0。
 */
public class SPUtil {
    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveData(Context context, String key, Object data) {
        SharedPreferences.Editor editor = sp(context).edit();
        // A null value removes the key instead of storing anything.
        if (data == null) {
            editor.remove(key);
        } else if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else {
            // Any other type is kept as its toString(); a Double 1.5 becomes the string "1.5" and
            // must be read back with a String default.
            editor.putString(key, data.toString());
        }
        editor.apply();
    }

    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = sp(context);
        try {
            if (defValue instanceof Integer) {
                return sp.getInt(key, (Integer) defValue);
            } else if (defValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defValue);
            } else if (defValue instanceof Long) {
                return sp.getLong(key, (Long) defValue);
            } else if (defValue instanceof Float) {
                return sp.getFloat(key, (Float) defValue);
            } else {
                // A null default, or a default of any unlisted type, reads a string, so
                // getData(ctx, "k", 1.5) returns a String, not a Double.
                return sp.getString(key, defValue == null ? null : defValue.toString());
            }
        } catch (ClassCastException e) {
            // 该键以另一种类型存过，按默认值处理
            return defValue;
        }
    }
}
