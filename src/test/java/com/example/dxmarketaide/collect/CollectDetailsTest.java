/*
 * Drives the customer details screen (CollectDetailsActivity) end to end under Robolectric against
 * the login and collect endpoints reached through Jobs. Each test first calls Jobs.fresh(),
 * creates its own customer with newCollect, opens the screen with open(), and then checks both the
 * views and the server copy via detail(). newCollect must run before detail() in a test, because
 * it fills the shared static token that detail() sends. Dialogs, popups and toasts are read
 * through Robolectric shadows, so each check reads the latest one shown.
 */
package com.example.dxmarketaide.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.dao.utility.CalendarDao;
import com.example.dxmarketaide.dao.utility.UploadDao;
import com.mylhyl.acp.AcpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Customer details (CollectDetailsActivity): show, remarks, copy, overdue alarm, delete rule, SMS, edit. */
@RunWith(RobolectricTestRunner.class)
public class CollectDetailsTest {

    /**
     * Login token of the current test's user; set by newCollect and read by detail(), so it is
     * stale or null until newCollect has run in that test.
     */
    static String token;

    /**
     * Reads the logged-in user's token, stores it for later detail() calls, and adds a grade "A"
     * customer with the given name and phone, returning the server's id for it.
     */
    static String newCollect(String name, String phone) throws Exception {
        token = Jobs.loggedIn().getUserInfo().getToken();
        return CollectListTest.add(token, name, phone, "A");
    }

    /**
     * Builds the details screen from the same extras a list row sends: the customer id, the alarm
     * state ("无" for none, "过时" for overdue) and a fixed readCollect value.
     */
    static CollectDetailsActivity open(String id, String alarmClock, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("alarmClock", alarmClock);
        intent.putExtra("readCollect", "无");
        CollectDetailsActivity a = Robolectric.buildActivity(CollectDetailsActivity.class, intent).setup().get();
        // The name label is filled only once the detail request has answered, so waiting for the
        // expected name means the page has loaded before any assertion runs.
        Jobs.idleUntil("details", () -> a.tvCollectDetailsName.getText().toString().equals(name));
        return a;
    }

    /**
     * Fetches the customer straight from /collect/detail with the saved token, so tests can check
     * what the server stored rather than what the screen shows.
     */
    static JSONObject detail(String id) throws Exception {
        JSONObject body = new JSONObject();
        body.put("collectID", id);
        return Jobs.post("/collect/detail", body, token);
    }

