/*
 * Builds a calling task: the user enters a task name, gathers phone numbers into one multi-line
 * text field, and submits them. Numbers can be typed, returned one at a time through
 * onActivityResult, read from a camera or album image by a cloud OCR call made after an account
 * lookup, or read from a .txt, .xls or .xlsx file opened through a view intent that onResume
 * handles. Each import path appends to the same field and refreshes the count label, using the
 * estimate (text length + 1) / 12. Submitting runs onGetCallNum, which calls a blacklist check and
 * then sends the remaining numbers together with the task name. The static type field records
 * which import source was opened last.
 */
package com.example.dxmarketaide.mode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.AliCloudOcrBean;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.bean.OCRAccountBean;
import com.example.dxmarketaide.bean.TCloudOcrBean;
import com.example.dxmarketaide.bean.TaskBlackCheckBean;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.BitmapFileUtil;
import com.example.dxmarketaide.custom.CustomEditView;
import com.example.dxmarketaide.custom.DataUtils;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.MenuStyleTextView;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;
import com.example.dxmarketaide.mode.custom.CustomDataListActivity;
import com.example.dxmarketaide.set.PersonalCenterActivity;
import com.example.dxmarketaide.set.PersonalCenterMailboxActivity;
import com.example.dxmarketaide.set.dial.DialSetCompatibilityActivity;
import com.example.dxmarketaide.wxapi.WXHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.WriteException;

import me.zhouzhuo.zzexcelcreator.ZzExcelCreator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

//新建任务
public class TaskCreationActivity extends BaseRecedeActivity implements View.OnClickListener , TextWatcher {

