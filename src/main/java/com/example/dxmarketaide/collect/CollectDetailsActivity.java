/*
 * Shows one saved customer, whose collect id arrives in the intent extras, and loads its name,
 * number, grade, reminder time and a mixed list of call and remark entries from "/collect/detail".
 * From here the user can copy the name or number, place a call, open SMS templates, set or clear a
 * reminder, add or delete remarks, or delete the customer, and each change reloads the detail
 * afterwards. Calls placed here are tracked by a PhoneStateListener: going off-hook stores a local
 * Upload row under a fresh session key. After hang-up, the system call log is read and uploaded,
 * and the shared PhoneCallOutState.CALL_Collect flag decides whether that happens. Every request
 * puts its parameters into the shared mapParam before sending.
 */
package com.example.dxmarketaide.collect;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZUtils;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.bean.CollectDetailsBean;
import com.example.dxmarketaide.bean.ContentResolverBean;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.bean.SmsModelListBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.CalendarUtils;
import com.example.dxmarketaide.custom.CallDurationUtilityClass;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.MenuStyleTextView;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.PopupWindowTool;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.TextViewDrawable;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;
import com.example.dxmarketaide.dao.beandao.Calendars;
import com.example.dxmarketaide.dao.beandao.Upload;
import com.example.dxmarketaide.dao.utility.CalendarDao;
import com.example.dxmarketaide.dao.utility.UploadDao;
import com.example.dxmarketaide.service.PhoneCallOutState;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description ：收藏客户详情页面
 */
public class CollectDetailsActivity extends BaseRecedeActivity implements View.OnClickListener {
    /**
     * Phone row; tapping its inner area asks for phone permissions and then dials the number
     * loaded from the server.
     */
    @BindView(R.id.tv_collect_details_phone)
    TextViewDrawable tvCollectDetailsPhone;
    /**
     * Holds both call entries and remark entries, bound by MyAdapter with one layout per entry
     * type.
     */
    @BindView(R.id.rv_collect_details)
    RecyclerView recyclerView;
    @BindView(R.id.tv_collect_details_name)
    TextView tvCollectDetailsName;

    /**
     * Tapping this row copies the customer name to the clipboard through onClick.
     */
    @BindView(R.id.ll_collect_details_name)
    LinearLayout llCollectDetailsName;

    @BindView(R.id.tv_collect_details_number)
    TextView tvCollectDetailsNumber;

    /**
     * Tapping this row copies the phone number to the clipboard through onClick.
     */
    @BindView(R.id.ll_collect_details_number_copy)
    LinearLayout llCollectDetailsNumberCopy;

    @BindView(R.id.tv_collect_details_wx)
    TextViewDrawable tvCollectDetailsWx;
    /**
     * Its inner area loads SMS templates and opens the template dialog for the current number.
     */
    @BindView(R.id.tv_collect_details_note)
    TextViewDrawable tvCollectDetailsNote;

    /*底部删除 + 操作记录*/
    @BindView(R.id.tv_collect_details_delete)
    TextView tvCollectDetailsDelete;

    /**
     * Opens the operation-record popup anchored to this view.
     */
    @BindView(R.id.tv_call_records)
    TextView tvCallRecords;

    /*通话详情*/
    private String name;
    /**
     * Set only when a "/collect/detail" response succeeds, then used for dialing, copying,
     * call-log upload and the calendar event location.
     */
    private String phone;
    /**
     * Collect id taken from the intent extras; every collect request sends it as its key.
     */
    private String id;
    /**
     * Grade letter from the server; "A" and "B" pick their own icons, and any other value gets the
     * C icon.
     */
    private String star;
    /**
     * Intent extra; the value "过时" means the stored reminder has already passed, so it is cleared
     * and shown as not set.
     */
    private String alarmClock;//是否过时
    /**
     * Session key created when a call goes off-hook; it links the local Upload row to the later
     * upload as session_id.
     */
    private String keyboard;

