/*
 * A bottom-anchored dial pad dialog that collects a phone number and hands it to a listener. Keys
 * from a 12-cell grid, clipboard pastes and a delete button edit the number field, and the call
 * button checks the number before calling ViewListener. The scan button asks for camera permission
 * and then opens or closes a live preview. At most once per second, a preview frame is cropped to
 * the on-screen scan frame on a worker thread and read by ML Kit text recognition. The first
 * 11-digit mobile number found stops recognition, frees the camera and fills the field, and a
 * still snapshot replaces the preview; the aBoolean and isRecognitionStopped flags decide what the
 * next scan or snapshot tap does.
 */
package com.example.dxmarketaide.task;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.BaseDialog;
import com.example.dxmarketaide.custom.ScreenUtils;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;
import com.goodsrc.dxb.custom.view.CameraPreview;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.lzy.okgo.utils.HttpUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uses the popwin_keyboad layout and is its own click and grid-item listener, so every button and
 * key press is routed through onClick or onItemClick.
 */
public class KeyBoardDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {



    private TextView tv_numbers = null;
    private ImageView img_scan = null;
    private TextView et_numbers = null;
    private ImageButton img_back = null;
    private ImageButton btn_call = null;
    private ImageButton tvNumbersAffix = null;
    private Context context = null;

    /**
     * The stored context is used for permission checks, the clipboard and Glide;
     * onPermissionDialog casts it to Activity, so it must be an Activity whenever camera
     * permission is still missing.
     */
    public KeyBoardDialog(Context context) {
        super(context, R.layout.popwin_keyboad);
        this.context = context;
    }

    @Override
    protected void bindView(View view) {
        // The three preview views are looked up through the dialog's own findViewById, while the
        // rest come from the inflated view; the adapter is built here, so commonAdapter exists
        // before any key can be tapped.
        super.bindView(view);
        img_scan = (ImageView) view.findViewById(R.id.img_scan);
        et_numbers = (TextView) view.findViewById(R.id.et_numbers);
        tv_numbers = (TextView) view.findViewById(R.id.tv_numbers);
        img_back = (ImageButton) view.findViewById(R.id.img_back);
        img_delete = (ImageView) view.findViewById(R.id.img_delete);
        btn_call = (ImageButton) view.findViewById(R.id.btn_call);
        previewLayout = findViewById(R.id.preview_layout);
        ivPreviewLayout = findViewById(R.id.iv_preview_layout);
        rlPreviewLayout = findViewById(R.id.rl_preview_layout);
        scanFrameView = view.findViewById(R.id.scan_frame_image_view);

        gvKey = (GridView) view.findViewById(R.id.gv_key);
        tvNumbersAffix = (ImageButton) view.findViewById(R.id.tv_numbers_affix);
        commonAdapter = new KeyBoardAdapter(context, getKeyBoards());
        gvKey.setAdapter(commonAdapter);

        gvKey.setOnItemClickListener(this);
        img_back.setOnClickListener(this);
        img_scan.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        btn_call.setOnClickListener(this);
        tvNumbersAffix.setOnClickListener(this);
        rlPreviewLayout.setOnClickListener(this);
    }


