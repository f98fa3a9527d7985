/*
 * Runs one single-card call to its end, then applies each mark from TaskParticularsActivity and
 * checks where it lands: the local Upload and TaskDetail rows and the server lists. A call-log
 * entry is added between off-hook and idle so the end of the call finds a record for the first
 * number. The package manager is given an SMS app, so the SMS action has an activity to start.
 * Collect and blacklist finish on their own edit screens. Blacklisting then closes the number and
 * dials the next, and a blacklist tap on a number already listed is refused.
 */
package com.example.dxmarketaide.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.beandao.Upload;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;
import com.example.dxmarketaide.dao.utility.UploadDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Marks on a number after a single-card call: SMS, WeChat, collect (CollectPhoneCompileActivity), blacklist (BlacklistPhoneCompileActivity). */
@RunWith(RobolectricTestRunner.class)
public class CallMarksTest {

    @Test
    public void collectsAndBlacklistsAfterACallThenMovesOn() throws Exception {
        Jobs.fresh();
        // The returned bean supplies both the user id for local Upload rows and the token for
        // server queries.
        LoginBean.DataBean user = TaskSteps.loggedInForSingleCalls();
        String first = Jobs.newPhone(), second = Jobs.newPhone();
        Task task = TaskSteps.createTask("标记任务", first, second);
        TaskParticularsActivity screen = TaskCallTest.open(task);
        screen.findViewById(R.id.tv_task_menu_start).performClick();
        assertEquals(first, TaskCallTest.dialled(screen));
        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_OFFHOOK, first);
        UploadDao uploads = new UploadDao(screen);
        // After off-hook, this user's first Upload row is the current call, and its last call time
        // anchors the log entry.
        Upload upload = uploads.queryAll(user.getUserInfo().getId()).get(0);
        // The entry is stamped 1000 ms after that time and added before IDLE, so the call-log read
        // after hang-up can find it.
        TaskSteps.CallLogStandIn.add(first, FormatUtil.getStringToDate(upload.getLastCallTime()) + 1000, 48);
        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_IDLE, first);
        TaskSteps.idleFor(1000);
        assertTrue(Jobs.texts(screen), Jobs.texts(screen).contains("结束"));

        ResolveInfo smsApp = new ResolveInfo();
        smsApp.activityInfo = new ActivityInfo();
        smsApp.activityInfo.packageName = "com.android.mms";
        smsApp.activityInfo.name = "com.android.mms.ComposeMessageActivity";
        // Registering a resolver for this smsto intent lets it resolve in Robolectric's package
        // manager.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + first)), smsApp);
        screen.findViewById(R.id.tv_task_call_note).performClick();   // SMS: templates, then the custom message
        // The template dialog appears asynchronously; waiting for tv_sms_custom in the latest
        // dialog avoids clicking an older one.
        Jobs.idleUntil("SMS templates", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sms_custom) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sms_custom).performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals("smsto:" + first, sms.getDataString());
        // Sending an SMS sets isMsg to 是 on the pending Upload row for this task detail.
        assertEquals("是", uploads.queryByTask(upload.getTaskDetailId()).getIsMsg());

        screen.findViewById(R.id.tv_task_call_wx).performClick();   // WeChat is not installed: the number is copied
        assertEquals(first, ((ClipboardManager) screen.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("已复制到剪贴板"));

        screen.findViewById(R.id.tv_task_call_collect).performClick();
        Intent collectIntent = shadowOf(screen).getNextStartedActivity();
        // The collect screen is keyed by the task detail id, the same id the Upload row carries.
        assertEquals(upload.getTaskDetailId(), collectIntent.getIntExtra("id", -1));
        // Robolectric does not launch started intents, so the captured one is fed to a newly built
        // activity.
        CollectPhoneCompileActivity collect = Robolectric.buildActivity(CollectPhoneCompileActivity.class, collectIntent).setup().get();
        assertEquals(first, ((EditText) collect.findViewById(R.id.et_compile_phone)).getText().toString());
        ((EditText) collect.findViewById(R.id.et_compile_name)).setText("王先生");
        ((EditText) collect.findViewById(R.id.et_compile_remark)).setText("下周回访");
        collect.findViewById(R.id.tv_app_bar_right).performClick();
        Jobs.idleUntil("collectAdd", collect::isFinishing);
        assertEquals("是", uploads.queryByTask(upload.getTaskDetailId()).getIsCollect());
        // The server's collect list is read as text and must contain both the number and the name
        // entered.
        String collects = Jobs.post("/collect/List", new JSONObject(), user.getUserInfo().getToken()).toJSONString();
        assertTrue(collects, collects.contains(first) && collects.contains("王先生"));

        screen.findViewById(R.id.tv_task_blacklist).performClick();
        // The blacklist screen starts only after asynchronous work, so the test peeks until an
        // intent is queued and then takes it.
        Jobs.idleUntil("blackList", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent blackIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(first, blackIntent.getStringExtra("phone"));
        BlacklistPhoneCompileActivity black = Robolectric.buildActivity(BlacklistPhoneCompileActivity.class, blackIntent).setup().get();
        black.findViewById(R.id.tv_app_bar_right).performClick();
        Jobs.idleUntil("blackAdd", black::isFinishing);
        // 拉黑成功: the number is finished like 下一个 and the next one is dialled
        Jobs.idleUntil("uploadCallLog", () -> uploads.queryAll(user.getUserInfo().getId()).isEmpty());
        TaskDetail done = new TaskDetailDao(screen).queryById(upload.getTaskDetailId());
        assertEquals("是", done.getGray());
        // The collect and SMS marks made earlier have been carried onto the finished TaskDetail.
        assertEquals("是", done.getIsCollect());
        assertEquals("是", done.getIsMsg());
        assertEquals(second, TaskCallTest.dialled(screen));
        // The server must count exactly one call to the first number.
        assertEquals(1, TaskCallTest.calledNum(first, user.getUserInfo().getToken()));

        String listed = Jobs.post("/task/blackList", new JSONObject(), user.getUserInfo().getToken()).toJSONString();
        assertTrue(listed, listed.contains(first));
        // The second number, now the current call, is blacklisted directly on the server so the
        // next tap meets the already-listed case.
        Jobs.post("/task/blackAdd", new JSONObject().fluentPut("phone", second), user.getUserInfo().getToken());
        screen.findViewById(R.id.tv_task_blacklist).performClick();   // the current number is already blacklisted
        Jobs.idleUntil("already blacklisted", () -> "该号码已被拉黑".equals(ShadowToast.getTextOfLatestToast()));
    }
}
