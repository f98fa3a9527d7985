/*
 * Finds 11-digit numbers starting with 13–19 in free text and turns them into the formats the
 * screens and requests use. Every extractor goes through findMobiles, a left-to-right scan with
 * the unanchored pattern. Some extractors first pass the text through joinDigits to close up
 * spaced or hyphenated numbers. Each then joins the numbers with commas or line breaks, and some
 * drop duplicates with distinct. getTextPhoneTidy and both getUploadingNamePhone overloads also
 * use nameOf to turn the text left on a line into a name.
 */
package com.example.dxmarketaide.custom;

import android.text.TextUtils;

import com.example.dxmarketaide.bean.TaskDataReductionBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 号码校验与号码文本整理。
 * <p>
 * 手机号为 11 位、以 13~19 开头。提取时按顺序在文本中查找，号码之间不需要分隔符，
 * 所以几个号码直接拼在一起的文本（如识别结果拼接的 "1380013800013900139000"）也能拆开。
 * 各方法的输出格式：
 * <ul>
 * <li>getUploadingPhone：逗号分隔，末尾无逗号，保留重复，可对自己的结果再次调用；</li>
 * <li>getUploadPhone / getTelNum：每行一个号码，以换行分隔，末尾无换行（输入框按每号 12 字符计数）；</li>
 * <li>getGainPhone / getTeamCreamPhone：提交给接口的号码，逗号分隔并去重；</li>
 * <li>getTextPhoneTidy：每行 "号码+姓名"，不去重（去重由页面上的按钮做）。</li>
 * </ul>
 */
public class ValidatorUtils {
    /**
     * Unanchored, so it also matches inside longer digit runs: "8613800138000" yields
     * "13800138000", starting after the leading two digits.
     */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    /**
     * Anchored form, used by isMobile for whole-string checks.
     */
    private static final Pattern MOBILE_FULL = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern MOBILE_PREFIX = Pattern.compile("^1[3-9]$");
    /** 姓名两端要去掉的分隔符 */
    private static final String SEPARATORS = " \t\u3000,，;；:：|、/-_.。";

