/*
 * Tests the enterprise Mine tab (spend list and call ranking), the recommend-a-friend flow
 * (claiming the invitation bonus once, then the bonus records and bonus ranking) and paying to
 * become an agent. Each test seeds server state with Jobs.post calls and
 * StandInServer.markOrderPaid, opens the screens, and compares their texts with that seeded state.
 * follow waits for a start because these screens may start the next activity only after
 * asynchronous work. clickText taps a view found by its exact text.
 */
package com.example.dxmarketaide.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.mine.MineConsumeActivity;
import com.example.dxmarketaide.mine.MineCurrentRankingActivity;
import com.example.dxmarketaide.mine.MineRecommendActivity;
import com.example.dxmarketaide.set.recommend.AgencyEarningsActivity;
import com.example.dxmarketaide.set.recommend.CurrentRankingActivity;
import com.example.dxmarketaide.set.recommend.PaymentOptionsActivity;
import com.example.dxmarketaide.set.recommend.RecommendFriendActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubs.server.StandInServer;

/** Enterprise spend and call ranking, recommending a friend (bonus, records, ranking), becoming an agent. */
@RunWith(RobolectricTestRunner.class)
public class RankingRecommendTest {

    @Test
    public void enterpriseSeesItsSpendAndTheCallRanking() throws Exception {
        Jobs.fresh();
        String phone = Jobs.newPhone();
        Jobs.companySignUp(phone, "排名测试企业");
        LoginBean.DataBean admin = Jobs.logIn(phone);
        JSONObject time = JSON.parseObject("{\"chargeID\":\"t30\",\"payType\":\"支付宝\"}");   // a month of time, 99
        // The prepay reply's msg is used as the order id and marked paid, so the seat fee shows as
        // spent.
        StandInServer.markOrderPaid(Jobs.post("/charge/prepay", time, admin.getUserInfo().getToken()).getString("msg"));
        // One connected 30-second call to a fresh number is uploaded, so the ranking later shows a
        // call count of 1.
        JSONObject log = JSON.parseObject("{\"name\":\"客户\",\"calledLong\":\"30\",\"isConnect\":\"是\",\"gray\":\"是\",\"id\":\"0\"}");
        log.put("phone", Jobs.newPhone());
        Jobs.post("/task/uploadCallLog", log, admin.getUserInfo().getToken());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_mine).performClick();
        // The Mine tab is polled until 我的排名 appears, the tile that the enterprise assertions below
        // depend on.
        Jobs.idleUntil("enterprise tiles", () -> Jobs.texts(home).contains("我的排名"));
        assertTrue(Jobs.texts(home), Jobs.texts(home).contains("排名测试企业") && Jobs.texts(home).contains("我的消费(豆)"));
        home.findViewById(R.id.tv_personal_balance).performClick();
        // follow is used instead of open because the spend screen may be started only after the
        // tap's asynchronous work.
        Activity spend = follow(home, PersonageConsumeActivity.class);
        // The expected total comes from the server's trade list rather than a fixed number. The
        // figure shown on screen must match it exactly.
        String trade = Jobs.post("/task/tradeList", new JSONObject(), admin.getUserInfo().getToken()).getJSONObject("data").getString("trade");
        Jobs.idleUntil("spend", () -> Jobs.texts(spend).contains("坐席费"));
        assertEquals(trade, ((TextView) spend.findViewById(R.id.tv_personal_money)).getText().toString());
        assertTrue(Jobs.texts(spend), Jobs.texts(spend).contains("坐席费\n") && Jobs.texts(spend).contains("99豆"));

