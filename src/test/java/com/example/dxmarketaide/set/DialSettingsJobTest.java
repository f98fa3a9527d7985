/*
 * Drives the dial settings screens end to end under Robolectric: each test resets state, logs in,
 * reaches the dial settings screen from the Mine tab, changes values in its child screens, and
 * then checks three places. These are the server's copy (read back through server), the dial
 * screen's hints after a pause and resume, and the locally saved login data. open and fromMineTab
 * both click a view, pop the intent it started from the activity's shadow, check its target class
 * and build that class from the same intent. fromMineTab must come first in each test, because it
 * waits for Mine's refresh before any screen saves anything.
 */
package com.example.dxmarketaide.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.MenuStyleTextView;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.SwitchStyleTextView;
import com.example.dxmarketaide.set.dial.DialQuotaRemindActivity;
import com.example.dxmarketaide.set.dial.DialSetCollectActivity;
import com.example.dxmarketaide.set.dial.DialSetCompatibilityActivity;
import com.example.dxmarketaide.set.dial.DialSetContinuityActivity;
import com.example.dxmarketaide.set.dial.DialSetDoubleCardActivity;
import com.example.dxmarketaide.set.dial.DialSetFloatingWindowActivity;
import com.example.dxmarketaide.set.dial.DialSetIPActivity;
import com.example.dxmarketaide.set.dial.DialUpSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowToast;

/** Dial settings: Mine tab -> 拨号设置 -> the DialSet* screens, saved on the stand-in and locally. */
@RunWith(RobolectricTestRunner.class)
public class DialSettingsJobTest {

