package com.example.dxmarketaide.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.utility.TaskDao;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** Company (team) tasks on a member's task tab: checkMissionIsDelete (0 opens, 301 removes), 领取 (/task/Import). */
@RunWith(RobolectricTestRunner.class)
public class CompanyTaskTest {

    /**
     * Returns the reply's "data" object, which holds userInfo and its token. The password matches
     * the one the member was signed up with.
     */
    private static JSONObject login(String phone) throws Exception {
        return Jobs.post("/login/Login", new JSONObject().fluentPut("passwd", "123456").fluentPut("phone", phone), null).getJSONObject("data");
    }

    private static View row(HomeActivity home, String name) {
        // A RecyclerView creates no row views until it is measured and laid out, so the list is
        // given a fixed 1080×1920 size first.
        RecyclerView list = home.findViewById(R.id.rv_task_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only the laid-out children are searched, so a row outside that area also counts as
        // missing. The method returns null when no name matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_task_name)).getText().toString())) return row;
        }
        return null;
    }

    @Test
    public void teamTasksAreCheckedOnOpenRemovedWhenDeletedAndClaimed() throws Exception {
        Jobs.fresh();
        String head = Jobs.newPhone(), member = Jobs.newPhone();
        Jobs.companySignUp(head, "团队" + head);
        String headToken = login(head).getJSONObject("userInfo").getString("token");
        Jobs.signUp(member, "123456", false);
        String[] join = StandInServer.companyJoinCode(head);
        // companyJoinCode returns the head's join pair: element 0 is posted as qrCodeStr and
        // element 1 as verifyCode. Code 0 means the member joined.
        assertEquals(0, Jobs.post("/login/joinCompany", new JSONObject().fluentPut("qrCodeStr", join[0]).fluentPut("verifyCode", join[1]),
                login(member).getJSONObject("userInfo").getString("token")).getIntValue("code"));
        LoginBean.DataBean me = Jobs.logIn(member);
        int uid = me.getUserInfo().getId();

        String[] pool = {Jobs.newPhone(), Jobs.newPhone(), Jobs.newPhone()};
        // The average task gets two fresh numbers and is assigned to the member by user id.
        Jobs.post("/task/companyAdd", new JSONObject().fluentPut("name", "团队平均").fluentPut("type", "平均")
                .fluentPut("staff", "" + uid).fluentPut("phone", Jobs.newPhone() + "," + Jobs.newPhone()), headToken);
        // The "公共" task takes the three pool numbers, which later come back through 领取. The list
        // shows it with the suffix "(自定义)".
        Jobs.post("/task/companyAdd", new JSONObject().fluentPut("name", "团队自定义").fluentPut("type", "公共")
                .fluentPut("staff", "" + uid).fluentPut("phone", String.join(",", pool)), headToken);
        // the task tab downloads the team tasks given to this member (/task/List) into the local database
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each row's name carries its kind after two spaces. Polling waits until both downloaded
        // tasks appear.
        Jobs.idleUntil("team tasks downloaded", () -> row(home, "团队平均  (平均)") != null && row(home, "团队自定义  (自定义)") != null);
        Task average = null, custom = null;
        for (Task t : new TaskDao(home).queryUserId(uid)) {
            // The task whose company type is "否" is taken as the average task, and any other task
            // as the custom one.
            if ("否".equals(t.getTaskCompanyType())) average = t; else custom = t;
        }
        // "0/2" means none of the average task's two numbers has been called yet.
        assertEquals("0/2", ((TextView) row(home, "团队平均  (平均)").findViewById(R.id.tv_task_phone_size)).getText().toString());

        // open the custom task: checkMissionIsDelete answers 0, then 领取 fetches its numbers from the pool
        row(home, "团队自定义  (自定义)").findViewById(R.id.ll_task_item).performClick();
        // The details screen is started only after checkMissionIsDelete answers, so the test polls
        // until an intent is pending.
        Jobs.idleUntil("checkMissionIsDelete", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskParticularsActivity.class.getName(), open.getComponent().getClassName());
        // The intent carries the local Task id, not the server's task id.
        assertEquals(custom.getId(), open.getIntExtra("id", -1));
        TaskParticularsActivity screen = Robolectric.buildActivity(TaskParticularsActivity.class, open).setup().get();
        TextView claim = screen.findViewById(R.id.tv_task_menu_add);
        TextView sum = screen.findViewById(R.id.tv_task_particulars_sum);
        assertEquals("领取", claim.getText().toString());
        claim.performClick();
        // After 领取, the sum reads "0/3": the three pool numbers are stored locally and none has
        // been called.
        Jobs.idleUntil("/task/Import 添加任务", () -> "0/3".equals(sum.getText().toString()));
        String claimed = JSON.toJSONString(new TaskDetailDao(screen).queryByTask(custom.getId()));
        for (String p : pool) assertTrue(claimed, claimed.contains(p));
        // The claim button stays enabled, but a second press while numbers remain uncalled is
        // refused with a toast.
        assertTrue(claim.isEnabled());
        claim.performClick();
        assertEquals("请先完成当前任务~", ShadowToast.getTextOfLatestToast());

        // the head deletes the average task on the server: opening it answers 301, it is removed here
        assertEquals(0, Jobs.post("/task/delete", new JSONObject().fluentPut("taskID", average.getTaskIdCompany()), headToken).getIntValue("code"));
        row(home, "团队平均  (平均)").findViewById(R.id.ll_task_item).performClick();
        // The wait also requires the bottom dialog's confirm view, so an earlier or unrelated
        // dialog isn't taken for the 301 notice.
        Jobs.idleUntil("301 dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_dialog_confirm) != null);
        Dialog gone = ShadowDialog.getLatestDialog();
        assertEquals("该任务后台已删除", ((TextView) gone.findViewById(R.id.tv_bottom_dialog_content)).getText().toString());
        // On 301 the details screen is not started.
        assertNull("not opened", shadowOf(home).getNextStartedActivity());
        // Confirming the dialog removes the Task, its TaskDetail rows and its list row locally.
        // The custom task is left untouched.
        gone.findViewById(R.id.tv_bottom_dialog_confirm).performClick();
        assertNull(new TaskDao(home).queryByTask(average.getId()));
        assertTrue(new TaskDetailDao(home).queryByTask(average.getId()).isEmpty());
        assertNull(row(home, "团队平均  (平均)"));
        assertTrue(row(home, "团队自定义  (自定义)") != null);

        // a custom task is deleted only once every number is dialled (gray)
        row(home, "团队自定义  (自定义)").findViewById(R.id.tv_task_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_dialog_confirm).performClick();
        // The delete confirmation is refused while any of the custom task's numbers is not gray.
        assertEquals("自定义任务存在未完成号码，不可删除!", ShadowToast.getTextOfLatestToast());
        TaskDetailDao details = new TaskDetailDao(home);
        // Each number is marked gray directly in the database to stand for a finished dial.
        for (TaskDetail d : details.queryByTask(custom.getId())) {
            d.setGray("是");
            details.updateTaskAll(d);
        }
        // custom is reassigned in the loop above, so it isn't effectively final; the id is copied
        // into a local for use in the lambda.
        int customId = custom.getId();
        row(home, "团队自定义  (自定义)").findViewById(R.id.tv_task_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_dialog_confirm).performClick();
        // The local Task row disappears only after /task/delete answers, hence the polling.
        Jobs.idleUntil("/task/delete", () -> new TaskDao(home).queryByTask(customId) == null);
        assertTrue(details.queryByTask(customId).isEmpty());
        assertNull(row(home, "团队自定义  (自定义)"));
    }
}
