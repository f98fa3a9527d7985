/*
 * Drives the statistics screen. The user picks a period with a radio group (type "1", "3" or "7")
 * and a scope ("本人" or "团队") from a popup. Pull-to-refresh, resume and both selections all call
 * onStatistics, which posts the type to "/mine/statistics" and parses the reply with fastjson. The
 * parsed data goes into the static dataBean, and then an event is posted and a child fragment is
 * shown: the chart for personal scope, the ranking for team scope. The static fields type,
 * statisticsSelect and dataBean are how this fragment shares its state with the child fragments.
 */
package com.example.dxmarketaide.statistics;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.StatisticsBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.BaseFragment;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.PopupWindowTool;
import com.example.dxmarketaide.custom.ProgressBaseFragment;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.ToastUtil;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 统计
 */
public class StatisticsFragment extends ProgressBaseFragment implements View.OnClickListener {
    @BindView(R.id.rb_statistics_today)
    RadioButton rbStatisticsToday;
    @BindView(R.id.rb_statistics_this_week)
    RadioButton rbStatisticsThisWeek;
    @BindView(R.id.rb_statistics_nearly_seven_days)
    RadioButton rbStatisticsNearlySevenDays;
    @BindView(R.id.rg_statistics_screen)
    RadioGroup rgStatisticsScreen;
    @BindView(R.id.fl_linear_graph)
    FrameLayout flLinearGraph;
    @BindView(R.id.tv_statistics_select)
    TextView tvStatisticsSelect;
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;

    private ArrayList<BaseFragment> arrayList;

