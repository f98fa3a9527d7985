/*
 * Checks the personal balance, the recharge screen and the balance statement against
 * StandInServer. The recharge test opens the recharge screen from the balance screen, loads the
 * time and gold gradients, tries a payment that does not go through, reads the private order_id by
 * reflection, and posts "err_ok" on EventBus to make the screen report the order; only after
 * StandInServer.markOrderPaid does the screen close and the balance read 1000. The statement test
 * makes a paid recharge and six OCRAccount calls through the server API, then filters the list by
 * trade type and by month through a date picker. The private clickText helpers climb from a shown
 * TextView to the nearest ancestor with a click listener.
 */
package com.example.dxmarketaide.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.server.StandInServer;

/** Balance, recharge (unpaid, then paid by the test's own call) and the balance statement. */
@RunWith(RobolectricTestRunner.class)
public class BalanceRechargeTest {

    @Test
    public void rechargeStaysUnpaidUntilTheOrderIsPaid() throws Exception {
        Jobs.fresh();
        Jobs.loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.QUERY_ALL_PACKAGES");
        PersonageBalanceActivity balance = Robolectric.buildActivity(PersonageBalanceActivity.class).setup().get();
        // A fresh account starts with a balance of "0".
        assertEquals("0", text(balance, R.id.tv_personal_money));
        balance.findViewById(R.id.tv_go_pay).performClick();
        Intent open = shadowOf(balance).getNextStartedActivity();
        // The balance screen opens the recharge screen with title 时长, and the time gradients are
        // the first to load.
        assertEquals("时长", open.getStringExtra("title"));
        ActivityController<PersonalCenterRechargeActivity> ctrl = Robolectric.buildActivity(PersonalCenterRechargeActivity.class, open).setup();
        PersonalCenterRechargeActivity pay = ctrl.get();
        Jobs.idleUntil("time gradients", () -> Jobs.texts(pay).contains("一个月"));
        assertTrue(Jobs.texts(pay), Jobs.texts(pay).contains("账单日") && Jobs.texts(pay).contains("99元"));
        pay.findViewById(R.id.rb_pay_golden).performClick();
        Jobs.idleUntil("gold gradients", () -> Jobs.texts(pay).contains("1000金豆"));
        // After switching to the gold tab, the remaining-beans line reads 剩余0豆 for the new
        // account.
        assertTrue(Jobs.texts(pay), Jobs.texts(pay).contains("剩余0豆") && Jobs.texts(pay).contains("热销"));

        pay.findViewById(R.id.btn_input_by_place).performClick();   // 支付宝 by default; its stand-in never pays
        Jobs.idleUntil("pay refused", () -> ShadowToast.showedToast("支付失败"));
        // order_id is private, so it is read by reflection after the failed payment; the name must
        // match the field exactly or getDeclaredField throws NoSuchFieldException.
        String orderId = (String) field(pay, "order_id");
        // While the order is unpaid, the err_ok event leads to the 支付未完成 toast and the screen
        // stays open.
        EventBus.getDefault().post(new AnyEventType("err_ok"));
        Jobs.idleUntil("unpaid result", () -> ShadowToast.showedToast("支付未完成"));
        assertFalse(pay.isFinishing());

        StandInServer.markOrderPaid(orderId);
        // The same event, sent once the server marks the order paid, shows 支付成功 and closes the
        // screen.
        EventBus.getDefault().post(new AnyEventType("err_ok"));
        Jobs.idleUntil("paid and closed", pay::isFinishing);
        assertTrue(ShadowToast.showedToast("支付成功"));
        // A new balance screen is built so the balance is read after the paid order.
        PersonageBalanceActivity after = Robolectric.buildActivity(PersonageBalanceActivity.class).setup().get();
        assertEquals("1000", text(after, R.id.tv_personal_money));
        // Destroying the controller ends the recharge screen's lifecycle before the test returns.
        ctrl.destroy();
    }

