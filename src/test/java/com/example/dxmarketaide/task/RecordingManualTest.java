/*
 * Covers recordings that are missing when a call log is uploaded. The first test uploads a log
 * with an empty "rec" and places an .amr file stamped at the hang-up time. After OSS credentials
 * are fetched, UploadRecordingManualActivity lists the call from /task/unRecLogList, and its row
 * button uploads the file through /task/reRec until the list is empty. The second test makes a
 * single-card call with recording on but with ossServiceUtil set to null. The log is still
 * uploaded with its 30-second length, and the call stays in /task/unRecLogList for manual upload.
 */
package com.example.dxmarketaide.task;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.dao.beandao.Upload;
import com.example.dxmarketaide.dao.utility.UploadDao;
import com.example.dxmarketaide.set.dial.UploadRecordingManualActivity;
import com.example.dxmarketaide.task.uploading.UploadCallRecordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** A recording uploaded by hand (UploadRecordingManualActivity): /task/unRecLogList, the OSS stand-in, /task/reRec. */
@RunWith(RobolectricTestRunner.class)
public class RecordingManualTest {

    @Test
    public void aCallWithoutItsRecordingGetsItByHand() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean user = Jobs.loggedIn();
        String phone = Jobs.newPhone(), hangup = FormatUtil.currentTime();
        // An empty "rec" makes the server treat the call as unrecorded, so it shows up in
        // /task/unRecLogList.
        JSONObject log = new JSONObject().fluentPut("phone", phone).fluentPut("calledLong", "20").fluentPut("isConnect", "是")
                .fluentPut("callDateTime", hangup).fluentPut("hangupTime", hangup).fluentPut("taskID", "0").fluentPut("rec", "");
        Jobs.post("/task/uploadCallLog", log, user.getUserInfo().getToken());   // a call uploaded while recording was off
        File folder = new File(TaskSteps.app().getCacheDir(), "Sounds");
        assertTrue(folder.mkdirs() || folder.isDirectory());
        // The file is named after the number and stamped with the hang-up time, which lets the
        // manual upload pair it with this log.
        File recording = new File(folder, phone + ".amr");
        Files.write(recording.toPath(), new byte[]{7, 7, 7});
        assertTrue(recording.setLastModified(FormatUtil.getStringToDate(hangup)));
        SPUtil.saveData(TaskSteps.app(), "RecordAddress", folder.getPath());
        ParamConstant.currentTime = 0;
        Robolectric.buildActivity(UploadCallRecordsActivity.class).setup();   // its onPublishForum fetches the OSS credentials
        Jobs.idleUntil("OSS credentials", () -> ParamConstant.ossServiceUtil != null);

        UploadRecordingManualActivity manual = Robolectric.buildActivity(UploadRecordingManualActivity.class).setup().get();
        RecyclerView list = manual.findViewById(R.id.rv_recording_manual);
        // The list fills asynchronously from /task/unRecLogList, so the test waits until it holds
        // exactly this one call.
        Jobs.idleUntil("unRecLogList", () -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(Jobs.texts(manual), Jobs.texts(manual).contains(phone));
        // The row's right-hand button starts the upload of that call's recording.
        list.getChildAt(0).findViewById(R.id.tv_item_right).performClick();
        Jobs.idleUntil("reRec", () -> "录音上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // After reRec the list reloads, and the call no longer appears.
        Jobs.idleUntil("the call now has its recording", () -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void withoutStorageCredentialsTheCallIsStillUploadedAndLeftForManualUpload() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean user = TaskSteps.loggedInForSingleCalls();
        // Allowing all-files access and adding an external dir makes the recording folder usable
        // for this call.
        shadowOf(TaskSteps.app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), TaskSteps.app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowEnvironment.addExternalDir("sdcard");
        File folder = new File(TaskSteps.app().getCacheDir(), "NoCreds");
        assertTrue(folder.mkdirs() || folder.isDirectory());
        SPUtil.saveData(TaskSteps.app(), "record", "开");
        SPUtil.saveData(TaskSteps.app(), "RecordAddress", folder.getPath());
        // With the credentials unset, the recording found after the call cannot be stored.
        ParamConstant.ossServiceUtil = null;   // the credential request has not answered
        ParamConstant.currentTime = System.currentTimeMillis();
        String phone = Jobs.newPhone();
        TaskParticularsActivity screen = TaskCallTest.open(TaskSteps.createTask("无凭证", phone));
        screen.findViewById(R.id.tv_task_menu_start).performClick();
        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_OFFHOOK, phone);
        Upload upload = new UploadDao(screen).queryAll(user.getUserInfo().getId()).get(0);
        // The 30-second call-log entry is dated one second after the row's last call time, so it
        // falls within this call.
        TaskSteps.CallLogStandIn.add(phone, FormatUtil.getStringToDate(upload.getLastCallTime()) + 1000, 30);
        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_IDLE, phone);
        upload = new UploadDao(screen).queryByTask(upload.getTaskDetailId());
        File recording = new File(folder, phone + ".mp3");
        Files.write(recording.toPath(), new byte[]{1});
        // The file is stamped at the call's end time, so it matches the call even though it cannot
        // be uploaded.
        assertTrue(recording.setLastModified(FormatUtil.getStringToDate(upload.getEndTime())));
        TaskSteps.idleFor(1000);
        // The start button now reads 结束, and pressing it ends the series so the pending log is
        // uploaded.
        screen.findViewById(R.id.tv_task_menu_start).performClick();   // 结束
        Jobs.idleUntil("uploadCallLog", () -> new UploadDao(screen).queryAll(user.getUserInfo().getId()).isEmpty());
        String unrecorded = Jobs.post("/task/unRecLogList", new JSONObject(), user.getUserInfo().getToken()).toJSONString();
        // The server still lists the call as unrecorded, and its stored length "30" comes from the
        // call-log entry.
        assertTrue(unrecorded, unrecorded.contains(phone) && unrecorded.contains("\"30\""));
    }
}
