/*
 * Collects a problem description, an optional contact string and an optional cropped screenshot,
 * then posts them to "/setCenter/feedback". Tapping the picture view asks for camera permission
 * and opens the gallery picker. The chosen image goes through the system crop activity;
 * onActivityResult reads the cropped JPEG back from uriTempFile, shows it and keeps its Base64
 * form in headImgBase. The submit button copies the text fields into content and contact and calls
 * onFeedback, which sends all three values and closes the screen on success. cropPhoto must set
 * uriTempFile before the crop result arrives.
 */
package com.example.dxmarketaide.set.csad;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.BitmapFileUtil;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ToastUtil;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class GiveFeedbackActivity extends BaseRecedeActivity implements View.OnClickListener {
    @BindView(R.id.et_give_feedback)
    EditText etGiveFeedback;
    @BindView(R.id.iv_picture_add)
    ImageView ivPictureAdd;
    @BindView(R.id.tv_give_feedback)
    TextView tvGiveFeedback;
    @BindView(R.id.tv_picture_title)
    TextView tvPictureTitle;
    @BindView(R.id.et_contact_title)
    EditText etContactTitle;
    @BindView(R.id.tv_contact_title)
    TextView tvContactTitle;
    /**
     * Filled from the text fields only when submit is tapped, then read by onFeedback.
     */
    private String content;
    private String contact="";

    /**
     * Request codes only tell results apart in onActivityResult; the SELECT_AUTH result is ignored
     * there.
     */
    public static final int SELECT_AUTH=513;
    /* 用来标识请求照相功能的activity */
    private static final int PICK_FROM_CAMERA = 258;
    /* 用来标识请求gallery的activity */
    private static final int PICK_FROM_ALBUM = 257;
    /* 用来标识请求裁剪图片后的activity */
    private static final int PICK_FROM_CROP = 259;
    // 拍照保存图片名字
    private static final String IMAGE_FILE_NAME = "fileImg.jpg";
    // 裁剪后的图片uri
    private Uri uriTempFile;
    /**
     * Base64 of the last cropped image; stays null until a crop is read successfully, and each
     * later crop replaces it.
     */
    private String headImgBase;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_give_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to run before any bound field is touched, such as the listeners set just
        // below.
        ButterKnife.bind(this);
        viewViewById(true);
        ivPictureAdd.setOnClickListener(this);
        tvGiveFeedback.setOnClickListener(this);
        // Html.fromHtml renders the font tag, so the hint after the title shows in grey (#999999).
        tvPictureTitle.setText(Html.fromHtml("图片 <font color='#999999'>（选填、提供问题截图）</font>"));
        tvContactTitle.setText(Html.fromHtml("联系方式 <font color='#999999'>（选填）</font>"));
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
    }
    @Override
    protected String getAppBarTitle() {
        return "意见反馈";
    }

    @Override
    protected String getAppBarRight() {
        return null;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_picture_add:
                // 检查权限，未授予时显示权限说明
                if(!checkSelfPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})){
                    // The explanation dialog is shown before the request so that both callbacks
                    // below can dismiss it when bottomDialog is set.
                    bottomDialogCenter.onPermissionDialog("获取相机权限，用于上传图片进行号码识别导入");
                }
                // 动态权限处理
                Acp.getInstance(GiveFeedbackActivity.this).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.CAMERA)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                if(bottomDialogCenter.bottomDialog!=null){
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                // The picker result comes back under PICK_FROM_ALBUM, and its URI
                                // is handed to cropPhoto.
                                startActivityForResult(new Intent(Intent.ACTION_PICK, null).setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), PICK_FROM_ALBUM);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                if(bottomDialogCenter.bottomDialog!=null){
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                // On denial nothing is picked and the screen stays as it was.
                                ToastUtil.showToast(mContext,"因您拒绝此权限，无法进行此功能");
                            }
                        });

                break;
            case R.id.tv_give_feedback:
                // A description is required; when it is empty a toast is shown and nothing is
                // sent.
                content = etGiveFeedback.getText().toString();
                if(TextUtils.isEmpty(content)){
                    ToastUtil.showToast(mContext,"请填写问题描述以便我们提供更好的帮助");
                    return;
                }else{
                    contact = etContactTitle.getText().toString();
                    if(TextUtils.isEmpty(content)){
                        ToastUtil.showToast(mContext,"请填写问题描述以便我们提供更好的帮助");
                        return;
                    }else {
                        // The contact may be empty, in which case it is sent as an empty string.
                        onFeedback();
                    }
                }
                break;
        }
    }
    /**
     * 相册选择和相机拍摄后的回调，再次封装后作出裁剪
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case SELECT_AUTH:
                break;
            case PICK_FROM_ALBUM:
                // Any result other than RESULT_OK, such as a cancelled pick, is ignored, so no
                // crop starts.
                if (resultCode == RESULT_OK) {
                    cropPhoto(intent.getData());
                }
                break;
            case PICK_FROM_CAMERA:
                // 判断存储卡是否可用，存储照片文件
                if (hasSdcard()) {
                    if (resultCode == RESULT_CANCELED) {
                        ToastUtil.showToast(mContext,"取消识别~");
                        return;
                    }
                    // 提取保存在手机中相片
                    File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    cropPhoto(Uri.fromFile(tempFile));

                } else {
                    Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG).show();
                }

                break;
            case PICK_FROM_CROP: {
                // A null result intent ends handling before the cancel check, so a cancelled crop
                // that returns no intent shows no toast.
                if (intent == null){
                    return;
                }
                // cropPhoto set uriTempFile and the crop activity wrote its output there, so the
                // image is read back through the content resolver rather than from the intent.
                if (uriTempFile != null) {
                    try {
                        if (resultCode==RESULT_CANCELED) {
                            ToastUtil.showToast(mContext,"取消识别~");
                            return;
                        }
                        String path = uriTempFile.getPath();
                        // try-with-resources closes the stream once the bitmap has been decoded,
                        // or if an exception is thrown.
                        try (InputStream in = getContentResolver().openInputStream(uriTempFile)) {
                            Bitmap bm = BitmapFactory.decodeStream(in);

                            ivPictureAdd.setImageBitmap(bm);
                            // Overwrites any earlier picture, so only the latest crop is
                            // submitted.
                            headImgBase = BitmapFileUtil.bitmapToBase64(bm);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(mContext,"图片读取失败，请重新选择");
                    }


                }
                break;
            }
            default:
                break;
        }
    }
    /**
     * 提交反馈信息
     */
    private void onFeedback() {
        // The array always holds one element: the Base64 image, or null when no crop has been
        // read.
        JSONArray jsonArray =new JSONArray();
        jsonArray.add(headImgBase);
        // mapParam comes from the base class; these three keys are overwritten on every submit.
        mapParam.put("content",content);
        mapParam.put("contact",contact);
        mapParam.put("Img",jsonArray);
        requestPostToken("/setCenter/feedback", mapParam, false,new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {
            }
            @Override
            public void onFinish() {
            }
            @Override
            public void onError() {
            }
            @Override
            public void onSuccess(String msg) {
                // The reply is parsed as BaseBean and its message is shown. Only onSuccess
                // finishes the activity, so after an error the user stays on the form and can send
                // again.
                BaseBean baseBean = JSON.parseObject(msg, BaseBean.class);
                ToastUtil.showToast(mContext,baseBean.getMsg());
                finish();
            }
        });
    }
    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; a read-only mount (MEDIA_MOUNTED_READ_ONLY) or missing
        // storage returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }
    /**
     * 裁剪图片方法实现
     */
    public void cropPhoto(Uri uri) {
        try {
            // Not every device handles the crop action; when none does, the catch below shows a
            // toast instead of crashing.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // 设置裁剪
            intent.putExtra("crop", "true");
            // The assignment inside the argument stores the output URI in uriTempFile before the
            // crop starts, and the PICK_FROM_CROP branch later reads that field. The file sits at
            // the external storage root, named with FormatUtil.currentFileTime() followed by
            // "small.jpg".
            intent.putExtra("output", uriTempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + FormatUtil.currentFileTime() + "small.jpg"));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                // From Android N (API 24) this read grant lets the crop activity open the source
                // URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivityForResult(intent, PICK_FROM_CROP);
        } catch (ActivityNotFoundException anfe) {
            ToastUtil.showToast(this, "系统暂不支持裁剪");
        }

    }

}