    @Test
    public void statementListsRechargesAndFiltersByTypeAndMonth() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean me = Jobs.loggedIn();
        JSONObject prepay = new JSONObject();
        prepay.put("chargeID", "g100");
        prepay.put("payType", "支付宝");
        // The prepay response's msg is used as the order id and marked paid at once, giving the
        // +1000豆 income row the statement must show.
        StandInServer.markOrderPaid(Jobs.post("/charge/prepay", prepay, me.getUserInfo().getToken()).getString("msg"));
        for (int i = 0; i < 6; i++) Jobs.post("/task/OCRAccount", new JSONObject(), me.getUserInfo().getToken());   // the 6th is paid

        ActivityController<BalanceStatementActivity> ctrl = Robolectric.buildActivity(BalanceStatementActivity.class).setup();
        BalanceStatementActivity st = ctrl.get();
        // The statement's day label must equal this string exactly, since pickMonth finds and
        // clicks it by text.
        String today = FormatUtil.formatTime8(FormatUtil.currentDate() + " 00:00:00");
        Jobs.idleUntil("statement", () -> Jobs.texts(st).contains("+1000豆"));
        assertTrue(Jobs.texts(st), Jobs.texts(st).contains(today) && Jobs.texts(st).contains("收入：1000豆"));

        st.findViewById(R.id.rl_trade_type).performClick();
        // Choosing 支出 hides the income row and leaves the 10-bean spend and its total.
        clickText(ShadowDialog.getLatestDialog(), "支出");
        Jobs.settle(100);
        assertFalse(Jobs.texts(st), Jobs.texts(st).contains("+1000豆"));
        assertTrue(Jobs.texts(st), Jobs.texts(st).contains("-10豆") && Jobs.texts(st).contains("支出：10豆"));
        st.findViewById(R.id.rl_trade_type).performClick();
        // 全部交易类型 brings the income row back.
        clickText(ShadowDialog.getLatestDialog(), "全部交易类型");
        Jobs.settle(100);
        assertTrue(Jobs.texts(st).contains("+1000豆"));

        // a month other than this one whose number still appears in today's label (e.g. "1" in "12月")
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // other starts at 1 and stops only on a number that is not this month and appears in
        // today; for example, with month 1 and a "2" in today, other becomes 2.
        int other = 1;
        while (other == month || !today.contains("" + other)) other++;
        pickMonth(st, today, other);
        // All rows were made today, so any other month has none and gives the empty toast.
        Jobs.idleUntil("no rows that month", () -> ShadowToast.showedToast("暂无此日期的余额明细"));
        // The toast record is cleared so the next check cannot see the earlier empty toast.
        ShadowToast.reset();
        pickMonth(st, today, month);
        Jobs.settle(100);
        assertFalse(ShadowToast.showedToast("暂无此日期的余额明细"));
        assertTrue(Jobs.texts(st).contains("+1000豆"));
        ctrl.destroy();
    }

    /** Taps the day label, sets this year and the month on the picker's wheels and submits. */
    private static void pickMonth(BalanceStatementActivity st, String day, int month) throws Exception {
        Jobs.idleUntil("picker", () -> {
            // The day label is clicked again on each poll until a shown dialog with a submit
            // button appears.
            clickText(st.getWindow().getDecorView(), day);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit) != null;
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Every NumberPicker in the dialog is collected in tree order; the last two are taken as
        // the year and month wheels.
        find(picker.getWindow().getDecorView(), wheels);
        wheels.get(wheels.size() - 2).setValue(0);
        // Month wheel values count from 0, so month 3 sets value 2.
        wheels.get(wheels.size() - 1).setValue(month - 1);
        picker.findViewById(R.id.btnSubmit).performClick();
        Jobs.settle(50);
    }

    private static void find(View v, List<NumberPicker> out) {
        // A NumberPicker is collected without searching its own children; other groups are
        // searched depth-first.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), out);
    }

    private static void clickText(Dialog d, String text) throws Exception {
        Jobs.settle(100);   // lets the dialog lay out its list
        clickText(d.getWindow().getDecorView(), text);
    }

    private static boolean clickText(View v, String text) {
        // Only a shown TextView with exactly this text counts; hidden matches are skipped.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            View c = v;
            while (!c.hasOnClickListeners() && c.getParent() instanceof View) c = (View) c.getParent();
            // performClick's result is returned, so a match with no listener anywhere gives false
            // and the search moves on to later matches.
            return c.performClick();
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class's own fields, so a field declared in a
        // superclass is not found.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
