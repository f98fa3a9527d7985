/*
 * Tests single-card calling on TaskParticularsActivity, with helpers that other tests in this
 * package also use. open builds the screen for a Task. dialled reads and checks the next started
 * ACTION_CALL intent. calledNum asks /task/getCalledNum how often a number was called.
 * floatingView reads the floating window's private static field. The first test follows a call
 * from dial through offhook, call log and recording upload to the automatic dial of the next
 * number, then shows that a stale recording is not taken. The others cover alternating SIM cards
 * with per-card IP prefixes, and the charge check skipping a blacklisted number without dialling.
 */
package com.example.dxmarketaide.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.rewrite.FloatingWindowManager;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.beandao.Upload;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;
import com.example.dxmarketaide.dao.utility.UploadDao;
import com.example.dxmarketaide.service.PhoneCallOutState;
import com.example.dxmarketaide.set.DialSettingsJobTest;
import com.example.dxmarketaide.set.dial.DialSetIPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import stubs.server.StandInServer;

/** Single-card calling (TaskParticularsActivity): dial, the phone's call states, the call log, the upload, the recording. */
@RunWith(RobolectricTestRunner.class)
public class TaskCallTest {

    /**
     * The intent extra "id" is the local Task id that the screen loads its numbers by.
     */
    static TaskParticularsActivity open(Task task) {
        Intent intent = new Intent(TaskSteps.app(), TaskParticularsActivity.class).putExtra("id", task.getId());
        return Robolectric.buildActivity(TaskParticularsActivity.class, intent).setup().get();
    }

    static String dialled(TaskParticularsActivity screen) {
        // getNextStartedActivity consumes the intent, so each dial can be read only once.
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().getSchemeSpecificPart();
    }

    static int calledNum(String phone, String token) throws Exception {
        JSONObject reply = Jobs.post("/task/getCalledNum", new JSONObject().fluentPut("phone", phone), token);
        // The reply's data array holds one object keyed by the number. fastjson's getIntValue
        // gives 0 when the key is missing.
        return reply.getJSONArray("data").getJSONObject(0).getIntValue(phone);
    }

    /**
     * The field is private and static in FloatingWindowManager; a null value means no floating
     * window is showing.
     */
    private static Object floatingView() throws Exception {
        Field field = FloatingWindowManager.class.getDeclaredField("floatingView");
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void callsTheNextNumberUploadsTheLogAndRecordingThenDialsOn() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean user = Jobs.loggedIn();
        String token = user.getUserInfo().getToken();
        TaskSteps.grantCalling();
        TaskSteps.CallLogStandIn.install();
        // Overlays must be allowed for the floating call window to appear on offhook.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(TaskSteps.app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), TaskSteps.app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        File folder = new File(TaskSteps.app().getCacheDir(), "Recordings");
        ShadowEnvironment.addExternalDir("sdcard");
        assertTrue(folder.mkdirs() || folder.isDirectory());
        SPUtil.saveData(TaskSteps.app(), "record", "开");
        SPUtil.saveData(TaskSteps.app(), "RecordAddress", folder.getPath());
        String first = Jobs.newPhone(), second = Jobs.newPhone();
        Task task = TaskSteps.createTask("外呼任务", first, second);
        ParamConstant.currentTime = 0;

        TaskParticularsActivity screen = open(task);
        // Opening the screen starts the OSS credential fetch (onPublishForum), which the recording
        // upload needs later.
        Jobs.idleUntil("OSS credentials (onPublishForum)", () -> ParamConstant.ossServiceUtil != null);
        screen.findViewById(R.id.tv_task_menu_start).performClick();
        assertEquals(first, dialled(screen));
        // PhoneCallOutState.CALL_OUT is static, and it is set to "task" when a task dial starts.
        assertEquals("task", PhoneCallOutState.CALL_OUT);
        assertEquals("暂停", ((TextView) screen.findViewById(R.id.tv_task_menu_start)).getText().toString());

        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_OFFHOOK, first);
        UploadDao uploads = new UploadDao(screen);
        // Offhook creates the pending Upload row for the dialled number, with dial mode "本机".
        Upload upload = uploads.queryAll(user.getUserInfo().getId()).get(0);
        assertEquals(first, upload.getPhone());
        assertEquals("本机", upload.getDialMode());
        assertEquals(first, ((TextView) screen.findViewById(R.id.tv_call_phone)).getText().toString());
        assertNotNull("floating window", floatingView());

