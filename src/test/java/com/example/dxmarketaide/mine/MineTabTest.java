/*
 * Exercises the 我的 tab of HomeActivity and the PersonalCenterActivity it leads to, using an
 * account from Jobs. openMine builds Home and clicks the Mine button. clickText searches a view
 * tree depth-first and clicks the first TextView whose text matches, which reaches dialog buttons
 * that have no known id. The tests check that server-side changes replace the saved user, that
 * each tile starts its screen, that an unpaid account loses its token, that the update check
 * depends on the installed version code, and that name, region and avatar changes reach the
 * server.
 */
package com.example.dxmarketaide.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.dao.utility.AreaDao;
import com.example.dxmarketaide.login.LoginPhoneActivity;
import com.example.dxmarketaide.set.PersonageBalanceActivity;
import com.example.dxmarketaide.set.PersonalCenterActivity;
import com.example.dxmarketaide.set.csad.CustomerServiceActivity;
import com.example.dxmarketaide.set.dial.DialUpSettingsActivity;
import com.example.dxmarketaide.set.security.SecurityCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.example.dxmarketaide.custom.ParamConstant;

import java.io.File;
import java.io.FileOutputStream;

/** The 我的 tab: the user's data from updateUserInfo, its entries, the update check, the personal center. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void showsTheServersUserDataAndOpensEachEntry() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean me = Jobs.loggedIn();
        JSONObject name = new JSONObject();
        name.put("nickName", "张经理");
        Jobs.post("/mine/updateName", name, me.getUserInfo().getToken());   // changed since the login was saved
        HomeActivity home = openMine();
        // The tab shows the nickname from the server rather than the saved one, and the refreshed
        // reply is written back into loginBean.
        Jobs.idleUntil("user info", () -> Jobs.texts(home).contains("张经理"));
        String texts = Jobs.texts(home);
        assertTrue(texts, texts.contains("个人用户") && texts.contains("我的奖励(豆)") && texts.contains("我的余额(豆)")
                && texts.contains("剩余36") && texts.contains("版本号："));
        assertTrue(((String) SPUtil.getData(home, "loginBean", "")).contains("张经理"));
        // tiles and screens are parallel arrays: tile i must start screens[i], so a new tile needs
        // its class at the same index.
        int[] tiles = {R.id.tv_personal_balance, R.id.tv_personal_award, R.id.tv_personal_centre,
                R.id.tv_personal_install, R.id.tv_personal_safety, R.id.tv_personal_service};
        Class<?>[] screens = {PersonageBalanceActivity.class, MineRecommendActivity.class, PersonalCenterActivity.class,
                DialUpSettingsActivity.class, SecurityCenterActivity.class, CustomerServiceActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // Each Intent is removed as it is read, so every iteration checks only its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void anExpiredAccountLosesItsTokenAndTheNextStartIsLoggedOut() throws Exception {
        Jobs.fresh();
        String phone = Jobs.newPhone();
        Jobs.signUp(phone, "123456", false);
        Jobs.logIn(phone);
        SPUtil.saveData(RuntimeEnvironment.getApplication(), "current_date", FormatUtil.currentDate());   // 正常 earlier today
        HomeActivity home = openMine();
        Jobs.idleUntil("expired user's token cleared", () -> "".equals(SPUtil.getData(home, "token", "x")));
        assertTrue(Jobs.texts(home), Jobs.texts(home).contains("剩余0天"));   // expireTime is the sign-up time

        // A second Home starts without a token, so the balance tile sends the user to the login
        // screen with a toast.
        HomeActivity next = openMine();
        Jobs.settle(200);
        next.findViewById(R.id.tv_personal_balance).performClick();
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请登录您的账号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckSaysLatestOrOpensTheUpdateDialog() throws Exception {
        Jobs.fresh();
        Jobs.loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // With version code 1 the check finds nothing newer and toasts 当前已是最新版本.
        info.setLongVersionCode(1);
        HomeActivity home = openMine();
        Jobs.idleUntil("logged-in view", () -> Jobs.texts(home).contains("版本号："));
        home.findViewById(R.id.tv_set_update).performClick();
        Jobs.idleUntil("no update", () -> ShadowToast.showedToast("当前已是最新版本"));

        info.setLongVersionCode(0);   // an older build: the server offers the new one
        home.findViewById(R.id.tv_set_update).performClick();
        Intent[] started = new Intent[1];
        // The one-element array carries the Intent out of the lambda, because
        // getNextStartedActivity removes it and cannot be called again for the assertion.
        Jobs.idleUntil("update dialog", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("update.UpdateAppActivity", started[0].getComponent().getClassName());
    }

    @Test
    public void personalCenterChangesTheNameAndTheRegion() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean me = Jobs.loggedIn();
        ActivityController<PersonalCenterActivity> ctrl = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        PersonalCenterActivity center = ctrl.get();
        String texts = Jobs.texts(center);
        // A new account has no region yet, shown as 未设置.
        assertTrue(texts, texts.contains(me.getUserInfo().getNickName()) && texts.contains(me.getUserInfo().getMobile()) && texts.contains("未设置"));

        center.findViewById(R.id.ll_center_nickname).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // Saving with the name field empty is refused with 请正确填写昵称, and the same dialog is then
        // used for the retry.
        edit.findViewById(R.id.tv_ocr_plus).performClick();
        assertEquals("请正确填写昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_task_name)).setText("小王");
        edit.findViewById(R.id.tv_ocr_plus).performClick();
        TextView nickname = center.findViewById(R.id.tv_center_nickname);
        Jobs.idleUntil("new name", () -> nickname.getText().toString().equals("小王"));
        // The new name is checked on the server, not only on screen.
        JSONObject user = Jobs.post("/login/updateUserInfo", new JSONObject(), me.getUserInfo().getToken());
        assertEquals("小王", user.getJSONObject("data").getJSONObject("userInfo").getString("nickName"));

        // The region click is repeated inside the wait until the latest dialog is no longer the
        // nickname dialog, meaning the picker has opened.
        Jobs.idleUntil("city picker", () -> {
            center.findViewById(R.id.ll_center_region).performClick();
            return ShadowDialog.getLatestDialog() != edit;
        });
        // The picker's confirm button is found by its text 确定, since no id is used.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Jobs.idleUntil("region set", () -> ShadowToast.showedToast("地区设置成功"));
        // Setting a region fills the local area table and replaces 未设置 on screen.
        assertTrue(!new AreaDao(center).queryAll().isEmpty());
        assertTrue(Jobs.texts(center), !((TextView) center.findViewById(R.id.tv_center_region)).getText().toString().equals("未设置"));

        // READ_EXTERNAL_STORAGE is granted before the head click, which is then expected to start
        // an ACTION_PICK for result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File picked = new File(center.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 900 by 600 PNG at quality 100 gives the pick result a real image file.
            Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        center.findViewById(R.id.ll_center_head).performClick();
        Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result is fed back with the file's Uri, as a gallery pick would return it.
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Jobs.idleUntil("new avatar", () -> ShadowToast.showedToast("头像修改成功"));
        String head = Jobs.post("/login/updateUserInfo", new JSONObject(), me.getUserInfo().getToken()).getJSONObject("data").getJSONObject("userInfo").getString("headImgUrl");
        // The server's headImgUrl must start with http and equal the in-memory user's, so both
        // were updated.
        assertTrue(head, head.startsWith("http") && head.equals(ParamConstant.userBean.getUserInfo().getHeadImgUrl()));
        ctrl.destroy();
    }

    private static HomeActivity openMine() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_mine).performClick();
        return home;
    }

    /**
     * Returns whether a click happened; performClick returns false when no listener handled it, so
     * the search then goes on to later views.
     */
    private static boolean clickText(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
