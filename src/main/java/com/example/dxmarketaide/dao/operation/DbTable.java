package com.example.dxmarketaide.dao.operation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级数据库时备份并恢复一张表。The constructor copies the table's rows into a backup table
 * (before DatabaseHelper.onUpgrade drops and recreates it); restoreOldData() copies the columns
 * that the old and the new table share back into the new table and drops the backup.
 */
public class DbTable {
    private SQLiteDatabase database;
    private String table;
    private String backup;
    private boolean saved;

    public DbTable(SQLiteDatabase database, String table) {
        this.database = database;
        this.table = table;
        this.backup = table + "_backup";
        if (getColumns(table).isEmpty()) {
            return; // 表不存在，无需备份
        }
        database.execSQL("DROP TABLE IF EXISTS " + quote(backup));
        database.execSQL("CREATE TABLE " + quote(backup) + " AS SELECT * FROM " + quote(table));
        saved = true;
    }

    public void restoreOldData() {
        if (!saved) {
            return;
        }
        List<String> oldColumns = getColumns(backup);
        List<String> common = new ArrayList<>();
        for (String column : getColumns(table)) {
            if (oldColumns.contains(column)) {
                common.add(quote(column));
            }
        }
        if (!common.isEmpty()) {
            String columns = android.text.TextUtils.join(",", common);
            database.execSQL("INSERT INTO " + quote(table) + " (" + columns + ") SELECT " + columns
                    + " FROM " + quote(backup));
        }
        database.execSQL("DROP TABLE IF EXISTS " + quote(backup));
        saved = false;
    }

    private List<String> getColumns(String name) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("PRAGMA table_info(" + quote(name) + ")", null);
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return columns;
    }

    /**
     * Table and column names come from the code and PRAGMA, never from input; they are quoted as
     * SQL identifiers.
     */
    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
