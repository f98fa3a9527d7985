/*
 * Robolectric tests for the task tab shown by HomeActivity: listing, renaming, deleting and
 * archiving a local task, the pending-upload prompt, the logged-out state and pull-to-refresh.
 * Each test resets with Jobs.fresh, usually logs in and creates a task through
 * TaskSteps.createTask before building HomeActivity. The list rows are made by laying out the
 * RecyclerView by hand, and then buttons inside a row are clicked. Results are read back from the
 * DAOs, the server and the texts or intents the activity produces.
 */
package com.example.dxmarketaide.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.beandao.Upload;
import com.example.dxmarketaide.dao.utility.TaskDao;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;
import com.example.dxmarketaide.dao.utility.UploadDao;
import com.example.dxmarketaide.login.LoginPhoneActivity;
import com.example.dxmarketaide.task.uploading.UploadCallRecordsActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The task tab (TaskFragment on HomeActivity): the local task list, rename, delete, archive, pending uploads, menu. */
@RunWith(RobolectricTestRunner.class)
public class TaskTabTest {

    /**
     * Jobs.settle(300) gives the task fragment time to load its list before any assertions run.
     */
    private HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Jobs.settle(300);
        return home;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A RecyclerView has no child views until it is laid out, so it is measured and laid out at
     * 1080x1920 here; getChildAt(0) then returns the first bound row.
     */
    private static View row(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.rv_task_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    @Test
    public void listsRenamesAndDeletesALocalTask() throws Exception {
        Jobs.fresh();
        Jobs.loggedIn();
        Task task = TaskSteps.createTask("春季回访", Jobs.newPhone(), Jobs.newPhone());
        HomeActivity home = home();
        View row = row(home);
        assertEquals("春季回访", text(row, R.id.tv_task_name));
        assertEquals("接通量:0", text(row, R.id.tv_task_phone_connect));
        assertEquals("收藏量:0", text(row, R.id.tv_task_phone_collect));
        // The two created numbers, none of them counted yet, give "0/2".
        assertEquals("0/2", text(row, R.id.tv_task_phone_size));

        row.findViewById(R.id.tv_task_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_task_name)).setText("夏季回访");
        // Clicking tv_ocr_plus is what saves the new name, as the DAO check below confirms.
        rename.findViewById(R.id.tv_ocr_plus).performClick();
        Jobs.settle(100);
        assertEquals("夏季回访", new TaskDao(home).queryByTask(task.getId()).getTaskName());
        // The list rebinds after the rename, so the row is fetched again instead of reusing the
        // old view.
        row = row(home);
        assertEquals("the list refreshes on 修改标题", "夏季回访", text(row, R.id.tv_task_name));

        row.findViewById(R.id.tv_task_delete).performClick();
        // Deleting asks for confirmation; only the confirm click removes the task and its detail
        // rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_dialog_confirm).performClick();
        Jobs.settle(100);
        assertNull(new TaskDao(home).queryByTask(task.getId()));
        assertTrue(new TaskDetailDao(home).queryByTask(task.getId()).isEmpty());
        // With the only task gone, the empty entry showing "添加" is back.
        assertTrue(Jobs.texts(home), Jobs.texts(home).contains("添加"));
    }

    @Test
    public void archivesAndRefreshes_menuOpensTheKeypad() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean user = Jobs.loggedIn();
        Task task = TaskSteps.createTask("归档任务", Jobs.newPhone());
        HomeActivity home = home();
        RecyclerView list = home.findViewById(R.id.rv_task_list);
        // The archive rebuilds the list, and a different adapter instance is the signal that this
        // has happened.
        RecyclerView.Adapter<?> before = list.getAdapter();
        row(home).findViewById(R.id.tv_task_save).performClick();
        Jobs.idleUntil("list rebuilt on 任务归档", () -> list.getAdapter() != before);
        // The company id stored after archiving again matches the one set when the task was first
        // created.
        assertEquals(task.getTaskIdCompany(), new TaskDao(home).queryByTask(task.getId()).getTaskIdCompany());
        String listed = Jobs.post("/task/List", new JSONObject(), user.getUserInfo().getToken()).toJSONString();
        assertTrue(listed, listed.contains("归档任务"));

