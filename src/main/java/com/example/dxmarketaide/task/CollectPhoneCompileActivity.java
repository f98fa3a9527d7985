/*
 * Lets the user save a locally stored phone record as a customer favourite. onCreate loads the
 * record named by the "id" extra, fills in its name and phone, sets the star grade and the contact
 * switch, and fetches past remarks. Tapping the app-bar right button checks the input, may ask for
 * contacts permission, then posts the data to /collect/collectAdd. If the server returns code 0,
 * the record is marked as collected, and a contact and SMS may follow before an event is posted
 * and the screen closes. Fields name, phone, star, remark and aBooleanContacts carry state from
 * the click handler into the async callbacks.
 */
package com.example.dxmarketaide.task;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.bean.UserRemarkBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.MenuStyleTextView;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.SpaceItemDecoration;
import com.example.dxmarketaide.custom.SwitchStyleTextView;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;
import com.example.dxmarketaide.dao.beandao.Upload;
import com.example.dxmarketaide.dao.utility.UploadDao;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectPhoneCompileActivity extends BaseRecedeActivity {

    @BindView(R.id.et_compile_name)
    EditText etCompileName;
    @BindView(R.id.et_compile_phone)
    EditText etCompilePhone;
    @BindView(R.id.et_compile_remark)
    EditText etCompileRemark;
    @BindView(R.id.rb_collect_a)
    RadioButton rbCollectA;
    @BindView(R.id.rb_collect_b)
    RadioButton rbCollectB;
    @BindView(R.id.rb_collect_c)
    RadioButton rbCollectC;
    @BindView(R.id.rg_collect)
    RadioGroup rgCollect;
    @BindView(R.id.rv_compile_history)
    RecyclerView recyclerView;
    @BindView(R.id.tv_history)
    MenuStyleTextView tvHistory;
    @BindView(R.id.switch_automatic_address_book)
    SwitchStyleTextView switchAutomaticAddressBook;

    /**
     * Key of the local Upload record, read from the intent extras in onCreate and used again after
     * a successful collect to re-query the record.
     */
    private int id;
    private Upload upload;
    private UploadDao uploadDao;
    /**
     * Grade sent as "grade"; it starts at "A" and is rewritten by the radio group listener
     * whenever the checked button changes.
     */
    private String star = "A";
    private String remark = "";
    LoginBean.DataBean userBeans;
    private String phone, name;
    /**
     * Gates the SMS step after a successful collect; starts false.
     */
    private Boolean aBooleanMsg = false;
    /**
     * Set by the permission outcome in onAddBook and read after a successful collect to decide
     * whether writeContacts runs.
     */
    private Boolean aBooleanContacts = false;
    /**
     * Mirrors the address-book switch as the text "开" (on) or "关" (off); onAddBook compares
     * against "开", so any other value skips the permission request.
     */
    private String autoAddBook = "关";
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_collect_phone_compile;
    }
    @Override
    protected String getAppBarTitle() {
        return "收藏";
    }
    @Override
    protected String getAppBarRight() {
        return "完成";
    }
    @Override
    protected View.OnClickListener getClickBarRight() {
        // Hides the keyboard first, then validates in order and returns at the first failure after
        // a toast, so no request is sent with a bad name or phone.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // The empty check applies to the filtered name, so input that filterString reduces
                // to nothing is rejected too.
                name = ValidatorUtils.filterString(etCompileName.getText().toString());
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(mContext, "请输入客户名称");
                    return;
                }
                remark = etCompileRemark.getText().toString();
                // The remark is not validated; an empty remark is posted as an empty string.
                phone = etCompilePhone.getText().toString();
                if (!ValidatorUtils.isMobile(phone)) {
                    ToastUtil.showToast(mContext, "请正确填写客户手机号");
                    return;
                }
                onAddBook();
            }
        };
    }
    /**
     * Chooses the path to onCollectCustomer: with the switch on it requests contacts permission
     * and continues either way, otherwise it goes straight on with aBooleanContacts false.
     */
    private void onAddBook() {
        if (autoAddBook.equals("开")) {
            boolean permission = checkSelfPermission(new String[]{Manifest.permission.WRITE_CONTACTS
                    , Manifest.permission.READ_CONTACTS});
            // The explanation dialog is shown only when the permissions are not yet held, and both
            // Acp callbacks dismiss it if it exists.
            if (!permission) {
                bottomDialogCenter.onPermissionDialog("获取联系人权限，用于添加通讯录联系人，获取通讯录联系人加入收藏");
            }
            // Both outcomes still call onCollectCustomer, so a denial only stops the contact from
            // being written, not the collect request.
            Acp.getInstance(mContext).request(new AcpOptions.Builder()
                            .setPermissions(Manifest.permission.WRITE_CONTACTS
                                    , Manifest.permission.READ_CONTACTS).build(),
                    new AcpListener() {
                        @Override
                        public void onGranted() {
                            if (bottomDialogCenter.bottomDialog != null) {
                                bottomDialogCenter.bottomDialog.dismiss();
                            }
                            aBooleanContacts = true;
                            onCollectCustomer();
                        }
                        @Override
                        public void onDenied(List<String> permissions) {
                            if (bottomDialogCenter.bottomDialog != null) {
                                bottomDialogCenter.bottomDialog.dismiss();
                            }
                            aBooleanContacts = false;
                            onCollectCustomer();
                        }
                    });
        } else {
            aBooleanContacts = false;
            onCollectCustomer();
        }
    }
    /**
     * Puts the four fields into mapParam, the same map field that onCompileHistory posts, and
     * sends the collect request.
     */
    private void onCollectCustomer() {
        mapParam.put("collectName", name);
        mapParam.put("phone", phone);
        mapParam.put("grade", star);
        mapParam.put("collectRemark", remark);
        requestPostToken("/collect/collectAdd", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String result) {
                // The server message is shown as a toast whatever the code; only code 0 goes on to
                // update local data.
                BaseBean collect = JSON.parseObject(result, BaseBean.class);
                ToastUtil.showToast(mContext, collect.getMsg());
                // Re-reads the record before editing it, so the update writes the stored values
                // plus the collected flag, name and remark set here.
                upload = uploadDao.queryByTask(id);
                if (collect.getCode() == 0) {
                    MobclickAgent.onEvent(mContext,"071318");
                    upload.setIsCollect("是");
                    upload.setName(name);
                    upload.setRemark(remark);
                    uploadDao.updateTaskAll(upload);
                    if (aBooleanContacts) {
                        writeContacts(name, phone);
                    }
                    // "Collect_Messages" holds "1", "2" or "3" and picks which of up to three
                    // templates in the JSON array is sent, then advances 1→2→3→1. Example: stored
                    // "3" with only two templates fails the first three branches, so the last one
                    // sends template 0 and stores "2". An unset value (empty string) also lands in
                    // that last branch.
                    if (aBooleanMsg) {
                        String autoSendMsgTemplate = userBeans.getUserConfig().getAutoSendMsgTemplate();
                        String data = (String) SPUtil.getData(mContext, "Collect_Messages", "");
                        if (!autoSendMsgTemplate.equals("")) {
                            JSONArray jsonArray = JSONArray.parseArray(autoSendMsgTemplate);
                            if (jsonArray.size() > 0 && jsonArray.get(0) != null && !jsonArray.get(0).equals("")
                                    && data.equals("1")) {
                                onSmsManager(jsonArray.get(0).toString());
                                SPUtil.saveData(mContext, "Collect_Messages", "2");
                            } else if (jsonArray.size() > 1 && jsonArray.get(1) != null && !jsonArray.get(1).equals("")
                                    && data.equals("2")) {
                                onSmsManager(jsonArray.get(1).toString());
                                SPUtil.saveData(mContext, "Collect_Messages", "3");
                            } else if (jsonArray.size() > 2 && jsonArray.get(2) != null && !jsonArray.get(2).equals("")
                                    && data.equals("3")) {
                                onSmsManager(jsonArray.get(2).toString());
                                SPUtil.saveData(mContext, "Collect_Messages", "1");
                            } else if (jsonArray.size() > 0 && jsonArray.get(0) != null && !jsonArray.get(0).equals("")) {
                                onSmsManager(jsonArray.get(0).toString());
                                SPUtil.saveData(mContext, "Collect_Messages", "2");
                            }
                        }
                    }
                    // Posted only on success and before finish, so listeners learn of the new
                    // favourite as the screen closes.
                    EventBus.getDefault().post(new AnyEventType("收藏成功", "1"));
                    finish();
                }
            }
            @Override
            public void onError() {
            }
            @Override
            public void onFinish() {
            }
            @Override
            public void onStart() {
            }
        });
    }
    /**
     * divideMessage splits text longer than one SMS into parts; each part is sent to the current
     * phone field with no sent or delivery intents, and the event is posted without waiting for
     * any result.
     */
    private void onSmsManager(String smsContent) {
        SmsManager smsManager = SmsManager.getDefault();
        ArrayList<String> divideMessages = smsManager.divideMessage(smsContent); // 因为一条短信有字数限制，因此要将长短信拆分
        for (String text : divideMessages) {
            smsManager.sendTextMessage(phone, null, text, null, null);
        }
        EventBus.getDefault().post(new AnyEventType("发送短信成功", "1"));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Assumes the extras exist; getInt returns 0 when "id" is absent.
        id = getIntent().getExtras().getInt("id");
        uploadDao = new UploadDao(mContext);
        upload = uploadDao.queryByTask(id);
        // The login JSON is parsed into userBeans; if that yields null the screen closes before
        // any view is filled or listener attached.
        String loginData = (String) SPUtil.getData(mContext, "loginBean", "");
        userBeans = GsonUtils.gsonToBean(loginData, LoginBean.DataBean.class);
        if (userBeans == null) {
            finish();
            ToastUtil.showToast(mContext, "收藏出错，请重试");
            return;
        }
        etCompileName.setText(upload.getName());
        etCompilePhone.setText(upload.getPhone());
        // Hides the right-hand hint of the history header.
        tvHistory.getHintRightTv().setVisibility(View.INVISIBLE);
        switchAutomaticAddressBook.getHintRightSwitch().setOnCheckedChangeListener
                (new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    autoAddBook = "开";
                } else {
                    autoAddBook = "关";
                }
            }
        });
        // Sets the default grade before the history request; onCompileHistory returns at once and
        // binds the list later in its callback.
        initViewRadioGroupStar();
        onCompileHistory();
    }
    /**
     * Fetches remark history and, on code 0, binds it into a two-column grid with spacing; other
     * codes leave the list empty.
     */
    private void onCompileHistory() {
        requestPostToken("/collect/userRemarkList", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String result) {
                UserRemarkBean userRemarkBean = JSON.parseObject(result, UserRemarkBean.class);
                if (userRemarkBean.getCode() == 0) {
                    List<UserRemarkBean.DataBean> data = userRemarkBean.getData();
                    MyAdapter myAdapter = new MyAdapter(R.layout.item_compile_history, data);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(myAdapter);
                    // Each call adds one more decoration; this runs once per successful history
                    // load.
                    recyclerView.addItemDecoration(new SpaceItemDecoration(10, 10));
                }
            }
            @Override
            public void onError() {
            }
            @Override
            public void onFinish() {
            }
            @Override
            public void onStart() {
            }
        });
    }
    /**
     * Shows each history remark as a clickable text cell backed by the list from the server.
     */
    private class MyAdapter extends BaseQuickAdapter<UserRemarkBean.DataBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, List<UserRemarkBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserRemarkBean.DataBean item) {
            TextView tvHistory = helper.getView(R.id.tv_compile_history);
            tvHistory.setText(item.getContent());
            tvHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Replaces the remark field's text instead of appending, so the last tapped
                    // entry wins.
                    etCompileRemark.setText(item.getContent());
                }
            });
        }
    }
    protected void initViewRadioGroupStar() {
        rgCollect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_collect_a:
                        star = "A";
                        break;
                    case R.id.rb_collect_b:
                        star = "B";
                        break;
                    case R.id.rb_collect_c:
                        star = "C";
                        break;
                }
            }
        });
        // Checking A fires the listener above, so the default grade goes through the same path as
        // a user tap.
        rgCollect.check(R.id.rb_collect_a);
    }
    @Override
    protected void initView() {
        super.initView();
    }
    /**
     * Inserts an empty raw contact to get its id, then links a name row and a mobile phone row to
     * it through RAW_CONTACT_ID.
     */
    public void writeContacts(String name, String phone) {
        ContentValues values = new ContentValues();
        long rawContactId = ContentUris.parseId(getContentResolver().insert(
                ContactsContract.RawContacts.CONTENT_URI, values));
        // values is reused, so it must be cleared between inserts or the previous row's columns
        // would be sent with the next one.
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
        getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
    }
}
