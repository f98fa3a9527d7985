/*
 * Wraps the Android calendar content provider for one Context: checking and requesting
 * WRITE_CALENDAR, listing calendars, inserting events and alert reminders, querying events in a
 * time window, and deleting events. A typical flow takes a calendar id from getCalendars, passes
 * it to addEvent, and feeds the returned event id to addReminder or addReminderSimple.
 * addReminderSimple also stores a client-to-event row through CalendarDao. The cached
 * mHasWritePermission flag is refreshed only in the constructor and in deleteEvent. The insert and
 * query methods call the provider without consulting it, so the permission has to be obtained
 * first.
 */
package com.example.dxmarketaide.custom;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.dxmarketaide.dao.beandao.Calendars;
import com.example.dxmarketaide.dao.utility.CalendarDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CalendarUtils {

    /**
     * requestWritePermission calls onGranted when the permission is already held or the SDK is
     * below 23; onRequestPermissionsResult is not invoked anywhere in this class.
     */
    public interface PermissionCallback {
        void onGranted();

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Passed to requestPermissions; the hosting Activity's onRequestPermissionsResult identifies
     * this request by this code.
     */
    public static final int REQUEST_CODE_WRITE_CALENDAR = 1;
    /**
     * getEvents reads columns by position 0–7 of this array, so reordering it changes which Event
     * field receives which column.
     */
    private static final String[] EVENT_PROJECTION = new String[]{
            CalendarContract.Events._ID,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.CALENDAR_ID,
            CalendarContract.Events.ACCOUNT_NAME,
            CalendarContract.Events.ACCOUNT_TYPE,
            CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.EVENT_TIMEZONE
    };

    private Context mContext;
    /**
     * Result of the most recent checkPermissions call; it is true unconditionally below API 23,
     * where permissions are granted at install time.
     */
    private boolean mHasWritePermission;

    // 构造函数
    public CalendarUtils(Context context) {
        this.mContext = context;
        // The permission flag is captured here and refreshed again by deleteEvent.
        checkPermissions();
    }

    // ================= 权限管理 =================
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mHasWritePermission = ContextCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.WRITE_CALENDAR
            ) == PackageManager.PERMISSION_GRANTED;
        } else {
            mHasWritePermission = true;
        }
    }

    /**
     * Returns the cached flag, which can be stale if the user granted or revoked access since
     * construction or the last deleteEvent.
     */
    public boolean hasWritePermission() {
        return mHasWritePermission;
    }
    // 请求日历写入权限
    public void requestWritePermission(final PermissionCallback callback) {
        // 兼容Android 6.0以下版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGranted();
            return;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {

            // Throws ClassCastException if mContext is not an Activity. The callback is not called
            // on this path; the system's answer goes to the Activity tagged with
            // REQUEST_CODE_WRITE_CALENDAR.
            ActivityCompat.requestPermissions(
                    (Activity) mContext,  // 确保mContext是Activity的实例
                    new String[]{Manifest.permission.WRITE_CALENDAR},
                    REQUEST_CODE_WRITE_CALENDAR
            );

        } else {
            callback.onGranted();
        }
    }


    // ================= 事件管理 =================
    public long addEvent(String title, String desc, Date start, Date end, String location, boolean allDay, long calendarId) {
        // Dates are stored as epoch milliseconds and ALL_DAY as 1 or 0. The new event id is parsed
        // from the last segment of the returned URI (…/events/57 gives 57), and -1 means the
        // provider returned null.
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, desc);
        values.put(CalendarContract.Events.EVENT_LOCATION, location);
        values.put(CalendarContract.Events.DTSTART, getMillis(start));
        values.put(CalendarContract.Events.DTEND, getMillis(end));
        values.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);

        // EVENT_TIMEZONE is set on every API level.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, getTimeZone());

        Uri uri = mContext.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        return uri != null ? Long.parseLong(uri.getLastPathSegment()) : -1;
    }

    /**
     * Inserts an alert reminder without checking the returned URI, then records the
     * clientId/eventId pair in the local CalendarDao table regardless of that result.
     */
    public void addReminderSimple(long eventId,int minutes,String clientId) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        values.put(CalendarContract.Reminders.MINUTES, minutes);
        mContext.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);

        CalendarDao calendarDao = new CalendarDao(mContext);
        calendarDao.insert(new Calendars(clientId,eventId));
    }

    // ================= 提醒管理 =================
    public long addReminder(long eventId, int minutes) {
        // Same reminder row as addReminderSimple, without the local record. MINUTES is how long
        // before the event start the alert fires, and the reminder id is parsed from the returned
        // URI, or -1 if that URI is null.
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        values.put(CalendarContract.Reminders.MINUTES, minutes);

        Uri uri = mContext.getContentResolver().insert(
                CalendarContract.Reminders.CONTENT_URI,
                values
        );
        return uri != null ? Long.parseLong(uri.getLastPathSegment()) : -1;
    }

    /**
     * Appends the event id as the last path segment, so id 42 yields …/reminders/42.
     */
    private Uri buildReminderUri(long eventId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ContentUris.withAppendedId(
                    CalendarContract.Reminders.CONTENT_URI,
                    eventId
            );
        }
        return Uri.parse(CalendarContract.Reminders.CONTENT_URI + "/" + eventId);
    }

    /**
     * Accepts event ids above 0 and offsets from 1 to 1440 minutes, which is 24 × 60, one day
     * ahead; anything else throws IllegalArgumentException.
     */
    private void validateReminderParameters(long eventId, int minutes) {
        if (eventId <= 0) {
            throw new IllegalArgumentException("事件ID必须大于0");
        }
        if (minutes < 1 || minutes > 1440) {
            throw new IllegalArgumentException("提醒时间必须在1-1440分钟之间");
        }
    }

    //提醒信息是否存在
    public boolean isReminderExist(long eventId, int minutes) {
        // Matches on both event id and minutes, bound as ? arguments, so the same event with a
        // different offset returns false; a null cursor also yields false.
        String[] projection = new String[]{Reminders._ID};
        String selection = Reminders.EVENT_ID + "=? AND " + Reminders.MINUTES + "=?";
        String[] selectionArgs = new String[]{String.valueOf(eventId), String.valueOf(minutes)};

        Cursor cursor = mContext.getContentResolver().query(
                Reminders.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null
        );

        boolean exist = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return exist;
    }

    // ================= 辅助方法 =================
    private long getMillis(Date date) {
        // A null date throws NullPointerException here; addEvent and getEvents pass their dates
        // straight through without checks.
        return date.getTime();
    }

    private String getTimeZone() {
        // The device's default zone ID, for example "Europe/Berlin", read anew on each addEvent
        // call.
        return TimeZone.getDefault().getID();
    }

    // ================= 日历查询 =================
    public static class Calendar {
        /**
         * Filled by getCalendars; this id is the value to pass as addEvent's calendarId.
         */
        public long id;
        public String name;
        public String accountName;
    }

    public List<Calendar> getCalendars() {
        List<Calendar> list = new ArrayList<>();
        String[] projection = {
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.NAME,
                CalendarContract.Calendars.ACCOUNT_NAME
        };

        // With no selection, every calendar the provider exposes is returned; a null cursor yields
        // an empty list.
        Cursor cursor = mContext.getContentResolver().query(
                CalendarContract.Calendars.CONTENT_URI,
                projection,
                null,
                null,
                null
        );

        if (cursor != null) {
            while (cursor.moveToNext()) {
                Calendar cal = new Calendar();
                cal.id = cursor.getLong(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                cal.name = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.NAME));
                cal.accountName = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME));
                list.add(cal);
            }
            cursor.close();
        }
        return list;
    }

    // ================= 事件操作 =================
    public boolean deleteEvent(long eventId) {
        // Returns false without touching the provider when the current check finds no
        // write permission.
        checkPermissions();
        if (!mHasWritePermission) return false;

        Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        // Returns true only when at least one row was deleted; an unknown id deletes 0 rows and
        // gives false.
        return mContext.getContentResolver().delete(eventUri, null, null) > 0;
    }

    // ================= 事件提醒查询 =================
    public static class Event {
        /**
         * Filled by getEvents from EVENT_PROJECTION, with start and end rebuilt from the
         * millisecond columns.
         */
        public long id;
        public String title;
        public String description;
        public Date start;
        public Date end;
        public long calendarId;
        public String accountName;
        public String accountType;
        public String location;
    }

    public List<Event> getEvents(Date startDate, Date endDate) {
        List<Event> list = new ArrayList<>();
        // Keeps only events lying wholly inside the window, with both bounds inclusive. For a
        // 1000–5000 ms window, an event at 2000–5000 matches, while 2000–6000 and 500–3000 do not.
        String selection = "(? <= DTSTART AND DTEND <= ?)";
        String[] selectionArgs = {String.valueOf(getMillis(startDate)), String.valueOf(getMillis(endDate))};

        Cursor cursor = mContext.getContentResolver().query(
                CalendarContract.Events.CONTENT_URI,
                EVENT_PROJECTION,
                selection,
                selectionArgs,
                null
        );

        // moveToFirst guards the do-while, so an empty result skips the loop instead of reading a
        // missing first row.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Event event = new Event();
                event.id = cursor.getLong(cursor.getColumnIndex(EVENT_PROJECTION[0]));
                event.title = cursor.getString(cursor.getColumnIndex(EVENT_PROJECTION[1]));
                event.description = cursor.getString(cursor.getColumnIndex(EVENT_PROJECTION[2]));
                event.start = new Date(cursor.getLong(cursor.getColumnIndex(EVENT_PROJECTION[3])));
                event.end = new Date(cursor.getLong(cursor.getColumnIndex(EVENT_PROJECTION[4])));
                event.calendarId = cursor.getLong(cursor.getColumnIndex(EVENT_PROJECTION[5]));
                event.accountName = cursor.getString(cursor.getColumnIndex(EVENT_PROJECTION[6]));
                event.accountType = cursor.getString(cursor.getColumnIndex(EVENT_PROJECTION[7]));
                list.add(event);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return list;
    }

    /**
     * Builds a one-operation batch that deletes the event row with this id. RemoteException and
     * OperationApplicationException are printed and swallowed, so the caller gets no sign of
     * failure.
     */
    public void deleteReminderByEvent(long eventId) {
        ContentResolver contentResolver = mContext.getContentResolver();
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        // 构建删除事件操作
        ops.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(Events.CONTENT_URI, eventId)).build());

        try {
            applyBatchOperations(contentResolver, ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the batch under the Events URI authority; the casts require ops to be an ArrayList,
     * which deleteReminderByEvent supplies.
     */
    private void applyBatchOperations(ContentResolver contentResolver, List<ContentProviderOperation> ops) throws RemoteException, OperationApplicationException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentResolver.applyBatch(Events.CONTENT_URI.getAuthority(), (ArrayList<ContentProviderOperation>) ops);
        } else {
            contentResolver.applyBatch(Events.CONTENT_URI.getAuthority(), (ArrayList<ContentProviderOperation>) ops);
        }
    }
}
