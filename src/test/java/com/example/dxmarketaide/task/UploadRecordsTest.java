/*
 * Robolectric tests for UploadCallRecordsActivity, the screen holding call records that were
 * stored locally but not yet sent. One test dials a task number with an empty call log, so the
 * record stays behind; the test then adds a matching call-log row and uploads it with one click.
 * The other tests insert Upload rows the way the keypad and line-call paths do, then upload,
 * delete or clear them. The server's called count and the local UploadDao and TaskDetailDao rows
 * are checked afterwards.
 */
package com.example.dxmarketaide.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.beandao.Upload;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;
import com.example.dxmarketaide.dao.utility.UploadDao;
import com.example.dxmarketaide.task.uploading.UploadCallRecordsActivity;
import com.example.dxmarketaide.task.uploading.UploadRecordParticularsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Call records left behind (UploadCallRecordsActivity): a call the call log did not show yet, upload, delete, clear. */
@RunWith(RobolectricTestRunner.class)
public class UploadRecordsTest {

    /**
     * Each call builds a new screen, so it reads the upload rows stored at that moment.
     */
    private static UploadCallRecordsActivity records() {
        return Robolectric.buildActivity(UploadCallRecordsActivity.class).setup().get();
    }

    /**
     * Laid out by hand so the RecyclerView has bound child views that getChildAt can return.
     */
    private static View row(UploadCallRecordsActivity screen, int index) {
        RecyclerView list = screen.findViewById(R.id.rv_upload_call_records);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(index);
    }