        home.findViewById(R.id.iv_task_derive_mode).performClick();
        // The menu is a PopupWindow, so it is found through the application shadow rather than as
        // a dialog.
        PopupWindow popup = shadowOf(TaskSteps.app()).getLatestPopupWindow();
        RecyclerView items = popup.getContentView().findViewById(R.id.rv_problem_sets);
        // The popup's list is laid out by hand for the same reason as the task list, so its third
        // item exists.
        items.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 600, 900);
        TextView keypad = items.getChildAt(2).findViewById(R.id.tv_popup_derive_mode);
        assertEquals("拨号键盘", keypad.getText().toString());
        keypad.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof KeyBoardDialog);
    }

    @Test
    public void pendingUploadsArePromptedBeforeATaskOpens() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean user = Jobs.loggedIn();
        Task task = TaskSteps.createTask("待上传", Jobs.newPhone());
        // The row carries this user's id, so it counts toward this user's pending uploads.
        Upload left = new Upload("", "13800000000", "0", "2024-01-01 10:00:00", "否", "否", "否", "否", "未标记", "0",
                0, 0, 0, "异常", "键盘", "是", "", user.getUserInfo().getId());
        new UploadDao(TaskSteps.app()).insert(left);
        HomeActivity home = home();
        // The home screen shows the count of pending rows, here 1.
        assertTrue(Jobs.texts(home), Jobs.texts(home).contains("您有1条通话记录未上传成功"));

        // Opening a task while uploads are pending shows the prompt first.
        row(home).findViewById(R.id.ll_task_item).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您有1条通话记录未上传成功", ((TextView) prompt.findViewById(R.id.tv_bottom_dialog_content)).getText().toString());
        // Cancel still opens the task, now carrying its local id as an int extra.
        prompt.findViewById(R.id.tv_bottom_dialog_cancel).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskParticularsActivity.class.getName(), open.getComponent().getClassName());
        // The default of -1 makes the check fail if the extra is missing.
        assertEquals(task.getId(), open.getIntExtra("id", -1));

        // The pending-upload banner leads to UploadCallRecordsActivity.
        home.findViewById(R.id.rl_upload_temporary_storage).performClick();
        assertEquals(UploadCallRecordsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutTapsGoToLogin() throws Exception {
        Jobs.fresh();
        HomeActivity home = home();
        // When logged out, tapping the empty view goes to login with a toast, and the floating
        // button stays hidden.
        home.findViewById(R.id.tv_empty_data).performClick();
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请登录您的账号", ShadowToast.getTextOfLatestToast());
        assertNotEquals(View.VISIBLE, home.findViewById(R.id.iv_floating_btn).getVisibility());
    }

    @Test
    public void pullToRefreshWithNoTasksShowsTheEmptyEntry() throws Exception {
        Jobs.fresh();
        Jobs.loggedIn();
        HomeActivity home = home();
        assertTrue(Jobs.texts(home), Jobs.texts(home).contains("添加"));
        ((SmartRefreshLayout) home.findViewById(R.id.swipe_refresh_layout)).autoRefresh();
        TaskSteps.idleFor(3000);
        assertTrue(Jobs.texts(home), Jobs.texts(home).contains("添加"));

        TaskSteps.createTask("别人的任务", Jobs.newPhone());
        for (String key : new String[]{"token", "userId", "loginBean"}) SPUtil.saveData(home, key, "");   // logged out as a 501 does
        // The home screen is rebuilt so that it reads the cleared login.
        home = home();
        ((SmartRefreshLayout) home.findViewById(R.id.swipe_refresh_layout)).autoRefresh();
        TaskSteps.idleFor(3000);
        // A null adapter means nothing was listed, even though a task created under the earlier
        // login is still stored.
        assertNull("no other user's tasks listed", ((RecyclerView) home.findViewById(R.id.rv_task_list)).getAdapter());
    }
}
