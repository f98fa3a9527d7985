/*
 * Runs enterprise flows for an account made by enterprise(), a freshly signed-up company whose
 * admin is logged in. The first test picks the public pool (BlueWaterActivity) from the new-task
 * screen. Archiving it opens HomeActivity and leaves one local Task named after the pool, linked
 * to a company task id, with named details. The second creates team tasks twice, first from the
 * new-task screen's team tab with text-imported numbers, then from TaskTeamCreationActivity with a
 * .txt file delivered as a VIEW intent. Both tasks are then found in the server's /task/List, and
 * the local task table stays empty.
 */
package com.example.dxmarketaide.mode;

import static com.example.dxmarketaide.mode.TextTaskTest.later;
import static com.example.dxmarketaide.mode.TextTaskTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.CustomEditView;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.utility.TaskDao;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;


/** Enterprise (负责人) jobs: public-pool import and team tasks. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseTaskTest {

    @Test
    public void publicPoolImportMakesALocalTaskWithNames() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean boss = enterprise();
        TaskCreationBlendActivity blend = Robolectric.buildActivity(TaskCreationBlendActivity.class).setup().get();
        blend.findViewById(R.id.tv_task_blue_water).performClick();
        // The pool screen is started for a result, so its intent comes from
        // getNextStartedActivityForResult.
        Intent open = shadowOf(blend).getNextStartedActivityForResult().intent;
        BlueWaterActivity sea = Robolectric.buildActivity(BlueWaterActivity.class, open).setup().get();
        // The pool name appears in tv_select_confirm_name only once the pool list has loaded.
        Jobs.idleUntil("pool list", () -> !text(sea, R.id.tv_select_confirm_name).isEmpty());
        String pool = text(sea, R.id.tv_select_confirm_name);
        assertTrue(Jobs.texts(sea), Jobs.texts(sea).contains("单次下拉限额"));
        sea.findViewById(R.id.btn_blue_water).performClick();
        // The archive is complete when HomeActivity is started; peek leaves that intent in place
        // while polling.
        Jobs.idleUntil("home opened after archive", () -> {
            Intent next = shadowOf(sea).peekNextStartedActivity();
            return next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Application app = RuntimeEnvironment.getApplication();
        List<Task> tasks = new TaskDao(app).queryUserId(boss.getUserInfo().getId());
        assertEquals(1, tasks.size());
        // startsWith allows the task name to carry more text after the pool name.
        assertTrue(tasks.get(0).getTaskName(), tasks.get(0).getTaskName().startsWith(pool));
        // A company task id other than "0" links the local task to the pool's task on the server.
        assertNotEquals("0", tasks.get(0).getTaskIdCompany());
        List<TaskDetail> details = new TaskDetailDao(app).queryByTask(tasks.get(0).getId());
        assertTrue(details.size() > 0);
        // The names are checked to be real text, neither empty nor the literal string "null".
        assertTrue(details.get(0).getName(), !details.get(0).getName().isEmpty() && !"null".equals(details.get(0).getName()));
    }

    @Test
    public void teamTasksFromTheTeamTabAndTheTeamScreen() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean boss = enterprise();
        // the new-task screen's 团队任务 tab: members preselected, numbers from the text import
        TaskCreationBlendActivity blend = Robolectric.buildActivity(TaskCreationBlendActivity.class).setup().get();
        blend.findViewById(R.id.tv_team_task).performClick();
        Jobs.settle(500);
        ((CustomEditView) blend.findViewById(R.id.et_task_name)).getHintRightEditText().setText("团队甲");
        blend.findViewById(R.id.tv_task_import_text).performClick();
        Intent textIntent = shadowOf(blend).getNextStartedActivityForResult().intent;
        TextImportActivity text = Robolectric.buildActivity(TextImportActivity.class, textIntent).setup().get();
        ((EditText) text.findViewById(R.id.edit_text_import)).setText("13811112222\n13811113333");
        text.findViewById(R.id.btn_input_text).performClick();
        // Activities built on their own do not pass results to each other, so TextImportActivity's
        // result is handed to blend by hand.
        shadowOf(blend).receiveResult(textIntent, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        blend.findViewById(R.id.tv_task_establish).performClick();
        // The screen finishes once the team task has been created on the server.
        Jobs.idleUntil("team task created", blend::isFinishing);

        // the 团队任务 screen: numbers from a text file shared by WeChat
        ActivityController<TaskTeamCreationActivity> c = Robolectric.buildActivity(TaskTeamCreationActivity.class).setup();
        TaskTeamCreationActivity team = c.get();
        Jobs.settle(500);
        ((CustomEditView) team.findViewById(R.id.et_task_team_name)).getHintRightEditText().setText("团队乙");
        // Establishing with no numbers yet is refused with 请选择需要分配的号码, which is read after
        // later(900).
        team.findViewById(R.id.tv_task_team_establish).performClick();
        later(900);
        assertEquals("请选择需要分配的号码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        team.findViewById(R.id.tv_task_import_team_wx).performClick();
        File txt = new File(team.getCacheDir(), "团队.txt");
        try (FileOutputStream out = new FileOutputStream(txt)) {
            out.write("13822224444\n13822225555\n".getBytes(StandardCharsets.UTF_8));
        }
        // Pausing, stopping, passing a new intent and then restarting brings the open screen back
        // as a file shared from outside would; the file's two lines give "共 2 条".
        c.pause().stop().newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(txt), "text/plain")).restart().resume();
        assertEquals("共 2 条", text(team, R.id.tv_phone_team_size));
        team.findViewById(R.id.tv_task_team_establish).performClick();
        later(900);
        Jobs.idleUntil("team screen closed", team::isFinishing);

        // Both team tasks, each with its numbers, are in the server's list for the admin's token.
        String list = Jobs.post("/task/List", new JSONObject(), boss.getUserInfo().getToken()).toJSONString();
        assertTrue(list, list.contains("团队甲") && list.contains("13811113333"));
        assertTrue(list, list.contains("团队乙") && list.contains("13822225555"));
        // Team tasks live only on the server; neither flow writes a local Task row.
        assertTrue(new TaskDao(RuntimeEnvironment.getApplication()).queryAll().isEmpty());
    }

    /** A paid enterprise account (its admin is 负责人), logged in and saved as the login screen does. */
    static LoginBean.DataBean enterprise() throws Exception {
        // A new phone each time also makes the company name unique, since the phone is appended to
        // it.
        String phone = Jobs.newPhone();
        Jobs.companySignUp(phone, "测试企业" + phone);
        return Jobs.logIn(phone);
    }
}