    /**
     * Builds the keys in keypad order 1–9, *, 0, #, and grid position i maps to the key at index
     * i. The letter labels are display only, since onItemClick appends just the number.
     */
    private List<KeyBoardModel> getKeyBoards() {
        List<KeyBoardModel> models = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            KeyBoardModel model = new KeyBoardModel();
            switch (i) {
                case 1:
                    model.setNumber("1");
                    model.setABC("");
                    break;
                case 2:
                    model.setNumber("2");
                    model.setABC("ABC");
                    break;
                case 3:
                    model.setNumber("3");
                    model.setABC("DEF");
                    break;
                case 4:
                    model.setNumber("4");
                    model.setABC("GHI");
                    break;
                case 5:
                    model.setNumber("5");
                    model.setABC("JKL");
                    break;
                case 6:
                    model.setNumber("6");
                    model.setABC("MNO");
                    break;
                case 7:
                    model.setNumber("7");
                    model.setABC("PQRS");
                    break;
                case 8:
                    model.setNumber("8");
                    model.setABC("TUV");
                    break;
                case 9:
                    model.setNumber("9");
                    model.setABC("WXYZ");
                    break;
                // No letters are set for '*' or '#', so their ABC stays null; the adapter hides
                // the letter row for '*'.
                case 10:
                    model.setNumber("*");
                    break;
                case 11:
                    model.setNumber("0");
                    model.setABC("+");
                    break;
                case 12:
                    model.setNumber("#");
                    break;
            }
            models.add(model);
        }
        return models;
    }

    /**
     * Appends one key's text to the field and shows the delete button for any non-empty key. For
     * example, field "138" plus key "5" gives "1385".
     */
    private void change(String string) {
        if (TextUtils.isEmpty(string)) {
            img_delete.setVisibility(View.GONE);
        } else {
            img_delete.setVisibility(View.VISIBLE);
        }
        // The current text is copied into a buffer because getText returns a CharSequence, which
        // has no append.
        StringBuffer phoneNumber = new StringBuffer(et_numbers.getText());
        et_numbers.setText(phoneNumber.append(string));
        if (TextUtils.isEmpty(string)) {
            img_delete.setVisibility(View.GONE);
        } else {
            img_delete.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Trims one character from the end. When more than one character is left, the delete button
     * stays visible. When exactly one is left, the field is cleared and the button hidden, so "13"
     * becomes "1" and then "".
     */
    private void delete() {
        if (et_numbers.getText() != null && et_numbers.getText().length() > 1) {
            StringBuffer phoneNumber = new StringBuffer(et_numbers.getText());
            et_numbers.setText(phoneNumber.substring(0, phoneNumber.length() - 1));
        } else if (et_numbers.getText() != null && !"".equals(et_numbers.getText())) {
            et_numbers.setText("");
            img_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show so the window attributes apply to the shown dialog; setting the
        // width to the screen width lets the bottom-gravity dialog span the full width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        getWindow().setAttributes(params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The model at the tapped grid position is appended to the field.
        KeyBoardModel model = (KeyBoardModel) commonAdapter.getItem(position);
        String key = model.getNumber();
        change(key);
    }

    private KeyBoardAdapter commonAdapter;

    @Override
    public void onClick(View v) {
        // Each check compares by view identity, so only the block for the tapped view runs.
        if (v == img_back) {
            dismiss();
        }

        // An empty field or a number rejected by ValidatorUtils.isMobile shows a toast and leaves
        // the field as is. A valid number goes to the listener if one is set, and the field is
        // cleared either way.
        if (v == btn_call) {
            String phone = et_numbers.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(getContext(), "请输入或粘贴号码");
                return;
            } else if (!ValidatorUtils.isMobile(phone)) {
                ToastUtil.showToast(getContext(), "号码有误");
                return;
            }
            if (mViewListener != null) {
                mViewListener.call(phone);
            }
            et_numbers.setText("");
            img_delete.setVisibility(View.GONE);
        }

        if (v == img_delete) {
            delete();
        }

        if (v == tvNumbersAffix) {
            pastePhone();
        }

        // Only acts once a number has been found and recognition has stopped. It then restarts
        // scanning with aBoolean set to false, so the following scan tap closes the camera.
        if (v == rlPreviewLayout) {
            if (!isRecognitionStopped) {
                return;
            }
            aBoolean = false;
            isRecognitionStopped = false;
            ivPreviewLayout.setVisibility(View.GONE);
            previewLayout.setVisibility(View.VISIBLE);
            tv_numbers.setVisibility(View.VISIBLE);
            initCamera();
        }
        if (v == img_scan) {
            Dialog dialog = null;
            // The explanatory dialog is shown only when camera permission is missing; finalDialog
            // holds it so both Acp callbacks can dismiss it.
            if (!checkSelfPermission(new String[]{Manifest.permission.CAMERA})) {
                dialog = onPermissionDialog("获取相机权限，用于识别号码");
            }
            Dialog finalDialog = dialog;
            Acp.getInstance(context)
                    .request(new AcpOptions.Builder()
                                    .setPermissions(Manifest.permission.CAMERA)
                                    .build()
                            , new AcpListener() {

                                @Override
                                public void onGranted() {
                                    if (finalDialog != null) {
                                        finalDialog.dismiss();
                                    }
                                    // aBoolean true means the camera is closed, so this tap opens
                                    // it. Only a successful open flips the flag; a failed open
                                    // keeps it true and shows a toast, so the next tap tries
                                    // again.
                                    if (aBoolean) {
                                        initCamera();
                                        if (camera != null) {
                                            aBoolean = false;
                                        } else {
                                            ToastUtil.showToast(context, "相机打开失败");
                                        }
                                    } else {
                                        // Closing path: frees the camera and recognizer, hides the
                                        // preview container, and resets both flags and the view
                                        // visibility, so the next tap starts a fresh session.
                                        releaseCamera();
                                        rlPreviewLayout.setVisibility(View.GONE);
                                        aBoolean = true;
                                        isRecognitionStopped = false;
                                        ivPreviewLayout.setVisibility(View.GONE);
                                        previewLayout.setVisibility(View.VISIBLE);
                                        tv_numbers.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    finalDialog.dismiss();
                                    if (finalDialog != null) {
                                        finalDialog.dismiss();
                                    }
                                    ToastUtil.showToast(context, "因您拒绝此权限，无法进行号码识别");
                                }
                            });
        }
    }

    /**
     * Opened in initCamera and set back to null only by releaseCamera, which also stops the
     * preview and frees the device.
     */
    private Camera camera;
    private CameraPreview cameraPreview;
    private FrameLayout previewLayout;
    private ImageView ivPreviewLayout;
    private RelativeLayout rlPreviewLayout;
    private ImageView img_delete;
    private GridView gvKey;
    /**
     * Frame throttle in milliseconds, checked against lastRecognitionTime in the preview callback.
     */
    private static final long RECOGNITION_INTERVAL = 1000; // 1秒
    private long lastRecognitionTime = 0;
    /**
     * True while the next scan tap should open the camera; it starts true because no camera is
     * open.
     */
    private Boolean aBoolean = true;
    /**
     * Set once a number is found, read by the preview callback and the snapshot tap; volatile
     * because it is shared with the recognition callbacks.
     */
    private volatile boolean isRecognitionStopped = false; // 控制识别停止
    private ImageView scanFrameView; // 扫描框ImageView
    /**
     * Crop rectangle in unrotated preview-image pixels, computed from the first accepted frame and
     * then reused.
     */
    private Rect scanFrameRect;
    Camera.Size previewSize;
    /**
     * Kept as a field so releaseCamera can close the recognizer together with the camera.
     */
    private TextRecognizer textRecognizer;

    /**
     * Opens the default camera if none is open, clears the field, attaches a new CameraPreview,
     * creates a recognizer and registers the frame callback. If the camera cannot be opened,
     * nothing in the layout changes.
     */
    private void initCamera() {
        if (camera == null) {
            camera = getCameraInstance();
        }
        if (camera != null) {
            // 清空之前的结果
            et_numbers.setText("");
            // A fresh preview view is added on each call; releaseCamera removes the previous one,
            // so a close and reopen cycle leaves only one.
            cameraPreview = new CameraPreview(context, camera);
            previewLayout.addView(cameraPreview);
            rlPreviewLayout.setVisibility(View.VISIBLE);
            TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
            textRecognizer = recognizer;
            cameraPreview.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // 防抖处理，限制识别频率
                    long currentTime = System.currentTimeMillis();
                    // For example, with frames at 1000, 1500 and 2000 ms after an accepted frame
                    // at 0 ms, the 1500 ms frame is dropped and the 2000 ms frame is processed.
                    if (currentTime - lastRecognitionTime < RECOGNITION_INTERVAL) {
                        return; // 如果距离上次识别时间太短，则跳过本次识别
                    }
                    // 检查是否已停止识别
                    if (isRecognitionStopped) {
                        return;
                    }
                    // The time is recorded before the background work starts, so the interval
                    // counts from acceptance. Recognition slower than a second can overlap with
                    // the next frame's thread.
                    lastRecognitionTime = currentTime;

                    // Each accepted frame gets its own thread, so JPEG conversion, cropping and
                    // recognition stay off the preview callback.
                    // 计算扫描框矩形（如果未计算）
                    if (scanFrameRect == null) {
                        // Computed lazily on the first accepted frame, when the preview and scan
                        // frame views have been laid out.
                        calculateScanFrameRect(camera);
                    }
                    Camera.Size previewSize = camera.getParameters().getPreviewSize();
                    new Thread(() -> {
                        // The raw NV21 frame is wrapped with rotation 0; rotation is applied to
                        // the bitmaps below.
                        InputImage image = InputImage.fromByteArray(data, previewSize.width, previewSize.height,
                                0,
                                ImageFormat.NV21
                        );
                        // 提前判空
                        if (image == null) {
                            return;
                        }
                        // Two decodes of the same frame. The rotated one becomes the snapshot
                        // shown after a match. The unrotated one is cropped, because scanFrameRect
                        // uses unrotated preview coordinates.
                        Bitmap bitmap = inputImageToBitmap(image);
                        Bitmap labCrop = inputImageToBitmapWithoutRotation(image);
                        if (bitmap == null) {
                            return;
                        }
                        // Crops only the scan frame area, so text outside the frame is not passed
                        // to recognition.
                        Bitmap crop = Bitmap.createBitmap(labCrop, scanFrameRect.left, scanFrameRect.top, scanFrameRect.width(), scanFrameRect.height());
                        Matrix matrix = new Matrix();
                        // Rotating the crop by 90 degrees turns it upright for the portrait layout
                        // before recognition.
                        matrix.postRotate(90);
                        crop = Bitmap.createBitmap(crop, 0, 0, crop.getWidth(), crop.getHeight(), matrix, true);
                        InputImage inputImage = InputImage.fromBitmap(crop, 0);
                        // Uses the recognizer captured when this callback was registered, not
                        // whatever the field holds later.
                        recognizer.process(inputImage)
                                .addOnSuccessListener(visionText -> {
                                    String recognizedText = visionText.getText();
                                    // Shows the raw recognized text as live feedback while
                                    // scanning continues.
                                    tv_numbers.setText(recognizedText);
                                    String phoneNumber = extractPhoneNumber(recognizedText);
                                    if (!TextUtils.isEmpty(phoneNumber)) {
                                        // The stop flag is set before the camera is released, so
                                        // frames still being handled return early at the flag
                                        // check.
                                        isRecognitionStopped = true; // 停止后续识别
                                        releaseCamera(); // 释放相机资源
                                        // Posted to the UI thread. It hides the live text, puts
                                        // the number into the field, and swaps the live preview
                                        // for the Glide-loaded snapshot, which the user can tap to
                                        // scan again.
                                        HttpUtils.runOnUiThread(() -> {
                                            tv_numbers.setText("");
                                            tv_numbers.setVisibility(View.INVISIBLE);
                                            img_delete.setVisibility(View.VISIBLE);
                                            et_numbers.setText(phoneNumber);
                                            ivPreviewLayout.setVisibility(View.VISIBLE);
                                            previewLayout.setVisibility(View.GONE);
                                            Glide.with(context).load(bitmap).into(ivPreviewLayout);
                                        });
                                    }
                                })
                                .addOnFailureListener(e -> {
                                    Log.e("CameraPreview", "Text recognition failed", e);
                                });
                    }).start();
                }
            });
        }
    }

    /**
     * Converts the NV21 buffer to a JPEG at quality 100, decodes it and rotates it 90 degrees
     * clockwise; a 640×480 frame becomes a 480×640 bitmap.
     */
    public static Bitmap inputImageToBitmap(InputImage inputImage) {
        byte[] yuv = inputImage.getByteBuffer().array();
        int width = inputImage.getWidth();
        int height = inputImage.getHeight();

        YuvImage yuvImage = new YuvImage(yuv, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, out);
        byte[] jpegData = out.toByteArray();

        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
        Matrix matrix = new Matrix();
        matrix.postRotate(90); // 旋转90度
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return rotatedBitmap;
    }


    /**
     * Returns the first run of 11 digits that starts with 1 and then a digit from 3 to 9, or null.
     * For example, "Tel:13812345678" gives "13812345678", and "12345678901" gives null.
     */
    private String extractPhoneNumber(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }

        // 匹配中国手机号格式的正则表达式
        String phoneNumberPattern = "(1[3-9]\\d{9})";
        Pattern pattern = Pattern.compile(phoneNumberPattern);
        Matcher matcher = pattern.matcher(text);

        if (matcher.find()) {
            return matcher.group(1);
        }

        return null;
    }


    /**
     * Camera.open() opens the first back-facing camera. Any exception is printed and null is
     * returned, which initCamera and the scan handler treat as a failed open.
     */
    private Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open(); // 尝试打开默认相机
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c; // 返回相机实例
    }


    /**
     * Optional; if it is absent, a valid call still clears the field.
     */
    private ViewListener mViewListener;

    public KeyBoardDialog setViewListener(ViewListener viewListener) {
        this.mViewListener = viewListener;
        return this;
    }

    /**
     * Receives only numbers that passed the empty and isMobile checks in onClick.
     */
    public interface ViewListener {
        public void call(String phone);
    }

    /**
     * 粘贴电话号码
     */
    private void pastePhone() {
        // Appends the first clipboard item's text to the field and strips spaces and newlines, so
        // "138" plus "1234 5678\n" gives "13812345678". An item without text appends nothing, and
        // an empty clipboard shows a toast.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cmb.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            CharSequence charSequence = clipData.getItemAt(0).getText();
            String digits = et_numbers.getText().toString() + (charSequence == null ? "" : charSequence);
            digits = digits.replace(" ", "");
            String input = digits.replace("\n", "");
            et_numbers.setText(input);
            img_delete.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showToast(getContext(), "粘贴板暂无内容");
        }
    }

    /**
     * Serves the fixed key list to the grid and reuses item views through the Panel stored in each
     * view's tag.
     */
    private class KeyBoardAdapter extends BaseAdapter {
        Context context;
        List<KeyBoardModel> keyBoardModels;

        public KeyBoardAdapter(Context ctx, List<KeyBoardModel> models) {
            context = ctx;
            keyBoardModels = models;
        }

        public int getCount() {
            return keyBoardModels.size();
        }

        public Object getItem(int position) {
            return keyBoardModels.get(position);
        }

        public long getItemId(int position) {
            // Item ids are not used; onItemClick looks keys up by position.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            KeyBoardModel model = keyBoardModels.get(position);
            LayoutInflater mInflater = LayoutInflater.from(context);
            Panel panel = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.adapter_keyboard, null);
                panel = new Panel(convertView);
                convertView.setTag(panel);
            } else {
                panel = (Panel) convertView.getTag();
            }
            // The concatenation turns the number into a String for the '*' and '#' comparisons
            // below.
            String number = "" + model.getNumber();
            panel.tvNum.setText(number);
            panel.tvABC.setText(model.getABC());
            // '*' has no letters, so its letter row is hidden rather than left empty.
            if (number.equals("*")) {
                panel.tvABC.setVisibility(View.INVISIBLE);
            } else if (number.equals("#")) {
                panel.tvABC.setVisibility(View.INVISIBLE);
                panel.tvABC.setVisibility(View.VISIBLE);
            }
            return convertView;
        }


        /**
         * Holds the number and letter text views of one adapter_keyboard cell, so recycled views
         * skip findViewById.
         */
        public class Panel extends BasePanel {
            TextView tvNum;
            TextView tvABC;

            public Panel(View view) {
                super(view);
                tvNum = (TextView) view.findViewById(R.id.tv_number);
                tvABC = (TextView) view.findViewById(R.id.tv_abc);
            }
        }
    }

    /**
     * A non-static inner class, so each model belongs to a dialog instance. Number is the key's
     * character; ABC is its letter label and is null for '*' and '#'.
     */
    public class KeyBoardModel {
        String Number;
        String ABC;

        public String getNumber() {
            return Number;
        }

        public void setNumber(String number) {
            Number = number;
        }

        public String getABC() {
            return ABC;
        }

        public void setABC(String ABC) {
            this.ABC = ABC;
        }
    }

    @Override
    public boolean getCancelable() {
        return true;
    }

    @Override
    public boolean getCanceledOnTouchOutside() {
        return true;
    }

    /**
     * Together with the full-width setting in show, this keeps the pad docked along the bottom
     * edge.
     */
    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onDetachedFromWindow() {
        // Releases the camera when the dialog leaves the window, including paths that skip
        // dismiss.
        super.onDetachedFromWindow();
        releaseCamera();
    }

    @Override
    public void dismiss() {
        // The camera is freed before the dialog closes, so the device is not held after the pad is
        // gone.
        releaseCamera();
        super.dismiss();
    }

    /**
     * Each step is guarded and nulls its field, so a second call does nothing. The preview
     * callback is cleared before stopPreview and release, so no frame reaches a freed camera; the
     * preview view is removed and the recognizer closed.
     */
    private void releaseCamera() {
        if (camera != null) {
            // 清除预览回调，防止内存泄漏
            camera.setPreviewCallback(null);
            // 停止预览
            camera.stopPreview();
            // 释放相机资源
            camera.release();
            camera = null;
        }
        if (cameraPreview != null) {
            previewLayout.removeView(cameraPreview);
            cameraPreview = null;
        }
        if (textRecognizer != null) {
            textRecognizer.close();
            textRecognizer = null;
        }
    }

    /**
     * Maps the scan frame view's bounds in the window to preview-image pixels. The landscape
     * preview is rotated 90 degrees against the portrait container, so the view's vertical axis
     * becomes image x and its horizontal axis becomes image y, flipped.
     */
    private void calculateScanFrameRect(Camera camera) {
        if (scanFrameView == null || camera == null) {
            return; // 防止空指针异常
        }
        // 获取相机预览尺寸
        Camera.Parameters parameters = camera.getParameters();
        previewSize = parameters.getPreviewSize();
        int previewWidth = previewSize.width;
        int previewHeight = previewSize.height;
        // 获取父容器尺寸
        previewLayout.getWidth();
        int containerHeight = previewLayout.getHeight();
        // 计算缩放比例（预览图像相对容器旋转了90度）
        float widthScale = (float) previewWidth / containerHeight;
        float heightScale = (float) previewHeight / (int) (containerHeight /
                (previewWidth / (float) previewHeight)); // 缩放后的实际显示高度
        // 获取子布局在屏幕中的绝对位置
        int[] screenLocation = new int[2];
        scanFrameView.getLocationInWindow(screenLocation);
        // 获取父容器在屏幕中的绝对位置
        int[] containerLocation = new int[2];
        previewLayout.getLocationInWindow(containerLocation);
        // 计算子布局相对于父容器的位置
        int leftOffset = screenLocation[0] - containerLocation[0];
        int topOffset = screenLocation[1] - containerLocation[1];
        // 获取扫描框尺寸
        int frameWidth = scanFrameView.getWidth();
        int frameHeight = scanFrameView.getHeight();
        // 转换为预览图像坐标系（需调整坐标系）
        int left = (int) (topOffset * heightScale);
        int top = previewHeight - (int) ((leftOffset + frameWidth) * widthScale); // 坐标系翻转
        int right = (int) ((topOffset + frameHeight) * heightScale);
        int bottom = previewHeight - (int) (leftOffset * widthScale);
        // 保存为成员变量供其他方法使用
        this.scanFrameRect = new Rect(left, top, right, bottom);
        // 确保矩形有效性
        scanFrameRect.left = Math.max(0, scanFrameRect.left);
        scanFrameRect.top = Math.max(0, scanFrameRect.top);
        scanFrameRect.right = Math.min(previewWidth, scanFrameRect.right);
        scanFrameRect.bottom = Math.min(previewHeight, scanFrameRect.bottom);
    }

    /**
     * The same JPEG round trip as inputImageToBitmap but without rotation, so pixel coordinates
     * match scanFrameRect.
     */
    public static Bitmap inputImageToBitmapWithoutRotation(InputImage inputImage) {
        byte[] yuv = inputImage.getByteBuffer().array();
        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
        YuvImage yuvImage = new YuvImage(yuv, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, out);
        byte[] jpegData = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
    }

    /**
     * Walks blocks, then lines, then elements, and returns the bounding box of the first element
     * whose text contains the number. The box is in the coordinates of the image given to the
     * recognizer; null is returned when nothing matches.
     */
    private Rect findPhoneNumberRect(Text visionText, String phoneNumber) {
        if (visionText == null || phoneNumber == null) {
            return null;
        }

        // 遍历文本块、行和元素，查找与手机号码匹配的文本元素
        for (Text.TextBlock textBlock : visionText.getTextBlocks()) {
            for (Text.Line line : textBlock.getLines()) {
                for (Text.Element element : line.getElements()) {
                    if (element.getText().contains(phoneNumber)) {
                        return element.getBoundingBox();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Draws a 4 px green outline on an ARGB_8888 mutable copy, with the box clamped to the bitmap.
     * If either argument is null, the input bitmap is returned unchanged.
     */
    private Bitmap drawPhoneNumberRect(Bitmap bitmap, Rect rect) {
        if (rect == null || bitmap == null) {
            return bitmap;
        }
        // 创建一个新的可变 Bitmap
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN); // 设置矩形框颜色
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4); // 设置矩形框线宽
        // 确保矩形框在图像范围内
        Rect safeRect = new Rect(
                Math.max(0, rect.left),
                Math.max(0, rect.top),
                Math.min(bitmap.getWidth(), rect.right),
                Math.min(bitmap.getHeight(), rect.bottom)
        );
        // 绘制矩形框
        canvas.drawRect(safeRect, paint);
        return mutableBitmap;
    }


    /**
     * 是否已经有权限
     *
     * @param permission 权限数组
     * @return 是否已经有权限 true：有权限
     */
    public boolean checkSelfPermission(String[] permission) {
        // Returns false at the first permission that is not granted; an empty array returns true.
        boolean isPermission = true;
        for (String string : permission) {
            if (ContextCompat.checkSelfPermission(context, string) != PackageManager.PERMISSION_GRANTED) {
                //未获得权限
                isPermission = false;
                return false;
            }
        }
        //已经获得过权限
        return isPermission;
    }

    /**
     * Builds a full-screen, top-aligned explanation dialog shown while the system permission
     * prompt is up. It is returned even when not shown because the activity is finishing, so
     * callers can still dismiss it.
     */
    public Dialog onPermissionDialog(String text) {
        Dialog dialog;
        View view = LayoutInflater.from(context).inflate(R.layout.item_permission_dialog, null);
        dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setCancelable(true);
        TextView tv = view.findViewById(R.id.tv_bottom_dialog_content);
        tv.setText(text);

        dialog.setContentView(view);
        // The layout params are read after setContentView, once the view has been attached to the
        // dialog's content parent and so has params to resize.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;     //设置宽度
        layoutParams.height = context.getResources().getDisplayMetrics().heightPixels;    //设置高度
        view.setLayoutParams(layoutParams);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);  //居上显示
        window.setWindowAnimations(R.style.BottomDialog_Animation);     //设置显示动画
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

}
