/*
 * Drives joining an enterprise through the screens under Robolectric: the Mine tab's scan icon
 * opens ScannerActivity, which at once starts MyCustomCaptureActivity, and scan() answers that
 * capture with receiveResult instead of a camera. The first test then checks the check-code step
 * in order: an empty code, a wrong code, then the right code with a nickname, each confirmed
 * through the bottom dialog. A successful join clears the token and sends the user to
 * LoginPhoneActivity, and the joined profile is read back from /login/Login. The second test
 * covers a scan that is not a company code and a cancelled capture.
 */
package com.example.dxmarketaide.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.login.LoginPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** Joining an enterprise: Mine tab's scan icon, ScannerActivity (scan result, typed check code), joinCompany. */
@RunWith(RobolectricTestRunner.class)
public class ScannerJoinTest {

    /** ScannerActivity opened from the Mine tab, with the scanner's answer handed back. */
    static ScannerActivity scan(HomeActivity home, int resultCode, String contents) {
        // The icon must already be visible and the Mine page filled in; both callers wait for that
        // first, otherwise this lookup could be null or the click could do nothing.
        home.findViewById(R.id.iv_quick_mark_scan).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the start
        // made by this click.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), open.getComponent().getClassName());
        // setup() runs create, start and resume, and ScannerActivity starts the capture screen
        // during that, which is why it can be read right after.
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, open).setup().get();
        Intent capture = shadowOf(scanner).getNextStartedActivity();
        assertEquals(MyCustomCaptureActivity.class.getName(), capture.getComponent().getClassName());
        // With null contents the result carries no data intent, as a cancelled capture does;
        // otherwise the scanned text travels in the SCAN_RESULT extra.
        shadowOf(scanner).receiveResult(capture, resultCode, contents == null ? null : new Intent().putExtra("SCAN_RESULT", contents));
        return scanner;
    }

    /**
     * Waits through Jobs.idleUntil instead of asserting at once, because these toasts appear only
     * after work that finishes later; the label names the wait if it fails.
     */
    static void toast(String expected) throws Exception {
        Jobs.idleUntil("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void joinsTheScannedCompanyWithItsCheckCode() throws Exception {
        Jobs.fresh();
        String admin = Jobs.newPhone();
        Jobs.companySignUp(admin, "蓝海科技");
        // join[0] is the text a company QR code carries and join[1] is the check code the joiner
        // has to type, as their uses below show.
        String[] join = StandInServer.companyJoinCode(admin);
        // The joiner is a separate logged-in user; admin only owns the company that is joined.
        LoginBean.DataBean me = Jobs.loggedIn();
        // CAMERA is granted before HomeActivity starts, since the scan path is reached from it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_mine).performClick();
        // Also waiting for tv_personage_type to show text makes sure the Mine page has finished
        // filling in before the icon is clicked.
        Jobs.idleUntil("scan icon", () -> home.findViewById(R.id.iv_quick_mark_scan) != null
                && home.findViewById(R.id.iv_quick_mark_scan).getVisibility() == View.VISIBLE
                && !((TextView) home.findViewById(R.id.tv_personage_type)).getText().toString().isEmpty());

        ScannerActivity scanner = scan(home, Activity.RESULT_OK, join[0]);
        // A valid code shows the ll_scan card with the company name that admin signed up with.
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.ll_scan).getVisibility());
        assertEquals("蓝海科技", ((TextView) scanner.findViewById(R.id.tv_scan_name)).getText().toString());
        // With the check-code field still empty, the add click is refused with a toast before any
        // dialog opens.
        scanner.findViewById(R.id.tv_scan_add).performClick();
        toast("请输入检验码");
        ((EditText) scanner.findViewById(R.id.et_qr_code_str)).setText("000000".equals(join[1]) ? "111111" : "000000");
        scanner.findViewById(R.id.tv_scan_add).performClick();
        // The add click opens a confirm dialog, and confirming it sends the join, which the
        // backend rejects here.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_dialog_confirm).performClick();
        toast("检验码错误");
        ((EditText) scanner.findViewById(R.id.et_qr_code_str)).setText(join[1]);
        ((EditText) scanner.findViewById(R.id.et_nick_name)).setText("小李");
        scanner.findViewById(R.id.tv_scan_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_dialog_confirm).performClick();
        toast("加入成功，请重新登录");
        // Expecting "" rather than the fallback "x" checks that the token was replaced with an
        // empty string.
        assertEquals("", SPUtil.getData(scanner, "token", "x"));
        // Both screens finish, so nothing of the old session stays open behind the login screen.
        assertTrue(home.isFinishing() && scanner.isFinishing());
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
        // Logs in again over HTTP with the phone and password 123456 to see the profile as the
        // backend now stores it.
        JSONObject login = JSONObject.parseObject("{\"passwd\":\"123456\"}");
        login.put("phone", me.getUserInfo().getMobile());
        JSONObject info = Jobs.post("/login/Login", login, null).getJSONObject("data").getJSONObject("userInfo");
        // After the join the account type is 企业, and companyTeam and nickName match the company
        // and the typed nickname.
        assertEquals("企业", info.getString("type"));
        assertEquals("蓝海科技", info.getString("companyTeam"));
        assertEquals("小李", info.getString("nickName"));
    }

    @Test
    public void aWrongOrCancelledScanClosesTheScreen() throws Exception {
        Jobs.fresh();
        Jobs.loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_mine).performClick();
        // The same readiness wait as in the first test, for the same reason.
        Jobs.idleUntil("scan icon", () -> home.findViewById(R.id.iv_quick_mark_scan) != null
                && home.findViewById(R.id.iv_quick_mark_scan).getVisibility() == View.VISIBLE
                && !((TextView) home.findViewById(R.id.tv_personage_type)).getText().toString().isEmpty());
        // A URL that is not a company code gets a toast and closes the screen at once.
        ScannerActivity wrong = scan(home, Activity.RESULT_OK, "http://example.com/not-a-company");
        assertEquals("请扫描正确企业二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(wrong.isFinishing());
        // A result code that is not RESULT_OK with no data is treated as a cancelled scan.
        ScannerActivity cancelled = scan(home, 4004, null);
        assertEquals("取消扫描二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
    }
}
