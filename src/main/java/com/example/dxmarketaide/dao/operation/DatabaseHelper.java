/*
 * Opens the app's SQLite database through ORMLite as one shared helper, creates the tables for the
 * five entity classes, and hands out cached Dao objects to the dao/utility classes. getInstance
 * builds the helper on its first call and stores the latest Context in a static field, which
 * onUpgrade later uses. An upgrade builds a DbTable handle for each table while the old tables
 * still exist, drops and recreates every table through onCreate, then calls restoreOldData on each
 * handle.
 */
package com.example.dxmarketaide.dao.operation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.ArrayMap;

import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.dao.beandao.Area;
import com.example.dxmarketaide.dao.beandao.Calendars;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.beandao.Upload;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    public static final String DATABASE_NAME = "mydb.db";

    private static final int DATABASE_VERSION = 1;

    /**
     * Created lazily by getInstance and then reused by every caller in the process.
     */
    private static DatabaseHelper instance;
    /**
     * Keyed by Class.getSimpleName(), so two entity classes with the same simple name would share
     * one cached entry.
     */
    private ArrayMap<String, Dao> daos = new ArrayMap<String, Dao>();
    /**
     * Replaced on every getInstance call, so onUpgrade's SPUtil write uses whichever Context was
     * passed last.
     */
    private static Context mContext;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The helper keeps the Context of the first caller; later calls only swap mContext. The inner
     * synchronized block sits under the same lock, so it re-enters without blocking.
     */
    public static DatabaseHelper getInstance(Context context) {
        synchronized (DatabaseHelper.class) {
            mContext = context;
            if (instance == null) {
                synchronized (DatabaseHelper.class) {
                    if (instance == null)
                        instance = new DatabaseHelper(context);
                }
            }
            return instance;
        }
    }

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();

        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            daos.put(className, dao);
        }
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Tables are created in a fixed order; an SQLException stops at the failing table, so the
        // tables after it are not created, and it is only printed.
        try {
            TableUtils.createTable(connectionSource, Task.class);
            TableUtils.createTable(connectionSource, TaskDetail.class);
            TableUtils.createTable(connectionSource, Upload.class);
            TableUtils.createTable(connectionSource, Area.class);
            TableUtils.createTable(connectionSource, Calendars.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        //升级数据库
        List<DbTable> tableList = new ArrayList<>();
        try {
            // Upgrades normally arrive with oldVersion below newVersion and fill the list; any
            // other call leaves it empty, so nothing is restored afterwards.
            if (oldVersion <= newVersion) {
                tableList.add(new DbTable(database, "task"));//添加需要备份的表
                tableList.add(new DbTable(database, "TaskDetail"));
                tableList.add(new DbTable(database, "upload"));
                tableList.add(new DbTable(database, "area"));
                tableList.add(new DbTable(database, "Calendars"));
            }
            // ignoreErrors is true, so a table that is already missing does not abort the rebuild.
            TableUtils.dropTable(connectionSource, Task.class, true);
            TableUtils.dropTable(connectionSource, TaskDetail.class, true);
            TableUtils.dropTable(connectionSource, Upload.class, true);
            TableUtils.dropTable(connectionSource, Area.class, true);
            TableUtils.dropTable(connectionSource, Calendars.class, true);
            // The tables are recreated from the current entity classes, so after this step the
            // schema matches the code.
            onCreate(database, connectionSource);
        } catch (Exception e) {
        }
        // Runs even when dropping or creating failed, because the first catch block is empty.
        try {
            for (DbTable dbTable : tableList) {
                dbTable.restoreOldData();
            }
            // Reached only when every restoreOldData call returned without throwing.
            SPUtil.saveData(mContext, "Database_Version", "18");
        } catch (Exception e) {
        }
    }

    @Override
    public void close() {
        super.close();
        for (String key : this.daos.keySet()) {
            Dao dao = this.daos.get(key);
        }
    }
}