    /**
     * Registered in initPhoneStateListener and released in onDestroy with LISTEN_NONE.
     */
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private CalendarUtils mCalendarUtils;
    /**
     * Local store of calls in progress; a row is inserted at off-hook and deleted once its upload
     * succeeds.
     */
    private UploadDao uploadDao;//获取到通话记录的历史信息

    /*设置服务*/
    @BindView(R.id.tv_set_service)
    MenuStyleTextView tvSetService;
    /**
     * Login data parsed from SharedPreferences; it decides delete permissions and supplies the
     * user id for Upload rows, and null disables call tracking.
     */
    LoginBean.DataBean userBeans;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_collect_details;
    }

    @Override
    protected String getAppBarTitle() {
        return "详情";
    }

    @Override
    protected String getAppBarRight() {
        return "编辑";
    }

    /**
     * Opens the edit screen with the current id, name, phone and grade, then closes this screen,
     * so the edited data is seen only when details are opened again.
     */
    @Override
    protected View.OnClickListener getClickBarRight() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CollectAmendCompileActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("id", id);
                mBundle.putString("name", name);
                mBundle.putString("phone", phone);
                mBundle.putString("star", star);
                intent.putExtras(mBundle);
                startActivity(intent);
                finish();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        onTheFirstLayout("f4f4f4");
        // Starts the detail request right away; the response handler reads alarmClock, so that
        // field must already be set when the response arrives.
        onCallLog();
        setAppBarColor();

        // The picker range runs from the current moment to the time given by
        // FormatUtil.dateNextYear().
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(FormatUtil.dateNextYear());
        mCalendarUtils = new CalendarUtils(this);
        uploadDao = new UploadDao(mContext);

        /*用于获取登录个人信息*/
        String readLoginBean = (String) SPUtil.getData(mContext, "loginBean", "");
        // Read once here so the list can show or hide row delete buttons; the delete action reads
        // it again.
        userBeans = GsonUtils.gsonToBean(readLoginBean, LoginBean.DataBean.class);

        //设置服务的时间范围
        pickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String timer = FormatUtil.formatTime3(date.getTime());
                onAlarmClock(timer);
            }
        })
                .setLayoutRes(R.layout.pickerview_time_rewrite, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The picker title view, kept so the change listener can show the time
                        // currently under the wheels.
                        tvAdd = v.findViewById(R.id.tvTitle);
                        v.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.dismiss();
                            }
                        });
                        v.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData delivers the wheel value to onTimeSelect; it runs
                                // before dismiss so the selection is sent before the dialog
                                // closes.
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });
                    }
                })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        tvAdd.setText(FormatUtil.getDatePickerTime(date.getTime()));
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "", "", "", "", "")
                .setLineSpacingMultiplier(3)//线之间的间隔 这里相当于是行间距
                .setRangDate(startDate, endDate)//可选时间范围：当前时间到一年后
                .setTextColorCenter(mContext.getResources().getColor(R.color.color3E9BD3))
                .setItemVisibleCount(5)//可见条目数，跟LineSpacingMultiplier配合决定展示空间大小
                .setOutSideCancelable(false)//点击空白地方不取消弹窗
                .setDividerColor(mContext.getResources().getColor(R.color.colorFF))
                .build();

        tvSetService.getHintLinearLayout().setBackgroundResource(R.drawable.button_withdraw_deposit_button);
        tvSetService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If calendar write permission is missing, an explanation dialog is shown first;
                // both permission outcomes dismiss it, and the picker opens only after the grant.
                String[] SDCardPermissions = {Manifest.permission.WRITE_CALENDAR};
                if (!checkSelfPermission(SDCardPermissions)) {
                    bottomDialogCenter.onPermissionDialog("获取写入日历权限，用于软件设置提醒功能");
                }
                Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR).build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                if (bottomDialogCenter.bottomDialog != null) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                pickerView.show();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                if (bottomDialogCenter.bottomDialog != null) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                ToastUtil.showToast(mContext, "因您拒绝此权限，无法进行设置提醒");
                            }
                        });
            }
        });
        initPhoneStateListener();
    }

    @Override
    protected void initView() {
        super.initView();
        // Without extras the method returns before any click listener is attached, so the screen
        // stays inert and id stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            ToastUtil.showToast(mContext, "您收藏的用户存在异样~");
            return;
        }
        id = bundle.getString("id");
        alarmClock = bundle.getString("alarmClock");//用来判断提醒时间是否已经过期

        bundle.getString("readCollect");
        // An overdue reminder shows a notice and is cleared on the server by sending an empty
        // time, which onAlarmClock turns into "未设置" without creating a calendar event.
        if (alarmClock.equals("过时")) {
            bottomDialogCenter.onCollectDevolved("闹钟提醒", Html.fromHtml("闹钟已到提醒时间"), "我知道了")
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialogCenter.bottomDialog.dismiss();
                        }
                    });
            onAlarmClock("");
        }
        // These four views share the onClick switch further down, which tells them apart by view
        // id.
        tvCallRecords.setOnClickListener(this);
        tvCollectDetailsDelete.setOnClickListener(this);
        llCollectDetailsNumberCopy.setOnClickListener(this);
        llCollectDetailsName.setOnClickListener(this);
        tvCollectDetailsWx.getRlTextViewDrawable().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvCollectDetailsNote.getRlTextViewDrawable().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //短信模板
                onSmsModelList();
            }
        });
        // Dial flow: ask for phone-state and call permissions, start ACTION_CALL, then mark
        // CALL_Collect as "task" so the hang-up handler uploads this call.
        tvCollectDetailsPhone.getRlTextViewDrawable().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] ReadPhonePermissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
                if (!checkSelfPermission(ReadPhonePermissions)) {
                    bottomDialogCenter.onPermissionDialog("获取拨打电话权限，用于软件拨打电话\n\n获取通话状态和移动网络信息权限，用于监听通话状态进行上传统计数据");
                }
                Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE).build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                if (bottomDialogCenter.bottomDialog != null) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + phone));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                // Set right after the dial starts; the listener's idle branch acts
                                // only while this value is "task".
                                PhoneCallOutState.CALL_Collect = "task";//任务调用拨号
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                if (bottomDialogCenter.bottomDialog != null) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                ToastUtil.showToast(mContext, "因您拒绝此权限，无法进行拨打电话");
                            }
                        });

            }
        });
    }

    /**
     * Posted on the main thread; a "通话备注" event carries the remark text in dataB and adds it as a
     * remark, and other event names are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType event) {
        if (event != null) {
            //如果监听到内容，则代表弹出框了已经执行，执行收藏的点击事件
            switch (event.getDataA()) {
                case "通话备注":
                    onAddResource(event.getDataB());
                    break;
            }
        }
    }

    /**
     * The id parameter is the local Upload row id, not the collect id. The flags are fixed values,
     * and the duration, connected flag and call time come from the system call log. On success the
     * local row is deleted so it is not uploaded again, and the detail is reloaded to show the new
     * call entry.
     */
    private void onUploadCallLog(String calledTime, String strControl, String callDateTime, int id) {
        mapParam.put("name", "");
        mapParam.put("phone", phone);
        mapParam.put("calledLong", calledTime);
        mapParam.put("isConnect", strControl);
        mapParam.put("isCollect", "否");
        mapParam.put("isMsg", "否");
        mapParam.put("isWechat", "否");
        mapParam.put("gray", "否");
        mapParam.put("callDateTime", callDateTime);
        mapParam.put("taskID", "0");
        mapParam.put("session_id", keyboard);
        mapParam.put("isBlack", "0");
        mapParam.put("remark", "");
        requestPostToken("/task/uploadCallLog", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                uploadDao.deleteAll(id);
                onCallLog();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /*点击事件*/
    @Override
    public void onClick(View view) {
        // Views are told apart by id; every case except delete acts at once without a server call.
        switch (view.getId()) {
            case R.id.ll_collect_details_name://复制名字
                ClipboardManager cmbs = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmbs.setPrimaryClip(ClipData.newPlainText("Label", name));
                ToastUtil.showToast(mContext, "已复制");
                break;
            case R.id.ll_collect_details_number_copy://复制号码
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", phone));
                ToastUtil.showToast(mContext, "已复制");
                break;
            case R.id.tv_call_records://操作记录
                new PopupWindowTool(mContext).showPopupWindowRight(view);
                break;
            // Login data is read again so the current permission applies; null login data ends the
            // action silently.
            case R.id.tv_collect_details_delete://删除，判断显示不显示
                String readLoginBean = (String) SPUtil.getData(mContext, "loginBean", "");
                userBeans = GsonUtils.gsonToBean(readLoginBean, LoginBean.DataBean.class);
                if (userBeans == null) {
                    return;
                }
                String accountType = userBeans.getUserInfo().getType();
                // Personal and agent accounts may always delete; any other account type needs
                // deleteCollect == 1, otherwise a toast explains the permission is off.
                if (accountType.equals("个人") || accountType.equals("代理")) {
                    bottomDialogCenter.isSingleTitle("是否删除“" + name + "”",
                            "否", "是")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                    onDeleteCollect();
                                }
                            });
                } else {
                    if (userBeans.getPermission().getDeleteCollect() == 1) {
                        bottomDialogCenter.isSingleTitle("是否删除“" + name + "”",
                                "否", "是")
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        bottomDialogCenter.bottomDialog.dismiss();
                                        onDeleteCollect();
                                    }
                                });
                    } else {
                        ToastUtil.showToast(mContext, "管理员暂未开启此权限!");
                    }
                }
                break;
        }
    }

    /*通话记录，列表显示*/
    private void onCallLog() {
        // Sends collectID to "/collect/detail", then fills the header fields and the list from the
        // response.
        mapParam.put("collectID", id);
        requestPostToken("/collect/detail", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                // A non-zero code shows the server message; a missing data or collect object
                // returns silently, leaving the previous name, phone and list unchanged.
                CollectDetailsBean collectDetailsBean = JSON.parseObject(response, CollectDetailsBean.class);
                if (collectDetailsBean.getCode() != 0) {
                    ToastUtil.showToast(mContext, collectDetailsBean.getMsg());
                    return;
                }
                CollectDetailsBean.DataBean data = collectDetailsBean.getData();
                if (data == null) {
                    return;
                }
                CollectDetailsBean.DataBean.CollectBean collect = data.getCollect();
                if (collect == null) {
                    return;
                }
                name = collect.getName();
                phone = collect.getPhone();
                star = collect.getGrade();

                // The overdue flag from the intent wins over the server value, so an overdue
                // reminder shows "未设置" even if the server still returns a time.
                if (alarmClock.equals("过时") || collect.getAlarmClock() == null) {
                    tvSetService.setHintRightText("未设置");
                } else {
                    long datePickerTime = FormatUtil.getStringToDate(collect.getAlarmClock() + "");
                    String pickerTime = FormatUtil.getDatePickerTime(datePickerTime);
                    tvSetService.setHintRightText(pickerTime + "");
                }
                tvCollectDetailsName.setText(name);
                tvCollectDetailsNumber.setText(phone);
                if (star.equals("A")) {
                    tvCollectDetailsName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_collect_grade_a, 0);
                } else if (star.equals("B")) {
                    tvCollectDetailsName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_collect_grade_b, 0);
                } else {
                    tvCollectDetailsName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_collect_grade_c, 0);
                }
                List<CollectDetailsBean.DataBean.DetailListBean> list = data.getDetailList();
                // The first response creates the adapter and layout manager; later responses, such
                // as reloads after a remark or upload, only swap the list.
                if (adapter == null) {//如果没有数据源初始化数据源
                    //新建并绑定Adapter
                    adapter = new MyAdapter(list);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerView.setAdapter(adapter);
                } else {//第二次进入时，直接替换数据源
                    adapter.setNewData(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private MyAdapter adapter;
    TextView tvAdd;
    TimePickerView pickerView;

    /**
     * Each entry's getType picks its layout: 0 for a call entry and 1 for a remark entry.
     */
    public class MyAdapter extends BaseQuickAdapter<CollectDetailsBean.DataBean.DetailListBean, BaseViewHolder> {

        public MyAdapter(List<CollectDetailsBean.DataBean.DetailListBean> list) {
            super(list);
            setMultiTypeDelegate(new MultiTypeDelegate<CollectDetailsBean.DataBean.DetailListBean>() {
                @Override
                protected int getItemType(CollectDetailsBean.DataBean.DetailListBean detailListBean) {
                    return detailListBean.getType();
                    //根据返回的内容，使用不同的类型
                }
            });
            getMultiTypeDelegate().registerItemType(0, R.layout.adapter_collect_details_call)
                    .registerItemType(1, R.layout.adapter_collect_details_remark);
            //根据缓存的布局类型，跳转到不同的布局
        }

        @Override
        protected void convert(BaseViewHolder holder, CollectDetailsBean.DataBean.DetailListBean item) {
            // The entry time is parsed once into milliseconds for the date label and the weekday
            // label.
            long stringToDate = FormatUtil.getStringToDate(item.getTime());
            TextView tvCollectDetailsTime = holder.getView(R.id.tv_collect_details_time);
            tvCollectDetailsTime.setText(FormatUtil.getDatePickerTimeA(stringToDate));
            TextView tvCollectDetailsWeek = holder.getView(R.id.tv_collect_details_week);
            tvCollectDetailsWeek.setText(FormatUtil.getChineseWeek(stringToDate));
            TextView tvCollectDetailsWhatTime = holder.getView(R.id.tv_collect_details_what_time);
            // For text in "yyyy-MM-dd HH:mm:ss" form, index 10 is the space, so characters 10 to
            // 15 give " HH:mm"; the text needs at least 16 characters.
            tvCollectDetailsWhatTime.setText(item.getTime().substring(10, 16));
            TextView tvCollectDetailsDelete = holder.getView(R.id.tv_collect_details_delete);
            // Row delete buttons are hidden for "企业" accounts and when no login data exists, and
            // shown for every other account type.
            if (userBeans != null) {
                String accountType = userBeans.getUserInfo().getType();
                if (accountType.equals("企业")) {
                    tvCollectDetailsDelete.setVisibility(View.GONE);
                } else {
                    tvCollectDetailsDelete.setVisibility(View.VISIBLE);
                }
            } else {
                tvCollectDetailsDelete.setVisibility(View.GONE);
            }
            tvCollectDetailsDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//判断每一个子条目的备注，该备注不是全部都删除
                    // Asks for confirmation, then deletes only this entry by its resourceId, not
                    // the whole customer.
                    bottomDialogCenter.isFastDoubleClick("温馨提示", "是否删除", "否", "是").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialogCenter.bottomDialog.dismiss();
                            onDeleteResource(item.getResourceId() + "");
                        }
                    });
                }
            });
            switch (holder.getItemViewType()) {
                case 0:
                    TextView tvCollectCallState = holder.getView(R.id.tv_collect_call_state);
                    tvCollectCallState.setText("去电");
                    TextView tvCollectCallDuration = holder.getView(R.id.tv_collect_call_duration);

                    // getCallLong is in seconds; 0 shows "00:00", otherwise the seconds are scaled
                    // to milliseconds for JZUtils.stringForTime, so 75 seconds is passed as 75000.
                    if (item.getCallLong() == 0) {
                        tvCollectCallDuration.setText("00:00");
                    } else {
                        int get_play_time = item.getCallLong();
                        tvCollectCallDuration.setText(JZUtils.stringForTime(get_play_time * 1000));
                    }
                    break;
                case 1:
                    TextView tvCollectRemarkContent = holder.getView(R.id.tv_collect_remark_content);
                    tvCollectRemarkContent.setText(item.getContent());
                    TextView tvCollectRemarkAnnotation = holder.getView(R.id.tv_collect_remark_annotation);
                    // The annotation line appears only when the entry has annotation text,
                    // prefixed with "批注："; otherwise it is removed from layout.
                    if (!TextUtils.isEmpty(item.getAnnotate())) {//不为空
                        tvCollectRemarkAnnotation.setVisibility(View.VISIBLE);
                        tvCollectRemarkAnnotation.setText("批注：" + item.getAnnotate());
                    } else {
                        tvCollectRemarkAnnotation.setVisibility(View.GONE);
                    }
                    break;

            }
        }
    }

    /**
     * Stops call-state callbacks and EventBus delivery so nothing acts on this screen after it is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消通话状态监听
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取短信模板
     */
    private void onSmsModelList() {
        // Sends the shared mapParam as it stands and passes the template list, with the current
        // phone, to the SMS dialog.
        requestPostToken("/template/ListWord", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                /*获取返回值。使用到底部弹窗信息内容*/
                SmsModelListBean smsModelListBean = JSON.parseObject(response, SmsModelListBean.class);
                /*显示短信模板弹窗*/
                bottomDialogCenter.onSmsModel(smsModelListBean.getData(), phone);
            }

            @Override
            public void onStart() {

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
     * 通话拨号状态监听（需要在任务手动拨打电话的时候才能使用）
     */
    private void initPhoneStateListener() {
        //获取电话通讯服务
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        //创建一个监听对象
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    // An incoming call marks the flag "external", so its later hang-up does not
                    // trigger an upload.
                    case TelephonyManager.CALL_STATE_RINGING://来电状态
                        PhoneCallOutState.CALL_Collect = "external";
                        break;
                    // Off-hook stores a local Upload row for the current phone and time under a
                    // new session key made from a timestamp plus FormatUtil.onSession(false, 7);
                    // without login data no row is stored.
                    case TelephonyManager.CALL_STATE_OFFHOOK://拨打状态
                        if (!PhoneCallOutState.CALL_Collect.equals("task")) {
                            PhoneCallOutState.CALL_OUT = "task_Call";
                        }
                        if (userBeans == null) {
                            break;
                        }
                        Upload upload = new Upload(phone, phone, "0", FormatUtil.currentTime(),
                                "否", "否", "否", "否",
                                "未标记", "0", 0, 0, 0, "异常", "本机", "是", "", userBeans.getUserInfo().getId());
                        keyboard = ValidatorUtils.getTimeMillis() + FormatUtil.onSession(false, 7);
                        upload.setSessionId(keyboard);
                        upload.setBlacklist("0");
                        uploadDao.insert(upload);//获取到通话记录的历史信息
                        break;
                    // Only a call marked "task" continues. The flag is reset to "external" first,
                    // so later idle callbacks without a new dial do nothing. The upload then
                    // starts after call-log permission is granted.
                    case TelephonyManager.CALL_STATE_IDLE://挂断状态
                        if (!PhoneCallOutState.CALL_Collect.equals("task")) {
                            return;
                        }
                        PhoneCallOutState.CALL_Collect = "external";
                        String[] ServicePermissions = {Manifest.permission.READ_CALL_LOG};
                        if (!checkSelfPermission(ServicePermissions)) {
                            bottomDialogCenter.onPermissionDialog("获取通话记录权限，用于拨打统计的数据");
                        }
                        Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.READ_CALL_LOG).build(),
                                new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        if (bottomDialogCenter.bottomDialog != null) {
                                            bottomDialogCenter.bottomDialog.dismiss();
                                        }
                                        // Passes the session key stored at off-hook so the
                                        // matching Upload row is found.
                                        onCallRecords(keyboard);
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions) {
                                        if (bottomDialogCenter.bottomDialog != null) {
                                            bottomDialogCenter.bottomDialog.dismiss();
                                        }
                                        ToastUtil.showToast(mContext, "因您拒绝此权限，无法进行统计通话记录");
                                    }
                                });
                        break;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        //监听状态
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * 挂断后获取到通话的记录
     */
    private void onCallRecords(final String keyboard) {
        //获取通话记录的目标数据
        final Upload upload = uploadDao.queryByTaskKeyboard(keyboard);
        if (upload == null) {
            return;
        }
        /*延迟读取系统通话记录*/
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    String actualCall = upload.getPhone();
                    // Reads call-log entries for the dialed number relative to the stored call
                    // time and uses the first entry returned.
                    ArrayList<ContentResolverBean> dataList = CallDurationUtilityClass.getDataList(mContext, actualCall, upload.getLastCallTime());
                    if (dataList.size() != 0) {
                        String now = dataList.get(0).getDuration();
                        // An empty duration is sent as "0" and marked not connected, "0" is marked
                        // not connected, and any other duration is marked connected.
                        if (now.equals("")) {//空通话
                            onUploadCallLog("0", "否", dataList.get(0).getDate(), upload.getId());
                        } else if (now.equals("0")) {//无效通话
                            onUploadCallLog(now, "否", dataList.get(0).getDate(), upload.getId());
                        } else {//有效通话
                            onUploadCallLog(now, "是", dataList.get(0).getDate(), upload.getId());
                        }
                    }
                } catch (Exception e) {
                    // Any failure is only printed, so the local Upload row stays and no upload is
                    // made.
                    e.printStackTrace();
                }
            }
        }, 1500);

    }

    /*公用部分,删除数据*/
    private void onDeleteCollect() {
        // Records the delete click as analytics event "071321" before the request is sent.
        MobclickAgent.onEvent(mContext, "071321");/*点击删除*/
        mapParam.put("collectID", id);
        requestPostToken("/collect/delete", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                //通用返回类BaseBean
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                ToastUtil.showToast(mContext, baseBean.getMsg());
                // The server message is shown whatever the code; only code 0 goes on to remove the
                // linked calendar reminder and close the screen.
                if (baseBean.getCode() != 0) {
                    return;
                }
                CalendarDao mCalendarDao = new CalendarDao(mContext);
                // The local calendar record is looked up by collect id; if one exists, its event's
                // reminder is deleted.
                Calendars calendars = mCalendarDao.queryByTask(id);
                if (calendars != null) {
                    mCalendarUtils.deleteReminderByEvent(calendars.getEventId());
                }
                finish();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /*收藏提醒时间*/
    private void onAlarmClock(final String alarmClockTime) {
        // An empty alarmClockTime clears the reminder on the server; any other value must be in
        // the format parseDateTime accepts.
        mapParam.put("collectID", id);
        mapParam.put("alarmClockTime", alarmClockTime);
        requestPostToken("/collect/alarmClock", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                // The label and toast are updated from any response, whatever its code.
                if (alarmClockTime.equals("")) {
                    tvSetService.setHintRightText("未设置");
                } else {
                    long datePickerTime = FormatUtil.getStringToDate(alarmClockTime);
                    String pickerTime = FormatUtil.getDatePickerTime(datePickerTime);
                    tvSetService.setHintRightText(pickerTime + "");
                }
                MobclickAgent.onEvent(mContext, "071319");/*点击设置闹钟*/
                //通用返回类BaseBean
                ToastUtil.showToast(mContext, baseBean.getMsg());
                // A calendar event is created only for a non-empty time; clearing leaves existing
                // calendar entries alone.
                if (!TextUtils.isEmpty(alarmClockTime)) {
                    addSampleEvent(alarmClockTime);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /*读取收藏的用户公用部分-不关联页面*/
    private void onReadCollect() {
        mapParam.put("collectID", id);
        requestPostToken("/collect/readCollect", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /*收藏的增加批注备注信息*/
    private void onAddResource(String content) {
        // Adds the remark text under the collect id; code 0 reloads the detail so the new remark
        // entry appears.
        mapParam.put("content", content);
        mapParam.put("collectId", id);
        requestPostToken("/collect/addResource", mapParam, true, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                //通用返回类BaseBean
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                ToastUtil.showToast(mContext, baseBean.getMsg());
                if (baseBean.getCode() == 0) {
                    onCallLog();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /*删除收藏的批注备注信息*/
    private void onDeleteResource(String resourceId) {
        // Sent as a GET with resourceId; code 0 reloads the detail so the removed entry
        // disappears.
        mapParam.put("resourceId", resourceId);
        requestGet("/collect/deleteResource", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onSuccess(String response) {
                //通用返回类BaseBean
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                ToastUtil.showToast(mContext, baseBean.getMsg());
                if (baseBean.getCode() == 0) {
                    onCallLog();
                }
            }

            @Override
            public void onStart() {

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
     * Creates a device calendar event lasting two hours from the reminder time in the first
     * calendar returned by getCalendars, then attaches a reminder linked to this collect id. An
     * unparseable time throws from parseDateTime and is not caught here.
     */
    private void addSampleEvent(String timeString) {
        // 解析时间字符串
        Date reminderDate = parseDateTime(timeString);

        // 创建事件时间（提醒时间+2小时）
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(reminderDate);
        // Adds two hours and rolls into the next day if needed, so a start at 23:00 ends at 01:00.
        calendar.add(Calendar.HOUR, 2);
        Date endDate = calendar.getTime();

        // 获取可用日历
        List<CalendarUtils.Calendar> calendars = mCalendarUtils.getCalendars();
        if (calendars.isEmpty()) {
            Toast.makeText(this, "未找到可用日历", Toast.LENGTH_SHORT).show();
            return;
        }

        // 添加事件
        long eventId = mCalendarUtils.addEvent(
                "收藏客户提示",
                name,
                reminderDate,
                endDate,
                phone,
                false,
                calendars.get(0).id
        );

        // addEvent reports failure with -1; in that case only a toast is shown and no reminder is
        // added.
        if (eventId == -1) {
            Toast.makeText(this, "事件添加失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // 验证事件真实存在
        if (!eventExists(eventId)) {
            Toast.makeText(this, "事件不存在，无法设置提醒", Toast.LENGTH_SHORT).show();
            return;
        }

        // 添加精确提醒
        mCalendarUtils.addReminderSimple(eventId, 0, id);

    }

    /**
     * Queries the event by its content URI and compares the returned _ID with the requested id; a
     * null cursor or no row gives false, and the cursor is always closed.
     */
    private boolean eventExists(long eventId) {
        Cursor cursor = mContext.getContentResolver().query(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId),
                new String[]{CalendarContract.Events._ID},
                null, null, null
        );
        boolean exists = false;
        if (cursor != null && cursor.moveToFirst()) {
            exists = (cursor.getInt(0) == (int) eventId);
        }
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device time zone; a parse failure is logged and rethrown
     * as IllegalArgumentException carrying the bad text.
     */
    private Date parseDateTime(String timeString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // 使用当前时区
        sdf.setTimeZone(TimeZone.getDefault());

        try {
            return sdf.parse(timeString);
        } catch (ParseException e) {
            Log.e("CalendarUtils", "时间解析失败", e);
            throw new IllegalArgumentException("无效时间格式: " + timeString);
        }
    }
}