    /** Clicks a view and starts what it opened, as the system would. */
    static <T extends Activity> T open(Activity from, int id, Class<T> expected) {
        // performClick runs the click listener synchronously, so any activity it starts is already
        // recorded on the shadow when the next line reads it.
        from.findViewById(id).performClick();
        // getNextStartedActivity pops the oldest start not yet read, so an earlier unread start
        // would be returned here and fail the class check.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building from the same intent hands the screen whatever extras the caller put in; setup
        // runs it through create, start and resume. Only the activity is returned, so callers
        // cannot pause or resume it later.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Opens Mine, waits until its refresh shows {@code refreshed}, then opens the tile's screen. Mine's refresh saves the
     * server's user: a later reply would overwrite what a screen saves, changes or clears locally.
     */
    static <T extends Activity> ActivityController<T> fromMineTab(int tile, Class<T> screen, String refreshed) throws InterruptedException {
        // A new HomeActivity is built on each call, so every test starts from the home screen with
        // the tab bar in its initial state.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_mine).performClick();
        Jobs.idleUntil("Mine refreshed", () -> Jobs.texts(home).contains(refreshed));
        home.findViewById(tile).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The controller is returned rather than the activity, so tests can call pause().resume()
        // later and read the values the screen shows after returning from a child screen.
        return Robolectric.buildActivity(screen, next).setup();
    }

    /**
     * Personal-install tile variant, waiting for the text 个人用户. The other test classes call the
     * three-argument form with their own tile and screen.
     */
    static ActivityController<DialUpSettingsActivity> fromMineTab() throws InterruptedException {
        return fromMineTab(R.id.tv_personal_install, DialUpSettingsActivity.class, "个人用户");
    }

    /**
     * Reads the right-hand hint of a MenuStyleTextView, where the dial screen shows each setting's
     * current value such as 开 or 关. Any other view type at that id fails with a
     * ClassCastException.
     */
    static String hint(Activity a, int id) {
        return ((MenuStyleTextView) a.findViewById(id)).getHintRightTv().getText().toString();
    }

    /**
     * Posts an empty JSON body with the user's token and returns the reply's data object. Tests
     * read the server's copy of the settings from it, e.g. data.userConfig.seriesCall.
     */
    static JSONObject server(String token) throws Exception {
        return Jobs.post("/login/updateUserInfo", new JSONObject(), token).getJSONObject("data");
    }

    @Test
    public void continuousDialRoundTrip() throws Exception {
        Jobs.fresh();
        LoginBean.DataBean me = Jobs.loggedIn();
        ActivityController<DialUpSettingsActivity> dial = fromMineTab();
        // Before any change, continuous dialing shows as on.
        assertEquals("开", hint(dial.get(), R.id.tv_continuous_dial));
        DialSetContinuityActivity cont = open(dial.get(), R.id.tv_continuous_dial, DialSetContinuityActivity.class);
        ((SwitchStyleTextView) cont.findViewById(R.id.tv_dial_set_universal)).getHintRightSwitch().setChecked(false);
        // The switch is turned off first and then the confirm button is tapped, so the value sent
        // is the unchecked state.
        cont.findViewById(R.id.tv_set_universal_confirm).performClick();
        // The screen finishes only after its save completes, so isFinishing is the signal that the
        // request has returned.
        Jobs.idleUntil("seriesCall saved", cont::isFinishing);
        assertEquals("关", server(me.getUserInfo().getToken()).getJSONObject("userConfig").getString("seriesCall"));
        // The hint was set while the dial screen was set up. The test relies on the screen
        // re-reading its values when resumed, so without pause and resume the old 开 would still
        // show.
        dial.pause().resume();
        assertEquals("关", hint(dial.get(), R.id.tv_continuous_dial));
        String saved = (String) SPUtil.getData(dial.get(), "loginBean", "");
        // The saved login JSON is searched as text. The assertion message is the whole saved
        // string, so a failure shows what was actually stored.
        assertTrue(saved, saved.contains("\"seriesCall\":\"关\""));
    }

    /**
     * Taps the app-bar save button and blocks until the screen finishes. A validation toast keeps
     * the screen open, so those cases need a plain performClick instead, as in the IP and collect
     * steps below.
     */
    public static void save(Activity screen) throws InterruptedException {
        screen.findViewById(R.id.tv_app_bar_right).performClick();
        Jobs.idleUntil("saved", screen::isFinishing);
    }

    @Test
    public void ipCollectAndQuotaRoundTrip() throws Exception {
        Jobs.fresh();
        String token = Jobs.loggedIn().getUserInfo().getToken();
        ActivityController<DialUpSettingsActivity> dial = fromMineTab();
        // IP dialing starts off for a new user.
        assertEquals("关", hint(dial.get(), R.id.tv_dial_ip));
        DialSetIPActivity ip = open(dial.get(), R.id.tv_dial_ip, DialSetIPActivity.class);
        ((CompoundButton) ip.findViewById(R.id.sc_ip_fixed)).setChecked(true);
        // Saving with the fixed prefix switched on but no prefix typed only shows a toast. The
        // same screen stays open and is used for the next attempt.
        ip.findViewById(R.id.tv_app_bar_right).performClick();
        assertEquals("请输入IP前缀", ShadowToast.getTextOfLatestToast());   // fixed prefix on but empty
        ((EditText) ip.findViewById(R.id.et_fixed_number_one)).setText("17951");
        // With 17951 typed the save goes through.
        save(ip);
        DialSetCollectActivity collect = open(dial.get(), R.id.tv_marker_assisted, DialSetCollectActivity.class);
        ((CompoundButton) collect.findViewById(R.id.sc_auto_collect)).setChecked(true);
        ((EditText) collect.findViewById(R.id.et_auto_collect_time)).setText("");
        // Auto collect is on but the call-length field was cleared above, so the save is refused
        // with a toast.
        collect.findViewById(R.id.tv_app_bar_right).performClick();
        assertEquals("请输入通话时长", ShadowToast.getTextOfLatestToast());
        ((EditText) collect.findViewById(R.id.et_auto_collect_time)).setText("45");
        save(collect);
        DialQuotaRemindActivity quota = open(dial.get(), R.id.tv_quota_remind, DialQuotaRemindActivity.class);
        ((CompoundButton) quota.findViewById(R.id.sc_hour_remind)).setChecked(true);
        save(quota);

        // A single server read covers what all three screens saved.
        JSONObject data = server(token);
        // The IP config stores its switch as "1", whereas the userConfig switches are stored as
        // the texts 开 and 关.
        assertEquals("1", data.getJSONObject("ipCallConfig").getString("fixed"));
        assertEquals("17951", data.getJSONObject("ipCallConfig").getString("fixedNumberOne"));
        assertEquals("开", data.getJSONObject("userConfig").getString("autoCollectSwitch"));
        assertEquals("45", data.getJSONObject("userConfig").getString("autoCollectTime"));
        assertEquals("开", data.getJSONObject("userConfig").getString("hourRemindSwitch"));
        assertEquals("关", data.getJSONObject("userConfig").getString("dayRemindSwitch"));
        dial.pause().resume();
        assertEquals("开", hint(dial.get(), R.id.tv_dial_ip));
        assertEquals("开", hint(dial.get(), R.id.tv_marker_assisted));
        assertEquals("开", hint(dial.get(), R.id.tv_quota_remind));
        // The in-memory user bean carries the new collect time too, not only the server and the
        // hints.
        assertEquals("45", ParamConstant.userBean.getUserConfig().getAutoCollectTime());
    }

    @Test
    public void dualSimNeedsTwoCardsThenSavesTheCard() throws Exception {
        Jobs.fresh();
        String token = Jobs.loggedIn().getUserInfo().getToken();
        ActivityController<DialUpSettingsActivity> dial = fromMineTab();
        // With no active SIM subscriptions, the tap only shows the unsupported toast and starts
        // nothing, which is why the later open call finds a fresh intent.
        dial.get().findViewById(R.id.tv_dual_sim_sett).performClick();
        assertEquals("您的手机不支持双卡或还未开启双卡!", ShadowToast.getTextOfLatestToast());
        // Robolectric's subscription shadow is given two active subscriptions, ids 1 and 2 in
        // slots 0 and 1, which is what the dual SIM screen needs before it will open.
        ShadowSubscriptionManager sims = shadowOf((SubscriptionManager) dial.get().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE));
        sims.setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo(),
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo());
        DialSetDoubleCardActivity card = open(dial.get(), R.id.tv_dual_sim_sett, DialSetDoubleCardActivity.class);
        // Picks the alternate option. The server then stores cardSelect as 交替, and the same text
        // appears as the dial screen's hint.
        card.findViewById(R.id.rb_card_alternate).performClick();
        save(card);
        assertEquals("交替", server(token).getJSONObject("userConfig").getString("cardSelect"));
        dial.pause().resume();
        assertEquals("交替", hint(dial.get(), R.id.tv_dual_sim_sett));
    }

    @Test
    public void compatibilityFloatingWindowAndDefaultDialerStayLocal() throws Exception {
        Jobs.fresh();
        Jobs.loggedIn();
        ActivityController<DialUpSettingsActivity> dial = fromMineTab();
        // The speed dial tile opens nothing in the app. It starts the system change-default-dialer
        // action with this app's package name as the requested default.
        dial.get().findViewById(R.id.tv_speed_dial).performClick();
        Intent dialer = shadowOf(dial.get()).getNextStartedActivity();
        assertEquals(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER, dialer.getAction());
        assertEquals(dial.get().getPackageName(), dialer.getStringExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME));
        DialSetCompatibilityActivity compat = open(dial.get(), R.id.tv_compatibility, DialSetCompatibilityActivity.class);
        // These switches save on tap, with no save button. The values go to shared preferences
        // under ParamConstant keys, and this test reads nothing back from the server.
        compat.findViewById(R.id.sc_take_photos).performClick();
        compat.findViewById(R.id.sc_compatibility_a).performClick();
        assertEquals("开", SPUtil.getData(compat, ParamConstant.Take_Photos, ""));
        assertEquals("开", SPUtil.getData(compat, ParamConstant.Compatibility_A, ""));

        // With overlay permission reported as missing, the floating button switch must start
        // unchecked.
        ShadowSettings.setCanDrawOverlays(false);
        DialSetFloatingWindowActivity floating = open(dial.get(), R.id.tv_floating_window, DialSetFloatingWindowActivity.class);
        CompoundButton overlay = ((SwitchStyleTextView) floating.findViewById(R.id.stv_floating_button)).getHintRightSwitch();
        assertTrue(!overlay.isChecked());
        // Tapping the unchecked switch asks for the overlay permission through
        // startActivityForResult, and the test answers that request twice.
        overlay.performClick();
        Intent asked = shadowOf(floating).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // A cancelled result with the permission still missing shows the restricted-features
        // toast.
        shadowOf(floating).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals("悬浮窗权限未开启，部分功能受限", ShadowToast.getTextOfLatestToast());
        ShadowSettings.setCanDrawOverlays(true);
        // The same request intent is answered again, this time with the permission granted. The
        // screen shows the enabled toast and the switch ends up checked.
        shadowOf(floating).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals("悬浮窗权限已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(overlay.isChecked());
    }
}
