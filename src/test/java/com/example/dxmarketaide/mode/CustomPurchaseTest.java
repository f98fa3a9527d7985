/*
 * Covers the custom-import subscription in two tests. The first buys it through the screens: the
 * task-mode popup opens the terms screen, then CustomRemindRechargeActivity, where picking a
 * package changes the price. After an "err_ok" EventBus event the screen reports the order's
 * state; it stays open and unpaid until the test marks that exact order paid, and then it closes
 * and opens CustomDataListActivity. The second test buys the subscription over HTTP and submits
 * two customizations as the web page would. It then drives the list to select, delete and import,
 * and checks the resulting local Task and TaskDetail rows.
 */
package com.example.dxmarketaide.mode;

import static com.example.dxmarketaide.mode.TextTaskTest.clickText;
import static com.example.dxmarketaide.mode.TextTaskTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.WebViewHelpHtmlActivity;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.utility.TaskDao;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;
import com.example.dxmarketaide.mode.custom.CustomDataListActivity;
import com.example.dxmarketaide.mode.custom.CustomRemindRechargeActivity;
import com.example.dxmarketaide.mode.custom.CustomRemindTermsActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import stubs.server.StandInServer;

/** 定制导入: buying the subscription (payment unpaid until the test pays the order), then the custom-data list. */
@RunWith(RobolectricTestRunner.class)
public class CustomPurchaseTest {

