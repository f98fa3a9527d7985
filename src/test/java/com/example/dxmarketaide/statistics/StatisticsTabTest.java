/*
 * Checks the statistics tab against call logs posted straight to the server, each with a duration
 * and a day offset. setUp resets Jobs and the static StatisticsFragment fields, which would
 * otherwise carry one test's choices into the next. The first test reads the today and seven-day
 * tiles, the chart's points and its marker text. The second compares a company leader's team
 * ranking with a personal user's empty team view in one process. openStatistics opens the tab,
 * upload posts the data, and line and sum read the chart.
 */
package com.example.dxmarketaide.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;


/** The 统计 tab: counts of uploaded calls per period, the chart's data, the team ranking and its empty state. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTabTest {

    @Before
    public void setUp() throws Exception {
        Jobs.fresh();
        // These statics outlive any activity, so type goes back to 1 and statisticsSelect is
        // emptied before every test.
        StatisticsFragment.type = "1";
        StatisticsFragment.statisticsSelect = "";
    }

    @Test
    public void countsUploadedCallsForTodayAndSevenDays() throws Exception {
        String token = Jobs.loggedIn().getUserInfo().getToken();
        // Today gets a connected 35 s call and an unconnected 0 s one: 2 dialled, 1 connected, a
        // 50% rate and 35 s in total.
        upload(token, "35", 0);
        upload(token, "0", 0);
        upload(token, "20", 3);   // three days ago: in the last 7 days, not today
        ActivityController<HomeActivity> home = openStatistics();
        // Each tile joins its value and label with a newline; 2 dialled shows today's data has
        // arrived.
        Jobs.idleUntil("today's tiles", () -> Jobs.texts(home.get()).contains("2\n拨打量"));
        String texts = Jobs.texts(home.get());
        assertTrue(texts, texts.contains("1\n接通量") && texts.contains("50%\n接通率") && texts.contains("35秒\n合计通话时长"));
        LineChart chart = home.get().findViewById(R.id.line_chart_dial);
        assertEquals(24, line(chart, 0).getValues().size());
        assertEquals(2f, sum(line(chart, 0)), 0f);
        assertEquals(1f, sum(line(chart, 1)), 0f);

        // Seven days also counts the call from three days ago, so there are 3 dialled over 7 daily
        // points.
        home.get().findViewById(R.id.rb_statistics_nearly_seven_days).performClick();
        Jobs.idleUntil("7-day tiles", () -> Jobs.texts(home.get()).contains("3\n拨打量"));
        assertEquals(7, line(chart, 0).getValues().size());
        assertEquals(3f, sum(line(chart, 0)), 0f);
        // tapping today's point (the last of 7) shows its own three counts
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, chart.getWidth() - 1, 10, 0));
        // The marker view is read by reflection from LineChart's declared field marker, so its
        // shown text can be checked.
        Field marker = LineChart.class.getDeclaredField("marker");
        marker.setAccessible(true);
        String shown = ((TextView) ((View) marker.get(chart)).findViewById(R.id.tv_marker)).getText().toString();
        // Today's point carries 2 dialled, 1 connected and 0 collected, matching the today tiles.
        assertTrue(shown, shown.endsWith("拨打量: 2.0\n接通量: 1.0\n收藏量: 0.0"));
        home.get().findViewById(R.id.ll_call_num).performClick();   // the tile hides its line
        assertFalse(line(chart, 0).isVisible());
        home.destroy();
    }

    /**
     * A company sign-up makes the leader. With one 60 s call, choosing 团队 lists the leader by
     * nickname with 1分0秒 and no empty-team text, while a personal user opened next sees the empty
     * message.
     */
    @Test
    public void leaderSeesTheTeamRankingOthersTheEmptyState() throws Exception {
        String phone = Jobs.newPhone();
        Jobs.companySignUp(phone, "统计测试企业");
        LoginBean.DataBean leader = Jobs.logIn(phone);
        upload(leader.getUserInfo().getToken(), "60", 0);

        ActivityController<HomeActivity> home = openStatistics();
        // The selector only shows once the tab treats the user as a team leader, so the test waits
        // for it.
        Jobs.idleUntil("selector for a leader", () -> home.get().findViewById(R.id.tv_statistics_select).isShown());
        home.get().findViewById(R.id.tv_statistics_select).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = popup.getContentView().findViewById(R.id.rv_problem_sets);
        // An unspecified measure plus a 400×400 layout gives the popup's rows real child views to
        // click.
        rows.measure(0, 0);
        rows.layout(0, 0, 400, 400);
        ((android.view.ViewGroup) rows.getChildAt(1)).getChildAt(0).performClick();   // 团队
        Jobs.idleUntil("team ranking", () -> Jobs.texts(home.get()).contains(leader.getUserInfo().getNickName()));
        String texts = Jobs.texts(home.get());
        assertTrue(texts, texts.contains("团队") && texts.contains("1分0秒\n合计通话时长") && !texts.contains("暂无分配小组~"));
        Jobs.settle(500);   // replies still on their way would reach a destroyed tab
        home.destroy();

        // the same process, a personal user next: the team choice stays, and there is no team
        Jobs.fresh();
        Jobs.loggedIn();
        ActivityController<HomeActivity> other = openStatistics();
        Jobs.idleUntil("empty team", () -> Jobs.texts(other.get()).contains("暂无分配小组~"));
        other.destroy();
    }

    private static ActivityController<HomeActivity> openStatistics() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tab button is clicked.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.rb_home_statistics).performClick();
        return home;
    }

    /** Uploads one call log with the keys TaskParticularsActivity sends. */
    private static void upload(String token, String seconds, int daysAgo) throws Exception {
        JSONObject log = new JSONObject();
        // Fields unused here are sent as empty strings so the body has the app's full set of keys.
        for (String k : new String[]{"taskID", "rec", "session_id", "hangupTime", "remark"}) log.put(k, "");
        log.put("name", "客户");
        log.put("phone", Jobs.newPhone());
        log.put("calledLong", seconds);
        // Connection follows the duration: "0" gives 否, anything else 是, for example 35 gives 是.
        log.put("isConnect", "0".equals(seconds) ? "否" : "是");
        log.put("isCollect", "否");
        log.put("isMsg", "否");
        log.put("isWechat", "否");
        log.put("isBlack", "否");
        log.put("gray", "是");
        log.put("id", "0");
        // The time moves back by whole days of 86,400,000 ms, computed as a long to avoid int
        // overflow. For example, daysAgo 3 gives three days ago at the current clock time.
        log.put("callDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - daysAgo * 86400000L)));
        // A code of 0 is required, so a rejected upload fails here rather than in a later count.
        assertEquals(0, Jobs.post("/task/uploadCallLog", log, token).getIntValue("code"));
    }

    private static LineDataSet line(LineChart chart, int i) {
        return chart.getData().getDataSets().get(i);
    }

    private static float sum(LineDataSet set) {
        float s = 0;
        // Sums the y values of all points, so the totals can be compared with call counts.
        for (Entry e : set.getValues()) s += e.getY();
        return s;
    }
}
