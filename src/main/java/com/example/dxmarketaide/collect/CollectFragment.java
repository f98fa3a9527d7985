/*
 * Shows the signed-in user's collected contacts in a list. The list loads from "/collect/List"
 * when the view is built, on pull-to-refresh, on resume and when the fragment is unhidden, and
 * every successful load then asks "/collect/devolved" for contacts handed over to the user. The
 * sort popup writes orderBy and reloads. The screening popup keeps a grade (status) and a time
 * window (star), and on confirm refetches the list and filters it locally. A search event from
 * EventBus narrows the list already held in dataBeanCollect without any request. Each load also
 * counts contacts whose alarm time has passed and shows that count on the home tab badge.
 */
package com.example.dxmarketaide.collect;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.adapter.CollectArticleAdapter;
import com.example.dxmarketaide.bean.CollectListBean;
import com.example.dxmarketaide.bean.DevolvedBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.ProgressBaseFragment;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.login.LoginPhoneActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads login state, the shared request map mapParam, the request helpers and the dialogs from
 * ProgressBaseFragment, and acts as the click listener for the header controls set up in
 * onInstantiation.
 */
public class CollectFragment extends ProgressBaseFragment implements View.OnClickListener {

    private Unbinder unbinder;
    @BindView(R.id.civ_collect_head_portrait)
    CircleImageView civCollectHeadPortrait;
    @BindView(R.id.tv_collect_title)
    TextView tvCollectTitle;
    @BindView(R.id.iv_collect_sort)
    ImageView ivCollectSort;
    @BindView(R.id.ll_collect_all)
    LinearLayout llCollectAll;
    @BindView(R.id.radio_collect_overall_all)
    TextView radioCollectOverallAll;
    @BindView(R.id.ll_collect_overall_all)
    LinearLayout llCollectOverallAll;
    @BindView(R.id.radio_collect_customer_screening)
    TextView radioCollectCustomerScreening;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycle_view_all)
    RecyclerView xRecyclerView;
    @BindView(R.id.ll_empty_data)
    LinearLayout llEmptyData;
    @BindView(R.id.tv_empty_data)
    TextView tvEmptyData;

    /*数据*/
    private CollectArticleAdapter adapter;
    /**
     * Static, so it outlives this instance. It is reassigned only by onCollectList, never by the
     * screening path, so search always filters the last full list from the server rather than a
     * screened subset.
     */
    public static List<CollectListBean.DataBean> dataBeanCollect;
    /**
     * Sort key sent as "orderBy" and shown in the sort label. MyAdapterCollectSelect also compares
     * it with each option to highlight the current choice, so its values must match the
     * arrayListOverall strings exactly.
     */
    private String orderBy = "综合排序";
    /**
     * status is the grade filter and star is the time-window filter. Both keep their last value
     * between popup openings, and both start as "全部", which means no filtering on that axis.
     */
    private String status = "全部", star = "全部";

    /**
     * Time-window labels for the screening grid. The strings double as the values stored in star
     * and compared in onGetCollectScreen, so a renamed label must be renamed in all three places.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Sort labels, in the order that onCollectSelect maps item positions 0 to 3 to orderBy values.
     */
    private ArrayList<String> arrayListOverall = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must pair with the unregister in onDestroy. Without it, onEventMainThread
        // never receives search events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 查找：已加载的收藏中只显示姓名或电话含有输入内容的，下次加载恢复全部
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType event) {
        // Only events tagged "收藏查找" are handled. adapter is created in onSuccess right after
        // dataBeanCollect is assigned, so a non-null adapter also means a list has been loaded in
        // this class.
        if (!event.getDataA().equals("收藏查找") || adapter == null) {
            return;
        }
        // A contact matches when its name (skipped if null) or its phone contains the query text.
        // Example: query "138" keeps every contact whose phone includes that digit run.
        List<CollectListBean.DataBean> found = new ArrayList<>();
        for (CollectListBean.DataBean bean : dataBeanCollect) {
            if ((bean.getName() != null && bean.getName().contains(event.getDataB())) || bean.getPhone().contains(event.getDataB())) {
                found.add(bean);
            }
        }
        // With no match, only the empty view is shown. The adapter keeps its previous rows and the
        // title keeps its previous count.
        if (found.size() == 0) {
            ToastUtil.showToast(mContext, "暂无数据");
            llEmptyData.setVisibility(View.VISIBLE);
            return;
        }
        llEmptyData.setVisibility(View.GONE);
        // The title shows the match count, for example 3 matches gives "收藏 (3)".
        tvCollectTitle.setText("收藏" + " (" + found.size() + ")");
        adapter.setNewData(found);
        adapter.notifyDataSetChanged();
    }

    /**
     * Binding has to happen before onInstantiation and the refresh setup, because both touch bound
     * views. The closing onLoadingListener call starts the first fetch.
     */
    @Override
    public View initView() {
        //设置页面
        View view = View.inflate(mContext, R.layout.fragment_collect, null);
        //绑定初始化
        unbinder = ButterKnife.bind(this, view);
        //控件初始化
        onInstantiation();
        //下拉刷新设置样式
        swipeRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        //上拉加载设置样式
        swipeRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        //加载全部数据
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // The refresh animation is ended at once, before the request is sent, so it does not
            // wait for the network. The reload itself goes through onLoadingListener.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                //加载完成
                refreshLayout.finishRefresh();
                //加载全部数据
                onLoadingListener();
            }
        });
        //上拉加载
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            // Only ends the load-more animation. No further page is requested, because the list
            // endpoint is always called with the same parameters.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载完成
                refreshLayout.finishLoadMore();
            }
        });
        //加载所有数据
        onLoadingListener();
        return view;
    }

    /**
     * --------------------------------->控件初始化
     */
    private void onInstantiation() {
        //无数据
        tvEmptyData.setText("暂无收藏~");
        // Sets the default empty-state look. onResume may later replace this text and the click
        // listener when the user is logged out.
        tvEmptyData.setTextColor(mContext.getResources().getColor(R.color.color666666));
        tvEmptyData.setBackgroundResource(R.color.colorFF);
        //无数据点击
        tvEmptyData.setOnClickListener(this);
        //弹出菜单
        ivCollectSort.setOnClickListener(this);
        //综合排序
        llCollectOverallAll.setOnClickListener(this);
        //客户筛选
        radioCollectCustomerScreening.setOnClickListener(this);

        //筛选数据添加
        arrayList.add("全部");
        // Insertion order is the grid order: with 4 columns, these 6 labels fill one row of 4 and
        // a second row of 2.
        arrayList.add("已到期");
        arrayList.add("3天内");
        arrayList.add("7天内");
        arrayList.add("15天内");
        arrayList.add("30天内");
        //排序数据添加
        arrayListOverall.add("综合排序");
        // Positions 0 to 3 here must stay aligned with the switch in onCollectSelect, which maps
        // the clicked position to orderBy.
        arrayListOverall.add("近期回访");
        arrayListOverall.add("用户等级");
        arrayListOverall.add("更新时间");
    }

    /**
     * Every click handled here first checks login. When logged out, the user is sent to the login
     * screen and nothing else runs.
     */
    @Override
    public void onClick(View v) {
        //判断 是否有帐户
        if (!aBooleanToken) {
            enterActivity(LoginPhoneActivity.class);
            ToastUtil.showToast(mContext, "请登录您的账号");
            return;
        }
        // tv_empty_data is registered with this listener but has no case, so a click on it while
        // logged in does nothing.
        switch (v.getId()) {
            //综合排序
            case R.id.ll_collect_overall_all:
                //点击事件
                onCollectSelect();
                break;
            //菜单
            case R.id.iv_collect_sort:
                // The sort icon opens a shared popup from the base class, identified by the
                // "collect" key.
                popupWindowTool.showPopupWindow(v, "collect");
                break;
            //状态筛选
            case R.id.radio_collect_customer_screening:
                // Screening needs a loaded, non-empty list. Both the null case and the empty case
                // give the same toast and open no popup.
                if (dataBeanCollect == null) {
                    ToastUtil.showToast(mContext, "暂无收藏，不可筛选");
                    return;
                }
                if (dataBeanCollect.size() == 0) {
                    ToastUtil.showToast(mContext, "暂无收藏，不可筛选");
                    return;
                }
                //状态筛选
                onCollectScreen();
                break;
        }

    }

    /**
     * 更新信息
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads each time the fragment becomes visible while logged in, so switching back to
        // this tab refreshes the list and the badge.
        super.onHiddenChanged(hidden);
        //是否 显示
        if (!hidden) {
            //是否 是登录状态
            if (aBooleanToken) {
                //隐藏
                llEmptyData.setVisibility(View.GONE);
                //加载全部数据
                onLoadingListener();
            }
        }
    }

    /**
     * 更新信息
     */
    @Override
    public void onResume() {
        // When logged in, the list reloads only if ParamConstant.FragmentView says this tab is
        // current, so resuming with another tab in front does not trigger a request.
        super.onResume();
        //是否 是登录状态
        if (aBooleanToken) {
            //是否是显示界面
            if (!ParamConstant.FragmentView.equals("收藏")) {
                return;
            }
            //隐藏 无数据内容
            llEmptyData.setVisibility(View.GONE);
            //加载全部数据
            onLoadingListener();
        } else {
            //无数据
            tvEmptyData.setText("去登录");
            //显示 无数据内容
            llEmptyData.setVisibility(View.VISIBLE);
            // Replaces the listener set in onInstantiation with one that always goes to login. It
            // stays in place until the view is built again.
            tvEmptyData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterActivity(LoginPhoneActivity.class);
                    ToastUtil.showToast(mContext, "请登录您的账号");
                }
            });
        }
    }

    /**
     * --------------------------------->加载所有数据
     */
    private void onLoadingListener() {
        //加载数据
        onCollectList();
    }

    /**
     * --------------------------------->加载所有数据
     */
    private void onCollectList() {
        // mapParam is shared state. The orderBy written here is also sent by the onCollectDevolved
        // request that follows, and onGetCollectScreen overwrites it with "综合排序".
        mapParam.put("orderBy", orderBy);
        //切换排序名称
        radioCollectOverallAll.setText(orderBy);
        //上传参数
        requestPostCollectList("/collect/List", mapParam, ParamConstant.aBooleanCollect, llEmptyData, xRecyclerView, tvCollectTitle, new RequestCallbackData() {
            // On success, the parsed list becomes the new full list, the badge count is
            // recomputed, and the adapter is created or refilled. onCollectDevolved is then
            // chained, so every successful reload also checks for transfers.
            @Override
            public void onSuccess(String result) {
                //开始解析
                CollectListBean collectList = JSON.parseObject(result, CollectListBean.class);
                //获取数据
                dataBeanCollect = collectList.getData();

                // The title is updated only for a non-empty list. An empty result leaves the
                // previous count in the title.
                if (dataBeanCollect.size() != 0) {
                    //获取数据集合
                    tvCollectTitle.setText("收藏" + " (" + dataBeanCollect.size() + ")");
                }

                //已过时数量
                int redDotCollect = 0;
                //循环判定
                for (CollectListBean.DataBean bean : dataBeanCollect) {
                    //提醒时间
                    if (bean.getAlarmClock() != null) {
                        //比较时间
                        if (FormatUtil.compareDate(FormatUtil.currentTime(), bean.getAlarmClock()).equals("过时")) {
                            // Counts contacts whose alarm time compares as "过时" against now. For
                            // example, 5 contacts with 2 alarms in the past give a badge of 2.
                            // Contacts without an alarm are skipped.
                            redDotCollect++;
                        }
                    }
                }

                //判定
                if (redDotCollect == 0) {
                    //右下角角标 消失
                    HomeActivity.rbHomeCollect.setNumberDot(false, redDotCollect);
                } else {
                    //右下角角标 显示
                    HomeActivity.rbHomeCollect.setNumberDot(true, redDotCollect);
                }

                // The adapter and layout manager are set up only once. Later loads replace the
                // data and refresh the same adapter, which keeps the search and screening paths
                // pointing at one adapter instance.
                if (adapter == null) {
                    //创建数据
                    adapter = new CollectArticleAdapter(mContext, dataBeanCollect);
                    //适配RecyclerView
                    xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    xRecyclerView.setAdapter(adapter);
                } else {
                    //更新数据
                    adapter.setNewData(dataBeanCollect);
                    adapter.notifyDataSetChanged();
                }

                //收藏移交
                onCollectDevolved();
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

    /**
     * 收藏移交
     */
    private void onCollectDevolved() {
        //加载数据
        requestPostToken("/collect/devolved", mapParam, false, new RequestCallbackData() {
            // A non-zero code shows the server message and opens no dialog. Otherwise the dialog
            // reports who handed over how many contacts.
            @Override
            public void onSuccess(String result) {
                //开始解析
                DevolvedBean devolvedBean = JSON.parseObject(result, DevolvedBean.class);
                //判定 返回字段
                if (devolvedBean.getCode() != 0) {
                    //Toast提示
                    ToastUtil.showToast(mContext, devolvedBean.getMsg());
                    // Stops here so that getData is not read on an error reply.
                    return;
                }

                //获取数据
                DevolvedBean.DataBean beanDev = devolvedBean.getData();
                //拼接数据
                String text = beanDev.getName() + "移交给我 <font color='#33CDDF'>" + beanDev.getNum() + "</font>个收藏电话";
                //显示 对话框
                bottomDialogCenter.onCollectDevolved("客户移交", Html.fromHtml(text), "我知道了").setOnClickListener(new View.OnClickListener() {
                    // The dialog's only button just closes it. Nothing else depends on the user
                    // confirming.
                    @Override
                    public void onClick(View v) {
                        //关闭对话框
                        bottomDialogCenter.bottomDialog.dismiss();
                    }
                });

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

    /**
     * --------------------------------->弹出菜单
     */
    public void onCollectSelect() {
        //查看底部弹窗
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_personal_center_template, null);
        // A new popup is built on every open, and its dismiss listener restores full window
        // opacity after the 0.5 dim applied below.
        PopupWindow mPopupWindow = new PopupWindow(contentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow可获得焦点
        mPopupWindow.setFocusable(true);
        // 设置PopupWindow可触摸补充区域
        mPopupWindow.setOutsideTouchable(true);
        // 调用下面这个方法PopupWindow才可以被返回键关闭
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //监听
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowBackgroundAlpha(1f);
            }
        });
        // 设置背景半透明
        setWindowBackgroundAlpha(0.5f);

        // The list reuses a template layout, and its rows are drawn by MyAdapterCollectSelect,
        // which highlights the current orderBy.
        RecyclerView rvTemplate = contentView.findViewById(R.id.rv_template);
        //适配器
        MyAdapterCollectSelect adapterTemplate = new MyAdapterCollectSelect(R.layout.item_collect_select, arrayListOverall);
        rvTemplate.setLayoutManager(new LinearLayoutManager(mContext));
        rvTemplate.setAdapter(adapterTemplate);
        //添加点击
        adapterTemplate.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //切换名称
                switch (position) {
                    // Position maps to sort key. Tapping position 2, for example, sets "用户等级",
                    // reloads with that key (which also relabels the sort header), then closes the
                    // popup.
                    case 0:
                        orderBy = "综合排序";
                        break;
                    case 1:
                        orderBy = "近期回访";
                        break;
                    case 2:
                        orderBy = "用户等级";
                        break;
                    case 3:
                        orderBy = "更新时间";
                        break;
                }
                //刷新数据
                onLoadingListener();

                mPopupWindow.dismiss();
            }
        });
        // The showAsDropDown overload that takes a gravity exists from API 19 (KitKat) onward, so
        // the popup is only shown on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 以下拉方式显示popupwindow
            mPopupWindow.showAsDropDown(llCollectAll, 0, 0, Gravity.CENTER);
        }
    }

    /**
     * --------------------------------->状态筛选
     */
    public void onCollectScreen() {
        //查看底部弹窗
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_collect_screen, null);
        PopupWindow mPopupWindow = new PopupWindow(contentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow可获得焦点
        mPopupWindow.setFocusable(true);
        // 设置PopupWindow可触摸补充区域
        mPopupWindow.setOutsideTouchable(true);
        // 调用下面这个方法PopupWindow才可以被返回键关闭
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //监听
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowBackgroundAlpha(1f);
            }
        });
        // 设置背景半透明
        setWindowBackgroundAlpha(0.5f);

        /*动态选中*/
        RadioGroup rgCollectScreen = contentView.findViewById(R.id.rg_collect_screen);
        // The radio matching the saved status is pre-checked. Any status other than "全部", "A级" or
        // "B级" checks the C radio.
        RadioButton rbCollectScreenAll = contentView.findViewById(R.id.rb_collect_screen_all);
        RadioButton rbCollectScreenA = contentView.findViewById(R.id.rb_collect_screen_a);
        RadioButton rbCollectScreenB = contentView.findViewById(R.id.rb_collect_screen_b);
        RadioButton rbCollectScreenC = contentView.findViewById(R.id.rb_collect_screen_c);
        //开始设置选中
        if (status.equals("全部")) {
            rbCollectScreenAll.setChecked(true);
        } else if (status.equals("A级")) {
            rbCollectScreenA.setChecked(true);
        } else if (status.equals("B级")) {
            rbCollectScreenB.setChecked(true);
        } else {
            rbCollectScreenC.setChecked(true);
        }

        // status changes as soon as a radio is checked, not on confirm, so Cancel does not undo a
        // grade change.
        rgCollectScreen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //开始选中
                switch (checkedId) {
                    case R.id.rb_collect_screen_all://全部
                        status = "全部";
                        break;
                    case R.id.rb_collect_screen_a://A级
                        status = "A级";
                        break;
                    case R.id.rb_collect_screen_b://B级
                        status = "B级";
                        break;
                    case R.id.rb_collect_screen_c://C级
                        status = "C级";
                        break;
                }
            }
        });

        // Time-window grid with 4 columns, backed by arrayList. Its rows highlight whichever label
        // equals star.
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_collect_screen);
        //适配器
        MyAdapterCollectScreen adapter = new MyAdapterCollectScreen(R.layout.item_collect_screen, arrayList);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(adapter);
        //添加点击
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Maps the tapped label to star, which likewise changes before confirm. The refresh
            // re-runs convert, so the highlight moves to the tapped cell.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //开始选中
                switch (arrayList.get(position)) {
                    case "全部":
                        star = "全部";
                        break;
                    case "3天内":
                        star = "3天内";
                        break;
                    case "7天内":
                        star = "7天内";
                        break;
                    case "15天内":
                        star = "15天内";
                        break;
                    case "30天内":
                        star = "30天内";
                        break;
                    case "已到期":
                        star = "已到期";
                        break;
                }
                //更新
                adapter.notifyDataSetChanged();
            }
        });


        //点击按钮
        contentView.findViewById(R.id.tv_collect_screen_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        //点击按钮
        contentView.findViewById(R.id.tv_collect_screen_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first, and onGetCollectScreen then refetches and applies the
                // saved status and star.
                mPopupWindow.dismiss();

                //赋值数据
                onGetCollectScreen();
            }
        });


        // Same API 19 requirement as the sort popup for this showAsDropDown overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 以下拉方式显示popupwindow
            mPopupWindow.showAsDropDown(llCollectAll, 0, 0, Gravity.CENTER);
        }

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度 (0.0-1.0)
     */
    private void setWindowBackgroundAlpha(float bgAlpha) {
        // mContext must be an Activity for this cast. The alpha applies to the whole window, which
        // is how the dim behind each popup is produced.
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha;
        window.setAttributes(lp);
    }


    /**
     * 筛选数据
     */
    private void onGetCollectScreen() {
        //获取参数
        mapParam.put("orderBy", "综合排序");
        //上传参数
        requestPostCollectList("/collect/List", mapParam, true, llEmptyData, xRecyclerView, tvCollectTitle, new RequestCallbackData() {
            // Filtering runs in two stages: grade first, then time window. Each exit after
            // showDialog calls dismissDialog first.
            @Override
            public void onSuccess(String result) {
                //显示 对话框
                showDialog();
                //获取数据
                CollectListBean collectListBean = JSON.parseObject(result, CollectListBean.class);
                //创建对象
                List<CollectListBean.DataBean> filteredList = new ArrayList<>();
                List<CollectListBean.DataBean> filteredEvent = new ArrayList<>();
                //按等级筛选
                if (status.equals("全部")) {
                    // "全部" keeps the server list as is. Otherwise, "A级" keeps contacts whose grade
                    // is "A", and the B and C cases work the same way.
                    filteredList = collectListBean.getData();
                } else {
                    //遍历
                    for (CollectListBean.DataBean beanEvent : collectListBean.getData()) {
                        //判定当前 状态
                        if (status.equals("A级") && beanEvent.getGrade().equals("A")) {
                            filteredList.add(beanEvent);
                        } else if (status.equals("B级") && beanEvent.getGrade().equals("B")) {
                            filteredList.add(beanEvent);
                        } else if (status.equals("C级") && beanEvent.getGrade().equals("C")) {
                            filteredList.add(beanEvent);
                        }
                    }
                }

                //无数据
                if (filteredList.size() == 0) {
                    //结束显示
                    dismissDialog();
                    // An empty grade result ends here. The adapter keeps its previous rows and
                    // only the empty view and a toast are shown.
                    ToastUtil.showToast(mContext, "暂无收藏");
                    //显示
                    llEmptyData.setVisibility(View.VISIBLE);
                    return;
                }

                //按时间筛选
                if (star.equals("全部")) {
                    filteredEvent = filteredList;
                } else {
                    //遍历
                    for (CollectListBean.DataBean dataBean : filteredList) {
                        //判定当前 状态
                        if (star.equals("已到期")) {
                            // "已到期" keeps only contacts that have an alarm time and whose alarm
                            // compares as "过时". Contacts with an empty alarm are dropped.
                            if (!TextUtils.isEmpty(dataBean.getAlarmClock())) {
                                //判定
                                String date = FormatUtil.compareCollectDate(FormatUtil.currentTime(), dataBean.getAlarmClock());
                                //已到期
                                if (date.equals("过时")) {
                                    filteredEvent.add(dataBean);
                                }
                            }
                        } else if (star.equals("3天内")) {
                            // The day windows test the update time's day difference from
                            // FormatUtil. A contact updated 5 days ago, for example, passes 7, 15
                            // and 30 but not 3.
                            if (FormatUtil.dateDiffCollect(dataBean.getUpdateTime()) <= 3) {
                                filteredEvent.add(dataBean);
                            }
                        } else if (star.equals("7天内")) {
                            if (FormatUtil.dateDiffCollect(dataBean.getUpdateTime()) <= 7) {
                                filteredEvent.add(dataBean);
                            }
                        } else if (star.equals("15天内")) {
                            if (FormatUtil.dateDiffCollect(dataBean.getUpdateTime()) <= 15) {
                                filteredEvent.add(dataBean);
                            }
                        } else if (star.equals("30天内")) {
                            if (FormatUtil.dateDiffCollect(dataBean.getUpdateTime()) <= 30) {
                                filteredEvent.add(dataBean);
                            }
                        }
                    }
                }

                //结束显示
                dismissDialog();

                //无数据
                if (filteredEvent.size() == 0) {
                    // No contact is left after both stages. As with the grade stage, the adapter
                    // keeps its earlier rows.
                    ToastUtil.showToast(mContext, "暂无数据");
                    //显示
                    llEmptyData.setVisibility(View.VISIBLE);
                    return;
                }
                //区分数据
                if (status.equals("全部") && star.equals("全部")) {
                    //切换排序名称
                    orderBy = "综合排序";
                    //筛选名称
                    radioCollectOverallAll.setText(orderBy);
                }

                if (filteredEvent.size() != 0) {
                    //获取数据集合
                    tvCollectTitle.setText("收藏" + " (" + filteredEvent.size() + ")");
                }

                // Uses the same lazily created adapter as onCollectList, so the screened rows
                // replace whatever the list showed before.
                if (adapter == null) {
                    //创建数据
                    adapter = new CollectArticleAdapter(mContext, filteredEvent);
                    //适配RecyclerView
                    xRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    xRecyclerView.setAdapter(adapter);
                } else {
                    //更新数据
                    adapter.setNewData(filteredEvent);
                    adapter.notifyDataSetChanged();
                }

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

    /**
     * 适配器
     */
    private class MyAdapterCollectSelect extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * Rows of the sort popup, one per arrayListOverall label.
         */
        public MyAdapterCollectSelect(int layoutResId, ArrayList<String> arrayList) {
            super(layoutResId, arrayList);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView radio_collect_select = helper.getView(R.id.radio_collect_select);
            //设置标题
            radio_collect_select.setText(item);
            //开始设置选中
            if (orderBy.equals(item)) {
                // The row equal to the current orderBy is drawn in the accent color and every
                // other row in the default color. That is why each selection redraws the list.
                radio_collect_select.setTextColor(getResources().getColor(R.color.color33CDF));
            } else {
                radio_collect_select.setTextColor(getResources().getColor(R.color.color333));
            }
        }
    }


    /**
     * 适配器
     */
    private class MyAdapterCollectScreen extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * Cells of the time-window grid, one per arrayList label.
         */
        public MyAdapterCollectScreen(int layoutResId, ArrayList<String> arrayList) {
            super(layoutResId, arrayList);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            //声明对象
            TextView tv_collect_screen_item = helper.getView(R.id.tv_collect_screen_item);
            //点击数据
            tv_collect_screen_item.setText(item);
            //选中状态
            if (star.equals(item)) {
                // The cell equal to star gets the "on" background and the others the "not"
                // background. The click handler's notifyDataSetChanged is what moves this
                // highlight.
                tv_collect_screen_item.setTextColor(getResources().getColor(R.color.colorFF));
                tv_collect_screen_item.setBackgroundResource(R.drawable.bottom_collect_screen_on);
            } else {
                tv_collect_screen_item.setTextColor(getResources().getColor(R.color.color999));
                tv_collect_screen_item.setBackgroundResource(R.drawable.bottom_collect_screen_not);
            }
        }
    }


}
