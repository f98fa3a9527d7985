/*
 * Shared helpers for the task-area Robolectric tests. createTask builds a task through the real
 * creation screen and returns the stored row. idleFor and callState drive the paused main looper.
 * grantCalling and loggedInForSingleCalls set up permissions and the saved login. CallLogStandIn
 * is a content provider registered under CallLog.AUTHORITY that answers every query from its
 * static ROWS list. install clears that list, so rows must be added after install within a test.
 */
package com.example.dxmarketaide.task;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.EditText;

import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.CustomEditView;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.utility.TaskDao;
import com.example.dxmarketaide.mode.TaskCreationActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps shared by the task-area job tests (not a test itself). */
final class TaskSteps {
    /**
     * Only static helpers; no instances are made.
     */
    private TaskSteps() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates a local task the way the app does: the text-import creation screen, /task/getCalledNum, /task/Archive. */
    static Task createTask(String name, String... phones) throws Exception {
        // setup() runs create, start and resume, so the form's views are ready to fill.
        TaskCreationActivity creation = Robolectric.buildActivity(TaskCreationActivity.class).setup().get();
        ((CustomEditView) creation.findViewById(R.id.et_task_name)).getHintRightEditText().setText(name);
        ((EditText) creation.findViewById(R.id.et_task_text_phone)).setText(String.join("\n", phones));
        creation.findViewById(R.id.tv_task_establish).performClick();
        // Advancing the clock 600 ms first lets delayed posts from the click run before the finish
        // check is polled.
        idleFor(600);
        Jobs.idleUntil("task created and archived", creation::isFinishing);
        // The created id is not returned by the screen, so the task is found by name; with
        // duplicate names the first match from queryAll wins.
        for (Task task : new TaskDao(app()).queryAll()) {
            if (name.equals(task.getTaskName())) return task;
        }
        // Reached only when no stored task carries the name, meaning creation did not complete.
        throw new AssertionError("no task " + name);
    }

    /** Runs the paused main looper's clock forward (CountDownTimer, postDelayed). */
    static void idleFor(long millis) {
        // Moves the looper clock forward and runs every task that falls due within the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The phone's call state as the listener the screen registered sees it (delivered on the main looper). */
    static void callState(android.app.Activity screen, int state, String number) {
        // Setting the state on the shadow TelephonyManager notifies registered listeners, and
        // idle() runs what was queued, so the screen has handled the state by the time this
        // returns.
        shadowOf(screen.getSystemService(android.telephony.TelephonyManager.class)).setCallState(state, number);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void grantCalling() {
        // Granting these up front lets the app's permission checks pass without any request
        // dialog.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS, Manifest.permission.QUERY_ALL_PACKAGES);
    }

    /** A new paid login that dials one call at a time (seriesCall 关, as the dial settings save it), calling granted, call log stood in. */
    static LoginBean.DataBean loggedInForSingleCalls() throws Exception {
        LoginBean.DataBean user = Jobs.loggedIn();
        // The change is made on the login object and then saved under "loginBean" as JSON; code
        // that reads the login from SPUtil sees it only after this save.
        user.getUserConfig().setSeriesCall("关");
        SPUtil.saveData(app(), "loginBean", GsonUtils.toGsonString(user));
        grantCalling();
        // install empties ROWS, so each caller starts with an empty call log.
        CallLogStandIn.install();
        return user;
    }

    /** The phone's call log (CallLog.Calls) as a provider the test fills. */
    public static class CallLogStandIn extends ContentProvider {
        /**
         * Static, so the test and the provider instance Robolectric creates share one list; each
         * row holds number, date and duration in the column order used by query.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        static void install() {
            ROWS.clear();
            // Registering under CallLog.AUTHORITY routes content-resolver queries for call-log
            // URIs to this provider.
            Robolectric.setupContentProvider(CallLogStandIn.class, CallLog.AUTHORITY);
        }

        /**
         * date is in milliseconds and seconds is the call duration.
         */
        static void add(String number, long date, long seconds) {
            ROWS.add(new Object[]{number, date, seconds});
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Projection, selection, arguments and sort order are ignored, so every query returns
            // all rows in the order they were added.
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION});
            for (Object[] row : ROWS) cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Type lookup, insert, delete and update do nothing here: they return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
