package com.example.dxmarketaide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.ParamConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: HomeActivity, logged out and with a saved login. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Test
    public void startsLoggedOutOnTheTaskTab() throws Exception {
        Jobs.fresh();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Jobs.settle(300);
        String texts = Jobs.texts(home);
        // Checks the static tab marker, not the view; the visible texts are checked separately
        // below.
        assertEquals("首页", ParamConstant.FragmentView);
        assertTrue(texts, texts.contains("去登录"));
        assertTrue(texts, texts.contains("收藏") && texts.contains("统计") && texts.contains("我的"));
    }

    @Test
    public void startsLoggedInFromTheSavedLogin() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean saved = Jobs.loggedIn();
        ParamConstant.userBean = null;   // a new process: only SharedPreferences survive
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(ParamConstant.userBean);
        assertEquals(saved.getUserInfo().getId(), ParamConstant.userBean.getUserInfo().getId());
        // Waits up to 20 seconds for the customer-service reply to be stored before reading the
        // screen.
        Jobs.idleUntil("customer service info", () -> HomeActivity.customerInfoBeanData != null);
        assertTrue(Jobs.texts(home), !Jobs.texts(home).contains("去登录"));
    }

    @Test
    public void aRecreatedHomeShowsOnlyTheChosenTab() throws Exception {
        Jobs.fresh();
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        // Switches to 我的 before recreating, so the restore has to bring back that tab rather than
        // the start tab.
        c.get().findViewById(R.id.rb_home_mine).performClick();
        Jobs.settle(100);
        c.recreate();
        Jobs.settle(100);
        // Counts 我的-tagged fragments and visible fragments among all restored ones; two 我的 would
        // mean the restore added a duplicate, and more than one shown would mean tabs overlap.
        int mine = 0, shown = 0;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if ("我的".equals(f.getTag())) mine++;
            if (!f.isHidden()) shown++;
        }
        assertEquals("one 我的 tab after the restore", 1, mine);
        assertEquals("only 我的 is shown", 1, shown);
    }
}
