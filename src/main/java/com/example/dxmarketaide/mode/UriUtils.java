/*
 * Turns a file or content Uri from a sharing app into either a local file path or the full text of
 * the file. For content Uris, getFileAbsolutePath asks the provider for a display name, reduces it
 * to a bare file name and copies the stream into cache/import. readText sits behind both text
 * getters: it buffers all bytes and then decodes them. Each public method returns an empty string
 * instead of throwing on null input, an unsupported scheme, or an IO or permission failure. The
 * shared close helper releases streams without raising errors.
 */
package com.example.dxmarketaide.mode;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * 微信等外部应用分享来的文件（file 或 content Uri）的读取。
 */
public class UriUtils {

    /**
     * 分享来的表格文件的本地路径。content Uri 复制到应用缓存目录，文件名保持原名（后缀决定按
     * .xls 还是 .xlsx 解析，读取时表格库会改写文件，所以用可写的副本）。取不到时返回 ""。
     */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) return "";
        String scheme = uri.getScheme();
        // A Uri without a scheme is handled like a file Uri: its path is returned as is, with no
        // copy and no check that the file exists.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        // Any scheme other than file or content yields "".
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) return "";
        String displayName = queryDisplayName(context, uri);
        // Only the last path component of the provider's name is kept, so a name such as "a/b.xls"
        // becomes "b.xls" and the copy lands directly inside the import folder.
        if (!TextUtils.isEmpty(displayName)) displayName = new File(displayName).getName();
        if (TextUtils.isEmpty(displayName)) {
            displayName = uri.getLastPathSegment() == null ? "import" : new File(uri.getLastPathSegment()).getName();
        }
        // "." and ".." would name a folder rather than a file, so they also fall back to "import".
        if (TextUtils.isEmpty(displayName) || ".".equals(displayName) || "..".equals(displayName)) displayName = "import";
        File dir = new File(context.getCacheDir(), "import");
        if (!dir.exists() && !dir.mkdirs()) return "";
        // FileOutputStream truncates an existing file, so a new import with the same name replaces
        // the earlier copy.
        File target = new File(dir, displayName);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // Some providers return a null stream; this counts as a failure, and it is caught
            // before any target file is created.
            if (in == null) return "";
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(in);
            close(out);
        }
    }

    /** 分享来的文本文件的全部内容，读不到时返回 "" */
    public static String getFileContent(Context context, Uri uri) {
        return readText(context, uri);
    }

    /** 团队任务导入的文本文件的全部内容，读不到时返回 "" */
    public static String getFileTeamContent(Context context, Uri uri) {
        return readText(context, uri);
    }

    /** 按 UTF-8 读，遇到非 UTF-8 的字节（常见于 Windows 记事本存的 GBK 文本）改按 GBK 读 */
    private static String readText(Context context, Uri uri) {
        if (context == null || uri == null) return "";
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) return "";
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            byte[] data = bytes.toByteArray();
            int offset = 0;
            // A UTF-8 byte order mark is skipped, so the decoded text does not start with an
            // invisible U+FEFF character.
            if (data.length >= 3 && (data[0] & 0xff) == 0xEF && (data[1] & 0xff) == 0xBB && (data[2] & 0xff) == 0xBF) {
                offset = 3;
            }
            // The strict decoder throws on the first invalid sequence instead of inserting
            // replacement characters, and that exception is what selects the GBK fallback.
            try {
                return StandardCharsets.UTF_8.newDecoder()
                        .onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(data, offset, data.length - offset)).toString();
            } catch (CharacterCodingException e) {
                // The fallback decodes the whole array from index 0, so a leading byte order mark
                // is included here. It does not throw, because String substitutes characters for
                // bytes it cannot map.
                return new String(data, Charset.forName("GBK"));
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(in);
        }
    }

    /**
     * Returns the provider's DISPLAY_NAME for the Uri. It returns null when the query throws,
     * returns no row or lacks the column, and the finally block closes the cursor in each case.
     */
    private static String queryDisplayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) return cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Null is ignored and an IOException on close is dropped, so a finally block can call this for
     * both streams without a nested try.
     */
    static void close(java.io.Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
