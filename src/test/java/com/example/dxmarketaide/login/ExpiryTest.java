/*
 * Drives LoginPhoneActivity under Robolectric with accounts that the server does not report as 正常,
 * checking which bottom dialog appears, what it says and where its two buttons lead. loginUnpaid
 * fills in the phone and password, clicks enter and returns the newest showing dialog that has a
 * tv_bottom_dialog_name view; text reads one TextView from that dialog. Each test starts from
 * Jobs.fresh and builds its own account. The personal-account test reuses one LoginPhoneActivity
 * for two logins in a row, because the cancel button leaves that screen open.
 */
package com.example.dxmarketaide.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.set.ExpirePersonalRechargeActivity;
import com.example.dxmarketaide.set.ExpireRechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/** An account that is not "正常" (the stand-in's default, unpaid) logging in: the expiry dialogs and the recharge path. */
@RunWith(RobolectricTestRunner.class)
public class ExpiryTest {

    /** Logs in with the password and waits for the dialog the unpaid branch shows. */
    static Dialog loginUnpaid(LoginPhoneActivity login, String phone, String pwd) throws Exception {
        LoginPhoneTest.type(login, R.id.et_login_phone, phone);
        LoginPhoneTest.type(login, R.id.et_login_phone_password, pwd);
        login.findViewById(R.id.tv_login_phone_enter).performClick();
        // All three checks are needed: without them, a dialog with no title view, or one already
        // dismissed, could be returned as the expiry dialog.
        Jobs.idleUntil("expiry dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_dialog_name) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A wrong id fails the test at the lookup, either with a ClassCastException or with a
     * NullPointerException when the view is absent.
     */
    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidPersonalAccountGoesToRechargeNotHome() throws Exception {
        Jobs.fresh();
        Jobs.loggedIn().getUserInfo().setRemainder("1000");   // the previous account, still in memory after its logout
        // With the saved token emptied, Home starts logged out, and its tv_empty_data entry, which
        // reads 去登录 in that state, is what openFromHome clicks.
        SPUtil.saveData(RuntimeEnvironment.getApplication(), "token", "");
        String phone = Jobs.newPhone();
        Jobs.signUp(phone, "abc123", false);
        LoginPhoneActivity login = LoginPhoneTest.openFromHome();
        Dialog dialog = loginUnpaid(login, phone, "abc123");
        assertEquals("到期提醒", text(dialog, R.id.tv_bottom_dialog_name));
        assertEquals("会员已到期\n请充值使用", text(dialog, R.id.tv_bottom_dialog_content));
        assertFalse(login.isFinishing());
        // A null next intent means the login screen started nothing, so Home was not opened.
        assertNull("no Home for an unpaid account", shadowOf(login).getNextStartedActivity());
        // Because the default is "x", the assertion passes only when SPUtil returns an empty
        // string rather than the default.
        assertEquals("", SPUtil.getData(login, "current_date", "x"));
        // the saved login of an account not found 正常 does not get past the next start
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("", SPUtil.getData(again, "token", "x"));
        assertEquals("去登录", ((TextView) again.findViewById(R.id.tv_empty_data)).getText().toString());

        // On this dialog, cancel opens the tariff page in RechargeWebViewActivity instead of only
        // dismissing.
        dialog.findViewById(R.id.tv_bottom_dialog_cancel).performClick();   // 资费说明
        Activity web = LoginPhoneTest.next(login, RechargeWebViewActivity.class);
        WebView webView = web.findViewById(R.id.web_view_html);
        // The URL is read only after the WebView shadow has recorded a load; before that it is
        // null.
        Jobs.idleUntil("tariff page", () -> shadowOf(webView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("tariffDescription.html"));

        // Logging in again on the same, still open login screen brings the dialog back so the
        // confirm path can be tested.
        dialog = loginUnpaid(login, phone, "abc123");
        dialog.findViewById(R.id.tv_bottom_dialog_confirm).performClick();  // 立即充值
        // Confirm, unlike cancel, finishes the login screen.
        assertTrue(login.isFinishing());
        Activity expire = LoginPhoneTest.next(login, ExpireRechargeActivity.class);
        // The screen shows 0 although the previous account's remainder of 1000 is still in memory,
        // so it does not reuse that account's balance.
        assertEquals("0", ((TextView) expire.findViewById(R.id.tv_personal_money)).getText().toString());
        expire.findViewById(R.id.tv_go_pay).performClick();
        Activity pay = LoginPhoneTest.next(expire, ExpirePersonalRechargeActivity.class);
        // The assertion message is every visible text on the screen, so a failure prints what was
        // actually shown.
        assertTrue(Jobs.texts(pay), Jobs.texts(pay).contains("Hi  " + phone));
        RecyclerView list = pay.findViewById(R.id.rv_recharge_a);
        Jobs.idleUntil("recharge packages", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Loading the packages pays nothing: the server still reports a state other than 正常 for
        // the saved token.
        assertFalse("still unpaid", "正常".equals(Jobs.post("/login/updateUserInfo", new JSONObject(),
                (String) SPUtil.getData(pay, "token", "")).getJSONObject("data").getJSONObject("userInfo").getString("state")));
    }

    @Test
    public void aSavedNormalLoginWithoutTodaysMarkStartsLoggedIn() throws Exception {
        Jobs.fresh();
        String token = Jobs.loggedIn().getUserInfo().getToken();
        SPUtil.saveData(RuntimeEnvironment.getApplication(), "current_date", "");   // what 注册并登录 saves
        ParamConstant.userBean = null;   // a new start
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_mine).performClick();
        Jobs.idleUntil("the user on Mine", () -> Jobs.texts(home).contains("个人用户"));
        assertEquals(token, SPUtil.getData(home, "token", ""));
    }

    @Test
    public void enterpriseRegistrationThenItsUnpaidLoginIsToldToAskTheAdmin() throws Exception {
        Jobs.fresh();
        LoginPhoneActivity login = LoginPhoneTest.openFromHome();
        login.findViewById(R.id.tv_login_enterprise_register).performClick();
        Activity reg = LoginPhoneTest.next(login, LoginEnterpriseActivity.class);
        String phone = Jobs.newPhone();
        LoginPhoneTest.type(reg, R.id.et_enterprise_company, "测试企业");
        LoginPhoneTest.type(reg, R.id.et_enterprise_name, "张三");
        LoginPhoneTest.type(reg, R.id.et_enterprise_phone, phone);
        reg.findViewById(R.id.btn_send_code).performClick();
        // Waiting for the toast ensures the code has been issued before lastCode reads it.
        LoginPhoneTest.toast("验证码已发送");
        LoginPhoneTest.type(reg, R.id.et_enterprise_code, StandInServer.lastCode(phone));
        // A five-character password is refused first with the six-character minimum toast, and the
        // same form is then resubmitted.
        LoginPhoneTest.type(reg, R.id.et_enterprise_password, "abc12");
        reg.findViewById(R.id.tv_login_enterprise_enter).performClick();
        LoginPhoneTest.toast("为了您的账号安全，密码至少为6位数");
        LoginPhoneTest.type(reg, R.id.et_enterprise_password, "abc123");
        reg.findViewById(R.id.tv_login_enterprise_enter).performClick();
        LoginPhoneTest.toast("注册成功");
        assertTrue(reg.isFinishing());   // back on the login screen

        Dialog dialog = loginUnpaid(login, phone, "abc123");
        // An enterprise account gets the title 余额不足 and a pointer to the admin instead of the
        // personal expiry text.
        assertEquals("余额不足", text(dialog, R.id.tv_bottom_dialog_name));
        assertTrue(text(dialog, R.id.tv_bottom_dialog_content).contains("请联系管理员"));
        // getSavedUser holds the login reply even for an unpaid account, including the company
        // typed at registration.
        assertEquals("测试企业", login.getSavedUser().getUserInfo().getCompanyTeam());
        dialog.findViewById(R.id.tv_bottom_dialog_confirm).performClick();
        // For enterprise accounts confirm only dismisses the dialog: the login screen stays open
        // and no recharge screen starts.
        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