    /** 是否为 11 位手机号 */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE_FULL.matcher(mobile).matches();
    }

    /** 两位号段是否为手机号段（13~19） */
    public static boolean isMobileB(String prefix) {
        return prefix != null && MOBILE_PREFIX.matcher(prefix).matches();
    }

    public static long getTimeMillis() {
        return System.currentTimeMillis();
    }

    /** 创建时间 yyyy-MM-dd HH:mm:ss */
    public static String getTime() {
        return FormatUtil.currentTime();
    }

    /**
     * 去掉表情等特殊字符（补充平面字符、其他符号类字符、除换行外的控制字符），
     * 汉字、字母、数字、空格和常用标点保留。null 返回 ""。
     */
    public static String filterString(String str) {
        if (str == null) return "";
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Each half of a surrogate pair is dropped separately, so every character outside the
            // Basic Multilingual Plane is removed, not only emoji.
            if (Character.isSurrogate(c)) continue;
            int type = Character.getType(c);
            if (type == Character.OTHER_SYMBOL || type == Character.PRIVATE_USE || type == Character.UNASSIGNED) continue;
            // Tabs and carriage returns are removed too; line feeds are the only control
            // characters kept.
            if (Character.isISOControl(c) && c != '\n') continue;
            if (c == '\uFE0F' || c == '\u200D') continue;
            sb.append(c);
        }
        return sb.toString();
    }

    /** 只保留数字 */
    public static String getRetainFigure(String str) {
        if (str == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only ASCII digits count; full-width digits are dropped.
            if (c >= '0' && c <= '9') sb.append(c);
        }
        return sb.toString();
    }

    /** 按出现顺序找出文本中的全部手机号（保留重复） */
    private static List<String> findMobiles(String text) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) return list;
        Matcher matcher = MOBILE.matcher(text);
        // find() resumes after the previous match, so matches never overlap and each digit belongs
        // to at most one number.
        while (matcher.find()) {
            list.add(matcher.group());
        }
        return list;
    }

    /** 表格里的号码常写成 "138-0013-8000" / "138 0013 8000"：去掉数字之间的空格和横线 */
    private static String joinDigits(String str) {
        // A space or hyphen is removed only when it has a digit on each side, so "138-0013-8000"
        // becomes "13800138000" while "138 - 0013" is left alone. Two numbers separated by one
        // space fuse into a single digit run, which findMobiles still splits.
        return str == null ? null : str.replaceAll("(?<=\\d)[ \\-](?=\\d)", "");
    }

    private static List<String> distinct(List<String> list) {
        // LinkedHashSet keeps the first occurrence of each number in its original position.
        return new ArrayList<>(new LinkedHashSet<>(list));
    }

    /** 号码以逗号分隔，末尾无逗号，保留重复 */
    public static String getUploadingPhone(String str) {
        return TextUtils.join(",", findMobiles(str));
    }

    /** 输入框内容整理：每行一个号码，末尾无换行 */
    public static String getUploadPhone(String str) {
        return TextUtils.join("\n", findMobiles(joinDigits(str)));
    }

    /** 识别文字中的号码，每行一个 */
    public static String getTelNum(String str) {
        return TextUtils.join("\n", findMobiles(str));
    }

    /** 导入框中的号码，逗号分隔并去重，用于提交 */
    public static String getGainPhone(String str) {
        return TextUtils.join(",", distinct(findMobiles(joinDigits(str))));
    }

    /** 团队任务导入框中的号码，逗号分隔并去重；框里的提示文字不含号码，自然被略过 */
    public static String getTeamCreamPhone(String str) {
        return TextUtils.join(",", distinct(findMobiles(str)));
    }

    /** 去掉号码后的剩余文字作为姓名，去掉两端空白和分隔符、合并中间空白 */
    private static String nameOf(String line, List<String> phones) {
        String rest = line;
        for (String phone : phones) {
            // Each number is replaced by a space so the text on both sides does not run together;
            // the number is digits only, so using it as a regex matches it literally.
            rest = rest.replaceFirst(phone, " ");
        }
        rest = rest.replaceAll("[\\s\u3000]+", " ");
        int start = 0, end = rest.length();
        while (start < end && SEPARATORS.indexOf(rest.charAt(start)) >= 0) start++;
        while (end > start && SEPARATORS.indexOf(rest.charAt(end - 1)) >= 0) end--;
        // For example, "13800138000 - Shop A" leaves " - Shop A" after the steps above, which
        // trims to "Shop A".
        return rest.substring(start, end);
    }

    /**
     * 号码整理：每行一条 "号码+姓名"，以换行分隔，末尾无换行；没有号码的行去掉。
     * 一行只有一个号码时，行内其余文字作为姓名；一行有几个号码时各占一行、不带姓名。
     */
    public static String getTextPhoneTidy(String str) {
        if (TextUtils.isEmpty(str)) return "";
        List<String> out = new ArrayList<>();
        // Lines may end in \r\n, \n or \r. A line with no numbers adds nothing. A single number is
        // followed directly by its name, as in "13800138000Shop A".
        for (String line : str.split("\\r?\\n|\\r")) {
            line = joinDigits(line);
            List<String> phones = findMobiles(line);
            if (phones.size() == 1) {
                out.add(phones.get(0) + nameOf(line, phones));
            } else {
                out.addAll(phones);
            }
        }
        return TextUtils.join("\n", out);
    }

    /**
     * 把 "号码+姓名" 的各行解析为 TaskDataReductionBean（title=号码，content=姓名），
     * 追加到 list，并返回本次解析出的条目。
     */
    public static ArrayList<TaskDataReductionBean> getUploadingNamePhone(String str, ArrayList<TaskDataReductionBean> list) {
        ArrayList<TaskDataReductionBean> parsed = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            for (String line : str.split("\\r?\\n|\\r")) {
                // Unlike getTextPhoneTidy, this does not run joinDigits. Only the first number on
                // a line is taken, and only that number is cut from the name text.
                List<String> phones = findMobiles(line);
                if (phones.isEmpty()) continue;
                List<String> first = new ArrayList<>();
                first.add(phones.get(0));
                parsed.add(new TaskDataReductionBean(phones.get(0), nameOf(line, first)));
            }
        }
        // parsed keeps duplicates; a null list is skipped, but the parsed items are still
        // returned.
        if (list != null) list.addAll(parsed);
        return parsed;
    }

    /**
     * 把 "号码+姓名" 的各行拆开：姓名按号码放入 map，返回逗号分隔、去重的号码。
     */
    public static String getUploadingNamePhone(String str, Map<String, Object> map) {
        List<String> phones = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            for (String line : str.split("\\r?\\n|\\r")) {
                List<String> found = findMobiles(line);
                if (found.isEmpty()) continue;
                String phone = found.get(0);
                List<String> first = new ArrayList<>();
                first.add(phone);
                phones.add(phone);
                // A number found on several lines keeps the name from the last of them, while the
                // returned string lists it once, at its first position; a null map is allowed.
                if (map != null) map.put(phone, nameOf(line, first));
            }
        }
        return TextUtils.join(",", distinct(phones));
    }
}
