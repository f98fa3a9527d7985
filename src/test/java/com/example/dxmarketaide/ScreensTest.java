/*
 * Robolectric tests that open every activity the app package declares, and then walk tap paths
 * from the Home tabs to the screens each tap should start. Failures are gathered into one message
 * rather than stopping at the first. prepare() seeds a paid login, a local task with one number,
 * an area and a server collect, and stores in extras the bundle each screen's opener would pass;
 * intent() attaches that bundle whenever a screen is built. The tap walk shares one HomeActivity
 * (home) and one last-built screen (current, controller) across rows, so consecutive rows with the
 * same start reuse that screen. unbound() reflects over @BindView fields to find views left null
 * after setup.
 */
package com.example.dxmarketaide;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.collect.CollectAmendCompileActivity;
import com.example.dxmarketaide.collect.CollectDetailsActivity;
import com.example.dxmarketaide.dao.beandao.Area;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.beandao.Upload;
import com.example.dxmarketaide.dao.utility.AreaDao;
import com.example.dxmarketaide.dao.utility.TaskDao;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;
import com.example.dxmarketaide.dao.utility.UploadDao;
import com.example.dxmarketaide.login.*;
import com.example.dxmarketaide.mine.*;
import com.example.dxmarketaide.mode.*;
import com.example.dxmarketaide.mode.custom.*;
import com.example.dxmarketaide.set.*;
import com.example.dxmarketaide.set.csad.*;
import com.example.dxmarketaide.set.dial.*;
import com.example.dxmarketaide.set.recommend.*;
import com.example.dxmarketaide.set.security.*;
import com.example.dxmarketaide.task.*;
import com.example.dxmarketaide.task.uploading.*;
import com.example.dxmarketaide.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;

