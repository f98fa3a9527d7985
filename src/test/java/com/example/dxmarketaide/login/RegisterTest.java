/*
 * Walks through personal registration, re-registration of a cancelled number and password reset,
 * each opened from a link on LoginPhoneActivity. dialogNamed waits for the latest showing bottom
 * dialog whose title equals the given text. openPerson opens the personal form from a logged-out
 * Home. fillPerson types the phone, requests a code, waits until StandInServer holds a code for
 * that phone, then types it along with both password fields. Every test starts from Jobs.fresh and
 * reuses the helpers of LoginPhoneTest and ExpiryTest.
 */
package com.example.dxmarketaide.login;

import static com.example.dxmarketaide.login.LoginPhoneTest.next;
import static com.example.dxmarketaide.login.LoginPhoneTest.toast;
import static com.example.dxmarketaide.login.LoginPhoneTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.WebViewHtmlActivity;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;
import com.example.dxmarketaide.set.ExpireRechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/** Registration (personal, enterprise) and password reset, reached from LoginPhoneActivity's links. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    static Dialog dialogNamed(String title) throws Exception {
        // Matching on the title lets callers wait past other dialogs; two different dialogs can
        // share 温馨提示, as the re-registration test shows, so callers may also need to check the
        // content.
        Jobs.idleUntil("dialog " + title, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_dialog_name) != null
                && ExpiryTest.text(ShadowDialog.getLatestDialog(), R.id.tv_bottom_dialog_name).equals(title));
        return ShadowDialog.getLatestDialog();
    }

    static Activity openPerson() throws Exception {
        LoginPhoneActivity login = LoginPhoneTest.openFromHome();
        login.findViewById(R.id.tv_login_person_register).performClick();
        return next(login, LoginPersonActivity.class);
    }

    /**
     * Neither ticks the agreement checkbox nor submits; callers do both, which lets the test hit
     * each validation in turn.
     */
    static void fillPerson(Activity reg, String phone, String pwd, String affirm) throws Exception {
        type(reg, R.id.et_login_person_phone, phone);
        reg.findViewById(R.id.btn_send_code).performClick();
        // The code is read only once the server holds one for this phone; until then lastCode
        // returns null.
        Jobs.idleUntil("code", () -> StandInServer.lastCode(phone) != null);
        type(reg, R.id.et_login_person_verification_code, StandInServer.lastCode(phone));
        type(reg, R.id.et_login_person_password, pwd);
        type(reg, R.id.et_login_person_password_affirm, affirm);
    }

    @Test
    public void personalRegistrationChecksTheFormAndGivesTheTrialNotice() throws Exception {
        Jobs.fresh();
        Activity reg = openPerson();
        reg.findViewById(R.id.tv_user_agreement).performClick();
        // A link click only records a start of WebViewHtmlActivity with title and urlAddress
        // extras; that activity is not built, so the form stays in front.
        Intent link = shadowOf(reg).getNextStartedActivity();
        assertEquals(WebViewHtmlActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("用户协议", link.getStringExtra("title"));
        assertEquals("https://web.company.example/agreement.html", link.getStringExtra("urlAddress"));
        reg.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals("https://web.company.example/privacy.html", shadowOf(reg).getNextStartedActivity().getStringExtra("urlAddress"));

        String phone = Jobs.newPhone();
        // abc12 has five characters, so once the agreement check passes, the length check rejects
        // it.
        fillPerson(reg, phone, "abc12", "abc12");
        toast("验证码已发送");
        // Checks run in a fixed order: agreement, then password length, then matching passwords;
        // each toast below shows that the previous check passed.
        reg.findViewById(R.id.tv_login_person_enter).performClick();
        toast("请阅读并同意相应条款");
        ((CheckBox) reg.findViewById(R.id.hook_login_checkbox)).setChecked(true);
        reg.findViewById(R.id.tv_login_person_enter).performClick();
        toast("为了您的账号安全，密码至少为6位数");
        type(reg, R.id.et_login_person_password, "abc123");
        reg.findViewById(R.id.tv_login_person_enter).performClick();
        toast("两次输入的密码不一致");
        type(reg, R.id.et_login_person_password_affirm, "abc123");
        reg.findViewById(R.id.tv_login_person_enter).performClick();
        // Success shows the trial notice, and only its confirm button finishes registration and
        // opens Home.
        Dialog dialog = dialogNamed("温馨提示");
        assertEquals("您获得三天的试用时间!", ExpiryTest.text(dialog, R.id.tv_bottom_dialog_content));
        dialog.findViewById(R.id.tv_bottom_dialog_confirm).performClick();
        assertTrue(reg.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertFalse(((String) SPUtil.getData(reg, "token", "")).isEmpty());
        // A new registration also seeds two task detail rows locally.
        assertEquals(2, new TaskDetailDao(reg).queryAll().size());
    }

    @Test
    public void reRegisteringACancelledNumberGoesToRecharge() throws Exception {
        Jobs.fresh();
        String phone = Jobs.newPhone();
        // The number is registered, logged in for a token and cancelled through the API, so it
        // exists as a cancelled account before the form is used.
        Jobs.signUp(phone, "abc123", false);
        JSONObject login = JSONObject.parseObject("{\"passwd\":\"abc123\",\"phone\":\"" + phone + "\"}");
        String token = Jobs.post("/login/Login", login, null).getJSONObject("data").getJSONObject("userInfo").getString("token");
        // A reply code of 0 means the cancellation was accepted.
        assertEquals(0, Jobs.post("/login/cancelAccount", new JSONObject(), token).getIntValue("code"));
        Activity reg = openPerson();
        type(reg, R.id.et_login_person_phone, phone);
        // For a cancelled number the send-code click first warns that no trial follows; the code
        // is sent only after confirming.
        reg.findViewById(R.id.btn_send_code).performClick();
        Dialog warn = dialogNamed("温馨提示");
        assertTrue(ExpiryTest.text(warn, R.id.tv_bottom_dialog_content).contains("注册后无法得到免费试用期"));
        warn.findViewById(R.id.tv_bottom_dialog_confirm).performClick();   // 继续注册
        toast("验证码已发送");
        type(reg, R.id.et_login_person_verification_code, StandInServer.lastCode(phone));
        type(reg, R.id.et_login_person_password, "abc123");
        type(reg, R.id.et_login_person_password_affirm, "abc123");
        ((CheckBox) reg.findViewById(R.id.hook_login_checkbox)).setChecked(true);
        reg.findViewById(R.id.tv_login_person_enter).performClick();
        dialogNamed("温馨提示");
        // The warning and the result dialog share the title 温馨提示, so the content is waited on
        // separately before confirm leads to ExpireRechargeActivity.
        Jobs.idleUntil("expired notice", () -> ExpiryTest.text(ShadowDialog.getLatestDialog(), R.id.tv_bottom_dialog_content).contains("会员已到期"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_dialog_confirm).performClick();
        next(reg, ExpireRechargeActivity.class);
    }

    @Test
    public void passwordResetThenLoginWithTheNewPasswordKeepsTheExpiryCheck() throws Exception {
        Jobs.fresh();
        String phone = Jobs.newPhone();
        Jobs.signUp(phone, "abc123", false);
        LoginPhoneActivity login = LoginPhoneTest.openFromHome();
        login.findViewById(R.id.tv_login_forget_password_view).performClick();
        Activity reset = next(login, LoginResetActivity.class);
        type(reset, R.id.et_login_reset_phone, phone);
        reset.findViewById(R.id.btn_send_code).performClick();
        toast("验证码已发送");
        type(reset, R.id.et_login_reset_code, StandInServer.lastCode(phone));
        type(reset, R.id.et_login_reset_password, "new456");
        // The mismatched confirmation new457 is rejected with its toast, and the same screen is
        // then corrected.
        type(reset, R.id.et_login_reset_password_affirm, "new457");
        reset.findViewById(R.id.tv_login_reset_enter).performClick();
        toast("两次输入的密码不一致");
        type(reset, R.id.et_login_reset_password_affirm, "new456");
        reset.findViewById(R.id.tv_login_reset_enter).performClick();
        toast("密码重置成功，请重新登录");
        // Reset finishes without starting anything, so the login screen opened earlier is used
        // directly.
        assertTrue(reset.isFinishing());
        assertEquals(null, shadowOf(reset).getNextStartedActivity());   // back to LoginPhone
        // The new password logs in, but the account is still unpaid, so the expiry dialog appears.
        assertEquals("到期提醒", ExpiryTest.text(ExpiryTest.loginUnpaid(login, phone, "new456"), R.id.tv_bottom_dialog_name));
        StandInServer.markPaid(phone);
        // After markPaid, clicking enter again with the fields still filled leads to Home without
        // retyping.
        login.findViewById(R.id.tv_login_phone_enter).performClick();
        Jobs.idleUntil("login", login::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
