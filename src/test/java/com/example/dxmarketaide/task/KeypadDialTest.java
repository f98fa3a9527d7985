package com.example.dxmarketaide.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.dao.beandao.Upload;
import com.example.dxmarketaide.dao.utility.UploadDao;
import com.example.dxmarketaide.task.uploading.UploadCallRecordsActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** A number dialled from the task tab's keypad (KeyBoardDialog): the Upload row, the call log, the recording, /task/uploadCallLog. */
@RunWith(RobolectricTestRunner.class)
public class KeypadDialTest {

    @Test
    public void aKeypadCallIsUploadedWithItsRecording() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean user = Jobs.loggedIn();
        TaskSteps.grantCalling();
        TaskSteps.CallLogStandIn.install();
        File folder = new File(TaskSteps.app().getCacheDir(), "KeypadRec");
        // mkdirs returns false when the folder already exists, so either outcome is accepted.
        assertTrue(folder.mkdirs() || folder.isDirectory());
        // Recording is switched on ("开"), and the recordings folder is set through the same saved
        // settings the app reads.
        SPUtil.saveData(TaskSteps.app(), "record", "开");
        SPUtil.saveData(TaskSteps.app(), "RecordAddress", folder.getPath());
        ParamConstant.currentTime = 0;
        Robolectric.buildActivity(UploadCallRecordsActivity.class).setup();   // its onPublishForum fetches the OSS credentials
        // ossServiceUtil is static, so the credentials fetched by that activity are also used by
        // the home screen's upload.
        Jobs.idleUntil("OSS credentials", () -> ParamConstant.ossServiceUtil != null);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Jobs.settle(300);
        EventBus.getDefault().post(new AnyEventType("键盘拨号"));   // as the popup's 拨号键盘 row posts it
        // The event handler shows a KeyBoardDialog, which is then the latest dialog.
        KeyBoardDialog keypad = (KeyBoardDialog) ShadowDialog.getLatestDialog();
        String phone = Jobs.newPhone();
        ((TextView) keypad.findViewById(R.id.et_numbers)).setText(phone);
        keypad.findViewById(R.id.btn_call).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is dialled as typed, with no prefix: the data's scheme-specific part equals
        // the input.
        assertEquals(phone, call.getData().getSchemeSpecificPart());

        // Offhook opens a pending Upload row, and its dial mode "键盘" marks it as a keypad call.
        TaskSteps.callState(home, TelephonyManager.CALL_STATE_OFFHOOK, phone);
        UploadDao uploads = new UploadDao(home);
        Upload upload = uploads.queryAll(user.getUserInfo().getId()).get(0);
        assertEquals("键盘", upload.getDialMode());
        // The call-log entry is dated one second after the row's last call time and lasts 25
        // seconds, so it falls within this call.
        TaskSteps.CallLogStandIn.add(phone, FormatUtil.getStringToDate(upload.getLastCallTime()) + 1000, 25);
        TaskSteps.callState(home, TelephonyManager.CALL_STATE_IDLE, phone);
        // Keypad rows have no task detail, so the updated row is read back by its session id.
        upload = uploads.queryByTaskKeyboard(upload.getSessionId());
        File recording = new File(folder, phone + ".m4a");
        // The recording is named after the number and stamped with the row's end time, so it is
        // paired with this call.
        Files.write(recording.toPath(), new byte[]{5, 5});
        assertTrue(recording.setLastModified(FormatUtil.getStringToDate(upload.getEndTime())));
        TaskSteps.idleFor(1600);
        // The pending row is deleted once /task/uploadCallLog succeeds, so an empty table signals
        // the upload.
        Jobs.idleUntil("uploadCallLog", () -> uploads.queryAll(user.getUserInfo().getId()).isEmpty());
        assertEquals(1, TaskCallTest.calledNum(phone, user.getUserInfo().getToken()));
        String unrecorded = Jobs.post("/task/unRecLogList", new JSONObject(), user.getUserInfo().getToken()).toJSONString();
        // /task/unRecLogList lists calls that have no recording. The number's absence shows the
        // file went up with the log.
        assertTrue("the recording was sent with the log: " + unrecorded, !unrecorded.contains(phone));
    }

    @Test
    public void aRefusedKeypadNumberLeavesTheNextCallUnrecorded() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean user = Jobs.loggedIn();
        // The flag is changed on the in-memory bean and saved back under "loginBean", where the
        // screens read the account config.
        user.getUserConfig().setChargeSwitch(1);   // per-call check on
        SPUtil.saveData(TaskSteps.app(), "loginBean", GsonUtils.toGsonString(user));
        TaskSteps.grantCalling();
        String sensitive = Jobs.newPhone();
        // Blacklisting the number on the server makes the per-call check answer with the skip
        // toast.
        Jobs.post("/task/blackAdd", new JSONObject().fluentPut("phone", sensitive), user.getUserInfo().getToken());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Jobs.settle(300);
        EventBus.getDefault().post(new AnyEventType("键盘拨号"));
        KeyBoardDialog keypad = (KeyBoardDialog) ShadowDialog.getLatestDialog();
        ((TextView) keypad.findViewById(R.id.et_numbers)).setText(sensitive);
        keypad.findViewById(R.id.btn_call).performClick();
        Jobs.idleUntil("sensitiveBlackCheckFree", () -> "该号码为敏感号码，已为您跳过".equals(ShadowToast.getTextOfLatestToast()));
        assertNull("not dialled", shadowOf(home).getNextStartedActivity());

        // A different number going offhook creates no pending Upload row after the refused keypad
        // number.
        TaskSteps.callState(home, TelephonyManager.CALL_STATE_OFFHOOK, Jobs.newPhone());   // some other call
        assertTrue(new UploadDao(home).queryAll(user.getUserInfo().getId()).isEmpty());
    }
}