    /**
     * Custom view with a left label and an inner edit text. The inner edit text, reached through
     * getHintRightEditText, holds the task name that afterTextChanged reads and that is sent with
     * the numbers.
     */
    @BindView(R.id.et_task_name)
    CustomEditView etTaskName;
    @BindView(R.id.tv_task_blue_water)
    TextView tvTaskBlueWater;
    @BindView(R.id.tv_task_custom)
    TextView tvTaskCustom;
    @BindView(R.id.tv_task_import_mailbox)//邮箱
            TextView tvTaskImportMailbox;
    /**
     * The one place where numbers are gathered. Every import path writes its result back here, and
     * the submit path reads it through the phone field snapshot.
     */
    @BindView(R.id.et_task_text_phone)
    EditText etTaskTextPhone;
    /**
     * Count label in the form "共 N 条". Each import recomputes it from the field length; it is not
     * updated as the user types.
     */
    @BindView(R.id.tv_phone_size)
    TextView tvPhoneSize;
    @BindView(R.id.tv_phone_empty)
    TextView tvPhoneEmpty;
    @BindView(R.id.tv_task_import_camera)//照相机
            TextView tvTaskImportCamera;
    @BindView(R.id.tv_task_import_region)
    TextView tvTaskImportRegion;
    @BindView(R.id.tv_task_import_wx)
    TextView tvTaskImportWx;
    @BindView(R.id.tv_task_executor)
    MenuStyleTextView tvTaskExecutor;
    @BindView(R.id.tv_task_establish)
    TextView tvTaskEstablish;
    @BindView(R.id.tv_number_add_hint)
    TextView tvNumberAddHint;
    /**
     * Working copy of the field text plus newly added numbers, built before it is written back.
     * The empty button resets it to "".
     */
    private String content = "";
    /**
     * Snapshots of both fields taken in afterTextChanged. The submit path reads phone rather than
     * the field itself. setText on an EditText fires the TextWatcher, so programmatic imports
     * refresh these values too.
     */
    private String phone;
    private String name;
    /**
     * Static, so one value is shared by every instance of this screen. It is set to "公海", "邮箱" or
     * "地区" before the matching screen opens. onResume acts only when it holds "微信" and clears it
     * right away.
     */
    public static String type = "";
    /**
     * Output location chosen by cropPhoto. Picking from the album sets it back to null.
     */
    private Uri uriTempFile;
    /**
     * Request codes for album pick and crop. Other results arrive under the literal codes 1, 2, 19
     * and 1024 used below.
     */
    private static final int PICK_FROM_ALBUM = 0X101;
    private static final int PICK_FROM_CROP = 0x103;


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int before, int count) {

    }

    /**
     * Registered on both the number field and the name field, so a change in either re-reads both.
     * The create button is enabled, with the active background, only while both are non-empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        phone = etTaskTextPhone.getText().toString();
        name = etTaskName.getHintRightEditText().getText().toString();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(name)) {
            tvTaskEstablish.setEnabled(true);
            tvTaskEstablish.setBackgroundResource(R.drawable.button_backdrop_login);
        } else {
            tvTaskEstablish.setEnabled(false);
            tvTaskEstablish.setBackgroundResource(R.drawable.button_backdrop_login_off);
        }
    }

    @Override
    protected int getLayoutResId() {
        // Layout that supplies every view bound by ButterKnife in onCreate.
        return R.layout.activity_text_import;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before any listener is attached below, or the bound fields would
        // still be null.
        ButterKnife.bind(this);
        tvPhoneEmpty.setOnClickListener(this);
        tvTaskImportWx.setOnClickListener(this);
        tvTaskBlueWater.setOnClickListener(this);
        tvTaskCustom.setOnClickListener(this);
        tvTaskEstablish.setOnClickListener(this);
        tvTaskImportMailbox.setOnClickListener(this);
        tvTaskImportCamera.setOnClickListener(this);
        tvTaskImportRegion.setOnClickListener(this);
        etTaskTextPhone.addTextChangedListener(this);
        // The label is built from HTML so a red asterisk marks it as required. The number-import
        // label below uses the same pattern.
        etTaskName.getHintLeftTv().setText(Html.fromHtml("<font color='#A93939'>*</font>"
                + "<font color='#333333'>任务名称</font>"));
        tvNumberAddHint.setText(Html.fromHtml("<font color='#A93939'>*</font>"
                + "<font color='#333333'>号码导入</font>"));
        etTaskName.getHintLeftTv().setTypeface(null, Typeface.BOLD);
        // The watcher goes on the same inner edit text that afterTextChanged reads, so typing a
        // name can enable the create button.
        etTaskName.getHintRightEditText().addTextChangedListener(this);

        // Any null link in the user, user info or type chain hides the public-pool entry. It is
        // shown only for type "企业". Any other non-null type leaves the visibility set by the
        // layout.
        if (ParamConstant.userBean == null) {
            tvTaskBlueWater.setVisibility(View.GONE);
        } else {
            if (ParamConstant.userBean.getUserInfo() == null) {
                tvTaskBlueWater.setVisibility(View.GONE);
            } else {
                if (ParamConstant.userBean.getUserInfo().getType() == null) {
                    tvTaskBlueWater.setVisibility(View.GONE);
                } else {
                    if (ParamConstant.userBean.getUserInfo().getType().equals("企业")) {
                        tvTaskBlueWater.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // The custom-data entry is shown only for a non-null type other than "企业", the opposite
        // case from the entry above. When the chain has a null it keeps its layout visibility.
        if (ParamConstant.userBean != null && ParamConstant.userBean.getUserInfo() != null
                && ParamConstant.userBean.getUserInfo().getType() != null
                && !ParamConstant.userBean.getUserInfo().getType().equals("企业")) {
            tvTaskCustom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clears the field, the working copy and the count label. setText("") also fires
            // afterTextChanged, which disables the create button.
            case R.id.tv_phone_empty:
                content = "";
                etTaskTextPhone.setText("");
                tvPhoneSize.setText("共 " + 0 + " 条");
                break;
            case R.id.tv_task_blue_water:
                // Opens the public-pool screen only when the seaImport permission equals "1". type
                // is set first so the opened screen can tell which source was chosen.
                if (ParamConstant.userBean.getPermission().getSeaImport().equals("1")) {
                    MobclickAgent.onEvent(mContext, "071310");
                    type = "公海";
                    enterActivityForResult(BlueWaterActivity.class);
                } else {
                    ToastUtil.showToast(mContext, "管理员暂未开启此权限!");
                }
                break;
            case R.id.tv_task_custom:
                Intent intent = new Intent(mContext, CustomDataListActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.tv_task_import_mailbox:
                // Both the email and its code must be non-empty to open the mailbox import.
                // Otherwise the user is sent to the screen where a mailbox is bound.
                String email = ParamConstant.userBean.getUserInfo().getEmail();
                String emailCode = ParamConstant.userBean.getUserInfo().getEmailCode();
                if (!email.equals("") && !emailCode.equals("")) {
                    type = "邮箱";
                    enterActivityForResult(MailboxDocumentActivity.class);
                } else {
                    ToastUtil.showToast(mContext, "暂未绑定邮箱，请先进行绑定");
                    enterActivityForResult(PersonalCenterMailboxActivity.class);
                }
                break;
            case R.id.tv_task_import_camera:
                // Camera import starts with a fresh user-info request. Its callback decides
                // whether the paid-quota dialog appears before the picture chooser.
                onUserUpdate();
                break;
            case R.id.tv_task_import_region:
                // Region import needs an area city code on the profile. With an empty code the
                // profile screen opens and a toast asks the user to pick a region.
                if (ParamConstant.userBean.getUserInfo().getAreaCityCode().equals("")) {
                    enterActivity(PersonalCenterActivity.class);
                    ToastUtil.showToast(mContext, "请先选择需要导入的地区");
                } else {
                    type = "地区";
                    MobclickAgent.onEvent(mContext, "071306");
                    enterActivityForResult(DistrictImportDataActivity.class);
                }
                break;
            case R.id.tv_task_import_wx:
                MobclickAgent.onEvent(mContext, "071304");
                // The help screen gets its title and image address through the bundle keys "title"
                // and "urlAddress".
                Bundle bundle = new Bundle();
                bundle.putString("title", "微信导入");
                bundle.putString("urlAddress", "http://headimg.example/helpImg/help.png");
                enterActivity(bundle, WeChatWebViewActivity.class);
                break;
            case R.id.tv_task_establish:
                // The button is disabled first so repeated taps cannot start a second submission
                // while this one is pending. Example: 10001 numbers of 11 digits joined by
                // newlines with no trailing newline give 120011 characters, and (120011 + 1) / 12
                // = 10001, which exceeds 10000, so the limit dialog is shown.
                tvTaskEstablish.setEnabled(false);
                int tatol = (phone.length()+1)/12;
                if (tatol > 10000) {
                    // Over the limit nothing is submitted, so the button is re-enabled at once and
                    // the dialog's only button simply closes it.
                    tvTaskEstablish.setEnabled(true);
                    bottomDialogCenter.onCollectDevolved("温馨提示",
                            Html.fromHtml("任务最多为1万条号码")
                            ,
                            "我知道了").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialogCenter.bottomDialog.dismiss();
                        }
                    });
                } else {
                    // Shows the progress dialog, then waits 500 ms before submitting. A Handler
                    // made without a Looper argument binds to the current thread, here the main
                    // thread, so the runnable may touch views.
                    showDialog();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The button is re-enabled before the call, so a failure inside
                                // onGetCallNum, which is only logged, does not leave it disabled.
                                tvTaskEstablish.setEnabled(true);
                                onGetCallNum();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                }
                break;
            default:
                break;
        }
    }

    //号码选择、拍照及相册的返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result code 1 carries one number in the "telNum" extra. It is added on its own line.
        // Example: a field holding one 11-digit number and a newline (12 characters) grows to 24
        // characters, and (24 + 1) / 12 = 2.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String no = intent.getStringExtra("telNum");
            content = etTaskTextPhone.getText().toString() + no + "\n";
            etTaskTextPhone.setText(content);
            etTaskTextPhone.setSelection(content.length());
            int coun = (content.length() + 1) / 12;
            tvPhoneSize.setText("共 " + coun + " 条");
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // After the camera returns, cropping starts only if PhotoUtil recorded a photo path.
            // The crop result comes back under code 19.
            if (!TextUtils.isEmpty(PhotoUtil.getInstance().currentPhotoPath)) {
                Intent cropIntent = PhotoUtil.getInstance().getCropIntent(this);
                startActivityForResult(cropIntent, 19);
            }
        } else if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            // Reads the cropped image from PhotoUtil.outPutUri, turns it into Base64 and starts
            // OCR. The stream closes automatically. An IOException is only logged, with no message
            // to the user.
            try (InputStream cropStream = getContentResolver().openInputStream(PhotoUtil.outPutUri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(cropStream);
                String bitmapToBase64 = BitmapFileUtil.bitmapToBase64(bitmap);
                onOCR(bitmapToBase64);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == PICK_FROM_ALBUM) {
            try {
                if (intent == null || intent.getData() == null) {
                    return;
                }
                Uri photoUri = intent.getData();
                // The selected image goes through the same decode, Base64 and onOCR path as a
                // cropped camera image.
                try (InputStream photoStream = getContentResolver().openInputStream(photoUri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(photoStream);
                    String s = BitmapFileUtil.bitmapToBase64(bitmap);
                    onOCR(s);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //获取OCR账号信息后进行识别
    private void onOCR(String s) {
        // First fetches the OCR account from the server. A response code of 0 passes the image and
        // the account data to onOCRAliCloud. Any other code shows the server message. Request
        // errors are ignored.
        requestPostToken("/task/OCRAccount", mapParam, true, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String data) {
                OCRAccountBean ocrAccountBean = JSON.parseObject(data, OCRAccountBean.class);
                if (ocrAccountBean.getCode() == 0) {
                    OCRAccountBean.DataBean dataBean = ocrAccountBean.getData();
                    MobclickAgent.onEvent(mContext, "081001");
                    onOCRAliCloud(s, dataBean);
                } else {
                    ToastUtil.showToast(mContext, ocrAccountBean.getMsg());
                }
            }

            @Override
            public void onError() {

            }
        });
    }


    //腾讯图片识别
    private void onOCRTencent(String s, OCRAccountBean.DataBean dataBean) {
        TCloudSign.AuthorizationBean authorizationBean = new TCloudSign.AuthorizationBean();
        String host = "ocr.tencentcloudapi.com";
        authorizationBean.setHost(host);
        authorizationBean.setSecretId(dataBean.getSecretId());
        authorizationBean.setSecretKey(dataBean.getSecretKey());
        authorizationBean.setImageBase64(s);
        TCloudSign.AuthorizationBean bean = TCloudSign.appSign(authorizationBean);
        mapParam.put("ImageBase64", bean.getImageBase64());
        HttpHeaders headers = new HttpHeaders();
        if (dataBean.getType().equals("精简")) {
            headers.put("X-TC-Action", "GeneralEfficientOCR");
        } else {
            headers.put("X-TC-Action", "GeneralBasicOCR");
        }
        headers.put("X-TC-Region", "ap-shanghai");
        headers.put("X-TC-Timestamp", bean.getTimestamp());
        headers.put("X-TC-Version", "2018-11-19");
        headers.put("Authorization", bean.getAuthorization());
        requestPostHeaders("https://ocr.tencentcloudapi.com/", mapParam, headers, true, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String data) {
                TCloudOcrBean tCloudOcrBean = GsonUtils.gsonToBean(data, TCloudOcrBean.class);
                if (tCloudOcrBean == null) {
                    onOcrError();
                } else {
                    TCloudOcrBean.ResponseBean response = tCloudOcrBean.getResponse();
                    if (response == null) {
                        onOcrError();
                    } else {
                        TCloudOcrBean.ResponseBean.ErrorBean error = response.getError();
                        if (error == null) {
                            List<TCloudOcrBean.ResponseBean.TextDetectionsBean> textDetections = response.getTextDetections();
                            if (DataUtils.isEmpty(textDetections)) {
                                onOcrError();
                            } else {
                                String intelligentExposure = (String) SPUtil.getData(mContext, "Take_Photos", "");
                                StringBuilder sb = new StringBuilder();
                                if (!intelligentExposure.equals("关")) {
                                    String phone = "";
                                    String mobilePhone = "";
                                    for (TCloudOcrBean.ResponseBean.TextDetectionsBean textDetectionsBean : textDetections) {
                                        String word = ValidatorUtils.getRetainFigure(textDetectionsBean.getDetectedText());
                                        if (ValidatorUtils.isMobile(word)) {
                                            phone = phone + word;
                                        } else {
                                            mobilePhone = mobilePhone + word;
                                            if (mobilePhone.length() < 11) {
                                                if (mobilePhone.length() > 2) {
                                                    if (!ValidatorUtils.isMobileB(mobilePhone.substring(0, 2))) {
                                                        mobilePhone = "";
                                                    }
                                                }
                                            } else {
                                                if (mobilePhone.length() == 11 && ValidatorUtils.isMobile(mobilePhone)) {
                                                    phone = phone + mobilePhone;
                                                }
                                                mobilePhone = "";
                                            }
                                        }
                                    }
                                    String[] split = phone.split("\n");
                                    for (int i = 0; i < split.length; i++) {
                                        sb.append(ValidatorUtils.getUploadingPhone(split[i]));
                                    }
                                } else {
                                    for (TCloudOcrBean.ResponseBean.TextDetectionsBean textDetectionsBean : textDetections) {
                                        sb.append(textDetectionsBean.getDetectedText());
                                        sb.append("\n");
                                    }
                                }
                                String imgText = sb.toString();
                                String telNum = ValidatorUtils.getTelNum(imgText);
                                if (TextUtils.isEmpty(telNum)) {
                                    onOcrError();
                                } else {
                                    content = etTaskTextPhone.getText().toString() + telNum + "\n";
                                    String uploadPhone = ValidatorUtils.getUploadPhone(content);
                                    etTaskTextPhone.setText(uploadPhone);
                                    etTaskTextPhone.setSelection(uploadPhone.length());
                                    int coun = (uploadPhone.length() + 1) / 12;
                                    tvPhoneSize.setText("共 " + coun + " 条");
                                }
                            }
                        } else {
                            onOcrError();
                        }
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    //阿里云图片识别
    private void onOCRAliCloud(String s, OCRAccountBean.DataBean dataBean) {
        // Shows its own progress dialog, which both onError and onSuccess dismiss. The request
        // goes straight to the cloud OCR endpoint and is authorized with "APPCODE " plus the
        // account's app code.
        showDialog();
        String host = "https://tysbgpu.market.alicloudapi.com";
        String path = "/api/predict/ocr_general";
        String appcode = "APPCODE " + dataBean.getAppCode();
        Map<String, String> headMap = new HashMap<>();
        headMap.put("Content-Type", "application/json; charset=UTF-8");
        Map<String, String> queryMap = new HashMap<>();
        // The Base64 image is placed into the JSON text by concatenation. The fixed configure
        // options set a minimum size of 16 and turn off probability and keypoint output. If
        // parsing the text fails, the exception is only logged and bodyObj stays null.
        String bodyTxt = "{\"image\":\"" + s + "\",\"configure\":{\"min_size\":16,\"output_prob\":false,\"output_keypoints\":false,\"skip_detection\":false,\"without_predicting_direction\":false}}";
        PostRequest<String> post = OkGo.<String>post(host + path);
        post.headers("Authorization", appcode);
        post.headers("Content-Type", "application/json; charset=UTF-8");
        JSONObject bodyObj = null;
        try {
            bodyObj = new JSONObject(bodyTxt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post.upJson(bodyObj);
        post.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onError(Response<String> response) {
                // Network or HTTP failure: the progress dialog closes and a connection toast is
                // shown. No OCR error dialog appears in this case.
                super.onError(response);
                dismissDialog();
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启");
            }

            @Override
            public void onSuccess(Response<String> response) {
                // The body must contain "success" before it is parsed at all. Every failed check
                // below ends in onOcrError, which shows the failure dialog.
                String data = response.body();
                dismissDialog();
                if (!data.contains("success")) {
                    onOcrError();
                } else {
                    AliCloudOcrBean aliCloudOcrBean = GsonUtils.gsonToBean(data, AliCloudOcrBean.class);
                    if (aliCloudOcrBean == null) {
                        onOcrError();
                    } else {
                        List<AliCloudOcrBean.RetBean> ret = aliCloudOcrBean.getRet();
                        if (ret == null) {
                            onOcrError();
                        } else {
                            if (ret.size() == 0) {
                                onOcrError();
                            } else {
                                // Only the first block's word is tested for null. The
                                // number-extraction loops that follow go through every block.
                                AliCloudOcrBean.RetBean retBean = ret.get(0);
                                String word = retBean.getWord();
                                if (word == null) {
                                    onOcrError();
                                } else {
                                    // The "Take_Photos" setting selects the extraction mode. Only
                                    // "开" uses digit assembly. Any other value, including the ""
                                    // default when the setting was never saved, joins the raw
                                    // words.
                                    String intelligentExposure = (String) SPUtil.getData(mContext, "Take_Photos", "");
                                    String block = "";
                                    if (intelligentExposure.equals("开")) {
                                        String phone = "";
                                        String mobilePhone = "";
                                        // Each block is first passed through getRetainFigure. A
                                        // block that isMobile accepts is taken whole. Other blocks
                                        // are added to a buffer. While the buffer is under 11
                                        // characters and longer than 2, its first two characters
                                        // must pass isMobileB or the buffer is cleared. At 11 or
                                        // more it is kept only if exactly 11 and accepted by
                                        // isMobile, then cleared either way. Example: blocks of 3,
                                        // 4 and 4 digits give a buffer of 3, where the prefix is
                                        // checked, then 7, then 11, where the full number is
                                        // tested.
                                        for (AliCloudOcrBean.RetBean blockBean : ret) {
                                            String figure = ValidatorUtils.getRetainFigure(blockBean.getWord());
                                            if (ValidatorUtils.isMobile(figure)) {
                                                phone = phone + figure;
                                            } else {
                                                mobilePhone = mobilePhone + figure;
                                                if (mobilePhone.length() < 11) {
                                                    if (mobilePhone.length() > 2) {
                                                        if (!ValidatorUtils.isMobileB(mobilePhone.substring(0, 2))) {
                                                            mobilePhone = "";
                                                        }
                                                    }
                                                } else {
                                                    if (mobilePhone.length() == 11 && ValidatorUtils.isMobile(mobilePhone)) {
                                                        phone = phone + mobilePhone;
                                                    }
                                                    mobilePhone = "";
                                                }
                                            }
                                        }
                                        // Accepted numbers are concatenated with no separator.
                                        // Whatever pieces the split yields each pass through
                                        // getUploadingPhone, and the joined result passes through
                                        // it once more.
                                        StringBuilder sb = new StringBuilder();
                                        String[] split = phone.split("\n");
                                        for (int i = 0; i < split.length; i++) {
                                            sb.append(ValidatorUtils.getUploadingPhone(split[i]));
                                        }
                                        block = ValidatorUtils.getUploadingPhone(sb.toString());
                                    } else {
                                        // Raw mode: each block's word becomes one line. Each line
                                        // then passes through getUploadingPhone, and so does the
                                        // joined result, the same as in the assembly branch.
                                        StringBuilder sb = new StringBuilder();
                                        for (AliCloudOcrBean.RetBean blockBean : ret) {
                                            sb.append(blockBean.getWord());
                                            sb.append("\n");
                                        }
                                        String imgText = sb.toString();
                                        if (!TextUtils.isEmpty(imgText)) {
                                            block = imgText;
                                        }
                                        StringBuilder sb2 = new StringBuilder();
                                        String[] split = block.split("\n");
                                        for (int i = 0; i < split.length; i++) {
                                            sb2.append(ValidatorUtils.getUploadingPhone(split[i]));
                                        }
                                        block = ValidatorUtils.getUploadingPhone(sb2.toString());
                                    }
                                    // An empty result counts as a failed recognition rather than
                                    // as an empty import.
                                    String telNum = block;
                                    if (TextUtils.isEmpty(telNum)) {
                                        onOcrError();
                                    } else {
                                        // New numbers go after the current field text, and
                                        // getUploadPhone reformats the whole text. The field is
                                        // rewritten with the cursor at the end, and the count uses
                                        // the same length / 12 estimate.
                                        content = etTaskTextPhone.getText().toString() + telNum + "\n";
                                        String uploadPhone = ValidatorUtils.getUploadPhone(content);
                                        etTaskTextPhone.setText(uploadPhone);
                                        etTaskTextPhone.setSelection(uploadPhone.length());
                                        int coun = (uploadPhone.length() + 1) / 12;
                                        tvPhoneSize.setText("共 " + coun + " 条");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void onOCRCount() {
        requestPostToken("/task/OCRCount", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onError() {

            }
        });
    }

    private void onOcrError() {
        // Closes any progress dialog and offers two buttons. Only the second gets a listener here,
        // which opens the compatibility settings screen. A toast is shown as well.
        dismissDialog();
        bottomDialogCenter.isFastDoubleClick("导入失败", "图片识别导入失败，请检查图片格式是否有误或开启兼容模式!", "我知道了",
                "去开启").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialogCenter.bottomDialog.dismiss();
                enterActivity(DialSetCompatibilityActivity.class);
            }
        });
        ToastUtil.showToast(mContext, "拍照导入失败");

    }

    /**
     * Returns true only when the external storage state equals MEDIA_MOUNTED.
     */
    public static boolean hasSdcard() {
        //调用android.os.Environment的getExternalStorageState()方法来判断手机中有没有SD卡
        String state = Environment.getExternalStorageState();
        //判断为true表示有SD卡
        if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public void onSelectPicture() {
        // A new bottom sheet is inflated on every call. Album, camera and cancel each close it,
        // except when the camera permission is denied.
        View view_View = LayoutInflater.from(mContext).inflate(R.layout.item_select_picture, null);
        Dialog bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(true);
        bottomDialog.setContentView(view_View);
        view_View.findViewById(R.id.tv_select_picture_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Album pick asks for any image from external media and returns under
                // PICK_FROM_ALBUM, which onActivityResult handles.
                uriTempFile = null;
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PICK_FROM_ALBUM);
                bottomDialog.dismiss();
            }
        });
        view_View.findViewById(R.id.tv_select_picture_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissionArry = new String[]{
                        Manifest.permission.CAMERA
                };
                // If the camera permission is not yet granted, an explanation dialog opens first.
                // Acp then makes the actual request, and both outcomes close that explanation
                // dialog.
                if (!checkSelfPermission(permissionArry)) {
                    String say = "获取相机权限，用于上传图片进行号码识别导入";
                    bottomDialogCenter.onPermissionDialog(say);
                }
                Acp.getInstance(mContext).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.CAMERA)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                if (bottomDialogCenter.bottomDialog != null) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                // PhotoUtil starts the camera from this activity. The chooser
                                // sheet closes only after the permission is granted.
                                PhotoUtil.getInstance().takePhoto(TaskCreationActivity.this);
                                bottomDialog.dismiss();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                if (bottomDialogCenter.bottomDialog != null) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                // On denial the chooser sheet stays open, so the user can still
                                // pick from the album.
                                ToastUtil.showToast(mContext, "因您拒绝此权限，无法进行拍照导入");
                            }
                        });
            }
        });
        view_View.findViewById(R.id.tv_select_picture_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        //获得dialog的window窗口
        Window window = bottomDialog.getWindow();
        //去掉默认的Padding值，使窗口可以全屏
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获得window窗口的属性
        WindowManager.LayoutParams wlp = window.getAttributes();
        //设置窗口宽度为充满全屏
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗口
        window.setAttributes(wlp);
        //设置dialog显示位置
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        //设置dialog动画
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        //显示dialog
        bottomDialog.show();
    }

    private void onGetCallNum() {
        // Reads the phone snapshot set by afterTextChanged, not the field. A non-empty value is
        // turned into the form that onTaskBlackCheck splits on commas, and mobileMapParam is
        // cleared so no earlier run's data is passed along.
        if (phone.equals("")) {
            ToastUtil.showToast(mContext, "请输入导入号码");
        } else {
            MobclickAgent.onEvent(mContext, "071307");
            mobileMapParam.clear();
            onTaskBlackCheck(ValidatorUtils.getGainPhone(phone));
        }
    }

    /**
     * Not read or written by any method in this class.
     */
    String telNum = "";
    /**
     * Cleared in onGetCallNum and handed to requestPostDialNumber together with the task name.
     */
    protected Map<String, Object> mobileMapParam = new HashMap<>();

    private void onTaskBlackCheck(String mobile) {
        // 黑名单校验
        mapParam.put("mobile", mobile);
        // The full number list goes to the blacklist endpoint under "mobile". The submission that
        // follows reuses mapParam and sends its list under "phone".
        requestPostToken("/task/blackCheck", mapParam, true, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String data) {
                TaskBlackCheckBean taskBlackCheckBean = com.alibaba.fastjson.JSON.parseObject(data, TaskBlackCheckBean.class);
                // Four outcomes. With code 0 and a null or empty blacklist, every number is sent.
                // With code 0 and a non-empty blacklist, the filtered list is sent, or a "no
                // usable number" toast shows when none remain. With a non-zero code, the
                // unfiltered list is sent.
                if (taskBlackCheckBean.getCode() == 0) {
                    List<String> taskData = taskBlackCheckBean.getData();
                    if (taskData == null) {
                        mapParam.put("phone", mobile);
                        requestPostDialNumber("/task/getCalledNum", mapParam, true, name, mobileMapParam);
                    } else {
                        if (taskData.size() == 0) {
                            mapParam.put("phone", mobile);
                            requestPostDialNumber("/task/getCalledNum", mapParam, true, name, mobileMapParam);
                        } else {
                            // 过滤黑名单号码
                            List<String> str = Arrays.asList(mobile.split(","));
                            // mobile is split on commas, so this relies on getGainPhone producing
                            // a comma-separated list.
                            String repetition = getRepetition(str, taskData);
                            if (TextUtils.isEmpty(repetition)) {
                                ToastUtil.showToast(mContext, "暂无可用号码");
                            } else {
                                mapParam.put("phone", repetition);
                                requestPostDialNumber("/task/getCalledNum", mapParam, true, name, mobileMapParam);
                            }
                        }
                    }
                } else {
                    // A failed blacklist check does not block the task. The numbers are submitted
                    // without filtering.
                    mapParam.put("phone", mobile);
                    requestPostDialNumber("/task/getCalledNum", mapParam, true, name, mobileMapParam);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    // 去掉黑名单中的号码
    public static String getRepetition(List<String> strNum, List<String> strBlack) {
        // Keeps each number that is not in the blacklist, in its original order, each followed by
        // a comma, then passes the string through getUploadingPhone. Example: numbers [A, B, C]
        // with blacklist [B] give "A,C," before that last call. Each contains call scans the whole
        // blacklist.
        String built = "";
        for (String str : strNum) {
            if (!strBlack.contains(str)) {
                built = built + str + ",";
            }
        }
        String getUploadingPhone = ValidatorUtils.getUploadingPhone(built);
        return getUploadingPhone;
    }

    public static List<String> removeDuplicate(List<String> list) {
        List<String> newStrList = list;
        return newStrList;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        // The app bar's right action does nothing on this screen, and getAppBarRight gives it an
        // empty label.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
    }

    @Override
    protected String getAppBarTitle() {
        return "新建任务";
    }

    @Override
    protected String getAppBarRight() {
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a pending "微信" source triggers the file prompt. Every other resume returns here.
        if (!type.equals("微信")) {
            return;
        }
        // type is reset before the dialog opens, so later resumes do not prompt again for the same
        // import.
        type = "";
        bottomDialogCenter.isFastDoubleClick("是否选择文件", "是否允许app获取的文件内容", "否", "是").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialogCenter.bottomDialog.dismiss();
                String[] permissionArry = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                // Shows the storage explanation dialog when either permission is missing, then
                // requests both through Acp. Grant and denial both close that explanation dialog.
                if (!checkSelfPermission(permissionArry)) {
                    String say = "获取访问媒体存储权限，用于获取指定文件进行号码识别导入";
                    bottomDialogCenter.onPermissionDialog(say);
                }
                Acp.getInstance(TaskCreationActivity.this).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                if (bottomDialogCenter.bottomDialog != null) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                // From Android R on, reading the shared file needs all-files
                                // access. Without it the app's own access settings page opens
                                // under request code 1024.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    if (Environment.isExternalStorageManager()) {
                                        // getIntent returns the latest view intent because
                                        // onNewIntent calls setIntent.
                                        Intent intent = getIntent();
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        String action = intent.getAction();
                                        String type = intent.getType();
                                        // Only an ACTION_VIEW intent with a MIME type is handled.
                                        // Plain text is read directly. Any other type is treated
                                        // as a spreadsheet file.
                                        if (Intent.ACTION_VIEW.equals(action) && type != null) {
                                            if ("text/plain".equals(type)) {
                                                //获取txt中的号码
                                                handlerText(intent.getData());
                                            } else {
                                                // The URI is turned into a file path. The read is
                                                // posted 1000 ms later on the main thread after the
                                                // progress dialog shows. A name ending in ".xlsx"
                                                // goes to the xlsx reader and every other name to
                                                // the xls reader. Any exception closes the progress
                                                // dialog and suggests importing a .txt file.
                                                File itemConfirm = new File(UriUtils.getFileAbsolutePath(mContext, intent.getData()));
                                                showDialog();
                                                ToastUtil.showToast(mContext, "正在筛选文件中的号码...");
                                                Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    @SuppressLint("HandlerLeak")
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            if (itemConfirm.getName().endsWith(".xlsx")) {
                                                                onReadInformationXlsX(itemConfirm);
                                                            } else {
                                                                onReadInformationXls(itemConfirm);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            dismissDialog();
                                                            ToastUtil.showToast(mContext, "获取内容失败，请检查您的文件是否损坏或使用txt文件导入");
                                                        }
                                                    }
                                                }, 1000);
                                            }
                                        }
                                    } else {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                        Uri uri = Uri.parse("package:" + getApplication().getPackageName());
                                        intent.setData(uri);
                                        startActivityForResult(intent, 1024);
                                    }
                                } else {
                                    // Below Android R, no all-files access is needed, but WeChat
                                    // must be installed. The file handling after that matches the
                                    // branch above.
                                    boolean isWeixinAvilible = WXHelper.isWxAppInstalled(mContext, WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID"));
                                    if (isWeixinAvilible) {
                                        Intent intent = getIntent();
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        String action = intent.getAction();
                                        String type = intent.getType();
                                        if (Intent.ACTION_VIEW.equals(action) && type != null) {
                                            if ("text/plain".equals(type)) {
                                                //获取txt中的号码
                                                handlerText(intent.getData());
                                            } else {
                                                File itemConfirm = new File(UriUtils.getFileAbsolutePath(mContext, intent.getData()));
                                                showDialog();
                                                ToastUtil.showToast(mContext, "正在筛选文件中的号码...");
                                                Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    @SuppressLint("HandlerLeak")
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            if (itemConfirm.getName().endsWith(".xlsx")) {
                                                                onReadInformationXlsX(itemConfirm);
                                                            } else {
                                                                onReadInformationXls(itemConfirm);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            dismissDialog();
                                                            ToastUtil.showToast(mContext, "获取内容失败，请检查您的文件是否损坏或使用txt文件导入");
                                                        }
                                                    }
                                                }, 1000);
                                            }
                                        }
                                    } else {
                                        ToastUtil.showToast(mContext, "未发现微信，请安装后再试");
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                if (bottomDialogCenter.bottomDialog != null) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                ToastUtil.showToast(mContext, "因您拒绝此权限，无法获取微信文档");
                            }
                        });
            }
        });
    }

    private void handlerText(Uri uri) {
        // Adds the whole file text after the current field text and reformats it with
        // getUploadPhone, the same way OCR results are added.
        String string = UriUtils.getFileContent(this, uri);
        content = etTaskTextPhone.getText().toString() + string + "\n";
        String uploadPhone = ValidatorUtils.getUploadPhone(content);
        etTaskTextPhone.setText(uploadPhone);
        etTaskTextPhone.setSelection(uploadPhone.length());
        int coun = (uploadPhone.length() + 1) / 12;
        tvPhoneSize.setText("共 " + coun + " 条");
        // Over 10000 numbers only triggers a warning. The text stays in the field, and the limit
        // is enforced again when the user submits.
        if (coun > 10000) {
            bottomDialogCenter.onCollectDevolved("温馨提示",
                    Html.fromHtml("任务最多为1万条号码")
                    ,
                    "我知道了").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialogCenter.bottomDialog.dismiss();
                }
            });
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that the next onResume reads the newly shared file rather
        // than the one that first opened this screen.
        setIntent(intent);
    }

    //读取xls文件
    private void onReadInformationXls(File fileXls) {
        // jxl is used only to get the row and column counts of the first sheet. The cell values
        // are read through ZzExcelCreator, which opens the same file again.
        Workbook wbReader = null;
        int number = 0;
        FileInputStream inputStreamXls = null;
        try {
            inputStreamXls = new FileInputStream(fileXls);
            wbReader = Workbook.getWorkbook(inputStreamXls);
            //Sheet的下标是从0开始,获取第一张Sheet表
            int sheetNum = wbReader.getNumberOfSheets();
            Sheet sheet = wbReader.getSheet(0);
            //得到当前sheet工作表的行
            int rowNum = sheet.getRows();
            //得到当前工作表的列数
            int colNum = sheet.getColumns();
            ZzExcelCreator creator = ZzExcelCreator.getInstance().openExcel(fileXls).openSheet(0);
            //循环行列数
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < rowNum; i++) {
                for (int j = 0; j < colNum; j++) {
                    // A cell is tested after getRetainFigure, but its original text is what gets
                    // appended, one number per line.
                    String no = ValidatorUtils.getRetainFigure(creator.getCellContent(j, i));
                    if (ValidatorUtils.isMobile(no)) {
                        sb.append(creator.getCellContent(j, i));
                        sb.append("\n");
                    }
                }
            }
            creator.close();
            // The new block is joined directly after the current text. If that text does not end
            // with a newline, the first new number ends up on the same line as the last old one.
            String string = etTaskTextPhone.getText().toString() + sb.toString();
            etTaskTextPhone.setText(string);
            etTaskTextPhone.setSelection(string.length());
            number = (string.length() + 1) / 12;
            tvPhoneSize.setText("共 " + number + " 条");
            dismissDialog();
            // As with text import, going over 10000 only warns, and the numbers stay in the field.
            if (number > 10000) {
                bottomDialogCenter.onCollectDevolved("温馨提示",
                        Html.fromHtml("任务最多为1万条号码")
                        ,
                        "我知道了").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialogCenter.bottomDialog.dismiss();
                    }
                });
            }
        } catch (IOException e) {
            dismissDialog();
            e.printStackTrace();
            ToastUtil.showToast(mContext, "获取内容失败，请检查您的文件是否损坏或使用txt文件导入");
        } catch (BiffException e) {
            dismissDialog();
            e.printStackTrace();
            ToastUtil.showToast(mContext, "获取内容失败，请检查您的文件是否损坏或使用txt文件导入");
        } catch (WriteException e) {
            dismissDialog();
            e.printStackTrace();
            ToastUtil.showToast(mContext, "获取内容失败，请检查您的文件是否损坏或使用txt文件导入");
        } finally {
            // Runs on both success and failure, closing the workbook and then the input stream.
            if (wbReader != null) {
                wbReader.close();
            }
            UriUtils.close(inputStreamXls);
        }
    }

    /**
     * 读取xlsx文件
     *
     * @param file 要读取文件的路径
     */
    public void onReadInformationXlsX(File file) {
        // Reads .xlsx as a zip file. The shared-string table is loaded first, then the first
        // worksheet is streamed, and each cell whose digits pass isMobile is added on its own
        // line.
        StringBuilder number = new StringBuilder();
        //创建解析表格内容的内容，key是字符串的索引，value是表格的内容，因为不是字符串获取的，其内容大部分都是数字
        List<String> shareStringList = new ArrayList<String>();
        ZipFile xlsxFile = null;
        try {
            xlsxFile = new ZipFile(file);
            // The shared-string table is required. Without it the method shows the failure toast
            // and returns before appending anything. The finally block still closes the zip.
            ZipEntry sharedStringXML = xlsxFile.getEntry("xl/" + "sharedStrings.xml");
            if (sharedStringXML == null) {
                dismissDialog();
                ToastUtil.showToast(mContext, "获取内容失败，请检查您的文件是否损坏或使用txt文件导入");
                return;
            }
            InputStream inputStream = xlsxFile.getInputStream(sharedStringXML);
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(inputStream, "utf-8");
            int evtType = xmlParser.getEventType();
            //将sharedStringXML中的内容填充到shareStringList，内容就是表格中的内容
            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlParser.getName();
                        if (tag.equalsIgnoreCase("t")) {
                            shareStringList.add(xmlParser.nextText());
                        }
                        break;
                }
                evtType = xmlParser.next();
            }
            //读取表格数据
            ZipEntry sheetXML = xlsxFile.getEntry("xl/worksheets/" + "sheet1.xml");
            // Only the first worksheet, at its fixed path inside the archive, is read.
            InputStream inputStreamSheet = xlsxFile.getInputStream(sheetXML);
            XmlPullParser xmlParserSheet = Xml.newPullParser();
            xmlParserSheet.setInput(inputStreamSheet, "utf-8");
            int evtTypeSheet = xmlParserSheet.getEventType();
            String value = null;
            boolean isHaveType = false;
            while (evtTypeSheet != XmlPullParser.END_DOCUMENT) {
                switch (evtTypeSheet) {
                    //开始元素事件
                    case XmlPullParser.START_TAG:
                        String tag = xmlParserSheet.getName();
                        if (tag.equalsIgnoreCase("row")) {
                            //row的开始标签不处理，换行在结束标签时进行
                        } else if (tag.equalsIgnoreCase("c")) {
                            // A cell whose t attribute is "s" has its <v> read as a shared-string
                            // index. For example, <c t="s"><v>3</v></c> reads
                            // shareStringList.get(3). Other cells use the <v> text itself.
                            if ("s".equals(xmlParserSheet.getAttributeValue(null, "t"))) {
                                System.out.println(true + "有");
                                isHaveType = true;
                            } else {
                                System.out.println(isHaveType + "没有");
                                isHaveType = false;
                            }
                        } else if (tag.equalsIgnoreCase("v")) {
                            // isHaveType was set by the enclosing <c> tag. Integer.parseInt turns
                            // the text into a list index, so a shared-string cell needs a numeric
                            // <v> that is within the list's range.
                            value = xmlParserSheet.nextText();
                            if (value != null) {
                                if (isHaveType) {
                                    //单元格有类型属性时，读取sharedStringXML内容表的值
                                    String no = ValidatorUtils.getRetainFigure(String.valueOf(shareStringList.get(Integer.parseInt(value))));
                                    if (ValidatorUtils.isMobile(no)) {
                                        // A newline is added before a match unless the text is
                                        // empty or already ends with one, so matches in the same
                                        // row still land on separate lines.
                                        if (number.length() > 0 && number.charAt(number.length() - 1) != '\n') {
                                            number.append("\n");
                                        }
                                        number.append("" + shareStringList.get(Integer.parseInt(value)));
                                    }
                                } else {
                                    String no = ValidatorUtils.getRetainFigure(value);
                                    if (ValidatorUtils.isMobile(no)) {
                                        if (number.length() > 0 && number.charAt(number.length() - 1) != '\n') {
                                            number.append("\n");
                                        }
                                        number.append("" + value);
                                    }
                                }
                            }
                        }
                        break;
                    //结束元素事件，每读完一行就换行
                    case XmlPullParser.END_TAG:
                        // A newline is added at each row end once any <v> has been seen. Numbers
                        // found in the same row are separated by a newline as well.
                        if (xmlParserSheet.getName().equalsIgnoreCase("row") && value != null) {
                            number.append("\n");
                        }
                        break;
                }
                evtTypeSheet = xmlParserSheet.next();
            }
            System.out.println(number.toString());
        } catch (ZipException e) {
            // Each failure closes the progress dialog and shows the toast. Execution then
            // continues after the finally block, so any numbers collected before the failure are
            // still added.
            dismissDialog();
            e.printStackTrace();
            ToastUtil.showToast(mContext, "获取内容失败，请检查您的文件是否损坏或使用txt文件导入");
        } catch (IOException e) {
            dismissDialog();
            e.printStackTrace();
            ToastUtil.showToast(mContext, "获取内容失败，请检查您的文件是否损坏或使用txt文件导入");
        } catch (XmlPullParserException e) {
            dismissDialog();
            e.printStackTrace();
            ToastUtil.showToast(mContext, "获取内容失败，请检查您的文件是否损坏或使用txt文件导入");
        } finally {
            UriUtils.close(xlsxFile);
        }
        // Runs after a successful parse and after a caught exception alike. Only the early return
        // for a missing shared-string table skips it.
        String string = etTaskTextPhone.getText().toString() + number.toString();
        etTaskTextPhone.setText(string);
        etTaskTextPhone.setSelection(string.length());
        int number1 = (string.length() + 1) / 12;
        tvPhoneSize.setText("共 " + number1 + " 条");
        dismissDialog();
        if (number1 > 10000) {
            bottomDialogCenter.onCollectDevolved("温馨提示",
                    Html.fromHtml("任务最多为1万条号码")
                    ,
                    "我知道了").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialogCenter.bottomDialog.dismiss();
                }
            });
        }
    }

    private void onUserUpdate() {
        //实时检测用户信息（是否有权限等）
        requestPostToken("/login/updateUserInfo", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String data) {
                LoginBean loginBean = JSON.parseObject(data, LoginBean.class);
                if (loginBean.getCode() == 0) {
                    // The fresh user is saved to preferences as JSON and then read back through
                    // getSavedUser, so the in-memory copy matches what was stored.
                    ParamConstant.userBean = loginBean.getData();
                    //保存到本地
                    SPUtil.saveData(mContext, "loginBean", GsonUtils.toGsonString(ParamConstant.userBean));
                    ParamConstant.userBean = getSavedUser();
                    //查询次数（只用于判断，不用于扫描）
                    if (ParamConstant.userBean.getUserInfo().getOcrNum() >= 5) {
                        String twoWord = "每日免费限额5次，超过后\n" + "<font color='#33CDDF'>" + ParamConstant.userBean.getSysConfig().getCostPerOcr() + "豆/次</font>";
                        bottomDialogCenter.isFastDoubleClick("拍照导入", Html.fromHtml(twoWord), "取消", "付费").setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                bottomDialogCenter.bottomDialog.dismiss();
                                onSelectPicture();
                            }
                        });
                    } else {
                        onSelectPicture();
                    }
                } else {
                    // A non-zero response code shows the server message, and the chooser does not
                    // open.
                    ToastUtil.showToast(mContext, loginBean.getMsg());
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    public void cropPhoto(Uri uri) {
        try {
            // Asks the system crop action to write a JPEG to a new file in external storage. The
            // file name is a timestamp followed by "small.jpg". The result is requested under
            // PICK_FROM_CROP.
            Intent innerIntent = new Intent("com.android.camera.action.CROP");
            innerIntent.setDataAndType(uri, "image/*");
            innerIntent.putExtra("crop", "true");
            uriTempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + FormatUtil.currentFileTimeB() + "small.jpg");
            innerIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriTempFile);
            innerIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N on, the crop activity is given read permission on the source URI.
                innerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivityForResult(innerIntent, PICK_FROM_CROP);
        } catch (ActivityNotFoundException e) {
            // When no activity handles the crop action, a toast says cropping is not supported.
            ToastUtil.showToast(this, "系统暂不支持剪裁");
        }
    }
}