/** Every screen opens (logged in, paid) with its openers' extras and its views bound; each is reached by taps from Home. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by activity class and read only by intent(). prepare() fills it, and the first test
     * adds the upload-record screen after its row is inserted.
     */
    private final Map<Class<?>, Bundle> extras = new HashMap<>();
    /**
     * Set by prepare(); its id owns the seeded task and upload, and its token authorises the
     * collect post.
     */
    private LoginBean.DataBean user;
    /**
     * Built lazily by tab() and never held by controller, so close() never destroys it. It is set
     * back to null after the login changes, so the next tab() builds a Home for the new account.
     */
    private HomeActivity home;
    /**
     * The screen whose next started activity expect() reads: Home for tab rows, otherwise the
     * screen built by tap(). It is nulled after a failed row so the next class row rebuilds
     * instead of reusing it.
     */
    private Activity current;
    /**
     * Lifecycle handle for the screen tap() last built, ended by close().
     */
    private ActivityController<? extends Activity> controller;

    /** A paid login, an archived local task with one number, one collect, a local area; the extras openers hand. */
    private void prepare() throws Exception {
        Jobs.fresh();
        // The login must come first, because the task and later the upload are owned by this
        // user's id.
        user = Jobs.loggedIn();
        Task task = new Task("" + System.currentTimeMillis(), "演示任务", "n", "1", "0", "0", "2024-01-01 10:00", "0", "0", "0",
                user.getUserInfo().getId(), "", "1", null);   // taskIdCompany "1": archived on the server
        new TaskDao(app).insert(task);
        // The detail is tied to the task through task.getId(), which is read only after the task's
        // insert. Its own getId() likewise feeds the extras only after its insert.
        TaskDetail detail = new TaskDetail("13800000001", "否", "否", "否", "否", "0", "0", "0", "否", task.getId(), 0, 0, "否");
        new TaskDetailDao(app).insert(detail);
        new AreaDao(app).insertAll(Collections.singletonList(new Area("1380000", "110100")));
        // The collect lives on the server, so both collect screens get the id from the "data"
        // object returned by this post, not from a local table.
        JSONObject collect = Jobs.post("/collect/collectAdd", JSONObject.parseObject("{\"phone\":\"13800000001\",\"grade\":\"A\"}"),
                user.getUserInfo().getToken()).getJSONObject("data");
        // bundle() stores Integer values with putInt and everything else with putString. The task
        // id therefore goes in as whatever type getId() returns, while BlueWaterAddActivity gets
        // it as a String through the "" + concatenation.
        extras.put(TaskParticularsActivity.class, bundle("id", task.getId()));
        extras.put(TaskParticularsDoubleCallActivity.class, bundle("id", task.getId()));
        extras.put(CollectPhoneCompileActivity.class, bundle("id", detail.getId()));
        extras.put(CollectPhoneDoubleCallActivity.class, bundle("id", detail.getId()));
        extras.put(BlacklistPhoneCompileActivity.class, bundle("phone", "13800000001"));
        extras.put(BlueWaterAddActivity.class, bundle("taskId", "" + task.getId()));
        extras.put(CollectDetailsActivity.class, bundle("id", collect.getString("id"), "alarmClock", "无", "readCollect", "无"));
        extras.put(CollectAmendCompileActivity.class, bundle("id", collect.getString("id"), "name", "张三",
                "phone", "13800000001", "star", "A"));
        extras.put(com.example.dxmarketaide.custom.WebViewHtmlActivity.class, bundle("title", "用户协议", "urlAddress", "https://web.company.example/a.html"));
        extras.put(com.example.dxmarketaide.custom.WebViewHelpHtmlActivity.class, bundle("title", "定制导入", "urlAddress", "https://help.example/x", "type", "1"));
        extras.put(WeChatWebViewActivity.class, bundle("title", "微信导入", "urlAddress", "http://img.example/help.png"));
        extras.put(MineMissionListActivity.class, bundle("title", "导任务"));
        extras.put(PersonalCenterRechargeActivity.class, bundle("title", "时长"));
    }

    @Test
    public void everyDeclaredScreenOpensWithItsViewsBound() throws Exception {
        prepare();
        // The task and detail ids are read back with getInt. This works only because prepare()
        // stored them as ints; otherwise Bundle.getInt would yield 0 and the upload would point at
        // no row.
        Upload upload = new Upload("张三", "13800000001", "0", "2024-01-01 10:00:00", "否", "否", "否", "否", "0", "",
                extras.get(TaskParticularsActivity.class).getInt("id"), extras.get(CollectPhoneCompileActivity.class).getInt("id"),
                0, "task", "单卡", "是", "", user.getUserInfo().getId());
        new UploadDao(app).insert(upload);   // a call made from the task: the collect screen edits it
        // Added here, not in prepare(), because the upload's id exists only after its insert, and
        // only this test needs it.
        extras.put(UploadRecordParticularsActivity.class, bundle("id", upload.getId()));

        StringBuilder failures = new StringBuilder();
        String pkg = app.getPackageName();
        // Lists the activities the manifest declares, so a newly declared screen is covered
        // without editing this test.
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
            if (!info.name.startsWith(pkg + ".")) continue;   // third-party (Acp stand-in)
            Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
            try {
                // setup() takes the screen through create, start, postCreate, resume and visible,
                // so views are bound and first loads have started before the checks.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent(cls)).setup();
                Jobs.settle(100);
                Activity activity = controller.get();
                // Checked while the screen is still live, before the teardown below.
                String unbound = unbound(activity);
                // WeChat's pay result closes itself once handled (here: no WeChat reply to handle)
                boolean finished = activity.isFinishing() && cls != WXPayEntryActivity.class;
                // One line per bad screen, e.g. a screen that closed itself and left a view
                // unbound reads "Name finished tvX=null".
                if (finished || !unbound.isEmpty()) failures.append(cls.getSimpleName()).append(finished ? " finished" : "").append(unbound).append('\n');
                // Each screen is ended before the next is built, so live screens do not pile up
                // across the loop.
                controller.pause().stop().destroy();
            } catch (Throwable e) {
                // Throwable is caught so one crashing screen is reported with its first stack
                // frame and the loop goes on to the rest.
                failures.append(cls.getSimpleName()).append(": ").append(e).append(" at ").append(e.getStackTrace()[0]).append('\n');
            }
        }
        assertTrue(failures.toString(), failures.length() == 0);
    }

    /** (start: a Home tab or a screen, taps: a control id or a text in the dialog/popup it opened, the screen expected). */
    private static final Object[][] TAPS = {
            {"首页", R.id.ll_task_item, TaskParticularsActivity.class},
            {"首页", R.id.iv_task_derive_mode, "新建任务", TaskCreationBlendActivity.class},
            {"首页", R.id.iv_task_derive_mode, "我的任务", MineMissionListActivity.class},
            {"首页", R.id.rl_upload_temporary_storage, UploadCallRecordsActivity.class},
            {"收藏", R.id.ll_collect_item, CollectDetailsActivity.class},
            {"我的", R.id.iv_quick_mark_scan, ScannerActivity.class},
            {"我的", R.id.tv_personal_balance, PersonageBalanceActivity.class},
            {"我的", R.id.tv_personal_award, MineRecommendActivity.class},
            {"我的", R.id.tv_personal_centre, PersonalCenterActivity.class},
            {"我的", R.id.tv_personal_install, DialUpSettingsActivity.class},
            {"我的", R.id.tv_personal_safety, SecurityCenterActivity.class},
            {"我的", R.id.tv_personal_service, CustomerServiceActivity.class},
            {MineRecommendActivity.class, R.id.tv_recommend_friend, RecommendFriendActivity.class},
            {MineRecommendActivity.class, R.id.tv_recommend_detail, MineConsumeActivity.class},
            {MineRecommendActivity.class, R.id.tv_recommend_ranking, MineCurrentRankingActivity.class},
            {MineRecommendActivity.class, R.id.tv_recommend_agent, PaymentOptionsActivity.class},
            {TaskParticularsActivity.class, R.id.tv_task_menu_add, "文本导入", TextImportAddActivity.class},
            {TaskParticularsActivity.class, R.id.tv_task_menu_add, "公海导入", BlueWaterAddActivity.class},
            {TaskParticularsActivity.class, R.id.tv_task_menu_optimize, "说明", OptimizationDetailsActivity.class},
            {TaskParticularsActivity.class, R.id.tv_task_call_collect, CollectPhoneCompileActivity.class},
            {TaskParticularsActivity.class, R.id.tv_task_menu_pattern, DialUpSettingsActivity.class},
            {PersonalCenterActivity.class, R.id.ll_center_blacklist, MineBlackListActivity.class},
            {PersonalCenterActivity.class, R.id.ll_center_mailbox, PersonalCenterMailboxActivity.class},
            {MineMissionListActivity.class, R.id.tv_empty_data, TaskCreationActivity.class},
            {TaskCreationActivity.class, R.id.tv_task_import_mailbox, PersonalCenterMailboxActivity.class},
            {TaskCreationBlendActivity.class, R.id.tv_task_import_text, TextImportActivity.class},
            {TaskCreationBlendActivity.class, R.id.tv_task_import_wx, WeChatWebViewActivity.class},
            {TaskCreationBlendActivity.class, R.id.tv_task_custom, CustomDataListActivity.class},
            {TaskCreationBlendActivity.class, R.id.tv_task_blue_water, BlueWaterActivity.class},
            {CustomRemindTermsActivity.class, R.id.btn_custom_remind_terms, CustomRemindRechargeActivity.class},
            {CollectDetailsActivity.class, R.id.tv_app_bar_right, CollectAmendCompileActivity.class},
            {PersonageBalanceActivity.class, R.id.icon_balance_statement, BalanceStatementActivity.class},
            {PersonageBalanceActivity.class, R.id.tv_go_pay, PersonalCenterRechargeActivity.class},
            {PersonageBalanceActivity.class, R.id.tv_set_tariff, MineSetTariffActivity.class},
            {ExpireRechargeActivity.class, R.id.tv_go_pay, ExpirePersonalRechargeActivity.class},
            {SecurityCenterActivity.class, R.id.tv_amend_password, AmendPasswordActivity.class},
            {SecurityCenterActivity.class, R.id.tv_phone_change, AlterPhoneVerificationActivity.class},
            {SecurityCenterActivity.class, R.id.tv_unsubscribe, CancelAccountActivity.class},
            {CustomerServiceActivity.class, R.id.tv_set_service, ServiceStewardActivity.class},
            {CustomerServiceActivity.class, R.id.tv_set_gift, MineSetGiftActivity.class},
            {CustomerServiceActivity.class, R.id.tv_set_agency, MineSetAgencyActivity.class},
            {CustomerServiceActivity.class, R.id.tv_set_agreement, com.example.dxmarketaide.custom.WebViewHtmlActivity.class},
            {CustomerServiceActivity.class, R.id.tv_use_explain, TutorialVideoActivity.class},
            {CustomerServiceActivity.class, R.id.tv_set_write, GiveFeedbackActivity.class},
            {CustomerServiceActivity.class, R.id.tv_set_help, CommonProblemActivity.class},
            {DialUpSettingsActivity.class, R.id.tv_floating_window, DialSetFloatingWindowActivity.class},
            {DialUpSettingsActivity.class, R.id.tv_compatibility, DialSetCompatibilityActivity.class},
            {DialUpSettingsActivity.class, R.id.tv_record, DialSetRecordActivity.class},
            {DialUpSettingsActivity.class, R.id.tv_dial_ip, DialSetIPActivity.class},
            {DialUpSettingsActivity.class, R.id.tv_continuous_dial, DialSetContinuityActivity.class},
            {DialUpSettingsActivity.class, R.id.tv_marker_assisted, DialSetCollectActivity.class},
            {DialUpSettingsActivity.class, R.id.tv_quota_remind, DialQuotaRemindActivity.class},
            {LoginPhoneActivity.class, R.id.tv_login_forget_password_view, LoginResetActivity.class},
            {LoginPhoneActivity.class, R.id.tv_login_person_register, LoginPersonActivity.class},
            {LoginPhoneActivity.class, R.id.tv_login_enterprise_register, LoginEnterpriseActivity.class},
    };

    /** An enterprise head's own entries. */
    private static final Object[][] HEAD_TAPS = {
            {"首页", R.id.iv_task_derive_mode, "团队任务", TaskTeamCreationActivity.class},
            {"我的", R.id.tv_personal_install, SetCenterActivity.class},
            {"我的", R.id.tv_personal_balance, PersonageConsumeActivity.class},
            {"我的", R.id.tv_personal_award, CurrentRankingActivity.class},
            {SetCenterActivity.class, R.id.tv_set_center_circuit, DialCircuitSetActivity.class},
    };

    @Test
    public void everyScreenIsReachedByTapsFromHome() throws Exception {
        prepare();
        // Granted once for the whole walk, before any row runs; the walk includes the row that
        // expects ScannerActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StringBuilder failures = new StringBuilder();
        // These four names must match both tab()'s radio-button mapping and the tags Home gives
        // its fragments, because findFragmentByTag looks them up by these exact strings.
        for (String tab : new String[]{"首页", "收藏", "统计", "我的"}) {
            Fragment fragment = tab(tab);
            if (!fragment.isVisible() || !unbound(fragment).isEmpty()) failures.append(tab).append(unbound(fragment)).append('\n');
        }
        // Rows run in table order. Rows with the same starting class are adjacent, so they share
        // one built screen instead of rebuilding it each time.
        for (Object[] row : TAPS) failures.append(tap(row));

        // The last screen built under the first login is ended before the account switches.
        close();
        companyHeadLoggedIn();
        // Forces tab() to build a new Home, so the "我的" tab shows the enterprise head's entries
        // that HEAD_TAPS expects.
        home = null;
        for (Object[] row : HEAD_TAPS) failures.append(tap(row));
        assertTrue(failures.toString(), failures.length() == 0);
    }

    /** Runs one row: starts (or reuses) its screen, taps each step, checks the screen started. */
    private String tap(Object[] row) {
        // Returns "" on success, or one line naming the row and what went wrong. A row is a start
        // (tab name or class), then steps (Integer view ids to click, or String texts in the
        // dialog or popup the previous step opened), then the expected class. For example, {"首页",
        // iv_task_derive_mode, "新建任务", TaskCreationBlendActivity} clicks the id, then taps that
        // text, then expects that screen.
        try {
            View root;
            if (row[0] instanceof String) {
                root = tab((String) row[0]).getView();
                // Tab rows read the started intent from Home itself. The controller is left
                // untouched, so the previous class row's screen stays live until the next class
                // row closes it.
                current = home;
            } else {
                // A rebuild happens when the start class differs (which includes after a tab row,
                // since current is then Home), after a failure (current is null), or when the
                // screen finished itself.
                if (current == null || current.getClass() != row[0] || current.isFinishing()) {
                    close();
                    controller = Robolectric.buildActivity(((Class<?>) row[0]).asSubclass(Activity.class), intent((Class<?>) row[0])).setup();
                    current = controller.get();
                    Jobs.settle(100);
                }
                // The decor view covers the whole window, so ids in the app bar or anywhere in the
                // content are found.
                root = current.getWindow().getDecorView();
            }
            // Steps are the elements between the start and the expected class. In a four-element
            // row, i runs over 1 and 2.
            for (int i = 1; i < row.length - 1; i++) {
                if (row[i] instanceof Integer) {
                    int id = (Integer) row[i];
                    // Lists and fragments fill in asynchronously, so each click waits for its
                    // view. The resource name goes into the timeout message.
                    Jobs.idleUntil("view " + app.getResources().getResourceEntryName(id), () -> root.findViewById(id) != null);
                    root.findViewById(id).performClick();
                } else {
                    clickText((String) row[i]);
                }
                Jobs.settle(50);
            }
            // The message names the start and first step, e.g. "首页 2131…", enough to find the row.
            return expect(current, (Class<?>) row[row.length - 1], row[0] + " " + row[1]);
        } catch (Throwable e) {
            // Only the failed row is reported; later rows still run.
            current = null;
            return row[0] + " " + row[row.length - 1] + ": " + e + "\n";
        }
    }

    /** Ends the last screen a row started (idling many live screens is slow). */
    private void close() {
        try {
            // Only the screen built by tap() is held here, so Home survives every close().
            if (controller != null) controller.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // a screen already finished by its own tap
        }
        // Cleared even if teardown threw, so a later close() does not end the same screen twice.
        controller = null;
    }

    private static String expect(Activity from, Class<?> expected, String what) {
        // getNextStartedActivity removes the earliest intent not yet read, so each row checks the
        // first screen started since the previous read on that activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        // A missing intent becomes "null", so the report reads "opened null".
        String got = next == null || next.getComponent() == null ? String.valueOf(next) : next.getComponent().getClassName();
        // Compares fully qualified names. Same-named classes in different packages, such as the
        // two WebViewHtmlActivity candidates, are therefore told apart.
        return expected.getName().equals(got) ? "" : what + " opened " + got + ", not " + expected.getSimpleName() + "\n";
    }

    private Fragment tab(String tab) throws InterruptedException {
        // Built once and reused for every tab row until home is reset.
        if (home == null) home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Any name other than the first three falls through to the "我的" button.
        int id = tab.equals("首页") ? R.id.rb_home_task : tab.equals("收藏") ? R.id.rb_home_collect
                : tab.equals("统计") ? R.id.rb_home_statistics : R.id.rb_home_mine;
        home.findViewById(id).performClick();
        Jobs.settle(100);
        // Null when Home has not registered a fragment under exactly this tag.
        return home.getSupportFragmentManager().findFragmentByTag(tab);
    }

    /** Taps the text in the latest dialog or popup still showing (an item of a dialog's list, or a button). */
    private static void clickText(String text) throws InterruptedException {
        // Dialogs and popups may appear only after main-looper work, so this waits until the text
        // is on screen.
        Jobs.idleUntil("\"" + text + "\" showing", () -> showing(text) != null);
        View view = showing(text);
        // An item of a ListView or GridView reacts through its list's item listener, not its own
        // click. The list is asked for the item's position and id so the listener receives what a
        // real tap would give.
        if (view.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    private static View showing(String text) {
        // Only the most recent dialog and popup are considered, so the text must be in whichever
        // of them was opened last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View inPopup = popup != null && popup.isShowing() ? find(popup.getContentView(), text) : null;
        // A showing popup wins: its match is returned if found. Only when it has none is the
        // latest dialog searched, and then only if that dialog is still showing; with neither, the
        // result is null.
        return inPopup != null || dialog == null || !dialog.isShowing() ? inPopup : find(dialog.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text also matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            // Depth-first in child order; the first match wins when the same text appears twice.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A new paid enterprise (its head), logged in and saved as LoginPhoneActivity saves a login. */
    private void companyHeadLoggedIn() throws Exception {
        // Sign-up runs before log-in, and both use this fresh phone, so HEAD_TAPS run as a head
        // with no earlier data.
        String phone = Jobs.newPhone();
        Jobs.companySignUp(phone, "测试企业");
        Jobs.logIn(phone);
    }

    private Intent intent(Class<?> cls) {
        Intent intent = new Intent(app, cls);
        // Screens with no entry get a bare intent.
        if (extras.containsKey(cls)) intent.putExtras(extras.get(cls));
        return intent;
    }

    /**
     * Takes alternating key and value. Integer values become ints and all others are cast to
     * String, e.g. bundle("id", 5, "title", "x") gives int id=5 and string title="x".
     */
    private static Bundle bundle(Object... pairs) {
        Bundle b = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Integer) b.putInt((String) pairs[i], (Integer) pairs[i + 1]);
            else b.putString((String) pairs[i], (String) pairs[i + 1]);
        }
        return b;
    }

    /** Names of the @BindView fields (of the screen or fragment and its superclasses) left null. */
    static String unbound(Object screen) throws IllegalAccessException {
        StringBuilder out = new StringBuilder();
        // Walks up the class chain only while classes are in com.example. It stops at framework
        // superclasses such as Activity or Fragment, which carry no @BindView fields.
        for (Class<?> c = screen.getClass(); c != null && c.getName().startsWith("com.example"); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getAnnotation(BindView.class) == null) continue;
                // Binding fields are often private, so access is opened before reading.
                f.setAccessible(true);
                // Each entry starts with a space, so the result can be appended straight after a
                // class name, e.g. "Name tvX=null".
                if (f.get(screen) == null) out.append(' ').append(f.getName()).append("=null");
            }
        }
        return out.toString();
    }
}
