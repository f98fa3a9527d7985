/*
 * Robolectric tests that drive the task-detail screen's add and optimise menus end to end. Each
 * test resets state with Jobs.fresh, logs in, builds a task with TaskSteps.createTask and opens it
 * with TaskCallTest.open. It then taps menu views, answers the dialogs and builds each started
 * activity by hand from the intent Robolectric recorded. Outcomes are checked three ways: the
 * screen's sum text, rows read back through TaskDetailDao, and server replies fetched with
 * Jobs.post. Jobs.idleUntil polls wherever a result is not in place right after a click.
 */
package com.example.dxmarketaide.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.dao.beandao.Area;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.utility.AreaDao;
import com.example.dxmarketaide.dao.utility.TaskDao;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;
import com.example.dxmarketaide.mode.BlueWaterAddActivity;
import com.example.dxmarketaide.mode.TextImportAddActivity;
import com.example.dxmarketaide.set.PersonalCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** The task-detail menus of TaskParticularsActivity (BaseTaskAddActivity): add numbers by text import, optimise numbers. */
@RunWith(RobolectricTestRunner.class)
public class TaskMenuTest {

    /**
     * Reads the screen's sum label as plain text, so tests can compare it with strings such as
     * "0/3", whose second figure matches the number of detail rows asserted beside it.
     */
    private static String sum(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_task_particulars_sum)).getText().toString();
    }

    @Test
    public void addsNumbersByTextImport() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean user = Jobs.loggedIn();
        // The task starts with a single number, so adding added1 and added2 later gives three rows
        // in all.
        Task task = TaskSteps.createTask("加号任务", Jobs.newPhone());
        TaskParticularsActivity screen = TaskCallTest.open(task);
        screen.findViewById(R.id.tv_task_menu_add).performClick();
        // The add click shows a choice dialog, and getLatestDialog returns that dialog because it
        // is the most recent one shown.
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 0, 0);   // 文本导入
        // Robolectric records the intent instead of launching the activity, so the importer is
        // built from this same intent to receive the screen's extras.
        Intent importIntent = shadowOf(screen).getNextStartedActivity();
        ActivityController<TextImportAddActivity> importerC = Robolectric.buildActivity(TextImportAddActivity.class, importIntent).setup();
        TextImportAddActivity importer = importerC.get();
        String added1 = Jobs.newPhone(), added2 = Jobs.newPhone();
        ((EditText) importer.findViewById(R.id.edit_text_import)).setText(added1 + "\n");
        importerC.pause().stop();   // off to another app to copy the next number; the typed one stays
        ((ClipboardManager) importer.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("p", added2));
        // The clipboard is set while the importer is stopped, so added2 can reach it only through
        // the paste after resume.
        importerC.restart().resume();
        importer.findViewById(R.id.tv_phone_paste).performClick();
        importer.findViewById(R.id.btn_input_text).performClick();
        // The importer finishing after the import button is the sign that it has set its result.
        assertTrue(importer.isFinishing());
        // With no real activity stack, the importer's result intent is delivered to the screen by
        // hand, under the original request intent.
        shadowOf(screen).receiveResult(importIntent, Activity.RESULT_OK, shadowOf(importer).getResultIntent());
        // Expected count: the one created number plus added1 and added2 gives 3.
        Jobs.idleUntil("numbers added (添加任务)", () -> "0/3".equals(sum(screen)));
        assertEquals(3, new TaskDetailDao(screen).queryByTask(task.getId()).size());
        // The server's /task/List reply must contain both new numbers, which shows the additions
        // were sent and not only stored locally.
        String listed = Jobs.post("/task/List", new JSONObject(), user.getUserInfo().getToken()).toJSONString();
        assertTrue(listed, listed.contains(added1) && listed.contains(added2));
    }

    @Test
    public void optimisationNeedsARegionThenRemovesBlacklistedNumbers() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean user = Jobs.loggedIn();
        String keep = Jobs.newPhone(), black = Jobs.newPhone();
        Task task = TaskSteps.createTask("优化任务", keep, black);
        // The second number is put on the server blacklist under the same token before the screen
        // opens, so optimisation can find it there.
        Jobs.post("/task/blackAdd", new JSONObject().fluentPut("phone", black), user.getUserInfo().getToken());
        TaskParticularsActivity screen = TaskCallTest.open(task);
        screen.findViewById(R.id.tv_task_menu_optimize).performClick();
        // With no Area rows stored, optimising shows a toast and sends the user to
        // PersonalCenterActivity instead of opening the options.
        assertEquals("请先设置当前地区!", ShadowToast.getTextOfLatestToast());
        assertEquals(PersonalCenterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // substring(0, 7) takes the first seven digits of keep, for example "1381234" from
        // "13812345678", and pairs them with "0571".
        new AreaDao(screen).insertAll(Collections.singletonList(new Area(keep.substring(0, 7), "0571")));   // as the region setting stores it
        screen.findViewById(R.id.tv_task_menu_optimize).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 5, 5);   // 清除企业黑名单库号码
        // The option is ticked first and only applied by the positive button.
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two numbers minus the blacklisted one leaves 1.
        Jobs.idleUntil("号码优化", () -> "0/1".equals(sum(screen)));
        List<TaskDetail> left = new TaskDetailDao(screen).queryByTask(task.getId());
        assertEquals(1, left.size());
        assertEquals(keep, left.get(0).getPhone());
        // By now the latest dialog is the result shown after optimisation, not the options dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_mobile_optimize).performClick();   // 点击查看检测详情
        Intent details = shadowOf(screen).getNextStartedActivity();
        OptimizeDetailsActivity report = Robolectric.buildActivity(OptimizeDetailsActivity.class, details).setup().get();
        // The report must name the removed number together with the category it was removed under.
        assertTrue(Jobs.texts(report), Jobs.texts(report).contains(black) && Jobs.texts(report).contains("企业黑名单库号码"));
    }

    @Test
    public void addIsRefusedForAnUnarchivedTask_seaImportAdds() throws Exception {
        Jobs.fresh();
        Jobs.loggedIn();
        Task task = TaskSteps.createTask("不可加号", Jobs.newPhone());
        // The real archive id is kept so it can be put back for the second half of the test.
        String archivedId = task.getTaskIdCompany();
        task.setTaskIdCompany("0");   // as a task whose archive never succeeded is stored
        // updateTaskAll writes the whole task row, so the screen opened next reads "0" as its
        // company id.
        new TaskDao(TaskSteps.app()).updateTaskAll(task);
        TaskParticularsActivity screen = TaskCallTest.open(task);
        screen.findViewById(R.id.tv_task_menu_add).performClick();
        // The refusal is a toast; the test does not go on to a choice dialog here.
        assertEquals("此任务不可再次添加，请新建任务使用!", ShadowToast.getTextOfLatestToast());

        task.setTaskIdCompany(archivedId);
        new TaskDao(TaskSteps.app()).updateTaskAll(task);
        // A fresh screen is opened so that it reads the restored row.
        screen = TaskCallTest.open(task);
        screen.findViewById(R.id.tv_task_menu_add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);   // 公海导入
        Intent seaIntent = shadowOf(screen).getNextStartedActivity();
        // The local task id travels as a string extra named "taskId".
        assertEquals(String.valueOf(task.getId()), seaIntent.getStringExtra("taskId"));
        BlueWaterAddActivity sea = Robolectric.buildActivity(BlueWaterAddActivity.class, seaIntent).setup().get();
        RecyclerView seas = sea.findViewById(R.id.rv_task_list);
        // A non-null adapter is the sign that the sea list has loaded.
        Jobs.idleUntil("seaList", () -> seas.getAdapter() != null);
        sea.findViewById(R.id.btn_blue_water).performClick();
        Jobs.idleUntil("seaImport and getCalledNum", sea::isFinishing);
        // screen is reassigned above and so cannot be captured by the lambda; this final copy can.
        TaskParticularsActivity open = screen;
        int size = new TaskDetailDao(open).queryByTask(task.getId()).size();
        // How many numbers the sea import adds is not fixed, so the count is read back, must
        // exceed the one created number, and is then used in the expected sum.
        assertTrue("numbers added: " + size, size > 1);
        Jobs.idleUntil("添加任务 reload", () -> ("0/" + size).equals(sum(open)));
    }
}
