/*
 * Exercises the collect tab of HomeActivity: the titled list with its count, the bottom badge, the
 * sort popup, the grade and time filter popup, the 查找/添加 menu, and opening a customer. Customers
 * and alarms are created straight through the API with add() and /collect/alarmClock, then
 * HomeActivity is built and openTab waits for the title to show the expected count. The static
 * helpers row, popup, name and openTab are also used by the other collect tests. Popups are read
 * from the application shadow and rows are forced into layout before they are clicked or read.
 */
package com.example.dxmarketaide.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The collect tab (CollectFragment in HomeActivity): list, badge, sorts, filters, menu, opening a customer. */
@RunWith(RobolectricTestRunner.class)
public class CollectListTest {

    /** Adds a collect the way CollectPhoneCompileActivity sends it; returns its id. */
    static String add(String token, String name, String phone, String grade) throws Exception {
        // The body uses the field names collectName, phone, grade and an empty collectRemark; the
        // new id is read from data.id of the reply.
        JSONObject body = new JSONObject();
        body.put("collectName", name);
        body.put("phone", phone);
        body.put("grade", grade);
        body.put("collectRemark", "");
        return Jobs.post("/collect/collectAdd", body, token).getJSONObject("data").getString("id");
    }

    /** Opens HomeActivity on the collect tab and waits for the list title. */
    static CollectFragment openTab(HomeActivity home, String title) throws Exception {
        // Taps the collect radio button, lets the main looper run for 100 ms, then looks up the
        // fragment by its "收藏" tag.
        home.findViewById(R.id.rb_home_collect).performClick();
        Jobs.settle(100);
        CollectFragment f = (CollectFragment) home.getSupportFragmentManager().findFragmentByTag("收藏");
        // The title reads "收藏 (n)" with the count once the list has loaded, and plain "收藏" when it
        // is empty, so waiting on the exact title waits for the load.
        Jobs.idleUntil(title, () -> f.tvCollectTitle.getText().toString().equals(title));
        return f;
    }

