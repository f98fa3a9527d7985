/*
 * Builds a team task from a list of phone numbers and a chosen set of team members, then posts it
 * to the server. Numbers collect in the text view tvTaskTextPhone from several routes: a file
 * shared into the page and read in onResume (plain text, xls or xlsx), a telNum extra returned to
 * onActivityResult, and a photo that is cropped and sent to cloud OCR. Each route appends to the
 * current text and resets the count in tvPhoneTeamSize. Member ids live in arrayList, which is
 * filled with every member when the list loads and changed by the row and select-all checkboxes.
 * Creating runs onTaskBlackCheck, which drops the numbers the server returns and then calls
 * onTaskCompanyAdd; on start the page also refreshes the user and closes itself if that user is no
 * longer a team leader.
 */
package com.example.dxmarketaide.mode;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.AliCloudOcrBean;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.bean.OCRAccountBean;
import com.example.dxmarketaide.bean.TCloudOcrBean;
import com.example.dxmarketaide.bean.TaskBlackCheckBean;
import com.example.dxmarketaide.bean.TeamUserListBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.BitmapFileUtil;
import com.example.dxmarketaide.custom.CustomEditView;
import com.example.dxmarketaide.custom.DataUtils;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.SelectTextView;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;
import com.example.dxmarketaide.set.dial.DialSetCompatibilityActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 描述:任务-任务-新建团队任务页面
 */