    @Test
    public void purchaseStaysUnpaidUntilTheOrderIsPaidThenOpensTheList() throws Exception {
        Jobs.fresh();
        Jobs.loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.QUERY_ALL_PACKAGES");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Jobs.settle(300);
        home.findViewById(R.id.iv_task_derive_mode).performClick();
        // The mode icon opens a popup window, and clickText finds the 定制导入 entry by its label
        // inside the popup's content view.
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "定制导入");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomRemindTermsActivity.class.getName(), open.getComponent().getClassName());
        CustomRemindTermsActivity terms = Robolectric.buildActivity(CustomRemindTermsActivity.class, open).setup().get();
        // Accepting the terms starts the recharge screen, which is built from that started intent
        // next.
        terms.findViewById(R.id.btn_custom_remind_terms).performClick();

        CustomRemindRechargeActivity pay = Robolectric.buildActivity(CustomRemindRechargeActivity.class, shadowOf(terms).getNextStartedActivity()).setup().get();
        // Prices are read only after the packages have loaded, or the sum would not yet show the
        // default package.
        Jobs.idleUntil("packages", () -> Jobs.texts(pay).contains("定制导入高级版"));
        assertEquals("999", text(pay, R.id.tv_recharge_gold_sum));   // default package
        RecyclerView grid = pay.findViewById(R.id.rv_recharge);
        // Adapter position 1 is the second package; choosing it changes the sum from 999 to 1999.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_recharge).performClick();
        assertEquals("1999", text(pay, R.id.tv_recharge_gold_sum));

        pay.findViewById(R.id.btn_input_by_place).performClick();   // 支付宝; its stand-in never pays
        Jobs.idleUntil("pay refused", () -> ShadowToast.showedToast("支付失败"));
        // order_id is private, so it is read by reflection to mark exactly the order this screen
        // created as paid.
        Field order = CustomRemindRechargeActivity.class.getDeclaredField("order_id");
        order.setAccessible(true);
        // With the order still unpaid, this event produces 支付未完成, and the screen stays open.
        EventBus.getDefault().post(new AnyEventType("err_ok"));
        Jobs.idleUntil("unpaid result", () -> ShadowToast.showedToast("支付未完成"));
        assertFalse(pay.isFinishing());
        // isCustomer 0 shows that the account is still unsubscribed after the failed payment.
        assertEquals(0, ParamConstant.userBean.getUserInfo().getIsCustomer());

        // Once the order is paid, the same event produces 支付成功 and the screen finishes.
        StandInServer.markOrderPaid((String) order.get(pay));
        EventBus.getDefault().post(new AnyEventType("err_ok"));
        Jobs.idleUntil("paid and closed", pay::isFinishing);
        assertTrue(ShadowToast.showedToast("支付成功"));
        // The list screen is the activity that the closing payment screen started.
        CustomDataListActivity custom = Robolectric.buildActivity(CustomDataListActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        Jobs.idleUntil("empty list", () -> custom.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE);
        // The text is also passed as the failure message, so a wrong date line is shown when the
        // check fails.
        assertTrue(text(custom, R.id.tv_period_validity), text(custom, R.id.tv_period_validity).startsWith("有效期至"));
    }

    @Test
    public void customizeSelectDeleteAndImportATask() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean user = Jobs.loggedIn();
        String token = user.getUserInfo().getToken();
        JSONObject prepay = new JSONObject();
        // The prepay answer carries the order id in msg; marking it paid and then calling
        // updateUserInfo returns a profile that has the subscription.
        prepay.put("chargeID", "s1");
        prepay.put("payType", "支付宝");
        StandInServer.markOrderPaid(Jobs.post("/charge/prepay", prepay, token).getString("msg"));
        LoginBean.DataBean paid = Jobs.post("/login/updateUserInfo", new JSONObject(), token).getObject("data", LoginBean.DataBean.class);
        // The refreshed profile is written to both SPUtil's loginBean and ParamConstant.userBean,
        // so code that reads either one sees the paid account.
        SPUtil.saveData(RuntimeEnvironment.getApplication(), "loginBean", GsonUtils.toGsonString(paid));
        ParamConstant.userBean = paid;

        // The controller is kept so that the test can pause, resume and destroy this activity
        // later.
        ActivityController<CustomDataListActivity> ctrl = Robolectric.buildActivity(CustomDataListActivity.class).setup();
        CustomDataListActivity custom = ctrl.get();
        Jobs.idleUntil("empty list", () -> custom.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE);
        custom.findViewById(R.id.tv_empty_data).performClick();   // 立即定制
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity below
        // still receives it.
        Jobs.idleUntil("customization page", () -> shadowOf(custom).peekNextStartedActivity() != null);
        Intent page = shadowOf(custom).getNextStartedActivity();
        assertEquals(WebViewHelpHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("type"));

        for (String name : new String[]{"杭州餐饮", "宁波外贸"}) {   // what the customization page submits (a web page, not the app)
            JSONObject form = new JSONObject();
            form.put("name", name);
            // Each submission asks for 4 numbers, which shows up below as 4条联系方式 and, on import,
            // as 4 detail rows.
            form.put("num", 4);
            assertEquals(0, Jobs.post("/task/customerImportSubmit", form, token).getIntValue("code"));
        }
        // Cycling pause and resume is what makes the list show the two submissions made outside
        // the app.
        ctrl.pause().resume();
        RecyclerView rows = custom.findViewById(R.id.rv_task_list);
        Jobs.idleUntil("two tasks", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        Jobs.settle(100);
        assertTrue(Jobs.texts(custom), Jobs.texts(custom).contains("4条联系方式") && Jobs.texts(custom).contains("2个公司"));
        // The first row shows its iv_custom_data marker.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_custom_data).getVisibility());

        // Selecting a row puts its name in the bottom bar; deleting that same row resets the bar
        // to "—", so confirming right after is refused.
        rows.getChildAt(0).findViewById(R.id.ll_mission).performClick();
        assertEquals("杭州餐饮", text(custom, R.id.tv_select_confirm_name));
        rows.getChildAt(0).findViewById(R.id.tv_custom_delete).performClick();
        assertEquals("—", text(custom, R.id.tv_select_confirm_name));
        custom.findViewById(R.id.tv_select_confirm).performClick();
        assertEquals("请选择导入的任务", ShadowToast.getTextOfLatestToast());
        // The deleted row disappears only after the list updates, so the test waits for the count
        // to reach 1.
        Jobs.idleUntil("one task left", () -> rows.getAdapter().getItemCount() == 1);

        // The remaining row is 宁波外贸; selecting it and confirming imports it and opens
        // HomeActivity.
        rows.getChildAt(0).findViewById(R.id.ll_mission).performClick();
        custom.findViewById(R.id.tv_select_confirm).performClick();
        Jobs.idleUntil("imported and archived", () -> shadowOf(custom).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(custom).getNextStartedActivity().getComponent().getClassName());
        // The import writes a local Task for this user whose name is the customized one.
        List<Task> tasks = new TaskDao(custom).queryUserId(user.getUserInfo().getId());
        assertEquals("宁波外贸", tasks.get(0).getTaskName());
        List<TaskDetail> details = new TaskDetailDao(custom).queryByTask(tasks.get(0).getId());
        assertEquals(4, details.size());
        // Every detail name follows 联系人N/定制公司N with one digit each, as the regex requires.
        assertTrue(details.get(0).getName(), details.get(0).getName().matches("联系人\\d/定制公司\\d"));
        // Destroying through the controller ends the activity that was kept alive for the pause
        // and resume.
        ctrl.destroy();
    }
}
