/*
 * Sets up a company with a head user named 王五, makes the logged-in user join it, and hands one
 * customer from the head to that user through /collect/devolve. It then opens the collect tab and
 * checks the handover notice dialog: its title, its text, and that the handed-over customer is in
 * the list. Opening the tab again reloads the list but shows no new notice, so the notice appears
 * just once per handover. The test relies on Jobs for sign-up, login and posting, and reads
 * dialogs and toasts through Robolectric shadows.
 */
package com.example.dxmarketaide.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** The collect tab's transfer notice (/collect/devolved) after a company colleague handed customers over. */
@RunWith(RobolectricTestRunner.class)
public class CollectTransferTest {

    @Test
    public void handedOverCustomerShowsTheNoticeOnce() throws Exception {
        Jobs.fresh();
        // the giver: an enterprise head (王五)
        String admin = Jobs.newPhone();
        // Signs up a new phone as a company head and keeps that user's token, which is used below
        // for all of the giver's requests.
        String giver = Jobs.companySignUp(admin, "蓝海科技").getJSONObject("data").getJSONObject("userInfo").getString("token");
        Jobs.post("/mine/updateName", new JSONObject().fluentPut("nickName", "王五"), giver);
        // the receiver joins that company (as ScannerActivity does) and logs in again
        String me = Jobs.loggedIn().getUserInfo().getMobile();
        // Returns the QR string and verify code for joining the admin's company, sent as qrCodeStr
        // and verifyCode.
        String[] code = StandInServer.companyJoinCode(admin);
        JSONObject join = new JSONObject();
        join.put("qrCodeStr", code[0]);
        join.put("verifyCode", code[1]);
        join.put("nickName", "小李");
        // The join is sent with the receiver's token from SharedPreferences, before logging in
        // again so the new login reflects the company.
        Jobs.post("/login/joinCompany", join, SPUtil.getData(RuntimeEnvironment.getApplication(), "token", "").toString());
        LoginBean.DataBean data = Jobs.logIn(me);
        // no screen posts /collect/devolve: the handover is done directly as setup
        String id = CollectListTest.add(giver, "赵六", "13800000009", "A");
        JSONObject devolve = new JSONObject();
        // userId is sent as a string and collectIDs carries the one id; a reply code of 0 means
        // the handover succeeded.
        devolve.put("userId", "" + data.getUserInfo().getId());
        devolve.put("collectIDs", id);
        assertEquals(0, Jobs.post("/collect/devolve", devolve, giver).getIntValue("code"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A count of 1 shows the handed-over customer now belongs to the receiver.
        CollectFragment f = CollectListTest.openTab(home, "收藏 (1)");
        // The wait needs a showing dialog that has the bottom dialog's content view, so a
        // different dialog does not end it early.
        Jobs.idleUntil("notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_dialog_content) != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("客户移交", text(notice, R.id.tv_bottom_dialog_name));
        // The notice names the giver by the nickname set above and gives the number of customers
        // handed over.
        assertEquals("王五移交给我 1个收藏电话", text(notice, R.id.tv_bottom_dialog_content));
        assertEquals("赵六", CollectListTest.name(f.xRecyclerView, 0));
        notice.findViewById(R.id.tv_bottom_dialog_confirm).performClick();
        assertFalse(notice.isShowing());

        // open the tab again: the list reloads, /collect/devolved answers 301 and nothing is shown
        f.tvCollectTitle.setText("");
        home.findViewById(R.id.rb_home_task).performClick();
        home.findViewById(R.id.rb_home_collect).performClick();
        Jobs.idleUntil("reload", () -> f.tvCollectTitle.getText().toString().equals("收藏 (1)"));
        // Runs the looper a further second so that any late notice would have appeared before the
        // checks.
        Jobs.settle(1000);
        // The latest dialog is still the first notice, so no second notice was created.
        assertSame(notice, ShadowDialog.getLatestDialog());
        assertFalse(notice.isShowing());
        // The reload shows no "暂无移交" toast, and the list stays visible.
        assertTrue(ShadowToast.getTextOfLatestToast() == null || !ShadowToast.getTextOfLatestToast().equals("暂无移交"));
        assertEquals(View.VISIBLE, f.xRecyclerView.getVisibility());
    }

    /**
     * Reads the text of a TextView inside the dialog by its id.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
