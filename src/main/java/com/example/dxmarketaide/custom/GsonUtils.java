/*
 * Wraps one shared Gson instance for turning objects into JSON text and back. The parsing
 * direction turns empty input and parse failures into null.
 */
package com.example.dxmarketaide.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson 转换。gsonToBean 对 null、"" 和无法解析的文本返回 null，调用处据此判断有无数据。
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static String toGsonString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T gsonToBean(String gsonString, Class<T> cls) {
        if (TextUtils.isEmpty(gsonString)) return null;
        try {
            return gson.fromJson(gsonString, cls);
        } catch (JsonParseException | IllegalStateException e) {
            e.printStackTrace();
            return null;
        }
    }
}