public class TaskTeamCreationActivity extends BaseRecedeActivity implements View.OnClickListener,
        TextWatcher {
    @BindView(R.id.et_task_team_name)
    CustomEditView etTaskTeamName;
    @BindView(R.id.tv_number_add_hint_team)
    TextView tvNumberAddHintTeam;
    @BindView(R.id.tv_task_import_team_wx)
    TextView tvTaskImportTeamWx;
    @BindView(R.id.tv_task_import_team_camera)
    TextView tvTaskImportTeamCamera;
    @BindView(R.id.tv_task_text_phone)
    TextView tvTaskTextPhone;
    @BindView(R.id.tv_phone_team_empty)
    TextView tvPhoneTeamEmpty;
    @BindView(R.id.tv_phone_team_size)
    TextView tvPhoneTeamSize;
    @BindView(R.id.tv_task_team_establish)
    TextView tvTaskTeamEstablish;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv_team_creation)
    RecyclerView recyclerView;
    @BindView(R.id.select_tv_team_creation)
    SelectTextView selectTvTeamCreation;
    @BindView(R.id.rl_allocation_type)
    RelativeLayout rlAllocationType;

    /**
     * Members returned by the team-list request. It stays null until that request succeeds with
     * data, and it backs both the adapter rows and the select-all loop.
     */
    private List<TeamUserListBean.DataBean> dataBeans;

    /**
     * Created only when the member list comes back non-empty, so it stays null otherwise.
     */
    private MyAdapter adapter;//适配器

    /**
     * Ids of the members who will receive the task, in the order they are joined into the
     * comma-separated staff value. Row clicks add and remove ids, select-all rebuilds the list,
     * and every row redraw reads it to set that row's checkbox.
     */
    private ArrayList<String> arrayList = new ArrayList<>();//已选择员工的id

    /**
     * Scratch text built as the current number text plus the new numbers and a trailing newline,
     * then passed to ValidatorUtils.getUploadPhone. Clearing the import sets it back to empty.
     */
    private String content = "";//号码文本内容
    /**
     * Set when an import button is tapped. onResume looks for a shared file only while this holds
     * the WeChat value, so other routes never trigger a file read.
     */
    private String typePattern = "";//判断哪个方式导入的号码
    /**
     * Both values are refreshed on each edit of the task name. name is the value later sent as the
     * task name.
     */
    private String phone;//号码
    private String name;//名称

    /**
     * Sent as the type of the team task. onEventMainThread switches it between the two allocation
     * values, and it starts on the average value.
     */
    private String type = "平均";//团队任务分配类型

    protected Map<String, Object> mobileMapParam = new HashMap<>();
    /**
     * Request codes compared in onActivityResult. An album pick goes on to cropping, and a crop
     * result goes on to OCR.
     */
    private static final int PICK_FROM_ALBUM = 257;//相册
    private static final int PICK_FROM_CAMERA = 258;//相机
    private static final int PICK_FROM_CROP = 259;//裁剪
    /**
     * Read from the cached user when photo import is tapped. Five or more triggers the paid
     * prompt, and onOCRCount adds one to it.
     */
    private int ocrNum;//OCR已识别次数
    /**
     * Rebuilt with a timestamp prefix each time photo import or the album is chosen.
     */
    private static String IMAGE_FILE_NAME = "fileImg.jpg";
    /**
     * Target of the system crop's JPEG output. It is cleared before an album pick, set in
     * cropPhoto, and opened when the crop result returns.
     */
    private Uri uriTempFile;//uri文件

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @BindView fields, so it has to run before any of them is
        // touched below.
        ButterKnife.bind(this);
        //控件监听
        tvTaskImportTeamWx.setOnClickListener(this);
        tvTaskImportTeamCamera.setOnClickListener(this);
        tvPhoneTeamEmpty.setOnClickListener(this);
        tvTaskTeamEstablish.setOnClickListener(this);
        selectTvTeamCreation.setOnClickListener(this);
        rlAllocationType.setOnClickListener(this);
        //EventBus事件
        EventBus.getDefault().register(this);
        //任务名称控件赋值
        etTaskTeamName.getHintLeftTv().setText(Html.fromHtml("<font color='#A93939'>*</font><font color='#333333'>任务名称</font>"));
        etTaskTeamName.getHintLeftTv().setTypeface(null, Typeface.BOLD);
        // Only the name field is watched. afterTextChanged also checks the number text, so
        // importing numbers alone does not re-enable the create button.
        etTaskTeamName.getHintRightEditText().addTextChangedListener(this);
        //号码导入标题控件添加
        tvNumberAddHintTeam.setText(Html.fromHtml("<font color='#A93939'>*</font><font color='#333333'>号码导入</font>"));
        //请求说明：接口请求
        onUserUpdate();
        // The member list loads with every member preselected (see onTaskTeamUserList). The role
        // check in onUserUpdate can close the page whatever that list returns.
        onTaskTeamUserList();
    }

    @Override
    public void onClick(View view) {
        // Handles the six bound controls: two import routes, clearing, creating, select-all and
        // the allocation chooser.
        switch (view.getId()) {
            case R.id.tv_task_import_team_wx://微信导入
                typePattern = "微信";
                //统计：微信导入任务
                MobclickAgent.onEvent(mContext, "071304");
                Bundle bundle = new Bundle();
                bundle.putString("title", "微信导入");
                bundle.putString("urlAddress", "http://img.example/helpImg/wechat_import.png");
                enterActivity(bundle, WeChatWebViewActivity.class);
                break;
            case R.id.tv_task_import_team_camera://拍照导入
                typePattern = "拍照";
                //统计：拍照导入任务
                MobclickAgent.onEvent(mContext, "071305");
                // The count of recognitions already used comes from the cached user, so it
                // reflects the last refresh made by onUserUpdate or onOCRCount.
                ocrNum = ParamConstant.userBean.getUserInfo().getOcrNum();//OCR已识别次数
                IMAGE_FILE_NAME = FormatUtil.currentFileTime() + "fileImg.jpg";
                // At five or more recognitions the user first confirms a charge, priced from the
                // cached system config; the confirm button's listener closes the prompt and opens
                // the picker. Below five the picker opens right away.
                if (ocrNum >= 5) {
                    String message = "每日免费限额5次，超过后\n<font color='#33CDDF'>" + ParamConstant.userBean.getSysConfig().getCostPerOcr() + "豆/次</font>";
                    bottomDialogCenter.isFastDoubleClick("拍照导入", Html.fromHtml(message), "取消", "付费").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bottomDialogCenter.bottomDialog.dismiss();
                            onSelectPicture();
                        }
                    });
                } else {
                    onSelectPicture();
                }
                break;
            case R.id.tv_phone_team_empty://清空号码导入
                // Resets the buffer and restores the placeholder text. The create check compares
                // against that same placeholder string, so the two must stay identical.
                content = "";
                tvPhoneTeamSize.setText("共 0 条");
                tvTaskTextPhone.setText("请选择号码导入方式");
                break;
            case R.id.tv_task_team_establish://确定创建
                //按钮禁用
                tvTaskTeamEstablish.setEnabled(false);
                showDialog();
                ToastUtil.showToast(mContext, "正在创建任务中,勿进行其他操作，请耐心等待...");
                // 在延迟后 执行
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (tvTaskTextPhone.getText().toString().equals("请选择号码导入方式")) {
                                ToastUtil.showToast(mContext, "请选择需要分配的号码");
                                tvTaskTeamEstablish.setEnabled(true);
                                dismissDialog();
                                return;
                            }
                            //员工List数量验证
                            if (arrayList.size() == 0) {
                                ToastUtil.showToast(mContext, "请选择需要分配任务的员工");
                                tvTaskTeamEstablish.setEnabled(true);
                                dismissDialog();
                                return;
                            }
                            //号码总数赋值
                            int length = tvTaskTextPhone.getText().length();
                            // Counts entries as (length + 1) / 12, which fits newline-separated
                            // 11-digit numbers. For example, three numbers take 11*3 + 2 = 35
                            // characters, and (35 + 1) / 12 = 3. Lines of other lengths skew the
                            // count.
                            int size = (length + 1) / 12;
                            tvPhoneTeamSize.setText("共 " + size + " 条");
                            //任务最大数量为5万验证
                            if (size > 50000) {
                                tvTaskTeamEstablish.setEnabled(true);
                                dismissDialog();
                                bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml("任务最多为5万条号码"), "我知道了").setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        bottomDialogCenter.bottomDialog.dismiss();
                                    }
                                });
                            } else {
                                //号码整理
                                String phone = ValidatorUtils.getTeamCreamPhone(tvTaskTextPhone.getText().toString());
                                //员工判断赋值
                                StringBuilder stringBuilder = new StringBuilder();
                                // Joins the ids with commas. For example, ids 7, 9 and 12 give
                                // "7,9,12" once the trailing comma is removed below.
                                for (int i = 0; i < arrayList.size(); i++) {
                                    stringBuilder.append(arrayList.get(i));
                                    stringBuilder.append(",");
                                }
                                //去掉末尾的逗号
                                if (stringBuilder.length() > 0) {
                                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                                }
                                //请求说明：任务-号码去重检查
                                onTaskBlackCheck(phone, stringBuilder.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 800);

                break;
            case R.id.select_tv_team_creation://全选
                // Select-all always starts from an empty list, so its result is either no members
                // or every member, never a mix.
                arrayList.clear();
                // A checked box means every member is chosen. Unchecking it redraws the rows,
                // which read the now-empty list and show unchecked.
                if (selectTvTeamCreation.getCheckBox().getCheck()) {
                    selectTvTeamCreation.getCheckBox().setCheck(false);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    selectTvTeamCreation.getCheckBox().setCheck(true);
                    //数据验证
                    if (dataBeans == null) {
                        ToastUtil.showToast(mContext, "暂无可选择成员");
                        return;
                    }
                    if (dataBeans.size() == 0) {
                        ToastUtil.showToast(mContext, "暂无可选择成员");
                        return;
                    }
                    for (int i = 0; i < dataBeans.size(); i++) {
                        arrayList.add(dataBeans.get(i).getId());
                    }
                    // Rows redraw from arrayList, so refreshing the adapter is enough to tick
                    // every row.
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.rl_allocation_type:
                //平均随机分配
                bottomDialogBottom.onAllocationType();
                break;
        }
    }

    /**
     * 请求说明：任务-号码去重检查
     */
    private void onTaskBlackCheck(String phone, String staff) {
        // The numbers go out under the mobile key of mapParam, the same map that onTaskCompanyAdd
        // fills next.
        mapParam.put("mobile", phone);
        requestPostToken("/task/blackCheck", mapParam, true, new RequestCallbackData() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String responses) {
                TaskBlackCheckBean taskBlackCheckBean = com.alibaba.fastjson.JSON.parseObject(responses, TaskBlackCheckBean.class);
                // Numbers the check returns are left out of the team task. A null or empty list, or
                // a non-zero code, sends every number to the team task.
                if (taskBlackCheckBean.getCode() == 0) {
                    List<String> data = taskBlackCheckBean.getData();
                    if (data == null) {
                        mapParam.put("phone", phone);
                        //创建团队任务
                        onTaskCompanyAdd(phone, staff);
                        return;
                    }
                    if (data.size() == 0) {
                        mapParam.put("phone", phone);
                        //创建团队任务
                        onTaskCompanyAdd(phone, staff);
                        return;
                    }
                    //去掉返回列表中已有的号码
                    String mobilePhone = getRepetition(Arrays.asList(phone.split(",")), data);
                    onTaskCompanyAdd(mobilePhone, staff);
                } else {
                    mapParam.put("phone", phone);
                    //创建团队任务
                    onTaskCompanyAdd(phone, staff);
                }
            }

            @Override
            public void onError() {
                // A failed check re-enables the create button so the user can try again.
                tvTaskTeamEstablish.setEnabled(true);
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * 获取list1中不在list2中的部分
     *
     * @param list1
     * @param list2
     * @return
     */
    public static String getRepetition(List<String> list1, List<String> list2) {
        // Builds a trailing-comma list of the list1 entries missing from list2, keeping list1's
        // order and any duplicates, then passes it through getUploadingPhone. For list1 [n1, n2,
        // n3] and list2 [n2], the raw string is "n1,n3,". Each lookup scans list2, so the cost
        // grows with the size of both lists.
        String str = "";
        for (String temp : list1) {
            if (!list2.contains(temp)) {
                str += temp + ",";
            }
        }
        return ValidatorUtils.getUploadingPhone(str);
    }

    /**
     * 请求说明：创建团队任务
     */
    private void onTaskCompanyAdd(String phone, String staff) {
        //请求参数赋值
        mapParam.put("phone", phone);//号码
        // The four keys are written into mapParam just before posting, replacing any earlier
        // values. The request therefore carries the filtered numbers, the comma-joined member ids,
        // the name from the last edit and the current allocation type.
        mapParam.put("staff", staff);//员工id
        mapParam.put("name", name);//名称
        mapParam.put("type", type);//任务类型
        //发起请求
        requestPostToken("/task/companyAdd", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String responses) {
                //请求成功
                BaseBean baseBean = com.alibaba.fastjson.JSON.parseObject(responses, BaseBean.class);
                // The server message is shown whatever the code. Only code 0 closes the page; any
                // other code leaves the form open for another try.
                ToastUtil.showToast(mContext, baseBean.getMsg());
                //按钮开启
                tvTaskTeamEstablish.setEnabled(true);
                if (baseBean.getCode() == 0) {
                    //页面关闭
                    finish();
                }
            }

            @Override
            public void onError() {
                tvTaskTeamEstablish.setEnabled(true);
            }

            @Override
            public void onFinish() {

            }

        });
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        // The right bar action does nothing, and getAppBarRight gives it empty text.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The button is enabled only when both the number text and the task name are non-empty,
        // and its background changes to match.
        phone = tvTaskTextPhone.getText().toString();
        name = etTaskTeamName.getHintRightEditText().getText().toString();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(name)) {
            tvTaskTeamEstablish.setEnabled(true);
            tvTaskTeamEstablish.setBackgroundResource(R.drawable.button_backdrop_login);
        } else {
            tvTaskTeamEstablish.setEnabled(false);
            tvTaskTeamEstablish.setBackgroundResource(R.drawable.button_backdrop_login_off);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_text_team_import;
    }

    @Override
    protected String getAppBarRight() {
        return "";
    }

    @Override
    protected String getAppBarTitle() {
        return "团队任务";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets onResume, which runs after onNewIntent, read a file shared
        // into a page that is already open.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any other import route leaves the received intent untouched.
        if (!typePattern.equals("微信")) {
            return;
        }
        //查询到微信中的文档
        Intent intent = getIntent();
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时permission
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_VIEW.equals(action) && type != null) {
            // The shared file is read once; later resumes find no file to import.
            setIntent(new Intent());
            if ("text/plain".equals(type)) {
                // Plain text goes straight into handlerText. Any other type is treated as a
                // spreadsheet: a name ending in .xlsx uses the zip reader, and everything else
                // goes through the xls reader.
                handlerText(intent.getData());
            } else {
                // UriUtils resolves the shared URI to a path, so the readers can open it as a
                // File.
                final File itemConfirm = new File(UriUtils.getFileAbsolutePath(mContext, intent.getData()));
                showDialog();
                ToastUtil.showToast(mContext, "正在筛选文件中的号码...");
                // 在延迟后 执行
                new Handler().postDelayed(new Runnable() {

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
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * 请求说明：团队成员列表
     */
    private void onTaskTeamUserList() {
        //发起请求
        requestGet("/task/TeamUserList", mapParam, false, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String responses) {
                TeamUserListBean teamUserListBean = com.alibaba.fastjson.JSON.parseObject(responses, TeamUserListBean.class);
                // Code 0 with members stores dataBeans, preselects every member and builds the
                // list. A null or empty list, or a non-zero code, only shows the server message.
                if (teamUserListBean.getCode() == 0) {
                    dataBeans = teamUserListBean.getData();
                    if (dataBeans == null) {
                        ToastUtil.showToast(mContext, teamUserListBean.getMsg());
                        return;
                    }
                    if (dataBeans.size() == 0) {
                        ToastUtil.showToast(mContext, teamUserListBean.getMsg());
                        return;
                    }
                    // Starts with every member chosen, so creating without touching the list sends
                    // the task to the whole team.
                    for (int i = 0; i < dataBeans.size(); i++) {
                        arrayList.add(dataBeans.get(i).getId());
                    }
                    adapter = new MyAdapter(R.layout.item_team_user_view, dataBeans);
                    //列表布局，禁止垂直滚动
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                } else {
                    ToastUtil.showToast(mContext, teamUserListBean.getMsg());
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * 判断SD卡是否挂载
     */
    public static boolean hasSdcard() {
        // Returns true only in the mounted state; read-only media and every other state give
        // false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 打开底部对话框选择图片
     */
    public void onSelectPicture() {
        //填充对话框的布局
        View inflate = LayoutInflater.from(mContext)
                .inflate(R.layout.item_select_picture, null);
        //初始化对话框
        final Dialog bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        // A local dialog with three choices: album, camera and cancel. Each choice closes it, and
        // its window is later stretched to full width and pinned to the bottom.
        bottomDialog.setCancelable(true);//设置为可取消
        bottomDialog.setContentView(inflate);
        inflate.findViewById(R.id.tv_select_picture_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The explanation dialog is shown only when the permission is missing. The Acp
                // request then runs either way, and both of its outcomes close that explanation
                // dialog.
                String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (!checkSelfPermission(permission)) {
                    bottomDialogCenter.onPermissionDialog("获取访问媒体存储权限，用于上传图片进行号码识别导入");
                }
                Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                //关闭对话框
                                if (bottomDialogCenter.bottomDialog != null) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                //相册
                                IMAGE_FILE_NAME = FormatUtil.currentFileTimeB() + "fileImg.jpg";
                                //相册选图
                                uriTempFile = null;
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                // The picked image returns under PICK_FROM_ALBUM and is sent on to
                                // cropPhoto.
                                startActivityForResult(intent, PICK_FROM_ALBUM);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                //关闭对话框
                                if (bottomDialogCenter.bottomDialog != null) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                ToastUtil.showToast(mContext, "因您拒绝此权限，无法进行此功能");
                            }
                        });
                //关闭底部对话框
                bottomDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_select_picture_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On grant, PhotoUtil takes the photo. Its result reaches onActivityResult, which
                // starts PhotoUtil's crop intent under code 19 and later reads PhotoUtil's output
                // URI.
                String[] permission = new String[]{Manifest.permission.CAMERA};
                if (!checkSelfPermission(permission)) {
                    bottomDialogCenter.onPermissionDialog("获取相机权限，用于上传图片进行号码识别导入");
                }
                Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA).build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                //关闭对话框
                                if (bottomDialogCenter.bottomDialog != null) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                //系统相机
                                PhotoUtil.getInstance().takePhoto(TaskTeamCreationActivity.this);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                //关闭对话框
                                if (bottomDialogCenter.bottomDialog != null) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                ToastUtil.showToast(mContext, "因您拒绝此权限，无法进行此功能");
                            }
                        });
                //关闭底部对话框
                bottomDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_select_picture_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭底部对话框
                bottomDialog.dismiss();
            }
        });
        //获取对话框所在的窗体
        Window dialogWindow = bottomDialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Full width, wrap-content height and zero decor padding make the dialog span the screen
        // from edge to edge.
        WindowManager.LayoutParams lParams = dialogWindow.getAttributes();
        lParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        dialogWindow.setAttributes(lParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        //显示对话框
        bottomDialog.show();
    }

    /**
     * 进行裁剪
     */
    public void cropPhoto(Uri uri) {
        try {//调用系统裁剪图片
            // Uses the system crop action. A device without one throws ActivityNotFoundException,
            // which ends in a toast instead of a crash.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");//设置数据和类型
            intent.putExtra("crop", "true");//设置裁剪
            //临时存储路径
            uriTempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + FormatUtil.currentFileTime() + "small.jpg");
            //设置裁剪后的写出地址,写入后返回uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriTempFile);
            //写出图像类型
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            //Android 7.0及以上授予临时读取权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivityForResult(intent, PICK_FROM_CROP);//启动裁剪
        } catch (ActivityNotFoundException anfe) {
            ToastUtil.showToast(this, "系统暂不支持剪裁");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled pick, photo or crop is ignored. Code
        // 1 appends the telNum extra, normalizes it with getUploadPhone and recounts.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {//号码导入结果
            String telNum = data.getStringExtra("telNum");
            content = tvTaskTextPhone.getText().toString() + telNum + "\n";
            String uploadPhone = ValidatorUtils.getUploadPhone(content);
            tvTaskTextPhone.setText(uploadPhone);
            //号码总数赋值
            int length = tvTaskTextPhone.getText().length();
            int size = (length + 1) / 12;
            tvPhoneTeamSize.setText("共 " + size + " 条");
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {//拍摄全尺寸相机时接收照片
            // The crop starts only when PhotoUtil has recorded a photo path.
            if (!TextUtils.isEmpty(PhotoUtil.getInstance().currentPhotoPath)) {
                Intent cropIntent = PhotoUtil.getInstance().getCropIntent(TaskTeamCreationActivity.this);
                startActivityForResult(cropIntent, 19);
            }
        } else if (requestCode == PICK_FROM_ALBUM && resultCode == Activity.RESULT_OK) {//相册裁剪
            cropPhoto(data.getData());
        } else if (requestCode == 19 && resultCode == Activity.RESULT_OK) {//相机裁剪结果
            // Both crop results decode the image to a Bitmap, encode it as Base64 and pass it to
            // onOCR. A missing file is only printed, and the stream is closed in finally either
            // way.
            InputStream inputStream = null;
            try {
                inputStream = getContentResolver().openInputStream(PhotoUtil.getInstance().outPutUri);
                Bitmap mImg = BitmapFactory.decodeStream(inputStream);
                //OCR识别
                onOCR(BitmapFileUtil.bitmapToBase64(mImg));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                UriUtils.close(inputStream);
            }
        } else if (requestCode == PICK_FROM_CROP && resultCode == Activity.RESULT_OK) {//裁剪结果
            //获取到uri
            InputStream inputStream = null;
            try {
                inputStream = getContentResolver().openInputStream(uriTempFile);
                Bitmap mImg = BitmapFactory.decodeStream(inputStream);
                //OCR识别
                onOCR(BitmapFileUtil.bitmapToBase64(mImg));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                UriUtils.close(inputStream);
            }
        }
    }

    /**
     * 请求说明：获取OCR识别的配置信息
     */
    private void onOCR(String image) {
        //发起请求
        requestPostToken("/task/OCRAccount", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String responses) {
                //初始化赋值
                OCRAccountBean ocrAccountBean = com.alibaba.fastjson.JSON.parseObject(responses, OCRAccountBean.class);
                if (ocrAccountBean.getCode() == 0) {
                    OCRAccountBean.DataBean dataBean = ocrAccountBean.getData();
                    //统计：拍照OCR识别导入任务
                    MobclickAgent.onEvent(mContext, "081001");
                    //调用识别方法：默认为阿里OCR
                    onOCRAliCloud(image, dataBean);
                } else {
                    ToastUtil.showToast(mContext, ocrAccountBean.getMsg());
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * 腾讯OCR识别
     */
    private void onOCRTencent(String image, OCRAccountBean.DataBean dataBean) {
        // TCloudSign signs the request with the returned key pair. Its result supplies the image,
        // the timestamp and the Authorization header.
        TCloudSign.AuthorizationBean authorizationBean = new TCloudSign.AuthorizationBean();
        authorizationBean.setHost("ocr.tencentcloudapi.com");
        authorizationBean.setSecretId(dataBean.getSecretId());
        authorizationBean.setSecretKey(dataBean.getSecretKey());
        authorizationBean.setImageBase64(image);
        TCloudSign.AuthorizationBean appSign = TCloudSign.appSign(authorizationBean);
        //赋值
        mapParam.put("ImageBase64", appSign.getImageBase64());
        //header赋值
        HttpHeaders headers = new HttpHeaders();
        // The 精简 type picks the efficient recognition action, and any other type picks the basic
        // one.
        headers.put("X-TC-Action", dataBean.getType().equals("精简") ? "GeneralEfficientOCR" : "GeneralBasicOCR");
        headers.put("X-TC-Region", "ap-shanghai");
        headers.put("X-TC-Timestamp", appSign.getTimestamp());
        headers.put("X-TC-Version", "2018-11-19");
        headers.put("Authorization", appSign.getAuthorization());
        //OCR识别请求
        requestPostHeaders("https://ocr.tencentcloudapi.com/", mapParam, headers, true, new RequestCallbackData() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String responses) {
                // A null parse, a missing response, an error object or an empty detection list
                // each end in onOcrError.
                TCloudOcrBean tCloudOcrBean = GsonUtils.gsonToBean(responses, TCloudOcrBean.class);
                //数据验证
                if (tCloudOcrBean == null) {
                    onOcrError();
                    return;
                }
                TCloudOcrBean.ResponseBean response = tCloudOcrBean.getResponse();
                if (response == null) {
                    onOcrError();
                    return;
                }
                if (response.getError() != null) {
                    onOcrError();
                    return;
                }
                List<TCloudOcrBean.ResponseBean.TextDetectionsBean> textDetections = response.getTextDetections();
                if (DataUtils.isEmpty(textDetections)) {
                    onOcrError();
                    return;
                }
                //兼容模式开关
                String data = (String) SPUtil.getData(mContext, "Take_Photos", "");
                StringBuilder content = new StringBuilder();
                if (!data.equals("关")) {
                    //文字进行筛选
                    String mobileNum = "";
                    String number = "";//检测到是以号码开头，进行拼接
                    // Trace: if getRetainFigure gives 138, 0013 and 8000 for three detections,
                    // number grows to 138 (its prefix 13 is checked with isMobileB), then 1380013,
                    // then 13800138000. At 11 characters it is kept if isMobile accepts it, and
                    // number resets. A detection that is a full mobile on its own is appended
                    // directly, and a run that passes 11 characters is dropped.
                    for (TCloudOcrBean.ResponseBean.TextDetectionsBean detection : textDetections) {
                        //赋值
                        String detectedText = ValidatorUtils.getRetainFigure(detection.getDetectedText());
                        if (ValidatorUtils.isMobile(detectedText)) {
                            mobileNum = mobileNum + detectedText;
                        } else {
                            number = number + detectedText;
                            //拼接后长度合理后进行判断，不合理以号码开头则清空，进行重新拼接
                            if (number.length() < 11) {
                                // The prefix is tested only once more than two characters have
                                // built up, so one or two characters are kept without a check.
                                if (number.length() > 2) {
                                    String str1 = number.substring(0, 2);
                                    //判断是否是手机号段
                                    if (!ValidatorUtils.isMobileB(str1)) {
                                        number = "";
                                    }
                                }
                            } else {
                                if (number.length() == 11 && ValidatorUtils.isMobile(number)) {
                                    //拼接
                                    mobileNum = mobileNum + number;
                                }
                                number = "";
                            }
                        }
                    }
                    // The numbers were concatenated with no separator. Each newline-split piece is
                    // reformatted by getUploadingPhone.
                    String[] textList = mobileNum.split("\n");
                    //将号码进行二次筛选
                    for (int i = 0; i < textList.length; i++) {
                        content.append(ValidatorUtils.getUploadingPhone(textList[i]));
                    }
                } else {
                    //文字进行赋值
                    for (TCloudOcrBean.ResponseBean.TextDetectionsBean detection : textDetections) {
                        content.append(detection.getDetectedText()).append("\n");
                    }
                }
                // getTelNum pulls the numbers from either form. An empty result means nothing
                // usable was found and ends in onOcrError.
                String phone = ValidatorUtils.getTelNum(content.toString());
                if (TextUtils.isEmpty(phone)) {
                    onOcrError();
                    return;
                }
                // Appends to the current text through the outer content field, not the local
                // builder that has the same name.
                TaskTeamCreationActivity.this.content = tvTaskTextPhone.getText().toString() + phone + "\n";
                String uploadPhone = ValidatorUtils.getUploadPhone(TaskTeamCreationActivity.this.content);
                tvTaskTextPhone.setText(uploadPhone);
                //号码总数赋值
                int length = uploadPhone.length();
                int size = (length + 1) / 12;
                tvPhoneTeamSize.setText("共 " + size + " 条");
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * 阿里OCR识别
     */
    private void onOCRAliCloud(String image, OCRAccountBean.DataBean dataBean) {
        //进度条展示
        showDialog();
        //header赋值
        String appcode = "APPCODE " + dataBean.getAppCode();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        Map<String, String> querys = new HashMap<String, String>();
        // The JSON body carries the Base64 image and the recognition options. If it fails to
        // parse, jsonObject stays null when upJson is called.
        String bodys = "{\"image\":\"" + image + "\",\"configure\":{\"min_size\":16,\"output_prob\":false,\"output_keypoints\":false," +
                "\"skip_detection\":false,\"without_predicting_direction\":false}}";
        final PostRequest<String> stringPostRequest = OkGo.<String>post("https://tysbgpu.market.alicloudapi.com/api/predict/ocr_general");
        stringPostRequest.headers("Authorization", appcode);
        stringPostRequest.headers("Content-Type", "application/json; charset=UTF-8");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(bodys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        stringPostRequest.upJson(jsonObject);
        //发起网络请求
        stringPostRequest.execute(new StringCallback() {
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
                // A network failure closes the progress dialog and shows a network toast, not the
                // OCR failure dialog.
                super.onError(response);
                //进度条关闭
                dismissDialog();
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启");
            }

            @Override
            public void onSuccess(Response<String> response) {
                //返回信息
                String responses = response.body();
                //进度条关闭
                dismissDialog();
                // A plain substring check on the body comes before parsing. A body without
                // success, a null parse, an empty ret list or a null first word each end in
                // onOcrError.
                if (!responses.contains("success")) {
                    onOcrError();
                    return;
                }
                AliCloudOcrBean aliCloudOcrBean = GsonUtils.gsonToBean(responses, AliCloudOcrBean.class);
                if (aliCloudOcrBean == null) {
                    onOcrError();
                    return;
                }
                List<AliCloudOcrBean.RetBean> ret = aliCloudOcrBean.getRet();
                if (ret == null) {
                    onOcrError();
                    return;
                }
                if (ret.size() == 0) {
                    onOcrError();
                    return;
                }
                if (ret.get(0).getWord() == null) {
                    onOcrError();
                    return;
                }
                //兼容模式开关
                String content;
                Context context = TaskTeamCreationActivity.mContext;
                // Here the filter runs only when the setting equals 开. Any other value, including
                // unset, takes the line-by-line path below.
                String data = (String) SPUtil.getData(context, "Take_Photos", "");
                if (!data.equals("开")) {
                    //文字进行赋值
                    StringBuilder stringBuilder = new StringBuilder();
                    // Each word becomes a line, and each line goes through getUploadingPhone. The
                    // joined result then goes through it once more.
                    for (AliCloudOcrBean.RetBean retBean : ret) {
                        stringBuilder.append(retBean.getWord()).append("\n");
                    }
                    String toString = stringBuilder.toString();
                    if (!TextUtils.isEmpty(toString)) {
                        content = toString;
                    } else {
                        content = "";
                    }
                    StringBuilder contentBuilder = new StringBuilder();
                    String[] textList = content.split("\n");
                    //将号码进行二次筛选
                    for (int i = 0; i < textList.length; i++) {
                        contentBuilder.append(ValidatorUtils.getUploadingPhone(textList[i]));
                    }
                    content = ValidatorUtils.getUploadingPhone(contentBuilder.toString());
                } else {
                    String mobileNum = "";
                    String numberS = "";//检测到是以号码开头，进行拼接
                    // The same digit-joining scan as in onOCRTencent, with numberS as the running
                    // fragment.
                    for (AliCloudOcrBean.RetBean retBean : ret) {
                        //赋值
                        String detectedText = ValidatorUtils.getRetainFigure(retBean.getWord());
                        if (ValidatorUtils.isMobile(detectedText)) {
                            mobileNum = mobileNum + detectedText;
                        } else {
                            numberS = numberS + detectedText;
                            //拼接后长度合理后进行判断，不合理以号码开头则清空，进行重新拼接
                            if (numberS.length() < 11) {
                                if (numberS.length() > 2) {
                                    String str1 = numberS.substring(0, 2);
                                    //判断是否是手机号段
                                    if (!ValidatorUtils.isMobileB(str1)) {
                                        numberS = "";
                                    }
                                }
                            } else {
                                if (numberS.length() == 11 && ValidatorUtils.isMobile(numberS)) {
                                    //拼接
                                    mobileNum = mobileNum + numberS;
                                }
                                numberS = "";
                            }
                        }
                    }
                    StringBuilder content1 = new StringBuilder();
                    String[] textList = mobileNum.split("\n");
                    //将号码进行二次筛选
                    for (int i = 0; i < textList.length; i++) {
                        content1.append(ValidatorUtils.getUploadingPhone(textList[i]));
                    }
                    content = ValidatorUtils.getUploadingPhone(content1.toString());
                }
                // An empty result after either path means no number was found.
                if (TextUtils.isEmpty(content)) {
                    onOcrError();
                    return;
                }
                //手机号赋值
                TaskTeamCreationActivity.this.content = tvTaskTextPhone.getText().toString() + content + "\n";
                String uploadPhone = ValidatorUtils.getUploadPhone(TaskTeamCreationActivity.this.content);
                tvTaskTextPhone.setText(uploadPhone);
                //号码总数赋值
                int length1 = uploadPhone.length();
                int size = (length1 + 1) / 12;
                tvPhoneTeamSize.setText("共 " + size + " 条");
            }
        });
    }

    /**
     * 请求说明：OCR识别积分-OCR识别免费次数
     */
    private void onOCRCount() {
        //发起请求
        requestPostToken("/task/OCRCount", mapParam, false, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String responses) {
                // Counts one more use locally, writes it into the cached user info, and reloads
                // the user through getSavedUser.
                ocrNum = ocrNum + 1;
                //缓存数据
                ParamConstant.userBean.getUserInfo().setOcrNum(ocrNum);
                ParamConstant.userBean = getSavedUser();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * 错误提示
     */
    private void onOcrError() {
        // Closes progress, then shows a failure dialog whose second button opens
        // DialSetCompatibilityActivity. A toast is shown alongside the dialog.
        dismissDialog();
        bottomDialogCenter.isFastDoubleClick("导入失败", "图片识别导入失败，请检查图片格式是否有误或开启兼容模式!", "我知道了", "去开启").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialogCenter.bottomDialog.dismiss();
                //开启兼容模式页面
                enterActivity(DialSetCompatibilityActivity.class);
            }
        });
        ToastUtil.showToast(mContext, "拍照导入失败");
    }

    /**
     * 微信导入号码
     */
    private void handlerText(Uri uri) {
        // UriUtils reads the whole shared text. The text is then appended, normalized by
        // getUploadPhone and counted with the usual rule.
        String fileTeamContent = UriUtils.getFileTeamContent(this, uri);
        content = tvTaskTextPhone.getText().toString() + fileTeamContent + "\n";
        String uploadPhone = ValidatorUtils.getUploadPhone(content);
        tvTaskTextPhone.setText(uploadPhone);
        //号码总数赋值
        int length = uploadPhone.length();
        int size = (length + 1) / 12;
        tvPhoneTeamSize.setText("共 " + size + " 条");
        //任务最大数量为5万验证
        if (size > 50000) {
            bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml("任务最多为5万条号码"), "我知道了").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomDialogCenter.bottomDialog.dismiss();
                }
            });
        }
    }

    /**
     * 从excel读取数据
     *
     * @param file excel
     */
    private void onReadInformationXls(File file) {
        // Reads the first sheet in two ways. jxl supplies the row and column counts, and
        // ZzExcelCreator, opened on the same file, supplies each cell's text by column and then
        // row.
        Workbook wk = null;
        FileInputStream fileInputStream = null;
        ZzExcelCreator creator = null;
        try {
            // 构造Workbook（工作薄）对象
            fileInputStream = new FileInputStream(file);
            wk = Workbook.getWorkbook(fileInputStream);
            wk.getNumberOfSheets();
            //得到第一张
            Sheet sheet = wk.getSheet(0);
            // 得到第一张工作表的行数和列数
            int rows = sheet.getRows();
            int columns = sheet.getColumns();
            //打开Excel的第一张工作表
            creator = ZzExcelCreator.getInstance().openExcel(file).openSheet(0);
            StringBuilder stringBuilder = new StringBuilder();
            // 逐一遍历各个单元格的内容
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    //解析号码
                    String number = ValidatorUtils.getRetainFigure(creator.getCellContent(j, i));
                    //判断给出的号码是否为手机号码
                    if (ValidatorUtils.isMobile(number)) {
                        //赋值
                        stringBuilder.append(creator.getCellContent(j, i)).append("\n");
                    }
                }
            }
            //关闭Excel
            creator.close();
            // Setting creator to null after the close keeps finally from closing it again.
            creator = null;
            //号码拼接赋值
            String mPhone = tvTaskTextPhone.getText().toString() + stringBuilder.toString();
            tvTaskTextPhone.setText(mPhone);
            //号码总数赋值
            int length = mPhone.length();
            int size = (length + 1) / 12;
            tvPhoneTeamSize.setText("共 " + size + " 条");
            //进度条消失
            dismissDialog();
            //任务最大数量为5万验证
            if (size > 50000) {
                bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml("任务最多为5万条号码"), "我知道了").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomDialogCenter.bottomDialog.dismiss();
                    }
                });
            }
        } catch (IOException ex) {
            // Each of the three failures closes the dialog and suggests a txt import, and the
            // shown text is left as it was.
            dismissDialog();
            ex.printStackTrace();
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
            // Closes whatever was opened. creator is closed here only when an exception hit before
            // its normal close.
            if (creator != null) {
                try {
                    creator.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (wk != null) {
                wk.close();
            }
            UriUtils.close(fileInputStream);
        }
    }

    /**
     * 从xlsx读取内容
     */
    public void onReadInformationXlsX(File file) {
        StringBuilder stringBuilder = new StringBuilder();
        // Reads the file as a zip: first the shared-string table, then only the first worksheet's
        // XML.
        ZipFile xlsxFile = null;// 创建zip压缩文件，Xlsx文件实质上就是zip压缩文件
        InputStream inputStream = null;
        InputStream inputStream1 = null;
        // 存储读取到的数据
        List<String> list1 = new ArrayList<>();
        try {
            xlsxFile = new ZipFile(file);
            ZipEntry sharedStringXML = xlsxFile.getEntry("xl/sharedStrings.xml");// 提取所有的String类型数据，如果是数字类型的文件，是不会放到这个文件中的。
            // Without a shared-string part the import stops with a toast. The return still runs
            // the finally block.
            if (sharedStringXML == null) {
                dismissDialog();
                ToastUtil.showToast(mContext, "获取内容失败，请检查您的文件是否损坏或使用txt文件导入");
                return;
            }
            inputStream = xlsxFile.getInputStream(sharedStringXML);// 真正读取数据流
            XmlPullParser xmlParser = Xml.newPullParser();// 创建xml解析器parser
            xmlParser.setInput(inputStream, "utf-8");// 数据编码为utf-8
            // 开始解析数据
            int evtType = xmlParser.getEventType();
            while (evtType != XmlPullParser.END_DOCUMENT) {
                String tag = xmlParser.getName();
                // 如果是t标签，解析值，并添加到list数组中
                if (evtType == XmlPullParser.START_TAG) {
                    if (tag.equalsIgnoreCase("t")) {
                        list1.add(xmlParser.nextText());
                    }
                }
                evtType = xmlParser.next();
            }
            // 读取第一个sheet中的数据内容
            ZipEntry sheets = xlsxFile.getEntry("xl/worksheets/sheet1.xml"); // 只读取第一页  即sheets，并解析内容
            inputStream1 = xlsxFile.getInputStream(sheets);
            XmlPullParser xmlParser1 = Xml.newPullParser();
            xmlParser1.setInput(inputStream1, "utf-8");//数据编码为utf-8
            int evtType1 = xmlParser1.getEventType();
            //初始化数据
            String content = null;
            // isFlag is set at each c tag and read at the v that follows, so it applies only to
            // that cell's value.
            boolean isFlag = false;
            while (evtType1 != XmlPullParser.END_DOCUMENT) {
                switch (evtType1) {
                    case XmlPullParser.START_TAG: {
                        String tag = xmlParser1.getName();
                        if (tag.equalsIgnoreCase("row")) {
                        } else if (tag.equalsIgnoreCase("c")) {
                            String t = xmlParser1.getAttributeValue(null, "t");
                            // A t attribute of s marks the cell's v as an index into list1. Any
                            // other cell holds its value directly in v.
                            if ("s".equals(t)) {
                                System.out.println(true + "有");
                                isFlag = true;
                            } else {
                                System.out.println(isFlag + "没有");
                                isFlag = false;
                            }
                        } else if (tag.equalsIgnoreCase("v")) {
                            // Example: <c t="s"><v>4</v></c> looks up list1.get(4), while
                            // <c><v>13800138000</v></c> uses 13800138000 as it stands.
                            content = xmlParser1.nextText();        // 如果内容为string类型，那么value中存储的是内容在list中的位置。如果不是，那么就是内容
                            if (content != null) {
                                if (isFlag) { // t为s，说明是共享string类型
                                    //解析号码
                                    String s = ValidatorUtils.getRetainFigure(list1.get(Integer.parseInt(content)));
                                    //判断给出的号码是否为手机号码
                                    if (ValidatorUtils.isMobile(s)) {
                                        // A newline goes in before each new number unless the
                                        // builder is empty or already ends in one, which keeps one
                                        // number per line.
                                        if (stringBuilder.length() > 0 && stringBuilder.charAt(stringBuilder.length() - 1) != '\n') {
                                            stringBuilder.append("\n");
                                        }
                                        stringBuilder.append(list1.get(Integer.parseInt(content)));
                                    }
                                } else {//如果没有t值，则说明该数字为内容
                                    //解析号码
                                    String s = ValidatorUtils.getRetainFigure(content);
                                    //判断给出的号码是否为手机号码
                                    if (ValidatorUtils.isMobile(s)) {
                                        if (stringBuilder.length() > 0 && stringBuilder.charAt(stringBuilder.length() - 1) != '\n') {
                                            stringBuilder.append("\n");
                                        }
                                        stringBuilder.append(content);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        String tag = xmlParser1.getName();
                        if (tag.equalsIgnoreCase("row")) {
                            // content holds the last value read anywhere in the sheet. Once any v
                            // has been seen, every row end adds a newline, even for rows with no
                            // number, so blank lines can appear.
                            if (content != null) {
                                stringBuilder.append("\n");
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                evtType1 = xmlParser1.next();
            }
        } catch (ZipException e) {
            // Each caught failure closes the dialog and shows a toast. Execution still reaches the
            // append below with whatever was collected.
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
            UriUtils.close(inputStream);
            UriUtils.close(inputStream1);
            UriUtils.close(xlsxFile);
        }
        //号码拼接赋值
        String content = tvTaskTextPhone.getText().toString() + stringBuilder.toString();
        tvTaskTextPhone.setText(content);
        //号码总数赋值
        int length = content.length();
        int size = (length + 1) / 12;
        tvPhoneTeamSize.setText("共 " + size + " 条");
        //进度条消失
        dismissDialog();
        //任务最大数量为5万验证
        if (size > 50000) {
            bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml("任务最多为5万条号码"), "我知道了").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomDialogCenter.bottomDialog.dismiss();
                }
            });
        }
    }

    //类事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType event) {
        // Maps the chooser label to the type sent by onTaskCompanyAdd and shows the label. Other
        // labels change nothing, and a null event is skipped.
        if (event != null && event.getDataA().equals("平均随机分配")) {
            type = "平均";
            tvRight.setText("平均随机分配");
        }
        if (event != null && event.getDataA().equals("自定义随机分配")) {
            type = "公共";
            tvRight.setText("自定义随机分配");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * 请求说明：用户信息更新
     */
    private void onUserUpdate() {
        //发起请求
        requestPostToken("/login/updateUserInfo", mapParam, false, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String responses) {
                LoginBean loginBean = com.alibaba.fastjson.JSON.parseObject(responses, LoginBean.class);
                if (loginBean.getCode() == 0) {
                    // The refreshed user replaces ParamConstant.userBean and is saved as JSON
                    // under the loginBean key.
                    ParamConstant.userBean = loginBean.getData();
                    //缓存登录状态
                    SPUtil.saveData(mContext, "loginBean", GsonUtils.toGsonString(ParamConstant.userBean));
                    // The fresh user is saved, then read back through getSavedUser before the role
                    // checks.
                    ParamConstant.userBean = getSavedUser();
                    // Three failures each show the same notice, and its button closes the page: a
                    // user type other than 企业, an empty team role, or a role other than 负责人.
                    if (!ParamConstant.userBean.getUserInfo().getType().equals("企业")) {
                        bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml("您当前已经不是团队负责人，无法创建团队任务"), "我知道了").setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                bottomDialogCenter.bottomDialog.dismiss();
                                finish();
                            }
                        });
                        return;
                    }
                    if (TextUtils.isEmpty(ParamConstant.userBean.getUserInfo().getTeamRole())) {
                        bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml("您当前已经不是团队负责人，无法创建团队任务"), "我知道了").setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                bottomDialogCenter.bottomDialog.dismiss();
                                finish();
                            }
                        });
                    } else if (!ParamConstant.userBean.getUserInfo().getTeamRole().equals("负责人")) {
                        bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml("您当前已经不是团队负责人，无法创建团队任务"), "我知道了").setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                bottomDialogCenter.bottomDialog.dismiss();
                                finish();
                            }
                        });
                    }
                } else {
                    // A non-zero code only shows the message, and the page stays open.
                    ToastUtil.showToast(mContext, loginBean.getMsg());
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * 员工成员选择适配器
     */
    private class MyAdapter extends BaseQuickAdapter<TeamUserListBean.DataBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<TeamUserListBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final TeamUserListBean.DataBean item) {
            // Each row shows one member's name, with a checkbox tied to that member's id in
            // arrayList.
            final SelectTextView selectTextView = helper.getView(R.id.select_team_creation);
            selectTextView.getText().setText(item.getName());
            // Each bind sets a fresh listener on the row, replacing the one left from the item it
            // showed before.
            selectTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectTextView.getCheckBox().getCheck()) {
                        selectTextView.getCheckBox().setCheck(false);
                        //从已选择员工中移除当前员工
                        for (int i = 0; i < arrayList.size(); i++) {
                            if (arrayList.get(i).equals(item.getId())) {
                                arrayList.remove(i);
                                i--;
                                selectTvTeamCreation.getCheckBox().setCheck(false);
                            }
                        }
                    } else {
                        selectTextView.getCheckBox().setCheck(true);
                        //添加到接受员工数组
                        arrayList.add(item.getId());
                    }
                }
            });
            // The checkbox is reset from arrayList on every bind, so recycled rows never keep
            // another member's tick, and notifyDataSetChanged is enough after arrayList changes.
            if (arrayList.contains(item.getId())) {
                selectTextView.getCheckBox().setCheck(true);
            } else {
                selectTextView.getCheckBox().setCheck(false);
            }
        }
    }

}
