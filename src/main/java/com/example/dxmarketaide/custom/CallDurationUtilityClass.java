/*
 * Links a call to the system call log and to a recording file. getDataList reads the log rows for
 * one number since a given time. getFileName picks the audio file in a folder whose modification
 * time best fits a hang-up time and call length. Times enter as text parsed by
 * FormatUtil.getStringToDate.
 */
package com.example.dxmarketaide.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;

import com.example.dxmarketaide.bean.ContentResolverBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 通话记录与录音文件查询。
 */
public class CallDurationUtilityClass {
    /** 拨号时记下的时间与系统通话记录的时间之间允许的误差 */
    private static final long SLACK_MILLIS = 10 * 1000L;
    /** 录音文件修改时间与挂断时间之间允许的误差 */
    private static final long FILE_SLACK_MILLIS = 2 * 60 * 1000L;
    /**
     * File name endings, compared in lower case, that count as recordings.
     */
    private static final String[] AUDIO_SUFFIX = {".mp3", ".amr", ".m4a", ".aac", ".wav", ".3gp", ".3gpp", ".ogg", ".opus", ".awb"};

    /**
     * 系统通话记录中该号码在 time（yyyy-MM-dd HH:mm:ss，前后留 10 秒误差）之后的记录，最新的在前。
     * date 为 yyyy-MM-dd HH:mm:ss，duration 为通话秒数。取不到（无权限、无记录）时返回空列表。
     */
    @SuppressLint("MissingPermission")
    public static ArrayList<ContentResolverBean> getDataList(Context context, String phone, String time) {
        ArrayList<ContentResolverBean> list = new ArrayList<>();
        if (context == null || TextUtils.isEmpty(phone)) return list;
        long since = FormatUtil.getStringToDate(time);
        // Only a positive parsed time is moved back by the 10 s slack; otherwise since is used
        // exactly as parsed.
        if (since > 0) since -= SLACK_MILLIS;
        Cursor cursor = null;
        // The LIKE pattern uses the last four characters of phone; for example, "555123" is
        // queried as "%5123", and a phone shorter than four is used whole.
        try {
            // 记录里的号码可能带 +86 或空格，按结尾匹配后再核对数字
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION},
                    CallLog.Calls.DATE + " >= ? AND " + CallLog.Calls.NUMBER + " LIKE ?",
                    new String[]{String.valueOf(since), "%" + phone.substring(Math.max(0, phone.length() - 4))},
                    CallLog.Calls.DATE + " DESC");
            if (cursor == null) return list;
            String digits = ValidatorUtils.getRetainFigure(phone);
            while (cursor.moveToNext()) {
                String number = ValidatorUtils.getRetainFigure(cursor.getString(0));
                // Both directions are accepted because either side may carry an extra prefix such
                // as a country code; for example, digits "5551234" match a log number "865551234".
                if (!number.endsWith(digits) && !digits.endsWith(number)) continue;
                // An empty number would pass the check above, since every string ends with "", so
                // it is dropped here.
                if (number.isEmpty()) continue;
                long date = cursor.getLong(1);
                if (date < since) continue;
                long duration = cursor.getLong(2);
                list.add(new ContentResolverBean(FormatUtil.formatTime3(date), String.valueOf(duration)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        // 时间文本格式固定，按文本倒序即最新在前
        Collections.sort(list, new Comparator<ContentResolverBean>() {
            @Override
            public int compare(ContentResolverBean a, ContentResolverBean b) {
                return b.getDate().compareTo(a.getDate());
            }
        });
        return list;
    }

    /**
     * 在录音目录 path（以 "/" 结尾）里找这次通话的录音：音频文件中最后修改时间离挂断时间 endTime 最近、
     * 且在 [通话开始（挂断前 通话秒数）, 挂断后 2分钟] 之内的那个，上一通电话的录音不算。找不到返回 null。
     */
    public static File getFileName(Context context, String path, String endTime, String calledLong) {
        if (TextUtils.isEmpty(path)) return null;
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) return null;
        long end = FormatUtil.getStringToDate(endTime);
        if (end <= 0) return null;
        long callMillis = 0;
        try {
            // calledLong is in seconds; a missing or unparseable value counts as 0, so the window
            // then starts at the hang-up time itself.
            callMillis = Long.parseLong(calledLong.trim()) * 1000L;
        } catch (Exception e) {
            callMillis = 0;
        }
        // Example: hang-up at T with calledLong "30" gives the window [T−30 s, T+120 s]; a file
        // changed at T+5 s beats one at T−20 s because it lies closer to T.
        long from = end - callMillis;
        long to = end + FILE_SLACK_MILLIS;
        File best = null;
        long bestDiff = Long.MAX_VALUE;
        for (File file : files) {
            // Directories, non-audio files and empty files are skipped.
            if (!file.isFile() || !isAudio(file.getName()) || file.length() == 0) continue;
            long modified = file.lastModified();
            if (modified < from || modified > to) continue;
            // On a tie the first file found is kept, since only a strictly smaller distance
            // replaces best.
            long diff = Math.abs(modified - end);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = file;
            }
        }
        return best;
    }

    private static boolean isAudio(String name) {
        String lower = name.toLowerCase();
        for (String suffix : AUDIO_SUFFIX) {
            if (lower.endsWith(suffix)) return true;
        }
        return false;
    }
}