    @Test
    public void aCallMissingFromTheCallLogStaysAndIsUploadedLater() throws Exception {
        Jobs.fresh();
        // One call at a time, permissions granted, and an empty call log.
        LoginBean.DataBean user = TaskSteps.loggedInForSingleCalls();
        String phone = Jobs.newPhone();
        Task task = TaskSteps.createTask("补传任务", phone);
        TaskParticularsActivity screen = TaskCallTest.open(task);
        screen.findViewById(R.id.tv_task_menu_start).performClick();
        // OFFHOOK followed by IDLE on the task's number plays out a full call as the screen's
        // listener sees it.
        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_OFFHOOK, phone);
        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_IDLE, phone);
        TaskSteps.idleFor(1000);
        screen.findViewById(R.id.tv_task_menu_start).performClick();   // 结束: nothing in the call log, so nothing is sent
        Jobs.settle(300);
        UploadDao uploads = new UploadDao(screen);
        // With nothing in the call log, the call is kept as a local Upload row typed "异常" instead
        // of being sent.
        Upload left = uploads.queryAll(user.getUserInfo().getId()).get(0);
        assertEquals("异常", left.getType());
        // The server has not counted the call yet.
        assertEquals(0, TaskCallTest.calledNum(phone, user.getUserInfo().getToken()));

        // getStringToDate turns the stored call time into the date value the log row needs; 12 is
        // the duration in seconds.
        TaskSteps.CallLogStandIn.add(phone, FormatUtil.getStringToDate(left.getLastCallTime()), 12);   // the log catches up
        UploadCallRecordsActivity records = records();
        // The title shows the pending count in parentheses, here 1.
        assertTrue(Jobs.texts(records), Jobs.texts(records).contains("未上传通话记录  (1)"));
        assertEquals(phone, ((TextView) row(records, 0).findViewById(R.id.tv_upload_phone)).getText().toString());
        records.findViewById(R.id.tv_one_click_upload).performClick();
        // The screen finishing marks the end of the one-click upload.
        Jobs.idleUntil("one-click upload", records::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(uploads.queryAll(user.getUserInfo().getId()).isEmpty());
        assertEquals(1, TaskCallTest.calledNum(phone, user.getUserInfo().getToken()));
        // The 12-second duration from the call log is written to the task detail as the string
        // "12".
        assertEquals("12", new TaskDetailDao(screen).queryById(left.getTaskDetailId()).getLastCallLong());
        assertEquals("是", new TaskDetailDao(screen).queryById(left.getTaskDetailId()).getIsCalled());   // counted as connected
    }

    @Test
    public void uploadsOneDeletesOneAndClearsTheRest() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean user = Jobs.loggedIn();
        TaskSteps.grantCalling();
        TaskSteps.CallLogStandIn.install();
        UploadDao uploads = new UploadDao(TaskSteps.app());
        String[] phones = {Jobs.newPhone(), Jobs.newPhone(), Jobs.newPhone()};
        for (String phone : phones) {   // as the keypad's OFFHOOK inserts them
            Upload upload = new Upload(phone, phone, "0", FormatUtil.currentTime(), "否", "否", "否", "否", "未标记", "0",
                    0, 0, 0, "异常", "键盘", "是", "", user.getUserInfo().getId());
            // Each row's session id is built from the clock plus FormatUtil.onSession(false, 7).
            upload.setSessionId(System.currentTimeMillis() + FormatUtil.onSession(false, 7));
            upload.setBlacklist("0");
            uploads.insert(upload);
        }
        UploadCallRecordsActivity records = records();
        assertTrue(Jobs.texts(records), Jobs.texts(records).contains("未上传通话记录  (3)"));
        // The row's particulars view opens the detail screen through an intent, which is built
        // here by hand.
        row(records, 0).findViewById(R.id.ll_upload_particulars).performClick();
        Intent particulars = shadowOf(records).getNextStartedActivity();
        assertEquals(UploadRecordParticularsActivity.class.getName(), particulars.getComponent().getClassName());
        UploadRecordParticularsActivity detail = Robolectric.buildActivity(UploadRecordParticularsActivity.class, particulars).setup().get();
        assertTrue(Jobs.texts(detail), Jobs.texts(detail).contains(phones[0]) && Jobs.texts(detail).contains("键盘"));

        // tv_we_chat_time uploads just this row, so two of the three remain.
        row(records, 0).findViewById(R.id.tv_we_chat_time).performClick();
        Jobs.idleUntil("one row uploaded", () -> uploads.queryAll(user.getUserInfo().getId()).size() == 2);
        // After the upload, index 0 is a different row; deleting it needs the dialog's confirm
        // click and takes effect at once.
        row(records, 0).findViewById(R.id.tv_we_chat_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_dialog_confirm).performClick();
        assertEquals(1, uploads.queryAll(user.getUserInfo().getId()).size());
        assertTrue(Jobs.texts(records), Jobs.texts(records).contains("未上传通话记录  (1)"));

        // The app bar's right action clears all remaining rows after confirmation and then closes
        // the screen.
        records.findViewById(R.id.tv_app_bar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_dialog_confirm).performClick();
        Jobs.idleUntil("clearCallLog", records::isFinishing);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(uploads.queryAll(user.getUserInfo().getId()).isEmpty());
    }

    @Test
    public void aLineCallRowIsUploadedOnItsOwn() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean user = Jobs.loggedIn();
        TaskSteps.grantCalling();
        String phone = Jobs.newPhone();
        // /task/bindCallBack returns a sessionId under data, and that id is given to the line-call
        // row.
        JSONObject bound = Jobs.post("/task/bindCallBack", new JSONObject().fluentPut("B", phone), user.getUserInfo().getToken());
        Upload line = new Upload(phone, phone, "0", FormatUtil.currentTime(), "否", "否", "否", "否", "否", "0",
                0, 0, 0, "异常", "线路", "是", "", user.getUserInfo().getId());   // as queryCallBackStatus inserts it
        line.setSessionId(bound.getJSONObject("data").getString("sessionId"));
        line.setBlacklist("0");
        UploadDao uploads = new UploadDao(TaskSteps.app());
        uploads.insert(line);
        UploadCallRecordsActivity records = records();
        // The single row is uploaded from its own row control, and the screen then finishes.
        row(records, 0).findViewById(R.id.tv_we_chat_time).performClick();
        Jobs.idleUntil("uploadCallBackLog", records::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(uploads.queryAll(user.getUserInfo().getId()).isEmpty());
        // The server counts exactly one call for the bound number.
        assertEquals(1, TaskCallTest.calledNum(phone, user.getUserInfo().getToken()));
    }
}
