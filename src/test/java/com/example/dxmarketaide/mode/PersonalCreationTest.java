/*
 * Drives the personal task-creation screen with Robolectric, always reached through open(), which
 * builds the task list with no tasks and clicks its empty view. The first test blacklists a number
 * by a server post, hits the 10,000-number cap dialog, then submits four numbers in mixed formats
 * and reads the task and its rows back from the local DAOs. The second test starts a district
 * import before any region is set, follows the redirect to the personal center to pick one, then
 * hands five numbers back to the creation screen as an activity result. Both tests start with
 * Jobs.fresh() and Jobs.loggedIn().
 */
package com.example.dxmarketaide.mode;

import static com.example.dxmarketaide.mode.TextTaskTest.find;
import static com.example.dxmarketaide.mode.TextTaskTest.later;
import static com.example.dxmarketaide.mode.TextTaskTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.CustomEditView;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.utility.TaskDao;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;
import com.example.dxmarketaide.set.PersonalCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The personal 新建任务 screen (TaskCreationActivity), opened from 我的任务's empty view "添加任务". */
@RunWith(RobolectricTestRunner.class)
public class PersonalCreationTest {

    @Test
    public void typedNumbersBecomeATaskWithoutTheBlacklistedOneAndTheCapHolds() throws Exception {
        Jobs.fresh();
        // The returned user supplies the token for the blacklist post and the id for the task
        // query at the end.
        LoginBean.DataBean user = Jobs.loggedIn();
        JSONObject black = new JSONObject();
        black.put("phone", "13700137000");
        // The blacklist entry is posted before the screen opens; the three expected rows below
        // depend on 13700137000 being dropped at creation.
        Jobs.post("/task/blackAdd", black, user.getUserInfo().getToken());
        TaskCreationActivity tc = open();
        assertEquals("新建任务", text(tc, R.id.tv_app_bar_title));
        assertEquals(View.VISIBLE, tc.findViewById(R.id.tv_task_custom).getVisibility());
        // With no name or numbers entered yet, the create button starts disabled.
        assertTrue(!tc.findViewById(R.id.tv_task_establish).isEnabled());
        EditText box = tc.findViewById(R.id.et_task_text_phone);
        ((CustomEditView) tc.findViewById(R.id.et_task_name)).getHintRightEditText().setText("手输任务");

        StringBuilder many = new StringBuilder();
        // 10,001 numbers, 13000000000 through 13000010000, one per line, is one over the cap, so
        // creating must stop at the cap dialog instead of saving.
        for (int i = 0; i < 10001; i++) many.append(13000000000L + i).append('\n');
        box.setText(many);
        tc.findViewById(R.id.tv_task_establish).performClick();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "任务最多为1万条号码"));
        // The cap dialog is dismissed so the next click reaches the screen itself.
        ShadowDialog.getLatestDialog().dismiss();

        // One plain, one blacklisted, one with dashes and one with spaces; the expected phones
        // show separators stripped, so 150-0015-0000 becomes 15000150000.
        box.setText("13800138000\n13700137000\n150-0015-0000\n130 2222 4444");   // as a shared Excel file writes them
        tc.findViewById(R.id.tv_task_establish).performClick();
        // Advances the main looper's clock so delayed work posted by the click can run before
        // polling starts.
        later(600);
        // The screen finishing marks the end of creation; the DAOs are only queried after that.
        Jobs.idleUntil("task created and archived", tc::isFinishing);
        List<Task> tasks = new TaskDao(tc).queryUserId(user.getUserInfo().getId());
        assertEquals(1, tasks.size());
        assertEquals("手输任务", tasks.get(0).getTaskName());
        // The stored task must carry a company task id other than "0".
        assertNotEquals("0", tasks.get(0).getTaskIdCompany());
        List<TaskDetail> details = new TaskDetailDao(tc).queryByTask(tasks.get(0).getId());
        // Three rows: the four typed lines minus the blacklisted 13700137000.
        assertEquals(3, details.size());
        // A TreeSet sorts the phones, so the check does not depend on the order the DAO returns
        // rows.
        java.util.Set<String> phones = new java.util.TreeSet<>();
        for (TaskDetail d : details) phones.add(d.getPhone());
        assertEquals("[13022224444, 13800138000, 15000150000]", phones.toString());
    }

    @Test
    public void districtImportNeedsARegionThenFillsTheBox() throws Exception {
        Jobs.fresh();
        Jobs.loggedIn();
        TaskCreationActivity tc = open();
        tc.findViewById(R.id.tv_task_import_region).performClick();
        // With no region chosen, the import button only shows this toast and starts the personal
        // center.
        assertEquals("请先选择需要导入的地区", ShadowToast.getTextOfLatestToast());
        Intent centerIntent = shadowOf(tc).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), centerIntent.getComponent().getClassName());
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class, centerIntent).setup().get();
        // The region row is clicked again on each poll until a dialog holding a "确定" button
        // appears, so a picker that is not ready on the first click does not fail the test.
        Jobs.idleUntil("city picker", () -> {
            center.findViewById(R.id.ll_center_region).performClick();
            return ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null;
        });
        // Accepts the picker's default selection; the district screen below is then expected to
        // show 北京.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Jobs.idleUntil("region set", () -> ShadowToast.showedToast("地区设置成功"));

        tc.findViewById(R.id.tv_task_import_region).performClick();
        // This time the district screen is started for a result, so its intent comes from
        // getNextStartedActivityForResult.
        Intent districtIntent = shadowOf(tc).getNextStartedActivityForResult().intent;
        assertEquals(DistrictImportDataActivity.class.getName(), districtIntent.getComponent().getClassName());
        DistrictImportDataActivity district = Robolectric.buildActivity(DistrictImportDataActivity.class, districtIntent).setup().get();
        assertTrue(text(district, R.id.tv_district_region), text(district, R.id.tv_district_region).startsWith("当前地区：北京"));
        district.findViewById(R.id.tv_form_confirm).performClick();
        // Confirming with an empty count only gives a prompt toast.
        assertEquals("请输入导入数量", ShadowToast.getTextOfLatestToast());
        ((EditText) district.findViewById(R.id.et_district_num)).setText("20000000000");
        district.findViewById(R.id.tv_form_confirm).performClick();
        // 20000000000 is far above 10,000 and gives the same cap message as a toast.
        assertEquals("任务最多为1万条号码", ShadowToast.getTextOfLatestToast());
        ((EditText) district.findViewById(R.id.et_district_num)).setText("5");
        district.findViewById(R.id.tv_form_confirm).performClick();
        // A count of 5 is accepted; the screen finishing means the numbers are ready.
        Jobs.idleUntil("numbers returned", district::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(district).getResultCode());
        // The result is handed to the creation screen by hand; Robolectric does not route it
        // between separately built activities.
        shadowOf(tc).receiveResult(districtIntent, Activity.RESULT_OK, shadowOf(district).getResultIntent());
        String box = ((EditText) tc.findViewById(R.id.et_task_text_phone)).getText().toString();
        assertEquals(box, 5, box.trim().split("\n").length);
        // Exactly five lines, each an 11-digit number starting with 1 and each ending with a
        // newline.
        assertTrue(box, box.matches("(1\\d{10}\n){5}"));
        assertEquals("共 5 条", text(tc, R.id.tv_phone_size));
    }

    /** 我的任务 with no tasks → its empty view "添加任务" → 新建任务. */
    private static TaskCreationActivity open() {
        MineMissionListActivity mine = Robolectric.buildActivity(MineMissionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineMissionListActivity.class).putExtra("title", "导任务")).setup().get();
        assertEquals("添加任务", text(mine, R.id.tv_empty_data));
        mine.findViewById(R.id.tv_empty_data).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(TaskCreationActivity.class.getName(), open.getComponent().getClassName());
        // The creation screen is built from the very intent the list screen started, so it
        // receives the same extras as a real launch.
        return Robolectric.buildActivity(TaskCreationActivity.class, open).setup().get();
    }
}
