/*
 * Converts between the app's timestamp text, epoch milliseconds and display strings, and builds
 * random strings. Every parse goes through parseAny, which tries three patterns from most to least
 * precise and gives null on failure. Each public method turns that null into its own fallback: the
 * input text, "", 0 or Integer.MAX_VALUE. A new SimpleDateFormat is made per call, so no formatter
 * instance is shared between threads.
 */
package com.example.dxmarketaide.custom;

import android.os.Build;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间与文本格式化。接口里传来、本地存的时间都是 "yyyy-MM-dd HH:mm:ss"。
 */
public class FormatUtil {
    public static final String PATTERN_TIME = "yyyy-MM-dd HH:mm:ss";
    /**
     * One SecureRandom shared by createRandom and onSession.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String LETTERS_DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final String DIGITS = "0123456789";

    /**
     * Locale.CHINA affects only locale-dependent text; the time zone is the device default.
     */
    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static Date parse(String pattern, String time) {
        if (TextUtils.isEmpty(time)) return null;
        try {
            // SimpleDateFormat.parse need not consume the whole string, so text with extra
            // trailing characters after a match still parses.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** 完整时间或只有日期的文本都可解析，解析不了返回 null */
    private static Date parseAny(String time) {
        Date date = parse(PATTERN_TIME, time);
        // Order matters: a full timestamp would also match the shorter patterns and lose its
        // seconds or time, so the most precise pattern goes first.
        if (date == null) date = parse("yyyy-MM-dd HH:mm", time);
        if (date == null) date = parse("yyyy-MM-dd", time);
        return date;
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String currentTime() {
        return format(PATTERN_TIME, System.currentTimeMillis());
    }

    /** 当前日期 yyyy-MM-dd */
    public static String currentDate() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    /** 文件名用的时间 yyyyMMddHHmmss */
    public static String currentFileTime() {
        return format("yyyyMMddHHmmss", System.currentTimeMillis());
    }

    /** 文件名用的时间，精确到毫秒 yyyyMMddHHmmssSSS */
    public static String currentFileTimeB() {
        return format("yyyyMMddHHmmssSSS", System.currentTimeMillis());
    }

    /** 毫秒转 yyyy-MM-dd HH:mm:ss */
    public static String formatTime3(long millis) {
        return format(PATTERN_TIME, millis);
    }

    /** 定制服务到期时间，只取日期 yyyy-MM-dd */
    public static String formatTime4(String time) {
        Date date = parseAny(time);
        // Unparseable text is returned as given, and null becomes "".
        return date == null ? (time == null ? "" : time) : format("yyyy-MM-dd", date.getTime());
    }

    /** 账单日 yyyy年MM月dd日 */
    public static String formatTime44(String time) {
        Date date = parseAny(time);
        return date == null ? (time == null ? "" : time) : format("yyyy年MM月dd日", date.getTime());
    }

    /** 余额明细按天分组的标签 yyyy年MM月dd日 */
    public static String formatTime8(String tradeTime) {
        Date date = parseAny(tradeTime);
        return date == null ? (tradeTime == null ? "" : tradeTime) : format("yyyy年MM月dd日", date.getTime());
    }

    /** 通话时长（秒）转 HH:mm:ss */
    public static String formatTime11(int seconds) {
        if (seconds < 0) seconds = 0;
        // Example: 3725 s → 3725/3600 = 1 h, 125/60 = 2 min, 5 s → "01:02:05". Hours above 99
        // print more than two digits.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** 通话时长（秒，文本）转 X分X秒，非数字按 0 秒 */
    public static String formatTime12(String seconds) {
        int s = 0;
        try {
            // Parsing as a double and truncating turns "12.7" into 12. Null or non-numeric text is
            // caught and counts as 0.
            s = (int) Double.parseDouble(seconds);
        } catch (Exception e) {
            s = 0;
        }
        if (s < 0) s = 0;
        // Example: 3725 → "1时2分5秒", 125 → "2分5秒", 45 → "45秒".
        if (s >= 3600) {
            return s / 3600 + "时" + s % 3600 / 60 + "分" + s % 60 + "秒";
        }
        if (s >= 60) {
            return s / 60 + "分" + s % 60 + "秒";
        }
        return s + "秒";
    }

    /** 统计的通话总时长（秒）转 X小时X分X秒 */
    public static String formatSecondsToTimeString(int seconds) {
        if (seconds < 0) seconds = 0;
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (hour > 0) sb.append(hour).append("小时");
        // Minutes always appear when hours do, so 3605 s gives "1小时0分5秒" while 5 s gives just
        // "5秒".
        if (hour > 0 || minute > 0) sb.append(minute).append("分");
        sb.append(second).append("秒");
        return sb.toString();
    }

    /**
     * 提醒时间与当前时间比较：提醒时间已到或已过为 "过时"，在今天稍后为 "当前"，
     * 在以后的日期为 "未到"，解析不了为 ""。
     */
    public static String compareDate(String now, String alarm) {
        Date nowDate = parseAny(now);
        Date alarmDate = parseAny(alarm);
        if (nowDate == null || alarmDate == null) return "";
        // Equal times count as past, so an alarm exactly at now returns "过时".
        if (!alarmDate.after(nowDate)) return "过时";
        // Same-day is decided by comparing the two formatted date strings in the device time zone.
        if (format("yyyy-MM-dd", nowDate.getTime()).equals(format("yyyy-MM-dd", alarmDate.getTime()))) {
            return "当前";
        }
        return "未到";
    }

    /** 收藏筛选 "已到期" 用，规则同 compareDate */
    public static String compareCollectDate(String now, String alarm) {
        return compareDate(now, alarm);
    }

    /** 距 time 已过的天数（按日历日），解析不了返回 Integer.MAX_VALUE，不落入任何天数筛选 */
    public static int dateDiffCollect(String time) {
        Date date = parseAny(time);
        if (date == null) return Integer.MAX_VALUE;
        // Both times are cut to midnight before dividing, so any time yesterday counts as 1
        // whatever the hour. A future date gives a negative count.
        long days = (startOfDay(System.currentTimeMillis()) - startOfDay(date.getTime())) / (24L * 60 * 60 * 1000);
        return (int) days;
    }

    /** 有效期显示：到期日在今天或以后为 "剩余N天"，已过为 "已到期" */
    public static String dateDiff(String today, String expireTime) {
        Date from = parseAny(today);
        Date to = parseAny(expireTime);
        if (from == null || to == null) return "";
        long days = (startOfDay(to.getTime()) - startOfDay(from.getTime())) / (24L * 60 * 60 * 1000);
        // Example: expiry today gives 0 → "剩余0天"; expiry yesterday gives -1 → "已到期".
        if (days < 0) return "已到期";
        return "剩余" + days + "天";
    }

    /**
     * Uses the device default time zone, matching the formatters above.
     */
    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** yyyy-MM-dd HH:mm:ss 转毫秒，解析不了返回 0 */
    public static long getStringToDate(String time) {
        Date date = parseAny(time);
        // Accepts all three parseAny patterns, not only the full timestamp.
        return date == null ? 0 : date.getTime();
    }

    /** 提醒时间显示 yyyy年MM月dd日 HH:mm */
    public static String getDatePickerTime(long millis) {
        return format("yyyy年MM月dd日 HH:mm", millis);
    }

    /** 跟进记录的日期 MM月dd日 */
    public static String getDatePickerTimeA(long millis) {
        return format("MM月dd日", millis);
    }

    /** 星期几 */
    public static String getChineseWeek(long millis) {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes an array
        // that starts with 星期日.
        return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** 一年后的此刻（毫秒），提醒时间选择器的结束时间 */
    public static long dateNextYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * 随机串
     *
     * @param numberFlag true 只含数字，false 含字母和数字
     * @param length     长度
     */
    public static String createRandom(boolean numberFlag, int length) {
        String chars = numberFlag ? DIGITS : LETTERS_DIGITS;
        // A length of 0 gives "". A negative length makes the StringBuilder constructor throw
        // NegativeArraySizeException.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(bound) picks each index uniformly: 62 choices in mixed mode, 10 in digits
            // mode.
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** 通话会话标识的随机部分，规则同 createRandom */
    public static String onSession(boolean numberFlag, int length) {
        return createRandom(numberFlag, length);
    }

    /** 手机品牌 */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
