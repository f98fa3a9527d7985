/*
 * Drives call-back line calling on TaskParticularsDoubleCallActivity with a two-number task whose
 * first number is blacklisted. The account is switched to callType 1 on the server, and the reply
 * is saved as the login bean. The first start fails bindCallBack and grays the refused number. The
 * second start is answered by a simulated incoming call from the line, after which a "线路" Upload
 * row appears. The test collects that number during the countdown, then lets the countdown end so
 * uploadCallBackLog runs and the list reads "2/2". The order of steps matters: each start picks
 * the next number that is not gray.
 */
package com.example.dxmarketaide.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.beandao.Upload;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;
import com.example.dxmarketaide.dao.utility.UploadDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Call-back line calling (TaskParticularsDoubleCallActivity): bindCallBack, the server's incoming call, queryCallBackStatus, uploadCallBackLog. */
@RunWith(RobolectricTestRunner.class)
public class LineCallTest {

    @Test
    public void aRefusedNumberIsMarkedThenTheNextIsCalledBackAndUploaded() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean user = Jobs.loggedIn();
        String token = user.getUserInfo().getToken();
        JSONObject lineMode = Jobs.post("/setCenter/updateCallType", new JSONObject().fluentPut("callType", 1), token);
        // The reply's "data" string is the updated login bean, saved under "loginBean" so the task
        // screens see the line mode.
        SPUtil.saveData(TaskSteps.app(), "loginBean", lineMode.getString("data"));   // as the dial-mode setting saves it
        TaskSteps.grantCalling();
        String refused = Jobs.newPhone(), second = Jobs.newPhone();
        Task task = TaskSteps.createTask("线路任务", refused, second);
        // The number is blacklisted after the task is created, so it is still in the list but is
        // refused when called.
        Jobs.post("/task/blackAdd", new JSONObject().fluentPut("phone", refused), token);   // the line refuses it now

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Jobs.settle(300);
        RecyclerView tasks = home.findViewById(R.id.rv_task_list);
        // The list must be measured and laid out before it has row views. The test then taps the
        // only task.
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tasks.layout(0, 0, 1080, 1920);
        tasks.getChildAt(0).findViewById(R.id.ll_task_item).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // In line mode, tapping the task opens the double-call screen instead of
        // TaskParticularsActivity.
        assertEquals(TaskParticularsDoubleCallActivity.class.getName(), open.getComponent().getClassName());
        TaskParticularsDoubleCallActivity screen = Robolectric.buildActivity(TaskParticularsDoubleCallActivity.class, open).setup().get();
        TextView start = screen.findViewById(R.id.tv_task_menu_start);
        TaskDetailDao details = new TaskDetailDao(screen);
        // The test takes index 0 as the refused number and index 1 as the second number.
        List<TaskDetail> rows = details.queryByTask(task.getId());

        start.performClick();
        // A refused bindCallBack puts the button back to "开始", shows a toast containing "呼叫失败",
        // and grays the refused number.
        Jobs.idleUntil("bindCallBack refused", () -> "开始".equals(start.getText().toString()));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("呼叫失败"));
        assertEquals("是", details.queryById(rows.get(0).getId()).getGray());

        start.performClick();
        // The second start skips the gray number and asks the line to call back.
        Jobs.idleUntil("bindCallBack", () -> "请求已发送，请注意接听来电".equals(ShadowToast.getTextOfLatestToast()));
        // The line's call arrives as an incoming call from a landline number, not the customer's.
        // While it rings, the screen shows "手机通话中...".
        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_RINGING, "01012345678");
        assertTrue(Jobs.texts(screen), Jobs.texts(screen).contains("手机通话中..."));
        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_OFFHOOK, "01012345678");
        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_IDLE, "01012345678");
        UploadDao uploads = new UploadDao(screen);
        // The Upload row appears only after queryCallBackStatus answers, so the test polls for it
        // after the hang-up.
        Jobs.idleUntil("queryCallBackStatus", () -> !uploads.queryAll(user.getUserInfo().getId()).isEmpty());
        Upload upload = uploads.queryAll(user.getUserInfo().getId()).get(0);
        assertEquals("线路", upload.getDialMode());
        assertEquals(second, upload.getPhone());
        // Line calls are stored under a session id beginning with "CB".
        assertTrue(upload.getSessionId(), upload.getSessionId().startsWith("CB"));

        // Collecting during the countdown marks the pending Upload row as collected ("是") through
        // CollectPhoneDoubleCallActivity.
        screen.findViewById(R.id.tv_task_call_collect).performClick();   // collect during the countdown
        Intent collectIntent = shadowOf(screen).getNextStartedActivity();
        CollectPhoneDoubleCallActivity collect = Robolectric.buildActivity(CollectPhoneDoubleCallActivity.class, collectIntent).setup().get();
        ((EditText) collect.findViewById(R.id.et_compile_name)).setText("李女士");
        collect.findViewById(R.id.tv_app_bar_right).performClick();
        Jobs.idleUntil("collectAdd", collect::isFinishing);
        assertEquals("是", uploads.queryByTask(rows.get(1).getId()).getIsCollect());

        // Ten seconds of looper time lets the countdown expire. uploadCallBackLog then deletes the
        // pending row.
        TaskSteps.idleFor(10_000);   // the countdown ends: uploadCallBackLog, then the end of the list
        Jobs.idleUntil("uploadCallBackLog", () -> uploads.queryAll(user.getUserInfo().getId()).isEmpty());
        TaskDetail done = details.queryById(rows.get(1).getId());
        assertEquals("是", done.getGray());
        // The finished number's call count is "1", and its collect flag carries over from the
        // Upload row.
        assertEquals("1", done.getNum());
        assertEquals("是", done.getIsCollect());
        assertEquals(1, TaskCallTest.calledNum(second, token));
        // "2/2" counts the refused number as done together with the called one.
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.tv_task_particulars_sum)).getText().toString());
    }
}