        home.findViewById(R.id.tv_personal_award).performClick();
        Activity rank = follow(home, CurrentRankingActivity.class);
        // The ranking must show the single uploaded call together with the admin's nickname.
        assertTrue(Jobs.texts(rank), Jobs.texts(rank).contains("拨打量 1") && Jobs.texts(rank).contains(admin.getUserInfo().getNickName()));
    }

    @Test
    public void recommendedFriendsBonusIsClaimedOnceThenListedAndRanked() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean me = Jobs.loggedIn();
        String friend = Jobs.newPhone();
        Jobs.signUp(friend, "123456", false);
        Jobs.signUp(Jobs.newPhone(), "123456", false);   // the ranking shows three places
        JSONObject q = JSON.parseObject("{\"passwd\":\"123456\",\"phone\":\"" + friend + "\"}");
        // Logs in as the friend directly to get a token for the agent-code call.
        String friendToken = Jobs.post("/login/Login", q, null).getJSONObject("data").getJSONObject("userInfo").getString("token");
        // The friend submits this user's id as their agent code, which links the two for the
        // invitation bonus.
        Jobs.post("/mine/agentCode", JSON.parseObject("{\"code\":\"" + me.getUserInfo().getId() + "\"}"), friendToken);
        // The expected display name keeps the phone from index 7 on. For an 11-digit number such
        // as 13800001234 that gives 用户1234.
        String friendName = "用户" + friend.substring(7);

        MineRecommendActivity mine = Robolectric.buildActivity(MineRecommendActivity.class).setup().get();
        // Before any claim the bonus total is 0.
        assertTrue(Jobs.texts(mine), Jobs.texts(mine).contains("我的奖励：0 金豆"));
        mine.findViewById(R.id.tv_recommend_friend).performClick();
        Activity invite = follow(mine, RecommendFriendActivity.class);
        Jobs.idleUntil("invite list", () -> Jobs.texts(invite).contains("未领取"));
        assertTrue(Jobs.texts(invite), Jobs.texts(invite).contains(friendName) && Jobs.texts(invite).contains("200金豆"));
        // The whole window is searched, so the first view reading 未领取 anywhere on screen is the
        // one tapped.
        clickText(invite.getWindow().getDecorView(), "未领取");
        Jobs.idleUntil("claimed", () -> Jobs.texts(invite).contains("已领取"));
        assertTrue(ShadowToast.showedToast("领取成功"));
        // Tapping the now-claimed entry only shows the already-claimed toast, which is how the
        // test shows the bonus can be claimed once.
        clickText(invite.getWindow().getDecorView(), "已领取");
        assertEquals("奖励已领取，请勿重复领取", ShadowToast.getTextOfLatestToast());

        mine.findViewById(R.id.tv_recommend_detail).performClick();
        Activity records = follow(mine, MineConsumeActivity.class);
        // The records list names the entry after the friend, with a +200 amount.
        Jobs.idleUntil("bonus records", () -> Jobs.texts(records).contains("邀请奖励-" + friendName));
        assertTrue(Jobs.texts(records), Jobs.texts(records).contains("+200"));
        mine.findViewById(R.id.tv_recommend_ranking).performClick();
        Activity ranking = follow(mine, MineCurrentRankingActivity.class);
        Jobs.idleUntil("bonus ranking", () -> Jobs.texts(ranking).contains("获得200金豆"));
        assertTrue(Jobs.texts(ranking), Jobs.texts(ranking).contains(me.getUserInfo().getNickName()));
    }

    @Test
    public void becomingAnAgentWaitsForThePayment() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean me = Jobs.loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.QUERY_ALL_PACKAGES");
        MineRecommendActivity mine = Robolectric.buildActivity(MineRecommendActivity.class).setup().get();
        mine.findViewById(R.id.tv_recommend_agent).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        // The controller is kept so the payment screen can be destroyed at the end.
        ActivityController<PaymentOptionsActivity> ctrl = Robolectric.buildActivity(PaymentOptionsActivity.class, open).setup();
        PaymentOptionsActivity pay = ctrl.get();
        Jobs.idleUntil("agent fee", () -> Jobs.texts(pay).contains("¥998"));
        // The payment attempt fails here and shows 支付失败. The order id is still created, and the
        // screen stays open for the result event.
        pay.findViewById(R.id.tv_payment_options).performClick();
        Jobs.idleUntil("pay refused", () -> ShadowToast.showedToast("支付失败"));
        // order_id is private, so reflection is the only way the test can read the order the
        // screen created.
        Field order = PaymentOptionsActivity.class.getDeclaredField("order_id");
        order.setAccessible(true);
        // Posting err_ok on the default EventBus makes the screen check the order. The order is
        // still unpaid, so it toasts 支付未完成 and starts nothing.
        EventBus.getDefault().post(new AnyEventType("err_ok"));
        Jobs.idleUntil("unpaid result", () -> ShadowToast.showedToast("支付未完成"));
        assertNull(shadowOf(pay).getNextStartedActivity());

        // The same event after marking the order paid turns the user into an agent and opens the
        // earnings screen.
        StandInServer.markOrderPaid((String) order.get(pay));
        EventBus.getDefault().post(new AnyEventType("err_ok"));
        Jobs.idleUntil("agent", () -> ShadowToast.showedToast("恭喜您成为代理"));
        Activity earnings = follow(pay, AgencyEarningsActivity.class);
        // The agent's invite code is the user's own id.
        Jobs.idleUntil("agent detail", () -> Jobs.texts(earnings).contains("我的邀请码：" + me.getUserInfo().getId()));
        ctrl.destroy();
    }

    /** Starts the screen the activity just opened, as Android would. */
    private static Activity follow(Activity from, Class<? extends Activity> expected) throws Exception {
        // A one-element array lets the lambda hand back the intent it found, since locals captured
        // by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        // Each poll pops one started intent, and the first non-null one is kept, so an earlier
        // unread start would be taken instead of the expected one.
        Jobs.idleUntil(expected.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /**
     * Depth-first search from v for a TextView whose text equals text exactly. It returns true
     * only when a matching view's performClick reports a handled click.
     */
    private static boolean clickText(View v, String text) {
        // A match without a click listener makes performClick return false, so the parent's loop
        // goes on to later siblings instead of stopping.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

}
