/*
 * Drives the security center reached from the Mine tab: changing the password, changing the phone
 * number with an SMS code, cancelling the account, and the refusals shown to proxy and enterprise
 * users. Each flow checks the screen's toast and then proves the effect through login. login posts
 * straight to /login/Login, and its returned code is 0 on success. submitAndWaitToast clears
 * recorded toasts before submitting, so the wait can only end on a toast raised by that submit.
 */
package com.example.dxmarketaide.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.MenuStyleTextView;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.login.LoginPhoneActivity;
import com.example.dxmarketaide.set.security.AlterPhoneVerificationActivity;
import com.example.dxmarketaide.set.security.AmendPasswordActivity;
import com.example.dxmarketaide.set.security.CancelAccountActivity;
import com.example.dxmarketaide.set.security.SecurityCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** Security center: Mine tab -> 安全中心 -> change password / change phone / cancel the account. */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobTest {

    static ActivityController<SecurityCenterActivity> fromMineTab() throws InterruptedException {
        // Reuses the Mine-tab helper with the safety tile, waiting for the same 个人用户 text.
        return DialSettingsJobTest.fromMineTab(R.id.tv_personal_safety, SecurityCenterActivity.class, "个人用户");
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void submitAndWaitToast(Activity a, String toast) throws InterruptedException {
        // Without the reset, an earlier toast with the same text would end the wait at once,
        // before this submit had been answered.
        ShadowToast.reset();
        a.findViewById(R.id.tv_form_confirm).performClick();
        Jobs.idleUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The request carries only phone and passwd with no token. The assertions treat code 0 as
     * logged in and any other code as refused.
     */
    static int login(String phone, String pwd) throws Exception {
        JSONObject body = new JSONObject();
        body.put("phone", phone);
        body.put("passwd", pwd);
        return Jobs.post("/login/Login", body, null).getIntValue("code");
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() throws Exception {
        Jobs.fresh();
        String phone = Jobs.loggedIn().getUserInfo().getMobile();
        AmendPasswordActivity amend = DialSettingsJobTest.open(fromMineTab().get(), R.id.tv_amend_password, AmendPasswordActivity.class);
        type(amend, R.id.et_old_password, "123456");
        type(amend, R.id.et_new_password, "abc12345");
        type(amend, R.id.et_new_password_affirm, "abc1234");
        // The new password and its confirmation differ, so the toast comes back synchronously and
        // the test can read it without waiting.
        amend.findViewById(R.id.tv_form_confirm).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(amend, R.id.et_old_password, "654321");
        type(amend, R.id.et_new_password_affirm, "abc12345");
        // With a wrong old password and a matching confirmation, the server's error toast comes
        // back and the screen stays open.
        submitAndWaitToast(amend, "原密码错误");
        assertTrue(!amend.isFinishing());
        type(amend, R.id.et_old_password, "123456");
        submitAndWaitToast(amend, "密码修改成功");
        assertTrue(amend.isFinishing());
        // The new password logs in and the old one no longer does.
        assertEquals(0, login(phone, "abc12345"));
        assertTrue(login(phone, "123456") != 0);
    }

    @Test
    public void changePhoneWithTheNewNumbersCode() throws Exception {
        Jobs.fresh();
        String oldPhone = Jobs.loggedIn().getUserInfo().getMobile();
        ActivityController<SecurityCenterActivity> center = fromMineTab();
        // The security center shows the current number as the hint of the phone row.
        assertEquals(oldPhone, ((MenuStyleTextView) center.get().findViewById(R.id.tv_phone_change)).getHintRightTv().getText().toString());
        AlterPhoneVerificationActivity alter = DialSettingsJobTest.open(center.get(), R.id.tv_phone_change, AlterPhoneVerificationActivity.class);
        String newPhone = Jobs.newPhone();
        type(alter, R.id.et_alter_phone, newPhone);
        alter.findViewById(R.id.btn_send_code).performClick();
        // The send-code tap is asynchronous, so the test waits until a code has been recorded for
        // the new number.
        Jobs.idleUntil("sms code", () -> StandInServer.lastCode(newPhone) != null);
        // Picks a code sure to differ from the real one. If the real code is 000000, 111111 is
        // used instead.
        type(alter, R.id.et_alter_code, "000000".equals(StandInServer.lastCode(newPhone)) ? "111111" : "000000");
        submitAndWaitToast(alter, "验证码错误");
        type(alter, R.id.et_alter_code, StandInServer.lastCode(newPhone));
        submitAndWaitToast(alter, "手机号修改成功");
        assertTrue(alter.isFinishing());
        // Pause and resume make the center show the new number, which was saved by the child
        // screen.
        center.pause().resume();
        assertEquals(newPhone, ((MenuStyleTextView) center.get().findViewById(R.id.tv_phone_change)).getHintRightTv().getText().toString());
        assertTrue(((String) SPUtil.getData(alter, "loginBean", "")).contains(newPhone));
        assertEquals(0, login(newPhone, "123456"));
        // After the change, the new number logs in with the same password and the old number is
        // refused.
        assertTrue(login(oldPhone, "123456") != 0);
    }

    @Test
    public void cancelAccountConfirmsThenReturnsToLogin() throws Exception {
        Jobs.fresh();
        String phone = Jobs.loggedIn().getUserInfo().getMobile();
        CancelAccountActivity cancel = DialSettingsJobTest.open(fromMineTab().get(), R.id.tv_unsubscribe, CancelAccountActivity.class);
        cancel.findViewById(R.id.tv_cancel_account).performClick();
        // The first tap only opens a bottom dialog, checked here by its content text.
        assertEquals("注销后所有信息将清空", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_dialog_content)).getText().toString());
        // Cancelling the dialog leaves both the account and the screen as they were.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_dialog_cancel).performClick();
        assertTrue(!cancel.isFinishing());
        cancel.findViewById(R.id.tv_cancel_account).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Confirming in the reopened dialog cancels the account. The screen finishes and the login
        // screen is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_dialog_confirm).performClick();
        Jobs.idleUntil("logged out", cancel::isFinishing);
        assertEquals("账户已注销", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
        // The default "x" makes this assert pass only if the key holds an empty string. A removed
        // key would return "x".
        assertEquals("", SPUtil.getData(cancel, "token", "x"));
        assertEquals("", SPUtil.getData(cancel, "loginBean", "x"));
        assertTrue(login(phone, "123456") != 0);
    }

    @Test
    public void enterpriseAndProxyUsersAreRefused() throws Exception {
        Jobs.fresh();
        Jobs.loggedIn();
        ActivityController<SecurityCenterActivity> center = fromMineTab();
        // The in-memory user is changed after the center is open, so the gates read it at tap
        // time. A proxy user is refused when cancelling the account.
        ParamConstant.userBean.getUserInfo().setIsProxy("1");
        center.get().findViewById(R.id.tv_unsubscribe).performClick();
        assertEquals("特约用户无法使用此功能~", ShadowToast.getTextOfLatestToast());
        // isProxy is still "1" here, yet the password tap shows the enterprise refusal toast.
        ParamConstant.userBean.getUserInfo().setType("企业");
        center.get().findViewById(R.id.tv_amend_password).performClick();
        assertEquals("企业用户无法使用此功能~", ShadowToast.getTextOfLatestToast());
        // Neither refused tap started a screen.
        assertEquals(null, shadowOf(center.get()).getNextStartedActivity());
    }
}
