/*
 * Drives the blacklist screen the way a user reaches it, from PersonalCenterActivity's entry, and
 * checks each on-screen action against the server. Entries are seeded through /task/blackAdd with
 * the logged-in token. stored() re-reads /task/blackList after every delete, so each one is
 * confirmed on the server as well as in the list. The steps run in order: the empty state, twenty
 * entries listed, search by part of a number, single delete in manage mode, select all with one
 * untick, and a delete with nothing ticked.
 */
package com.example.dxmarketaide.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.mode.MineBlackListActivity;
import com.example.dxmarketaide.set.PersonalCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My blacklist (MineBlackListActivity from PersonalCenterActivity "我的拉黑"): list, search, manage, select all, delete. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

    private static MineBlackListActivity openFromPersonalCenter() {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        center.findViewById(R.id.ll_center_blacklist).performClick();
        Intent next = shadowOf(center).getNextStartedActivity();
        // Confirms the tap targets the blacklist screen, and then builds it from that same intent
        // so any extras the center passes reach it.
        assertEquals(MineBlackListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MineBlackListActivity.class, next).setup().get();
    }

    private static int rows(MineBlackListActivity a) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // -1 means no adapter at all, as distinct from an adapter with 0 rows; the final assertion
        // relies on that difference.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static View row(MineBlackListActivity a, int i) {
        return CollectListTest.row(a.findViewById(R.id.recycler_view), i);
    }

    private static int stored(String token) throws Exception {
        // Counts the server's entries for this token, independent of what the screen shows.
        return Jobs.post("/task/blackList", new JSONObject(), token).getJSONArray("data").size();
    }

    @Test
    public void listsSearchesAndDeletesBlacklistedNumbers() throws Exception {
        Jobs.fresh();
        String token = Jobs.loggedIn().getUserInfo().getToken();

        // nothing blacklisted yet: empty view, and 管理 has nothing to manage
        MineBlackListActivity empty = openFromPersonalCenter();
        Jobs.idleUntil("empty view", () -> empty.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE);
        // With no rows, "管理" only shows a toast and does not enter manage mode.
        empty.findViewById(R.id.tv_app_bar_right).performClick();
        assertEquals("暂时没有数据", ShadowToast.getTextOfLatestToast());

        // Phones are 13700000001 to 13700000020, from %02d of 1 to 20. Only the first gets a
        // remark; the list must show "暂无" for the blank ones.
        for (int i = 1; i <= 20; i++) {   // more than one screen of rows
            JSONObject b = new JSONObject();
            b.put("phone", String.format("137000000%02d", i));
            b.put("remark", i == 1 ? "骚扰" : "");
            Jobs.post("/task/blackAdd", b, token);
        }
        MineBlackListActivity a = openFromPersonalCenter();
        Jobs.idleUntil("twenty rows", () -> rows(a) == 20);
        assertEquals("我的拉黑", ((TextView) a.findViewById(R.id.tv_app_bar_title)).getText().toString());
        String texts = Jobs.texts(a);
        assertTrue(texts, texts.contains("13700000001") && texts.contains("骚扰") && texts.contains("暂无"));

        // search by part of the number
        ((TextView) a.findViewById(R.id.et_collect_transfer)).setText("0015");
        assertEquals(1, rows(a));
        assertEquals("13700000015", ((TextView) row(a, 0).findViewById(R.id.tv_task_name)).getText().toString());
        ((TextView) a.findViewById(R.id.et_collect_transfer)).setText("");
        assertEquals(20, rows(a));

        // 管理: tick one row and delete it (PUT /task/blackDelete), the list reloads
        a.findViewById(R.id.tv_app_bar_right).performClick();
        assertEquals("取消", ((TextView) a.findViewById(R.id.tv_app_bar_right)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_mission_delete).getVisibility());
        // The tap goes on the row's ll_mission, the view that toggles the tick in manage mode.
        row(a, 0).findViewById(R.id.ll_mission).performClick();
        a.findViewById(R.id.tv_mission_delete).performClick();
        Jobs.idleUntil("one gone", () -> rows(a) == 19);
        assertEquals(19, stored(token));

        // select all, untick one, delete: all but that one go, also the rows below the screen
        Object before = ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter();
        a.findViewById(R.id.tv_mission_all).performClick();
        Jobs.idleUntil("reloaded", () -> ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter() != before);
        Jobs.settle(200);
        // The first row is unticked after select all, so its number must be the one survivor. The
        // other 18 include rows never scrolled onto the screen.
        String kept = ((TextView) row(a, 0).findViewById(R.id.tv_task_name)).getText().toString();
        row(a, 0).findViewById(R.id.ll_mission).performClick();
        a.findViewById(R.id.tv_mission_delete).performClick();
        Jobs.idleUntil("one left", () -> rows(a) == 1);
        assertEquals(1, stored(token));
        assertEquals(kept, ((TextView) row(a, 0).findViewById(R.id.tv_task_name)).getText().toString());

        // a delete clears the selection: 删除 sends nothing until the last row is ticked
        a.findViewById(R.id.tv_mission_delete).performClick();
        Jobs.settle(200);
        assertEquals(1, stored(token));
        row(a, 0).findViewById(R.id.ll_mission).performClick();
        a.findViewById(R.id.tv_mission_delete).performClick();
        Jobs.idleUntil("empty", () -> a.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE);
        assertEquals(0, stored(token));
        assertEquals("no rows left on screen", -1, rows(a));
    }

}
