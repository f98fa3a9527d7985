/*
 * Sets up two tasks on the server through /task/Archive and in the local TaskDao, each local row
 * holding its server taskId. It then opens MineMissionListActivity with the title 导任务. The test
 * checks the row count, the called counter, filtering through the search box, and select-all
 * delete. That delete needs a 是 confirmation and then removes both the local rows and the server
 * tasks, leaving the empty state.
 */
package com.example.dxmarketaide.mode;

import static com.example.dxmarketaide.mode.TextTaskTest.find;
import static com.example.dxmarketaide.mode.TextTaskTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.utility.TaskDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的任务 (MineMissionListActivity, opened from the task tab's popup with title "导任务"). */
@RunWith(RobolectricTestRunner.class)
public class MineMissionListTest {

    @Test
    public void listSearchSelectAllAndDeleteHereAndOnTheServer() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean user = Jobs.loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        TaskDao taskDao = new TaskDao(app);
        String token = user.getUserInfo().getToken();
        for (String name : new String[]{"上午客户", "下午回访"}) {
            JSONObject archive = new JSONObject();
            archive.put("taskName", name);
            archive.put("taskId", "0");
            archive.put("phoneDetail", "[{\"name\":\"\",\"phone\":\"13800138000\",\"gray\":\"0\"}]");
            // The archive reply's taskId links each local Task row to the task on the server.
            String serverId = Jobs.post("/task/Archive", archive, token).getJSONObject("data").getString("taskId");
            taskDao.insert(new Task("1", name, "我", "1", "0", "0", "2024-01-01 10:00:00", "0", "0", "0",
                    user.getUserInfo().getId(), "", serverId, null));
        }

        MineMissionListActivity mine = Robolectric.buildActivity(MineMissionListActivity.class,
                new Intent(app, MineMissionListActivity.class).putExtra("title", "导任务")).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        assertEquals("导任务", text(mine, R.id.tv_app_bar_title));
        // The list fills straight from the local rows inserted above, so no wait is needed.
        assertEquals(2, list.getAdapter().getItemCount());
        String rows = Jobs.texts(mine);   // calledNum holds the total; nobody has called yet
        assertTrue(rows, rows.contains("已拨打 0 / 共") && !rows.contains("已拨打 1"));
        ((EditText) mine.findViewById(R.id.et_collect_transfer)).setText("回访");
        assertEquals(1, list.getAdapter().getItemCount());
        ((EditText) mine.findViewById(R.id.et_collect_transfer)).setText("");

        // The right app-bar button turns on select mode, which shows the delete bar.
        mine.findViewById(R.id.tv_app_bar_right).performClick();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_mission_delete).getVisibility());
        mine.findViewById(R.id.tv_mission_delete).performClick();
        // Deleting with nothing selected is refused with a toast.
        assertEquals("请选择需要删除的任务", ShadowToast.getTextOfLatestToast());
        mine.findViewById(R.id.tv_mission_all).performClick();
        mine.findViewById(R.id.tv_mission_delete).performClick();
        // The confirm dialog is answered by finding its 是 button by its text.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        // Local rows go first; the short settle then gives the server delete time before
        // /task/List is checked.
        Jobs.idleUntil("tasks deleted", () -> taskDao.queryAll().isEmpty());
        Jobs.settle(200);
        String server = Jobs.post("/task/List", new JSONObject(), token).toJSONString();
        assertTrue(server, !server.contains("上午客户") && !server.contains("下午回访"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_empty_data).getVisibility());
        assertEquals("添加任务", text(mine, R.id.tv_empty_data));

        // With the list now empty, pressing the right button twice ends in the 暂时没有数据 refusal.
        mine.findViewById(R.id.tv_app_bar_right).performClick();
        mine.findViewById(R.id.tv_app_bar_right).performClick();
        assertEquals("暂时没有数据", ShadowToast.getTextOfLatestToast());
    }
}
