/*
 * Covers three ways a session ends for HomeActivity. The server can reject a saved token after
 * another login to the same account, the user can log out from the Mine tab, and a saved account
 * can turn out not to be 正常 any more. Each test seeds preferences through Jobs and SPUtil, builds
 * a new HomeActivity, and asserts which saved keys end up empty and which screen starts next.
 * homeOnMine switches to Mine and returns once the nickname view shows the saved user's nickname.
 */
package com.example.dxmarketaide.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The session ends: a 501 reply (token no longer valid), the Mine tab's logout, an account found expired. */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {

    /** Home with a saved login, switched to the Mine tab, once the user info has been refreshed. */
    static HomeActivity homeOnMine(LoginBean.DataBean saved) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_mine).performClick();
        // The null check covers the time before the Mine layout is inflated; comparing the
        // nickname waits for the refreshed user info rather than only the tab switch.
        Jobs.idleUntil("user info", () -> home.findViewById(R.id.tv_personal_describe_name) != null && saved.getUserInfo().getNickName()
                .equals(((TextView) home.findViewById(R.id.tv_personal_describe_name)).getText().toString()));
        return home;
    }

    @Test
    public void expiredTokenLogsOutToLoginPhone() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean saved = Jobs.loggedIn();
        // Logging in again with the account's password issues a new token, which invalidates the
        // saved one; the reply itself is not used.
        JSONObject again = JSONObject.parseObject("{\"passwd\":\"123456\"}");
        again.put("phone", saved.getUserInfo().getMobile());
        Jobs.post("/login/Login", again, null);   // a login elsewhere: the saved token is no longer valid
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Jobs.idleUntil("501 dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_dialog_name) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", ExpiryTest.text(dialog, R.id.tv_bottom_dialog_name));
        assertEquals("登录已失效，请重新登录", ExpiryTest.text(dialog, R.id.tv_bottom_dialog_content));
        // Token and loginBean are already emptied while the dialog shows, before confirm is
        // clicked.
        assertEquals("", SPUtil.getData(home, "token", "x"));
        assertEquals("", SPUtil.getData(home, "loginBean", "x"));
        dialog.findViewById(R.id.tv_bottom_dialog_confirm).performClick();
        assertTrue(home.isFinishing());
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFromTheMineTab() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean saved = Jobs.loggedIn();
        HomeActivity home = homeOnMine(saved);
        home.findViewById(R.id.tv_personal_set_quit).performClick();
        // The quit click shows its confirmation dialog at once, so no wait is needed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认退出当前账号", ExpiryTest.text(dialog, R.id.tv_bottom_dialog_content));
        dialog.findViewById(R.id.tv_bottom_dialog_confirm).performClick();
        // Confirming clears token and userId, finishes Home and opens the login screen.
        assertEquals("", SPUtil.getData(home, "token", "x"));
        assertEquals("", SPUtil.getData(home, "userId", "x"));
        assertTrue(home.isFinishing());
        LoginPhoneActivity login = (LoginPhoneActivity) LoginPhoneTest.next(home, LoginPhoneActivity.class);
        assertTrue(Jobs.texts(login).contains("欢迎登录电销精灵"));
    }

    @Test
    public void mineTabDropsASavedLoginWhoseAccountExpired() throws Exception {
        Jobs.fresh();
        Context c = RuntimeEnvironment.getApplication();
        String phone = Jobs.newPhone();
        Jobs.signUp(phone, "123456", false);   // a saved login of an account that is not paid
        JSONObject login = JSONObject.parseObject("{\"passwd\":\"123456\"}");
        login.put("phone", phone);
        JSONObject data = Jobs.post("/login/Login", login, null).getJSONObject("data");
        // The saved login is written by hand with the keys checked elsewhere: token, loginBean as
        // the reply's data JSON, and userId as a string.
        SPUtil.saveData(c, "token", data.getJSONObject("userInfo").getString("token"));
        SPUtil.saveData(c, "loginBean", data.toJSONString());
        SPUtil.saveData(c, "userId", "" + data.getJSONObject("userInfo").getIntValue("id"));
        SPUtil.saveData(c, "current_date", FormatUtil.currentDate());   // found 正常 earlier today
        // Clearing the in-memory user makes Home work from the saved keys, as on a cold start.
        ParamConstant.userBean = null;
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.rb_home_mine).performClick();
        // Opening Mine refreshes the user; because the account is unpaid the token is cleared, and
        // current_date is emptied with it.
        Jobs.idleUntil("expired account dropped", () -> "".equals(SPUtil.getData(home, "token", "x")));
        assertEquals("", SPUtil.getData(home, "current_date", "x"));
        controller.pause().resume();   // the next time the app comes back, Mine is logged out
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_personal_not_login).getVisibility());
        // The personal-centre entry now toasts 请登录您的账号 and opens the login screen instead.
        home.findViewById(R.id.tv_personal_centre).performClick();
        assertEquals("请登录您的账号", ShadowToast.getTextOfLatestToast());
        LoginPhoneTest.next(home, LoginPhoneActivity.class);
    }
}
