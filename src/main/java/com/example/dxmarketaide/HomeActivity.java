/*
 * Hosts the four bottom tabs in one container. Each tab's fragment is created on first use and
 * then switched by hide and show, so a tab keeps its state once it has been added. Before the
 * layout is inflated, the saved login is restored from shared preferences into
 * ParamConstant.userBean. When a token exists, customer-service info is fetched into a static
 * field. Checking a radio button recolors the labels and passes a tab name to onShowFragment; that
 * name doubles as the fragment tag and is written to ParamConstant.FragmentView. onNewIntent
 * repeats the login restore and the info fetch, then returns to the first tab.
 */
package com.example.dxmarketaide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.bean.CustomerInfoBean;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.collect.CollectFragment;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.mine.MineFragment;
import com.example.dxmarketaide.statistics.StatisticsFragment;
import com.example.dxmarketaide.task.TaskFragment;

/**
 * 描述:首页（启动页），底部四个标签：首页、收藏、统计、我的
 */
public class HomeActivity extends MyProgressBaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.fl_home_container)
    FrameLayout flHomeContainer;
    @BindView(R.id.rg_home)
    RadioGroup rgHome;
    @BindView(R.id.rb_home_task)
    RadioButton rbHomeTask;
    /**
     * Declared as NumberDotRadioButton so the badge drawing applies; rb_home_collect in the layout
     * must be that class or the typed binding fails.
     */
    @BindView(R.id.rb_home_collect)
    NumberDotRadioButton rbHomeCollectView;
    @BindView(R.id.rb_home_statistics)
    RadioButton rbHomeStatistics;
    @BindView(R.id.rb_home_mine)
    RadioButton rbHomeMine;

    /**
     * 收藏标签（CollectFragment 设置过时提醒角标）
     */
    public static NumberDotRadioButton rbHomeCollect;

    /**
     * 客服信息（/mine/customerInfo）
     */
    public static CustomerInfoBean.DataBean customerInfoBeanData;

    private TaskFragment taskFragment;//首页
    private CollectFragment collectFragment;//收藏
    private StatisticsFragment statisticsFragment;//统计
    private MineFragment mineFragment;//我的
    /**
     * Null until the first onShowFragment call; compared by identity there to skip re-showing the
     * tab already visible.
     */
    private Fragment currentFragment;//当前显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //有登录信息时恢复用户数据
        onRestoreUser();
        // The login restore runs before the layout and before the first tab is shown below, so
        // ParamConstant.userBean is already settled when that tab appears.
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Copies the bound view into the static field so code without a reference to this activity
        // can reach the badge; it always points at the newest instance's button.
        rbHomeCollect = rbHomeCollectView;
        // On recreation the fragment manager has already re-added the tabs under their tags.
        // Without these lookups, onShowFragment would see null fields and add a second copy of
        // each tab on top of the old one.
        if (savedInstanceState != null) {
            //恢复已保存的标签页并先全部隐藏
            taskFragment = (TaskFragment) getSupportFragmentManager().findFragmentByTag("首页");
            collectFragment = (CollectFragment) getSupportFragmentManager().findFragmentByTag("收藏");
            statisticsFragment = (StatisticsFragment) getSupportFragmentManager().findFragmentByTag("统计");
            mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("我的");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Every restored tab is hidden because currentFragment starts null here, so
            // onShowFragment would not hide whichever one was left visible.
            for (Fragment restored : new Fragment[]{taskFragment, collectFragment, statisticsFragment, mineFragment}) {
                if (restored != null) {
                    transaction.hide(restored);
                }
            }
            // Allows the commit even after state has been saved; the cost is that this transaction
            // may not survive a later restore.
            transaction.commitAllowingStateLoss();
        }

        // The listener is attached before the first tab is checked, so setChecked(true) on an
        // unchecked button fires onCheckedChanged and shows that tab.
        rgHome.setOnCheckedChangeListener(this);
        rbHomeTask.setChecked(true);

        onCustomerInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one instead of the launch
        // intent.
        setIntent(intent);
        //重新登录或任务创建后回到首页
        onRestoreUser();
        onCustomerInfo();
        // If the first tab is already checked, setChecked(true) would not fire the listener, so
        // the tab is shown directly; otherwise checking it routes through onCheckedChanged.
        if (rbHomeTask.isChecked()) {
            onShowFragment("首页");
        } else {
            rbHomeTask.setChecked(true);
        }
    }

    //恢复登录用户：当天确认为正常、或保存的登录状态为正常的账号才恢复，其余清掉保存的登录，重新登录时再提示到期
    private void onRestoreUser() {
        String token = (String) SPUtil.getData(mContext, "token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // May be null; the state test below checks for that before reading it.
        LoginBean.DataBean saved = getSavedUser();
        // && binds tighter than ||, so the null check guards only the second test. Example: stored
        // date differs from today and the saved state is 正常 → the user is restored; stored date
        // differs and the state is anything else → both keys are cleared.
        if (FormatUtil.currentDate().equals(SPUtil.getData(mContext, ParamConstant.Current_Date, ""))
                || saved != null && "正常".equals(saved.getUserInfo().getState())) {
            ParamConstant.userBean = saved;
        } else {
            // Clearing the token makes later token checks, such as the one in onCustomerInfo,
            // treat the user as logged out.
            SPUtil.saveData(mContext, ParamConstant.Current_Date, "");
            SPUtil.saveData(mContext, "token", "");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //选中标签变色
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child of the group is cast to RadioButton, so the group must contain only
            // radio buttons.
            RadioButton radioButton = (RadioButton) group.getChildAt(i);
            // Example: checking rb_home_collect paints its text #33CDDF and the other three
            // buttons #333333.
            radioButton.setTextColor(Color.parseColor(radioButton.getId() == checkedId ? "#33CDDF" : "#333333"));
        }
        // The tab names passed on here must match the tags used in the onCreate lookups, since
        // onShowFragment adds each fragment under that same name.
        if (checkedId == R.id.rb_home_task) {
            onShowFragment("首页");
        } else if (checkedId == R.id.rb_home_collect) {
            onShowFragment("收藏");
        } else if (checkedId == R.id.rb_home_statistics) {
            onShowFragment("统计");
        } else if (checkedId == R.id.rb_home_mine) {
            onShowFragment("我的");
        }
    }

    //切换标签：先设置 FragmentView，首次添加，之后隐藏/显示
    private void onShowFragment(String tab) {
        // Written before the identity check, so it is updated even when the visible tab is
        // selected again.
        ParamConstant.FragmentView = tab;
        Fragment fragment;
        // Any name other than the three cases falls to default and shows the task tab.
        switch (tab) {
            case "收藏":
                if (collectFragment == null) {
                    collectFragment = new CollectFragment();
                }
                fragment = collectFragment;
                break;
            case "统计":
                if (statisticsFragment == null) {
                    statisticsFragment = new StatisticsFragment();
                }
                fragment = statisticsFragment;
                break;
            case "我的":
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                }
                fragment = mineFragment;
                break;
            default:
                if (taskFragment == null) {
                    taskFragment = new TaskFragment();
                }
                fragment = taskFragment;
                break;
        }
        // Selecting the visible tab again returns here, so no empty transaction is committed.
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // A fragment is added only on its first visit, tagged with the tab name; later visits just
        // show it, so its view and state are kept.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_home_container, fragment, tab);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    //客服信息---/mine/customerInfo（仅登录时）
    private void onCustomerInfo() {
        String token = (String) SPUtil.getData(mContext, "token", "");
        if (TextUtils.isEmpty(token)) {
            // Without a token, the cached info is cleared so it does not carry over from an
            // earlier login.
            customerInfoBeanData = null;
            return;
        }
        // The request is asynchronous: customerInfoBeanData keeps its previous value until a
        // response with code 0 arrives, and errors leave it unchanged.
        requestPostToken("/mine/customerInfo", mapParam, false, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                CustomerInfoBean customerInfoBean = JSON.parseObject(response, CustomerInfoBean.class);
                // A non-zero code is ignored without any message, leaving the earlier data in
                // place.
                if (customerInfoBean.getCode() == 0) {
                    customerInfoBeanData = customerInfoBean.getData();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
    }
}
