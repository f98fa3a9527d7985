/*
 * Drives the collect screen twice against a Robolectric content provider registered under the
 * contacts authority, and checks both the local Upload row and the rows that reach the provider.
 * The first collect has no contacts permissions, so the screen starts a permission activity, which
 * the test answers with denials. The second collect runs after both contacts permissions are
 * granted and produces three provider inserts. The collect helper builds and stores an Upload row,
 * opens CollectPhoneCompileActivity on its task detail id, types a name, turns the address-book
 * switch on and presses the app-bar button. ContactsStandIn keeps its rows in one static list,
 * which the test clears once and then shares across both collects.
 */
package com.example.dxmarketaide.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.example.dxmarketaide.Jobs;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.SwitchStyleTextView;
import com.example.dxmarketaide.dao.beandao.Upload;
import com.example.dxmarketaide.dao.utility.UploadDao;
import com.mylhyl.acp.AcpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Collecting a called number with "自动添加到通讯录" on: the contact is written only when the contacts permission is granted. */
@RunWith(RobolectricTestRunner.class)
public class CollectToContactsTest {

    @Test
    public void theAddressBookSwitchWritesTheContactOnlyWithThePermission() throws Exception {
        Jobs.fresh();
        int me = Jobs.loggedIn().getUserInfo().getId();
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        // ROWS is static and outlives earlier tests in the same JVM, so it is emptied before any
        // inserts are counted.
        ContactsStandIn.ROWS.clear();
        String refused = Jobs.newPhone(), allowed = Jobs.newPhone();

        // No contacts permission has been granted yet, so saving starts a permission request; the
        // next started activity is that request's intent.
        CollectPhoneCompileActivity first = collect(me, 41, refused, "赵女士");
        Intent ask = shadowOf(first.getApplication()).getNextStartedActivity();
        // AcpActivity is built from the captured intent, and its result callback is fed the
        // requested permission names with two denials.
        Robolectric.buildActivity(AcpActivity.class, ask).setup().get().onRequestPermissionsResult(0x0acf,
                ask.getStringArrayExtra("acp_permissions"), new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The screen still finishes after the refusal, so the test waits on isFinishing rather
        // than on a provider insert.
        Jobs.idleUntil("collected without contacts", first::isFinishing);
        // The collect flag on the row for task detail 41 turns from "否" to "是" even though the
        // contact was refused.
        assertEquals("是", new UploadDao(first).queryByTask(41).getIsCollect());
        assertTrue(ContactsStandIn.ROWS.isEmpty());

        // With both permissions granted in advance, the second collect has nothing to ask for and
        // writes the contact directly.
        shadowOf(first.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS);
        CollectPhoneCompileActivity second = collect(me, 42, allowed, "钱先生");
        Jobs.idleUntil("collected with contacts", second::isFinishing);
        // Three inserts reach the provider, and the first collect added none. Index 1 is checked
        // as the name row and index 2 as the phone row.
        assertEquals(3, ContactsStandIn.ROWS.size());
        ContentValues name = ContactsStandIn.ROWS.get(1), phone = ContactsStandIn.ROWS.get(2);
        assertEquals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name.getAsString(ContactsContract.Data.MIMETYPE));
        assertEquals("钱先生", name.getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
        assertEquals(allowed, phone.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        // insert returns ids from ROWS.size(): the first insert gets id 1. So RAW_CONTACT_ID 1
        // ties the phone row to the first insert of this collect.
        assertEquals(Long.valueOf(1), phone.getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
    }

    /** A called number's row, opened in the collect screen with the address-book switch on, then 完成. */
    static CollectPhoneCompileActivity collect(int userId, int taskDetailId, String phone, String name) {
        // The row starts with an empty name and isCollect "否", so the screen's save is what turns
        // it to "是".
        Upload upload = new Upload();
        upload.setUserId(userId);
        upload.setTaskDetailId(taskDetailId);
        upload.setPhone(phone);
        upload.setName("");
        upload.setIsCollect("否");
        // The row is stored before the activity is built, so the screen can find it through the
        // "id" extra, which carries taskDetailId.
        new UploadDao(TaskSteps.app()).insert(upload);
        CollectPhoneCompileActivity screen = Robolectric.buildActivity(CollectPhoneCompileActivity.class,
                new Intent().putExtra("id", taskDetailId)).setup().get();
        ((EditText) screen.findViewById(R.id.et_compile_name)).setText(name);
        ((SwitchStyleTextView) screen.findViewById(R.id.switch_automatic_address_book)).getHintRightSwitch().setChecked(true);
        // Clicking the app-bar right view runs the save (完成); the caller then waits for the screen
        // to finish.
        screen.findViewById(R.id.tv_app_bar_right).performClick();
        return screen;
    }

    /** The device's contacts provider: keeps each inserted row; raw contacts get ids from 1. */
    public static class ContactsStandIn extends ContentProvider {
        /**
         * Inserted rows in insert order. The list is static because Robolectric creates the
         * provider instance, and the test reads the rows through the class.
         */
        static final List<ContentValues> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A copy is stored, so later changes the caller makes to its ContentValues don't alter
            // recorded rows.
            ROWS.add(new ContentValues(values));
            // The appended id is the new list size: the first insert returns id 1, the third
            // returns id 3.
            return ContentUris.withAppendedId(uri, ROWS.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Query, type lookup, delete and update record nothing and return null or 0.
            return null;
        }

        @Override
        public String getType(Uri uri) {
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