    /**
     * A RecyclerView binds no view holders until it is measured and laid out, so this forces an
     * exact 1080 by 4000 pixel layout first; without it findViewHolderForAdapterPosition returns
     * null for any row.
     */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the most recent PopupWindow of the app, so it must be called after the click that
     * shows the wanted popup.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Reads the customer name shown on the given list row.
     */
    static String name(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.tv_collect_name)).getText().toString();
    }

    @Test
    public void listShowsCountBadgeSortsAndOpensACustomer() throws Exception {
        Jobs.fresh();
        String token = Jobs.loggedIn().getUserInfo().getToken();
        // Three customers with grades B, A and C; only 张三 gets an alarm, and its 2020 time makes
        // it overdue.
        String zhang = add(token, "张三", "13800000001", "B");
        String li = add(token, "李四", "13800000002", "A");
        add(token, "王五", "13800000003", "C");
        JSONObject alarm = new JSONObject();
        alarm.put("collectID", zhang);
        alarm.put("alarmClockTime", "2020-01-01 10:00:00");
        Jobs.post("/collect/alarmClock", alarm, token);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CollectFragment f = openTab(home, "收藏 (3)");
        // With one overdue alarm, the collect tab's badge is shown with the number 1.
        assertTrue(HomeActivity.rbHomeCollect.isShowDot());
        assertEquals(1, HomeActivity.rbHomeCollect.getNumber());
        assertEquals("综合排序", f.radioCollectOverallAll.getText().toString());

        // sort: the popup lists the four orders; "用户等级" puts grade A first
        f.llCollectOverallAll.performClick();
        RecyclerView orders = popup().getContentView().findViewById(R.id.rv_template);
        // The sort popup holds four orders; the row at position 2 is 用户等级.
        assertEquals(4, orders.getAdapter().getItemCount());
        row(orders, 2).performClick();
        // Sorting by grade puts 李四 (A) first and 张三 (B) second, and the wait also covers the
        // adapter being null while reloading.
        Jobs.idleUntil("sorted by grade", () -> f.xRecyclerView.getAdapter() != null && name(f.xRecyclerView, 0).equals("李四")
                && name(f.xRecyclerView, 1).equals("张三"));
        assertEquals("用户等级", f.radioCollectOverallAll.getText().toString());
        assertEquals("张三", name(f.xRecyclerView, 1));

        // a row opens the customer's details with its id and the overdue state of its alarm
        row(f.xRecyclerView, 0).findViewById(R.id.ll_collect_item).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CollectDetailsActivity.class.getName(), open.getComponent().getClassName());
        // A customer without an alarm is opened with alarmClock "无", while 张三, whose alarm is
        // past, is opened with "过时".
        assertEquals(li, open.getStringExtra("id"));
        assertEquals("无", open.getStringExtra("alarmClock"));
        row(f.xRecyclerView, 1).findViewById(R.id.ll_collect_item).performClick();
        open = shadowOf(home).getNextStartedActivity();
        assertEquals(zhang, open.getStringExtra("id"));
        assertEquals("过时", open.getStringExtra("alarmClock"));

        // the 查找/添加 menu
        f.ivCollectSort.performClick();
        RecyclerView menu = popup().getContentView().findViewById(R.id.rv_problem_sets);
        // The menu has two rows, 查找 then 添加, which menu() below picks by position.
        assertEquals(2, menu.getAdapter().getItemCount());
        assertEquals("查找", ((TextView) row(menu, 0).findViewById(R.id.tv_popup_derive_mode)).getText().toString());
        assertEquals("添加", ((TextView) row(menu, 1).findViewById(R.id.tv_popup_derive_mode)).getText().toString());
    }

    @Test
    public void filtersByGradeAndTimeAndRefuseWhenEmpty() throws Exception {
        Jobs.fresh();
        // The static list outlives the activity from an earlier test, so it is cleared before the
        // empty-state checks.
        CollectFragment.dataBeanCollect = null;   // a new process
        String token = Jobs.loggedIn().getUserInfo().getToken();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With no customers the title has no count.
        CollectFragment f = openTab(home, "收藏");
        Jobs.idleUntil("empty view", () -> f.llEmptyData.getVisibility() == View.VISIBLE);
        assertEquals("暂无收藏~", f.tvEmptyData.getText().toString());
        f.radioCollectCustomerScreening.performClick();
        // The filter button refuses to open while the list is empty.
        assertEquals("暂无收藏，不可筛选", ShadowToast.getTextOfLatestToast());

        String zhang = add(token, "张三", "13800000001", "B");
        add(token, "李四", "13800000002", "A");
        JSONObject alarm = new JSONObject();
        alarm.put("collectID", zhang);
        alarm.put("alarmClockTime", "2020-01-01 10:00:00");
        Jobs.post("/collect/alarmClock", alarm, token);
        // Switching to the task tab and back makes the fragment reload, which picks up the two
        // customers added above.
        home.findViewById(R.id.rb_home_task).performClick();   // leave the tab and come back: it reloads
        home.findViewById(R.id.rb_home_collect).performClick();
        Jobs.idleUntil("two collects", () -> f.tvCollectTitle.getText().toString().equals("收藏 (2)"));

        // grade B only
        View screen = openScreen(f);
        // Only grade B is picked, so only 张三 is left and the title shows 1.
        screen.findViewById(R.id.rb_collect_screen_b).performClick();
        screen.findViewById(R.id.tv_collect_screen_confirm).performClick();
        Jobs.idleUntil("grade B", () -> f.tvCollectTitle.getText().toString().equals("收藏 (1)"));
        assertEquals("张三", name(f.xRecyclerView, 0));

        // grade A and 已到期: nothing
        screen = openScreen(f);
        screen.findViewById(R.id.rb_collect_screen_a).performClick();
        // Row 1 of the time list is 已到期; 李四 has grade A but no alarm, so grade A together with 已到期
        // matches nobody.
        row((RecyclerView) screen.findViewById(R.id.rv_collect_screen), 1).performClick();   // 已到期
        screen.findViewById(R.id.tv_collect_screen_confirm).performClick();
        Jobs.idleUntil("no data toast", () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, f.llEmptyData.getVisibility());

        // all grades, 已到期: the overdue one
        screen = openScreen(f);
        screen.findViewById(R.id.rb_collect_screen_all).performClick();
        screen.findViewById(R.id.tv_collect_screen_confirm).performClick();
        Jobs.idleUntil("overdue only", () -> f.tvCollectTitle.getText().toString().equals("收藏 (1)")
                && name(f.xRecyclerView, 0).equals("张三"));

        // all grades, 3天内: both were updated today
        screen = openScreen(f);
        // The grade stays at all and the time becomes 3天内; both customers were just added, so both
        // pass and the title shows 2.
        row((RecyclerView) screen.findViewById(R.id.rv_collect_screen), 2).performClick();   // 3天内
        screen.findViewById(R.id.tv_collect_screen_confirm).performClick();
        Jobs.idleUntil("three days", () -> f.tvCollectTitle.getText().toString().equals("收藏 (2)"));
        // Confirming closes the filter popup.
        assertFalse(popup().isShowing());
    }

    /** Taps a row of the 查找/添加 menu. */
    static void menu(CollectFragment f, int position) {
        // Opens the top-right menu and clicks the label of the row at the given position; 0 is 查找
        // and 1 is 添加.
        f.ivCollectSort.performClick();
        RecyclerView menu = popup().getContentView().findViewById(R.id.rv_problem_sets);
        row(menu, position).findViewById(R.id.tv_popup_derive_mode).performClick();
    }

    @Test
    public void findShowsOnlyTheCustomersWhoseNameOrNumberHoldsIt() throws Exception {
        Jobs.fresh();
        String token = Jobs.loggedIn().getUserInfo().getToken();
        add(token, "张三", "13800000001", "B");
        add(token, "李四", "13900000002", "A");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CollectFragment f = openTab(home, "收藏 (2)");

        menu(f, 0);   // 查找
        Dialog find = ShadowDialog.getLatestDialog();
        // An empty search is refused with a toast and the list keeps both customers.
        find.findViewById(R.id.tv_ocr_plus).performClick();
        assertEquals("请输入姓名或电话", ShadowToast.getTextOfLatestToast());
        assertEquals("收藏 (2)", f.tvCollectTitle.getText().toString());
        ((EditText) find.findViewById(R.id.et_task_name)).setText("1390");
        find.findViewById(R.id.tv_ocr_plus).performClick();
        assertEquals("收藏 (1)", f.tvCollectTitle.getText().toString());
        assertEquals(1, f.xRecyclerView.getAdapter().getItemCount());
        assertEquals("李四", name(f.xRecyclerView, 0));

        menu(f, 0);
        find = ShadowDialog.getLatestDialog();
        ((EditText) find.findViewById(R.id.et_task_name)).setText("王五");
        // No name or number holds "王五", so the empty view shows along with a "暂无数据" toast.
        find.findViewById(R.id.tv_ocr_plus).performClick();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, f.llEmptyData.getVisibility());
    }

    @Test
    public void addOpensAnEmptyFormThatCollectsANewCustomer() throws Exception {
        Jobs.fresh();
        String token = Jobs.loggedIn().getUserInfo().getToken();
        add(token, "张三", "13800000001", "B");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        CollectFragment f = openTab(home.get(), "收藏 (1)");

        menu(f, 1);   // 添加
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(CollectAmendCompileActivity.class.getName(), open.getComponent().getClassName());
        // 添加 opens the amend form without customer extras, so the phone field starts empty.
        CollectAmendCompileActivity form = Robolectric.buildActivity(CollectAmendCompileActivity.class, open).setup().get();
        assertEquals("", ((EditText) form.findViewById(R.id.et_amend_phone)).getText().toString());
        ((EditText) form.findViewById(R.id.et_amend_phone)).setText("13800000001");
        form.findViewById(R.id.tv_form_confirm).performClick();
        Jobs.idleUntil("refused", () -> "该号码已收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.et_amend_name)).setText("王五");
        ((EditText) form.findViewById(R.id.et_amend_phone)).setText("13700000003");
        // A new name and an unused number save, after which the form finishes with "收藏成功".
        form.findViewById(R.id.tv_form_confirm).performClick();
        Jobs.idleUntil("added", form::isFinishing);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming HomeActivity, as when coming back from the form, makes the tab
        // reload its list.
        home.pause().resume();   // back on the tab
        Jobs.idleUntil("the new customer", () -> f.tvCollectTitle.getText().toString().equals("收藏 (2)"));
        // The order of the two rows is not fixed here, so either row may hold 王五.
        assertTrue(name(f.xRecyclerView, 0).equals("王五") || name(f.xRecyclerView, 1).equals("王五"));
    }

    /**
     * Taps the filter button, lets the looper run for 50 ms so the popup appears, checks it is
     * showing and returns its content view for tapping the grade and time options.
     */
    private static View openScreen(CollectFragment f) throws Exception {
        f.radioCollectCustomerScreening.performClick();
        Jobs.settle(50);
        PopupWindow p = popup();
        assertTrue(p.isShowing());
        ViewGroup content = (ViewGroup) p.getContentView();
        return content;
    }
}