        // The log number carries a "+86 " prefix and is still matched to the call. The entry is 35
        // seconds long and starts two seconds after the row's last call time.
        TaskSteps.CallLogStandIn.add("+86 " + first, FormatUtil.getStringToDate(upload.getLastCallTime()) + 2000, 35);
        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_IDLE, first);
        // Going idle removes the floating window.
        assertNull(floatingView());
        upload = uploads.queryByTask(upload.getTaskDetailId());
        // The recording is named "call_" plus the number, and it is stamped with the row's end
        // time so it is paired with this call.
        File recording = new File(folder, "call_" + first + ".mp3");
        Files.write(recording.toPath(), new byte[]{1, 2, 3, 4});
        assertTrue(recording.setLastModified(FormatUtil.getStringToDate(upload.getEndTime())));
        TaskSteps.idleFor(1000);
        upload = uploads.queryByTask(upload.getTaskDetailId());
        // After the wait, the row holds the call-log result: type "正常" and length "35". Its audio
        // name points at the bytes stored under "audio/".
        assertEquals("正常", upload.getType());
        assertEquals("35", upload.getCalledLong());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, StandInServer.storedObject("audio/" + upload.getAudio()));

        // The ten-second countdown ends, the number is uploaded and finished, and the next number
        // is dialled.
        TaskSteps.idleFor(10_000);   // series calling: the countdown ends, the number is finished and the next one dialled
        Jobs.idleUntil("uploadCallLog", () -> uploads.queryAll(user.getUserInfo().getId()).isEmpty());
        TaskDetail done = new TaskDetailDao(screen).queryById(upload.getTaskDetailId());
        assertEquals("是", done.getGray());
        assertEquals("是", done.getIsCalled());
        assertEquals("35", done.getLastCallLong());
        assertEquals(1, calledNum(first, token));
        assertEquals(second, dialled(screen));
        // "1/2": one of the two numbers is done.
        assertEquals("1/2", ((TextView) screen.findViewById(R.id.tv_task_particulars_sum)).getText().toString());

        // the next call makes no recording: the first call's file, half a minute old, is not taken for it
        assertTrue(recording.setLastModified(System.currentTimeMillis() - 30_000));
        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_OFFHOOK, second);
        Upload next = uploads.queryAll(user.getUserInfo().getId()).get(0);
        TaskSteps.CallLogStandIn.add(second, FormatUtil.getStringToDate(next.getLastCallTime()) + 1000, 20);
        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_IDLE, second);
        TaskSteps.idleFor(1000);
        next = uploads.queryByTask(next.getTaskDetailId());
        assertEquals("20", next.getCalledLong());
        assertEquals("", next.getAudio());
    }

    @Test
    public void alternateCardsEachDialWithTheirOwnIpPrefix() throws Exception {
        Jobs.fresh();
        String phone = Jobs.newPhone();
        Jobs.signUp(phone, "123456", true);
        Jobs.logIn(phone);
        // IP dialling is set to looped, with prefix 17951 for card one and 12593 for card two, and
        // then saved.
        DialSetIPActivity ip = Robolectric.buildActivity(DialSetIPActivity.class).setup().get();
        ((CompoundButton) ip.findViewById(R.id.sc_ip_looped)).setChecked(true);
        ((EditText) ip.findViewById(R.id.et_card_one_num_one)).setText("17951");
        ((EditText) ip.findViewById(R.id.et_card_two_num_one)).setText("12593");
        DialSettingsJobTest.save(ip);
        // Logging in again returns the saved IP settings in the login bean. The card mode is then
        // set to "交替" and saved.
        LoginBean.DataBean user = Jobs.logIn(phone);   // the next login brings the saved IP拨号 back
        user.getUserConfig().setCardSelect("交替");
        SPUtil.saveData(TaskSteps.app(), "loginBean", GsonUtils.toGsonString(user));
        TelecomManager telecom = TaskSteps.app().getSystemService(TelecomManager.class);
        PhoneAccountHandle[] sims = new PhoneAccountHandle[2];
        // Two SIM phone accounts, sim0 and sim1, are registered and enabled so the alternating
        // mode has cards to choose from.
        for (int i = 0; i < 2; i++) {
            sims[i] = new PhoneAccountHandle(new ComponentName("com.android.phone", "TelephonyConnectionService"), "sim" + i);
            telecom.registerPhoneAccount(PhoneAccount.builder(sims[i], "卡" + (i + 1))
                    .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).build());
            shadowOf(telecom).enablePhoneAccount(sims[i], true);
        }
        TaskSteps.grantCalling();
        TaskSteps.CallLogStandIn.install();
        String first = Jobs.newPhone(), second = Jobs.newPhone(), third = Jobs.newPhone();
        TaskParticularsActivity screen = open(TaskSteps.createTask("双卡任务", first, second, third));
        screen.findViewById(R.id.tv_task_menu_start).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        // The first call uses card one's prefix and its phone account.
        assertEquals("17951" + first, call.getData().getSchemeSpecificPart());
        assertEquals(sims[0], call.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_OFFHOOK, first);
        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_IDLE, first);
        TaskSteps.idleFor(1000);
        // The next number is dialled by hand with the next button after the idle state.
        screen.findViewById(R.id.tv_task_menu_next).performClick();
        call = shadowOf(screen).getNextStartedActivity();
        assertEquals("12593" + second, call.getData().getSchemeSpecificPart());
        assertEquals(sims[1], call.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_OFFHOOK, second);
        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_IDLE, second);
        TaskSteps.idleFor(1000);
        screen.findViewById(R.id.tv_task_menu_next).performClick();
        call = shadowOf(screen).getNextStartedActivity();
        // The third call returns to card one, still using card one's prefix, 17951.
        assertEquals("card 1 again, still with its prefix", "17951" + third, call.getData().getSchemeSpecificPart());
        assertEquals(sims[0], call.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
    }

    @Test
    public void theChargeCheckSkipsASensitiveNumberWithoutDialling() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean user = Jobs.loggedIn();
        user.getUserConfig().setChargeSwitch(1);   // per-call check on, as the account's config may say
        SPUtil.saveData(TaskSteps.app(), "loginBean", GsonUtils.toGsonString(user));
        TaskSteps.grantCalling();
        String sensitive = Jobs.newPhone();
        Task task = TaskSteps.createTask("检测任务", sensitive);
        Jobs.post("/task/blackAdd", new JSONObject().fluentPut("phone", sensitive), user.getUserInfo().getToken());
        TaskParticularsActivity screen = open(task);
        TextView start = screen.findViewById(R.id.tv_task_menu_start);
        start.performClick();
        // The check rejects the number and puts the button back to "开始" instead of dialling.
        Jobs.idleUntil("sensitiveBlackCheckFree", () -> "开始".equals(start.getText().toString()));
        assertEquals("该号码为敏感号码，已为您跳过", ShadowToast.getTextOfLatestToast());
        assertNull("no call placed", shadowOf(screen).getNextStartedActivity());
        // The skipped number is marked both gray and called ("是"), so it counts as done.
        TaskDetail marked = new TaskDetailDao(screen).queryByTask(task.getId()).get(0);
        assertEquals("是", marked.getGray());
        assertEquals("是", marked.getIsCall());

        // The only number is done, so pressing start again shows the last-number toast and dials
        // nothing.
        start.performClick();   // nothing left to call
        assertEquals("当前为最后一个手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
