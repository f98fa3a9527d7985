/*
 * Tests task creation from typed and pasted text, and holds the view helpers that the other task
 * tests import statically. The end-to-end test opens the task tab's popup on HomeActivity, goes to
 * TaskCreationBlendActivity, then to TextImportActivity for a result, types one number, pastes
 * three more from the clipboard after a stop and restart, tidies, returns the result by hand,
 * creates the task, and finally checks that the resumed home screen shows it. The second test
 * covers the bad-format toast, the 10,000 cap dialog with nothing handed back, and a task made
 * only of a blacklisted number never being stored. find() walks a view tree depth-first for a
 * TextView with exactly the given text.
 */
package com.example.dxmarketaide.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** New task from pasted/typed text: task tab popup → TaskCreationBlendActivity → TextImportActivity → create. */
@RunWith(RobolectricTestRunner.class)
public class TextTaskTest {

    @Test
    public void textTaskFromTheTaskTabEndToEnd() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean user = Jobs.loggedIn();
        ActivityController<HomeActivity> homeC = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeC.get();
        // The home screen is allowed to settle before its task tab button is clicked.
        Jobs.settle(300);
        home.findViewById(R.id.iv_task_derive_mode).performClick();
        // The popup is taken from the application shadow's latest popup window; clickText lays it
        // out so its 新建任务 row exists before the search.
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "新建任务");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskCreationBlendActivity.class.getName(), open.getComponent().getClassName());
        // Home is paused and stopped, not destroyed, so the same instance can be resumed at the
        // end to check the list.
        homeC.pause().stop();

        TaskCreationBlendActivity blend = Robolectric.buildActivity(TaskCreationBlendActivity.class, open).setup().get();
        assertEquals("共 0 条", text(blend, R.id.tv_phone_size));
        ((CustomEditView) blend.findViewById(R.id.et_task_name)).getHintRightEditText().setText("文本任务");
        // Even with a name typed, the create button stays disabled while no numbers are loaded.
        assertTrue(!blend.findViewById(R.id.tv_task_establish).isEnabled());
        blend.findViewById(R.id.tv_task_import_text).performClick();
        Intent textIntent = shadowOf(blend).getNextStartedActivityForResult().intent;

        ActivityController<TextImportActivity> textC = Robolectric.buildActivity(TextImportActivity.class, textIntent).setup();
        TextImportActivity text = textC.get();
        text.findViewById(R.id.btn_input_text).performClick();
        // Submitting an empty box gives the prompt toast instead of returning.
        assertEquals("请粘贴或输入需要导入的号码~", ShadowToast.getTextOfLatestToast());
        ((EditText) text.findViewById(R.id.edit_text_import)).setText("abc 18612345678\n");
        textC.pause().stop();   // off to another app to copy more numbers; the typed ones stay
        ((ClipboardManager) text.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("p", "13800138000 张三\n13900139000,15000150000"));
        // After the restart the typed text is expected to survive, so pasting leaves typed and
        // pasted numbers in the box together.
        textC.restart().resume();
        text.findViewById(R.id.tv_phone_paste).performClick();
        text.findViewById(R.id.tv_phone_tidy).performClick();
        // Advances the main looper's clock so any delayed tidy work has run before the box is
        // read.
        later(1100);
        String tidied = ((EditText) text.findViewById(R.id.edit_text_import)).getText().toString();
        assertTrue(tidied, tidied.contains("18612345678") && tidied.contains("15000150000"));
        // Four numbers: 18612345678 typed, plus 13800138000, 13900139000 and 15000150000 from the
        // clipboard; "abc" and 张三 add none.
        assertEquals("共 4 条", text(text, R.id.tv_phone_size));
        text.findViewById(R.id.btn_input_text).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // The result is delivered by hand; the blend screen must then show the same count of 4.
        shadowOf(blend).receiveResult(textIntent, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        assertEquals("共 4 条", text(blend, R.id.tv_phone_size));

        blend.findViewById(R.id.tv_task_establish).performClick();
        Jobs.idleUntil("task created and archived", blend::isFinishing);
        TaskDao taskDao = new TaskDao(RuntimeEnvironment.getApplication());
        List<Task> tasks = taskDao.queryUserId(user.getUserInfo().getId());
        assertEquals(1, tasks.size());
        Task task = tasks.get(0);
        assertEquals("文本任务", task.getTaskName());
        // The stored task must carry a company task id other than "0".
        assertNotEquals("0", task.getTaskIdCompany());
        List<TaskDetail> details = new TaskDetailDao(RuntimeEnvironment.getApplication()).queryByTask(task.getId());
        assertEquals(4, details.size());
        for (TaskDetail d : details) {   // the name typed with the number reaches its row
            if ("13800138000".equals(d.getPhone())) assertEquals("张三", d.getName());
            // A number pasted with nothing beside it gets an empty name, not null.
            if ("15000150000".equals(d.getPhone())) assertEquals("", d.getName());
        }

        // The home instance stopped earlier is started and resumed again; its visible texts must
        // now include the new task's name.
        homeC.start().resume();
        Jobs.settle(300);
        assertTrue(Jobs.texts(home), Jobs.texts(home).contains("文本任务"));
    }

    @Test
    public void tenThousandCapBadTextAndAllBlacklisted() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean user = Jobs.loggedIn();
        // Built with no intent; this test starts directly on the blend screen.
        TaskCreationBlendActivity blend = Robolectric.buildActivity(TaskCreationBlendActivity.class).setup().get();
        blend.findViewById(R.id.tv_task_import_text).performClick();
        Intent textIntent = shadowOf(blend).getNextStartedActivityForResult().intent;
        TextImportActivity text = Robolectric.buildActivity(TextImportActivity.class, textIntent).setup().get();
        EditText box = text.findViewById(R.id.edit_text_import);
        box.setText("没有号码 12345");
        text.findViewById(R.id.btn_input_text).performClick();
        // Text whose only digits are a five-digit run contains no valid number and gives the
        // format error toast.
        assertEquals("号码格式出错!", ShadowToast.getTextOfLatestToast());
        StringBuilder many = new StringBuilder();
        // 10,001 numbers, one over the cap.
        for (int i = 0; i < 10001; i++) many.append(13000000000L + i).append('\n');
        box.setText(many);
        text.findViewById(R.id.btn_input_text).performClick();
        assertTrue(find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "任务最多为1万条号码") != null);
        assertTrue(!text.isFinishing());
        // Over the cap the import screen stays open and nothing reaches reductionBeans; that list
        // is static, so its size is read on the class, not on the blend instance.
        assertEquals(0, TaskCreationBlendActivity.reductionBeans.size());

        com.alibaba.fastjson.JSONObject black = new com.alibaba.fastjson.JSONObject();
        black.put("phone", "13700137000");
        Jobs.post("/task/blackAdd", black, user.getUserInfo().getToken());
        box.setText("13700137000");
        text.findViewById(R.id.btn_input_text).performClick();
        // A lone blacklisted number is valid in format, so the import result is handed back; it is
        // rejected only when the task is created.
        shadowOf(blend).receiveResult(textIntent, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        ((CustomEditView) blend.findViewById(R.id.et_task_name)).getHintRightEditText().setText("黑名单");
        blend.findViewById(R.id.tv_task_establish).performClick();
        // With every number blacklisted, creation answers 暂无可用号码 and no task is stored.
        Jobs.idleUntil("blacklist answer", () -> "暂无可用号码".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new TaskDao(RuntimeEnvironment.getApplication()).queryAll().isEmpty());
    }

    /** Lets the main looper's clock run on (postDelayed work). */
    static void later(long ms) {
        // idleFor advances the main looper's clock by ms and runs every task that falls due in
        // that span.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    static String text(Activity a, int id) {
        // The view with this id must be a TextView; its text is copied out as a String.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lays out a popup's list and clicks the row showing the given text. */
    static void clickText(View root, String label) {
        // Measures at exactly 720 wide and at most 1280 tall, then lays out at the measured
        // height, so a RecyclerView inside creates its row views before the search.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 720, root.getMeasuredHeight());
        View hit = find(root, label);
        // A missing row fails the test with the label named, not with a NullPointerException.
        if (hit == null) throw new AssertionError("no row " + label);
        hit.performClick();
    }

    static View find(View v, String label) {
        // Only an exact text match counts; a view whose text merely contains the label is not a
        // hit.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            // Children are searched in index order and the first hit returns, so with duplicate
            // labels the earliest match in the tree wins.
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View hit = find(((android.view.ViewGroup) v).getChildAt(i), label);
                if (hit != null) return hit;
            }
        }
        // null when no view in the tree shows the label; callers check for it.
        return null;
    }
}
