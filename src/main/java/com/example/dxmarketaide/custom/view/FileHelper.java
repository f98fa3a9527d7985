/*
 * Turns a picker Uri into a filesystem path by trying rules in order: a file Uri's own path, the
 * document-provider rules for external storage, downloads and media, and then a _data lookup for
 * other content Uris. getDataColumn does every ContentResolver query and returns null on any miss,
 * which makes getPath move on. Any exception in getPath is printed and the method falls back to
 * the Uri's path, so callers get a String in every case.
 */
package com.example.dxmarketaide.custom.view;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * 文件选择器返回的 Uri 转成文件的绝对路径（选择录音文件后取其所在目录）。
 */
public class FileHelper {

    /**
     * 支持 file Uri、外部存储文档（primary:路径）、媒体库文档（audio:id 等）与带 _data 列的 content Uri。
     * 都取不到时返回 Uri 自身的 path（不为 null）。
     */
    public static String getPath(Context context, Uri uri) {
        // A null Uri yields an empty string rather than null.
        if (uri == null) return "";
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String authority = uri.getAuthority();
                if ("com.android.externalstorage.documents".equals(authority)) {
                    // Limit 2 keeps colons inside the path. "primary:Music/a.mp3" becomes the
                    // external storage directory plus "/Music/a.mp3", while "ABCD-1234:Rec"
                    // becomes "/storage/ABCD-1234/Rec".
                    String[] split = docId.split(":", 2);
                    if ("primary".equalsIgnoreCase(split[0])) {
                        return Environment.getExternalStorageDirectory() + (split.length > 1 ? "/" + split[1] : "");
                    }
                    return "/storage/" + split[0] + (split.length > 1 ? "/" + split[1] : "");
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    // A "raw:" id already carries the path after its four-character prefix.
                    if (docId.startsWith("raw:")) return docId.substring(4);
                    try {
                        // Non-numeric ids throw NumberFormatException, which is ignored, so the
                        // method ends at the Uri path fallback.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        String path = getDataColumn(context, contentUri, null, null);
                        if (!TextUtils.isEmpty(path)) return path;
                    } catch (NumberFormatException ignored) {
                    }
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    String[] split = docId.split(":", 2);
                    Uri contentUri = null;
                    // For "audio:42" this queries the audio table with _id=42; unknown types use
                    // the general files table.
                    if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        contentUri = MediaStore.Files.getContentUri("external");
                    }
                    // An id without a part after the colon has no row id, so no query is made.
                    if (split.length > 1) {
                        String path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                        if (!TextUtils.isEmpty(path)) return path;
                    }
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                String path = getDataColumn(context, uri, null, null);
                if (!TextUtils.isEmpty(path)) return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri.getPath() == null ? "" : uri.getPath();
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Only the _data column is requested, and only the first row is read.
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                if (index >= 0) return cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released on success, on an empty result and on an
            // exception alike.
            if (cursor != null) cursor.close();
        }
        return null;
    }
}
