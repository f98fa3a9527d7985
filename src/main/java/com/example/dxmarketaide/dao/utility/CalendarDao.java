/*
 * Wraps the Dao for the Calendars table and offers insert, lookup by the collect column, and a
 * full wipe. Each operation runs inside ORMLite's callBatchTasks. The Dao comes from the shared
 * DatabaseHelper in the constructor. If that step fails, the field stays null and each later call
 * throws a NullPointerException, which its own catch block prints.
 */
package com.example.dxmarketaide.dao.utility;

import android.content.Context;

import com.example.dxmarketaide.dao.beandao.Calendars;
import com.example.dxmarketaide.dao.operation.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public class CalendarDao {
    private Dao<Calendars, Integer> dao;

    public CalendarDao(Context context) {
        try {
            dao = DatabaseHelper.getInstance(context).getDao(Calendars.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insert(final Calendars data) {
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    dao.create(data);
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Calendars queryByTask(final String id) {
        // A one-element array lets the anonymous Callable store its result, since it may only read
        // effectively final locals; it stays null when no row matches or the query fails.
        final Calendars[] data = {null};
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // Matches id against the collect column, not the primary key, and keeps only
                    // the first hit.
                    data[0] = dao.queryBuilder().where().eq("collect", id).queryForFirst();
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data[0];
    }

    // 清空所有
    public void deleteAll() {
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // Raw SQL removes every row but leaves the table and its schema in place.
                    dao.executeRaw("delete from Calendars");
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
