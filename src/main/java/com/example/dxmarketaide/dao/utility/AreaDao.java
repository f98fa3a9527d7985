package com.example.dxmarketaide.dao.utility;

import android.content.Context;

import com.example.dxmarketaide.dao.beandao.Area;
import com.example.dxmarketaide.dao.operation.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO wrapper for Area (the number segments of the region the user has set). Errors are printed
 * and swallowed like the other DAOs.
 */
public class AreaDao {
    private Dao<Area, Integer> dao;

    public AreaDao(Context context) {
        try {
            dao = DatabaseHelper.getInstance(context).getDao(Area.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置地区：清空旧号段后批量写入
     */
    public void insertAll(final List<Area> areas) {
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    dao.deleteBuilder().delete();
                    for (Area area : areas) {
                        dao.create(area);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list, not null, when the query fails, because callers test size() at once.
     */
    public List<Area> queryAll() {
        final List<Area>[] data = new List[]{new ArrayList<Area>()};
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    data[0] = dao.queryForAll();
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data[0];
    }

    /**
     * Looks up a 7-digit phone prefix. Returns the segment's city code, or "无" when the prefix is
     * not in the region (or the query fails).
     */
    public String queryAreaPhoneId(String phone) {
        String result = "无";
        try {
            Area area = dao.queryBuilder().where().eq("phone", phone).queryForFirst();
            if (area != null) {
                result = area.getCityCode();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 清空所有
    public void deleteAll() {
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    dao.deleteBuilder().delete();
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
