/*
 * Null-safe helpers: a list emptiness test and masking of a phone number's middle digits.
 */
package com.example.dxmarketaide.custom;

import java.util.List;

/**
 * 集合与号码显示的小工具。
 */
public class DataUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** 隐藏号码中间四位：13800138000 → 138****8000；不足 11 位的原样返回 */
    public static String hideMobilePhone4(String mobile) {
        if (mobile == null || mobile.length() < 11) return mobile;
        // Keeps indexes 0–2 and everything from index 7 on, so a 12-character input keeps five
        // trailing characters: 138001380001 → 138****80001.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