    /**
     * Gathers every text under the dialog's decor view into one string through Jobs.collect, so a
     * test can match a phrase without knowing which view holds it.
     */
    static String texts(Dialog d) {
        StringBuilder out = new StringBuilder();
        Jobs.collect(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    static void grant(String... permissions) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void showsTheCustomerAddsAndDeletesARemarkAndCopies() throws Exception {
        Jobs.fresh();
        String id = newCollect("赵六", "13800000011");
        CollectDetailsActivity a = open(id, "无", "赵六");
        assertEquals("13800000011", a.tvCollectDetailsNumber.getText().toString());
        // The service row's hint reads "未设置" while the customer has no alarm.
        assertEquals("未设置", a.tvSetService.getHintRightTv().getText().toString());

        // 操作记录 -> 备注 -> the remark dialog; empty text is refused
        a.tvCallRecords.performClick();
        // Tapping 操作记录 opens a popup menu; its first row is the remark entry, which opens the
        // remark dialog.
        RecyclerView menu = CollectListTest.popup().getContentView().findViewById(R.id.rv_problem_sets);
        CollectListTest.row(menu, 0).findViewById(R.id.tv_popup_derive_mode).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(texts(edit).contains("请输入备注"));
        edit.findViewById(R.id.tv_ocr_plus).performClick();
        // A confirm with empty text only shows this toast; the dialog stays open, so the same
        // dialog is reused below.
        assertEquals("请填写备注", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_task_name)).setText("下周再联系");
        edit.findViewById(R.id.tv_ocr_plus).performClick();
        // The remark list reloads after a successful save, and its adapter can still be null until
        // then, so the count is checked only after the null check.
        Jobs.idleUntil("remark row", () -> a.recyclerView.getAdapter() != null && a.recyclerView.getAdapter().getItemCount() == 1);
        View remark = CollectListTest.row(a.recyclerView, 0);
        assertEquals("下周再联系", ((TextView) remark.findViewById(R.id.tv_collect_remark_content)).getText().toString());
        assertEquals("备注成功", ShadowToast.getTextOfLatestToast());

        // delete it: confirm, the stand-in drops it and the list reloads empty
        remark.findViewById(R.id.tv_collect_details_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_dialog_confirm).performClick();
        Jobs.idleUntil("remark gone", () -> a.recyclerView.getAdapter().getItemCount() == 0);
        // The server's detailList for the customer is empty too, so the delete reached the server
        // and not just the list.
        assertEquals(0, detail(id).getJSONObject("data").getJSONArray("detailList").size());

        // copy name and number
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the name row puts the name on the clipboard; the number row then replaces that
        // clip with the phone number.
        a.llCollectDetailsName.performClick();
        assertEquals("赵六", clip.getPrimaryClip().getItemAt(0).getText().toString());
        a.llCollectDetailsNumberCopy.performClick();
        assertEquals("13800000011", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overdueAlarmIsShownAndCleared() throws Exception {
        Jobs.fresh();
        String id = newCollect("周八", "13800000013");
        JSONObject alarm = new JSONObject();
        alarm.put("collectID", id);
        // An alarm time in the past makes the customer's alarm overdue; "过时" below is the state
        // the list passes for such an alarm.
        alarm.put("alarmClockTime", "2020-01-01 10:00:00");
        Jobs.post("/collect/alarmClock", alarm, token);
        CollectDetailsActivity a = open(id, "过时", "周八");
        // Opening with an overdue alarm cancels it, which ends with the "提醒已取消" toast, so waiting
        // for that toast means the whole cancel step has run.
        Jobs.idleUntil("cleared", () -> "提醒已取消".equals(ShadowToast.getTextOfLatestToast()));
        // The failure message dumps the screen's and the dialog's texts; the check itself is that
        // the dialog says the alarm time has been reached.
        assertTrue(Jobs.texts(a) + texts(ShadowDialog.getLatestDialog()), texts(ShadowDialog.getLatestDialog()).contains("闹钟已到提醒时间"));
        assertEquals("未设置", a.tvSetService.getHintRightTv().getText().toString());
        // After the cancel, the server holds a null alarmClock for the customer, matching the
        // "未设置" hint above.
        assertNull(detail(id).getJSONObject("data").getJSONObject("collect").getString("alarmClock"));

        // a refused calendar permission sets no alarm
        a.tvSetService.performClick();
        // Without a granted calendar permission, tapping the service row starts the permission
        // activity instead of the time picker, so the test builds that activity from the started
        // intent.
        Intent ask = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AcpActivity acp = Robolectric.buildActivity(AcpActivity.class, ask).setup().get();
        String[] asked = ask.getStringArrayExtra("acp_permissions");
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        // Feeds a denied result for every requested permission back to the permission activity, as
        // a refused system prompt would.
        acp.onRequestPermissionsResult(0x0acf, asked, denied);
        // Every permission asked for here is a calendar one.
        for (int i = 0; i < asked.length; i++) assertTrue(asked[i].contains("CALENDAR"));
        assertEquals("因您拒绝此权限，无法进行设置提醒", ShadowToast.getTextOfLatestToast());
        // After the refusal the time picker is never shown.
        assertTrue(!a.pickerView.isShowing());
    }

    @Test
    public void deleteNeedsThePermissionInACompany() throws Exception {
        Jobs.fresh();
        String id = newCollect("吴九", "13800000014");
        Context app = RuntimeEnvironment.getApplication();
        // The saved login JSON is edited in place: a 企业 (company) account type with deleteCollect
        // set to 0.
        JSONObject saved = JSONObject.parseObject((String) SPUtil.getData(app, "loginBean", ""));
        saved.getJSONObject("userInfo").put("type", "企业");
        saved.getJSONObject("permission").put("deleteCollect", 0);
        SPUtil.saveData(app, "loginBean", saved.toJSONString());
        CollectDetailsActivity a = open(id, "无", "吴九");
        // The latest dialog is remembered so the test can show that the refused delete opened no
        // new one.
        Dialog before = ShadowDialog.getLatestDialog();
        a.tvCollectDetailsDelete.performClick();
        assertEquals("管理员暂未开启此权限!", ShadowToast.getTextOfLatestToast());
        assertTrue(before == ShadowDialog.getLatestDialog());

        // The permission is turned on after the screen is open; the next tap is expected to see it
        // without reopening, so the rule is read from the saved login when tapped.
        saved.getJSONObject("permission").put("deleteCollect", 1);
        SPUtil.saveData(app, "loginBean", saved.toJSONString());
        a.tvCollectDetailsDelete.performClick();
        // With the permission granted, the tap opens a confirm dialog that quotes the customer's
        // name.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("是否删除“吴九”"));
    }

    @Test
    public void sendsAnSmsTemplateAndOpensTheEditor() throws Exception {
        Jobs.fresh();
        String id = newCollect("钱一", "13800000016");
        JSONObject word = new JSONObject();
        word.put("title", "问候");
        word.put("content", "您好，我是小王");
        // Adds one SMS template, so the template dialog has a row titled "问候" with this content.
        Jobs.post("/template/addWord", word, token);
        CollectDetailsActivity a = open(id, "无", "钱一");

        a.tvCollectDetailsNote.getRlTextViewDrawable().performClick();
        Jobs.idleUntil("templates", () -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog()).contains("问候"));
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_sms);
        CollectListTest.row(list, 0).findViewById(R.id.tv_sms_model).performClick();
        // No activity yet handles a SENDTO smsto intent, so picking the template only shows this
        // toast.
        assertEquals("没有找到短信应用", ShadowToast.getTextOfLatestToast());   // no SMS app on this device yet
        ComponentName smsApp = new ComponentName("com.android.mms", "com.android.mms.ComposeMessageActivity");
        // Registers an SMS composer activity with the shadow package manager so that SENDTO smsto
        // can be resolved.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(smsApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("smsto");
        // The filter needs the action, the DEFAULT category and the smsto scheme together, so the
        // screen's intent resolves to the composer.
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(smsApp, filter);
        a.tvCollectDetailsNote.getRlTextViewDrawable().performClick();
        // The dialog is opened again, because picking a template the first time closed it or left
        // it stale.
        Jobs.idleUntil("templates again", () -> ShadowDialog.getLatestDialog().isShowing());
        list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_sms);
        CollectListTest.row(list, 0).findViewById(R.id.tv_sms_model).performClick();
        // The latest toast is the failure message, so a missing intent shows what the screen
        // reported instead.
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertNotNull(ShadowToast.getTextOfLatestToast(), sms);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The target is smsto: plus the customer's phone, and the sms_body extra carries the
        // template content.
        assertEquals("smsto:13800000016", sms.getDataString());
        assertEquals("您好，我是小王", sms.getStringExtra("sms_body"));

        // 编辑 -> CollectAmendCompileActivity with the customer; saving a new grade and name reaches the stand-in
        a.findViewById(R.id.tv_app_bar_right).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(CollectAmendCompileActivity.class.getName(), edit.getComponent().getClassName());
        // The four extras are joined with "|" so one assertion checks id, name, phone and the
        // grade "A" that newCollect set.
        assertEquals(id + "|钱一|13800000016|A", edit.getStringExtra("id") + "|" + edit.getStringExtra("name") + "|"
                + edit.getStringExtra("phone") + "|" + edit.getStringExtra("star"));
        // The details screen finishes itself when it hands off to the editor.
        assertTrue(a.isFinishing());
        CollectAmendCompileActivity amend = Robolectric.buildActivity(CollectAmendCompileActivity.class, edit).setup().get();
        amend.etAmendName.setText("钱一一");
        // Checking rbAmendC picks grade C for the save.
        amend.rbAmendC.setChecked(true);
        amend.tvFormConfirm.performClick();
        // The editor finishes only after a save succeeds, so waiting on isFinishing waits for the
        // server reply.
        Jobs.idleUntil("saved", amend::isFinishing);
        JSONObject c = detail(id).getJSONObject("data").getJSONObject("collect");
        // The server copy now has the new name and grade C.
        assertEquals("钱一一|C", c.getString("name") + "|" + c.getString("grade"));
    }
}