    private Unbinder unbinder;
    private Fragment tempFragment;
    private int position;
    /**
     * onStatistics sends this as the "type" parameter. The radio listener rewrites it before each
     * request.
     */
    public static String type = "1";  //1：今天 3：本周 7：近7日
    private long currentTime = 0;
    /**
     * Empty until the user makes a choice. onStatistics treats every value except "团队" as
     * personal, so the chart is shown by default.
     */
    public static String statisticsSelect = "";  //本人——个人     团队——团队
    /**
     * Set by each successful response and read by StatisticsChartFragment when it receives
     * "Today". It is null before the first success, and a non-zero code keeps the previous value.
     */
    public static StatisticsBean.DataBean dataBean = null;
    public static boolean aBoolean = false;


    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_statistics, null);
        unbinder = ButterKnife.bind(this, view);

        EventBus.getDefault().register(this);


        swipeRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));//下拉刷新组件
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reloads only when aBooleanToken is set. finishRefresh runs either way, so the
                // header does not stay in its refreshing state.
                if (aBooleanToken) {
                    onStatistics();
                }
                refreshLayout.finishRefresh();
            }

        });

        tvStatisticsSelect.setOnClickListener(this);


        initViewRadioGroup();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a token saved while this screen was away is used by the
        // request below.
        token = (String) SPUtil.getData(mContext, "token", "");  //获取本地数据

        if (aBooleanToken) {
            // Returning here also skips the analytics event and the role check below.
            if (!ParamConstant.FragmentView.equals("统计")) {  //当在别的界面时，就不刷新
                return;
            }
            onStatistics();

            //埋点并根据角色显示选择框
            initViewResume();

        }
    }
    private void initViewResume() {
        MobclickAgent.onEvent(mContext, "071324");

        //1。判断 是不是负责人,不是就不显示.是就显示
        if (ParamConstant.userBean == null) {
            return;
        }
        if (ParamConstant.userBean.getUserInfo() == null) {
            return;
        }

        // An empty role hides the selector, and "负责人" shows it. Any other role leaves its
        // visibility as it was. A missing user or missing user info returns above without touching
        // the selector.
        if (TextUtils.isEmpty(ParamConstant.userBean.getUserInfo().getTeamRole())) {
            tvStatisticsSelect.setVisibility(View.GONE);
        } else {
            if (ParamConstant.userBean.getUserInfo().getTeamRole().equals("负责人")) {
                tvStatisticsSelect.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化RadioGroup
     */
    protected void initViewRadioGroup() {
        // Checked before the listener is attached, so this first check sends no request.
        rgStatisticsScreen.check(R.id.rb_statistics_today);
        type = "1";
        arrayList = new ArrayList<>();
        // The order matters, because index 0 must be the chart and index 1 the ranking, as
        // onStatistics expects.
        arrayList.add(new StatisticsChartFragment());  //折线图
        arrayList.add(new StatisticsRankingFragment());  //排行榜

        rgStatisticsScreen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_statistics_this_week:
                        type = "3";
                        onStatistics();
                        break;
                    case R.id.rb_statistics_nearly_seven_days:
                        type = "7";
                        onStatistics();
                        break;
                    default:  //今天
                        type = "1";
                        onStatistics();
                        break;
                }
            }
        });
        if (tempFragment == null) {
            BaseFragment fragment = getFragment(0);  //默认显示
            switchFragment(tempFragment, fragment);  //显示第1个fragment
        }
    }


    /**
     * 切换Fragment
     */
    private void switchFragment(Fragment from, BaseFragment to) {
        // tempFragment is updated before the transaction. A null target therefore becomes current,
        // but nothing is committed. commitAllowingStateLoss avoids the exception that commit
        // throws after state has been saved.
        if (tempFragment != to) {
            tempFragment = to;
            if (to != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (!to.isAdded()) {  //先判断是否被add过
                    if (from != null) {
                        transaction.hide(from);   //隐藏当前的
                    }
                    transaction.add(R.id.fl_linear_graph, to).commitAllowingStateLoss();   //把第2个页面添加进来  add()
                } else {
                    if (from != null) {
                        transaction.hide(from);  //隐藏当前的
                    }
                    transaction.show(to).commitAllowingStateLoss();  //把第2个页面添加进来  show()
                }
            }
        }

    }


    private void onStatistics() {

        // Only "type" is put here. The 本人/团队 choice only decides which child is shown after the
        // response.
        mapParam.put("type", type);
        requestPostToken("/mine/statistics", mapParam, ParamConstant.aBooleanStatistics, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                // This flag is passed as the third argument to requestPostToken on every call, and
                // is set to false after a successful response.
                ParamConstant.aBooleanStatistics = false;
                StatisticsBean bean = JSON.parseObject(response, StatisticsBean.class);
                if (bean.getCode() == 0) {
                    // Stored before any event is posted, because the chart handler reads this
                    // static field rather than the event.
                    dataBean = bean.getData();

                    dataBean.getStatistic_time();

                    // Team scope posts "Month" and shows the ranking (index 1). Any other scope
                    // posts "Today" and shows the chart (index 0). This fragment also receives
                    // those events, and its handler ignores both strings.
                    if (statisticsSelect.equals("团队")) {
                        EventBus.getDefault().post(new AnyEventType("Month"));  //跳转页面
                        BaseFragment fragment = getFragment(1);
                        switchFragment(tempFragment, fragment);
                    } else {
                        EventBus.getDefault().post(new AnyEventType("Today"));  //跳转页面
                        BaseFragment fragment = getFragment(0);
                        switchFragment(tempFragment, fragment);
                    }


                } else {
                    ToastUtil.showToast(mContext, bean.getMsg());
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_statistics_select:  //下拉显示

                // The two options match the strings that the event handler below reacts to.
                ArrayList<String> list = new ArrayList<>();
                list.add("本人");
                list.add("团队");
                new PopupWindowTool(mContext).showPopupWindow(tvStatisticsSelect, list);

                break;
        }
    }


    /**
     * 切换本人/团队统计
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType event) {
        if (event == null) {
            return;
        }

        // Each branch updates the label and the static scope, then reloads. Other strings,
        // including the "Today" and "Month" this fragment posts itself, fall through without
        // action.
        if (event.getDataA().equals("本人")) {
            tvStatisticsSelect.setText("本人");  //首页显示
            statisticsSelect = "本人";
            onStatistics();
        }

        if (event.getDataA().equals("团队")) {
            tvStatisticsSelect.setText("团队");  //首页显示
            statisticsSelect = "团队";
            onStatistics();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }


    /**
     * 根据position获取对应fragment
     */
    private BaseFragment getFragment(int position) {
        // Returns null when the list has not been built yet, and switchFragment then commits
        // nothing.
        if (arrayList != null && arrayList.size() > 0) {
            BaseFragment baseFragment = arrayList.get(position);
            return baseFragment;
        }
        return null;
    }



}
