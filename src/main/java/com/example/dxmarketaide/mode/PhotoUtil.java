/*
 * Helpers for getting an image into the app: launching the camera or gallery picker, building a
 * system crop intent, turning the crop output or a picked URI into a file or path, saving a
 * bitmap, and finding or inserting a MediaStore row for a file. The steps share state through
 * static fields, so call order matters. takePhoto or SelectPicture sets photoURI. getCropIntent
 * then reads photoURI and sets outPutUri, which getFileAbsolutePath reads. createImageFile records
 * currentPhotoPath, which galleryAddPic hands to the media scanner. Instance methods are reached
 * through the object returned by getInstance.
 */
package com.example.dxmarketaide.mode;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoUtil {
    /**
     * Request codes tell onActivityResult which launch is answering: takePhoto uses
     * REQUEST_CAMERA_CAPTURE and SelectPicture uses REQUEST_IMAGE_CAPTURE. getCropIntent only
     * builds an intent, so whoever starts it chooses the code.
     */
    public static final int CROP_CODE = 19;
    private static final String TAG = "cyp";
    private static PhotoUtil mInstance;
    /**
     * Content URI of the file made by the last takePhoto or SelectPicture call; it must be set
     * before getCropIntent runs, because that method dereferences it straight away.
     */
    public static Uri photoURI;
    /**
     * File URI that receives the crop output; set by getCropIntent and later read by
     * getFileAbsolutePath.
     */
    public static Uri outPutUri;
    public static final int REQUEST_CAMERA_CAPTURE = 2;
    public static final int REQUEST_IMAGE_CAPTURE = 3;
    /**
     * Absolute path of the file from the last createImageFile call; each call overwrites it, and
     * galleryAddPic reads it.
     */
    public static String currentPhotoPath;
    /**
     * Crop target on Android 10 and later; takePhoto and SelectPicture declare locals of the same
     * name, so they never assign this field.
     */
    private static File photoFile;

    /**
     * 单例
     */
    public static PhotoUtil getInstance() {
        // Created on the first call and reused by every later call.
        if (mInstance == null)
            mInstance = new PhotoUtil();
        return mInstance;
    }

    public static Intent getCropIntent(Context mContext) {
        Log.d("裁剪的Url", "cropRawPhoto: " + photoURI.toString());
        // 调用系统的裁剪功能
        Intent intent = new Intent("com.android.camera.action.CROP");//系统裁剪图
        intent.setDataAndType(photoURI, "image/*");
        // The two flags are separate bits, so adding them gives the same value as OR-ing them;
        // together they let the crop app read and write the granted URIs.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION + Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.putExtra("crop", "true");// 发送裁剪信号
        // With return-data false, the cropped image is not packed into the result intent; it goes
        // to the EXTRA_OUTPUT URI set below.
        intent.putExtra("return-data", false);
        mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // On Android 10 and later the output is a new timestamped file in the public Pictures
        // directory, and the fixed cache file face-cropped.jpg is used only if creating that file
        // throws. Older versions always use face-cropped.jpg, so each crop overwrites the previous
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.e("TAG", "裁剪公域：：" + mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
                photoFile = new File(mContext.getExternalCacheDir(), "face-cropped.jpg");
            }
            outPutUri = Uri.fromFile(photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        } else {
            outPutUri = Uri.fromFile(new File(mContext.getExternalCacheDir(), "face-cropped.jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        }
        return intent;
    }

    public File getFileAbsolutePath(Context context) {
        if (context == null) {
            return null;
        }
        // Returns null for a null context; otherwise resolves the URI left by the last
        // getCropIntent call.
        return uriToFileApiQ(context, outPutUri);
    }

    /**
     * A file URI maps straight to its path. A content URI is copied into the external cache under
     * the provider's display name. The result stays null for any other scheme, for an empty
     * cursor, or when the copy throws.
     */
    private File uriToFileApiQ(Context context, Uri uri) {
        File file = null;
        //android10以上转换
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //把文件复制到沙盒目录
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    String displayName = cursor.getString(columnIndex);
                    // The numeric prefix lies between 1000 and 2000: Math.random() is in [0, 1),
                    // so (r + 1) * 1000 is in [1000, 2000). For r = 0.4567 that gives 1456.7,
                    // which rounds to 1457, so a.jpg is stored as 1457a.jpg.
                    File fileg = new File(context.getExternalCacheDir().getAbsolutePath(), Math.round((Math.random() + 1) * 1000) + "" + displayName);
                    try (InputStream indanputStream = contentResolver.openInputStream(uri);
                         FileOutputStream fileOutputStream = new FileOutputStream(fileg)) {
                        // FileUtils.copy exists only from Android 10; earlier versions copy
                        // through an 8 KB buffer until read returns -1.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            FileUtils.copy(indanputStream, fileOutputStream);
                        } else {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = indanputStream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, len);
                            }
                        }

                        // Assigned only once the whole copy has finished without an IOException.
                        file = fileg;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return file;
    }


    /**
     * 拍照
     */
    public static void takePhoto(final Activity context) {
        // EXTRA_OUTPUT points the camera at a FileProvider URI for a new file, so the full-size
        // photo is written there and photoURI is ready for a later crop. The authority is the
        // package name plus .fileprovider and must match the app's declared provider. If the file
        // can't be created, the camera is not started.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            //创建存储图片文件
            File photoFile = createImageFile();
            if (photoFile != null) {
                //将file转换为uri
                //要执行的拍照程序的intent中设置EXTRA_OUTPUT参数（照片的输出路径），要求参数类型为Uri。
                photoURI = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                context.startActivityForResult(takePictureIntent, REQUEST_CAMERA_CAPTURE);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建图片文件
     */
    public static File createImageFile() throws IOException {

        // createTempFile adds its own unique part before the .jpg suffix, so two calls with the
        // same timestamp still produce distinct files in the public Pictures directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * 从系统相册选取图片
     */
    public static void SelectPicture(final Activity context) {
        // Creates a new file and points photoURI at it before opening the picker. The picker
        // intent carries no output extra. The chosen image comes back to onActivityResult under
        // REQUEST_IMAGE_CAPTURE, ready for parseApiImagePath.
        try {
            //创建存储图片文件
            File photoFile = createImageFile();
            photoURI = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", photoFile);
            Intent picker = new Intent(Intent.ACTION_PICK);
            picker.setType("image/*");
            context.startActivityForResult(picker, REQUEST_IMAGE_CAPTURE);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 解析选择的图片
     */
    public String parseApiImagePath(Context context, Intent data) {
        String imagePath;
        // From KitKat on, the picker can return document URIs, which need provider-specific
        // handling; older versions take the path straight from the URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            imagePath = handleImageOnKitkat(context, data);
        } else {
            imagePath = handleImageBeforeKitkat(data);
        }
        Log.i(TAG, "选择照片路径:" + imagePath);
        return imagePath;
    }

    /**
     * 新的图片选取方式
     *
     * @param data 返回的数据
     */
    private String handleImageOnKitkat(Context context, Intent data) {
        // Stays empty when no branch matches; a branch whose query finds no row returns null
        // instead.
        String imagePath = "";
        Uri uri = data.getData();
        //如果是document类型的Uri，则通过document id来处理
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id has the form type:number, e.g. image:42, so index 1 is 42
                // and the selection becomes _id=42.
                String id = docId.split(":")[1];//解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(context, uri, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The downloads document id is parsed as a long; a non-numeric id makes
                // Long.valueOf throw NumberFormatException.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = getImagePath(context, contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //如果是content类型的Uri，则使用普通方式处理
            imagePath = getImagePath(context, uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //如果是file类型的Uri，直接获取图片路径即可
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    /**
     * 旧的图片选取方式
     *
     * @param data 返回的数据
     */
    private String handleImageBeforeKitkat(Intent data) {
        Uri uri = data.getData();
        return uri.getPath();
    }

    /**
     * Reads the DATA column of the first matching row; returns null when the query gives no cursor
     * or no rows.
     */
    public String getImagePath(Context context, Uri uri, String selection) {
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String columnName;
                columnName = MediaStore.Images.Media.DATA;
                path = cursor.getString(cursor.getColumnIndex(columnName));
            }
            cursor.close();
        }
        return path;
    }

    private void galleryAddPic(Context context) {
        // Asks the media scanner to index the file at currentPhotoPath so it shows up in
        // galleries; nothing is sent until a file has been created.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        //判断当前图片路径是否为空
        if (!TextUtils.isEmpty(currentPhotoPath)) {
            File f = new File(currentPhotoPath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Returns false for a null bitmap or an IOException; otherwise returns what compress reports.
     * The stream is closed in finally even if compress throws. The bitmap is recycled only when
     * asked, and only after the stream closed. Quality 100 is the maximum, and lossless formats
     * such as PNG ignore it.
     */
    public static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat compressFormat, boolean recycle) {
        if (bitmap == null)
            return false;

        boolean result = false;
        try {
            //压缩并写入ImageView上
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            try {
                result = bitmap.compress(compressFormat, 100, out);
            } finally {
                out.close();
            }
            if (recycle && !bitmap.isRecycled())
                bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Create a content:URI from the current {@link android.provider.MediaStore.MediaColumns#DATA}
     */
    public static Uri getUriForFile(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no matching row, an existing file is registered by inserting a row that holds
            // only its path, and the new row's URI is returned; a missing file gives null.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
}
