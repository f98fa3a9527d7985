/*
 * Tests the customer details screen against device providers backed by an in-memory SQLite
 * ContentProvider, registered under the calendar or call-log authority so the screen's writes and
 * reads land in tables the test can query. The first test sets an alarm through the time picker
 * and checks three results: the server's alarmClock, the screen's hint, and the event row. It then
 * deletes the collect and checks that both the collect and its event are gone. The second starts a
 * call from the phone row and moves the phone state from offhook to idle with a call-log row added
 * in between. It then expects the call row on screen and an empty local upload queue.
 */
package com.example.dxmarketaide.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.dao.utility.CalendarDao;
import com.example.dxmarketaide.dao.utility.UploadDao;
import com.mylhyl.acp.AcpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Customer details (CollectDetailsActivity): the alarm with its calendar event, delete, and a call uploaded from the call log. */
@RunWith(RobolectricTestRunner.class)
public class CollectCallAlarmTest {

    /** A stand-in for the device's call log and calendar providers: one SQLite table per first path segment. */
    public static class DeviceProvider extends ContentProvider {
        /**
         * Package-private so tests insert and query rows directly, bypassing the provider's URIs.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // An in-memory database that lives only as long as this provider instance.
            db = SQLiteDatabase.create(null);
            // Only calls and calendars declare data columns up front. Events and reminders start
            // with just _id and gain columns as insert() meets new keys.
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number, date INTEGER, duration INTEGER)");
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, name, account_name)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY)");
            db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY)");
            return true;
        }

        private String where(Uri uri, String selection) {
            // A URI with an id segment, e.g. events/7, selects "_id=7" and ignores the caller's
            // selection. A bare table URI uses the selection as given.
            return uri.getPathSegments().size() > 1 ? "_id=" + Long.parseLong(uri.getLastPathSegment()) : selection;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The table is the first path segment. Selection arguments are dropped for the id
            // form, since "_id=N" has no placeholders.
            return db.query(uri.getPathSegments().get(0), p, where(uri, s), uri.getPathSegments().size() > 1 ? null : a, null, null, o);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String table = uri.getPathSegments().get(0);
            for (String key : values.keySet()) {
                try {
                    // SQLite rejects adding a column that already exists; that failure is caught,
                    // so each key ends up as a column whatever order events arrive in.
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + key);
                } catch (Exception alreadyThere) {
                    // column exists
                }
            }
            // Appends the new row id, e.g. events plus row 1 gives events/1. The screen reads that
            // id back to find the event later.
            return ContentUris.withAppendedId(uri, db.insert(table, null, values));
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return db.delete(uri.getPathSegments().get(0), where(uri, s), uri.getPathSegments().size() > 1 ? null : a);
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return db.update(uri.getPathSegments().get(0), v, where(uri, s), a);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void setsAnAlarmWithACalendarEventAndDeleteRemovesBoth() throws Exception {
        Jobs.fresh();
        // Registered before the screen opens, so its calendar calls resolve to this instance and
        // its db.
        DeviceProvider calendar = Robolectric.setupContentProvider(DeviceProvider.class, CalendarContract.AUTHORITY);
        ContentValues cal = new ContentValues();
        cal.put("name", "本机");
        // One calendar row exists before the screen looks for a calendar to put the event in.
        calendar.db.insert("calendars", null, cal);
        String id = CollectDetailsTest.newCollect("孙七", "13800000012");
        // Granted before opening, so the screen does not stop at a permission request.
        CollectDetailsTest.grant(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        CollectDetailsActivity a = CollectDetailsTest.open(id, "无", "孙七");

        a.tvSetService.performClick();
        assertTrue(a.pickerView.isShowing());
        a.pickerView.returnData();   // the wheels' time (now) as 确定 hands it on
        Jobs.idleUntil("alarm set", () -> "提醒设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Read back from the server, so the alarm is confirmed as saved and not only shown.
        String alarm = CollectDetailsTest.detail(id).getJSONObject("data").getJSONObject("collect").getString("alarmClock");
        assertNotNull(alarm);
        assertTrue(a.tvSetService.getHintRightTv().getText().toString(), !"未设置".equals(a.tvSetService.getHintRightTv().getText().toString()));
        Cursor event = calendar.db.rawQuery("SELECT title, description, eventLocation FROM events", null);
        assertTrue(event.moveToFirst());
        // Title, description and location are joined with "|" so one assertion covers all three
        // fields: the fixed title, the customer's name, and the phone.
        assertEquals("收藏客户提示|孙七|13800000012", event.getString(0) + "|" + event.getString(1) + "|" + event.getString(2));
        // Taken from the local CalendarDao entry for this collect before the delete, so the
        // event's removal can be checked afterwards.
        long eventId = new CalendarDao(a).queryByTask(id).getEventId();

        // a personal account may delete: confirm, the stand-in drops it, the calendar event goes, the page closes
        a.tvCollectDetailsDelete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(CollectDetailsTest.texts(confirm).contains("是否删除“孙七”"));
        confirm.findViewById(R.id.tv_bottom_dialog_confirm).performClick();
        Jobs.idleUntil("closed", a::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The server's message for a collect that no longer exists confirms the delete reached it.
        assertEquals("该收藏不存在", CollectDetailsTest.detail(id).getString("msg"));
        assertEquals(0, calendar.db.rawQuery("SELECT _id FROM events WHERE _id=" + eventId, null).getCount());
    }

    @Test
    public void callsTheCustomerAndUploadsTheCallFromTheCallLog() throws Exception {
        Jobs.fresh();
        // The call log gets its own provider instance, so the table read below is this one.
        DeviceProvider log = Robolectric.setupContentProvider(DeviceProvider.class, CallLog.AUTHORITY);
        String id = CollectDetailsTest.newCollect("郑十", "13800000015");
        CollectDetailsTest.grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG);
        CollectDetailsActivity a = CollectDetailsTest.open(id, "无", "郑十");

        a.tvCollectDetailsPhone.getRlTextViewDrawable().performClick();
        // The tap must start ACTION_CALL straight to the customer's number, with no dialer step.
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000015", call.getDataString());

        TelephonyManager tm = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        UploadDao uploads = new UploadDao(a);
        int userId = Integer.parseInt((String) SPUtil.getData(a, "userId", ""));
        // Offhook is set first; at that point one pending upload exists in the local queue.
        assertEquals(1, uploads.queryAll(userId).size());
        ContentValues row = new ContentValues();
        row.put("number", "13800000015");
        row.put("date", System.currentTimeMillis());
        // 75 seconds is shown as "01:15", one minute and 15 seconds, as asserted below.
        row.put("duration", 75);
        // Inserted between offhook and idle, so the row is in the log when the screen reads it
        // after the call ends.
        log.db.insert("calls", null, row);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Advances the main looper 1.6 s, past the screen's 1.5 s delay, so its log read runs
        // before the wait below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));   // the page reads the log 1.5 s later
        Jobs.idleUntil("call row", () -> a.recyclerView.getAdapter() != null && a.recyclerView.getAdapter().getItemCount() == 1);
        View callRow = CollectListTest.row(a.recyclerView, 0);
        assertEquals("去电", ((TextView) callRow.findViewById(R.id.tv_collect_call_state)).getText().toString());
        assertEquals("01:15", ((TextView) callRow.findViewById(R.id.tv_collect_call_duration)).getText().toString());
        // The queue is empty once the call is shown, so the pending upload was consumed.
        assertEquals(0, uploads.queryAll(userId).size());
    }
}
