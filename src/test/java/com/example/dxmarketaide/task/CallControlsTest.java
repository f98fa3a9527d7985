package com.example.dxmarketaide.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.BaseTaskAddActivity;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** The single-card screen's call controls: row tap, up/down, start, next, skip, pause and stop (TaskParticularsActivity). */
@RunWith(RobolectricTestRunner.class)
public class CallControlsTest {

    private static int index(TaskParticularsActivity screen) throws Exception {
        Field field = BaseTaskAddActivity.class.getDeclaredField("checkIndex");
        field.setAccessible(true);
        return field.getInt(screen);
    }

    private static String text(TaskParticularsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void tapRow(TaskParticularsActivity screen, String phone) {
        RecyclerView list = screen.findViewById(R.id.rv_task_particulars);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (phone.equals(((TextView) row.findViewById(R.id.tv_task_phone)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + phone);
    }

    /** The dialled number picks up and hangs up; the call-log read (900 ms later) finds no entry. */
    private static void talk(TaskParticularsActivity screen, String phone) {
        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_OFFHOOK, phone);
        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_IDLE, phone);
        TaskSteps.idleFor(1000);
    }

    private static void click(TaskParticularsActivity screen, int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void rowTapUpDownNextSkipPauseAndStopMoveTheIndexAndPickTheNextCall() throws Exception {
        Jobs.fresh();
        Jobs.loggedIn();   // series calling 开, 10 s between calls (the account's dial settings)
        TaskSteps.grantCalling();
        TaskSteps.CallLogStandIn.install();
        Task task = TaskSteps.createTask("按键任务", Jobs.newPhone(), Jobs.newPhone(), Jobs.newPhone(), Jobs.newPhone());
        TaskDetailDao details = new TaskDetailDao(TaskSteps.app());
        List<TaskDetail> rows = details.queryByTask(task.getId());
        String[] p = new String[4];
        for (int i = 0; i < 4; i++) p[i] = rows.get(i).getPhone();
        TaskParticularsActivity screen = TaskCallTest.open(task);

        // idle: a row tap selects, down goes to the last row, up to the first open one; next/skip do nothing
        tapRow(screen, p[2]);
        assertEquals(2, index(screen));
        click(screen, R.id.iv_down);
        assertEquals(3, index(screen));
        click(screen, R.id.iv_up);
        assertEquals(0, index(screen));
        click(screen, R.id.tv_task_menu_next);
        click(screen, R.id.tv_task_call_skip);
        assertNull(shadowOf(screen).getNextStartedActivity());

        click(screen, R.id.tv_task_menu_start);
        assertEquals(p[0], TaskCallTest.dialled(screen));
        assertEquals("暂停", text(screen, R.id.tv_task_menu_start));
        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_OFFHOOK, p[0]);
        click(screen, R.id.tv_task_call_skip);
        assertEquals("通话中请勿操作", ShadowToast.getTextOfLatestToast());
        TaskSteps.callState(screen, TelephonyManager.CALL_STATE_IDLE, p[0]);
        TaskSteps.idleFor(1000);
        click(screen, R.id.iv_up);
        assertEquals("呼叫进程中无法操作", ShadowToast.getTextOfLatestToast());

        // 下一个: the number is finished (gray) and the next one dialled
        click(screen, R.id.tv_task_menu_next);
        assertEquals(p[1], TaskCallTest.dialled(screen));
        assertEquals(1, index(screen));
        assertEquals("1/4", text(screen, R.id.tv_task_particulars_sum));
        assertEquals("是", details.queryById(rows.get(0).getId()).getGray());

        // 跳过: the number stays open, goes to the bottom, and the one that followed it is dialled
        talk(screen, p[1]);
        click(screen, R.id.tv_task_call_skip);
        assertEquals(p[2], TaskCallTest.dialled(screen));
        assertEquals(1, index(screen));
        assertEquals("1/4", text(screen, R.id.tv_task_particulars_sum));
        List<TaskDetail> reordered = details.queryByTask(task.getId());
        assertEquals(p[1], reordered.get(3).getPhone());
        assertEquals("否", reordered.get(3).getGray());

        // a row tap while running finishes the current number and dials the tapped one
        talk(screen, p[2]);
        tapRow(screen, p[1]);
        assertEquals(p[1], TaskCallTest.dialled(screen));
        assertEquals(3, index(screen));
        assertEquals("2/4", text(screen, R.id.tv_task_particulars_sum));

        talk(screen, p[1]);
        click(screen, R.id.tv_task_menu_next);   // the last row: refused
        assertEquals("当前为最后一个手机号", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.tv_task_menu_start);   // 暂停: the countdown stops, nothing more is dialled
        assertEquals("结束", text(screen, R.id.tv_task_menu_start));
        TaskSteps.idleFor(12_000);
        assertNull(shadowOf(screen).getNextStartedActivity());
        click(screen, R.id.tv_task_menu_start);   // 结束: the number is finished and the screen is idle
        assertEquals("开始", text(screen, R.id.tv_task_menu_start));
        assertEquals("3/4", text(screen, R.id.tv_task_particulars_sum));
        assertNull(shadowOf(screen).getNextStartedActivity());

        click(screen, R.id.iv_up);   // the only open number left
        assertEquals(2, index(screen));
        click(screen, R.id.tv_task_menu_start);
        assertEquals(p[3], TaskCallTest.dialled(screen));
    }
}
