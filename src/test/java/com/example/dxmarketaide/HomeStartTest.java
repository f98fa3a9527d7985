package com.example.dxmarketaide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.ParamConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: HomeActivity, logged out and with a saved login. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Test
    public void startsLoggedOutOnTheTaskTab() throws Exception {
        Jobs.fresh();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Jobs.settle(300);
        String texts = Jobs.texts(home);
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
        Jobs.idleUntil("customer service info", () -> HomeActivity.customerInfoBeanData != null);
        assertTrue(Jobs.texts(home), !Jobs.texts(home).contains("去登录"));
    }
}
