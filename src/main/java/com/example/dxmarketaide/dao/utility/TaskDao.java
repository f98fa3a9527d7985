/*
 * Reads and writes rows of the Task table. Most methods run inside callBatchTasks and pass the
 * result back through a one-element array. queryUserId and updateUserId call the Dao directly.
 * Failures are printed, and the method returns null, or leaves the data unchanged, instead of
 * throwing.
 */
package com.example.dxmarketaide.dao.utility;

import android.content.Context;

import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.operation.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TaskDao {
    private Dao<Task, Integer> dao;

    public TaskDao(Context context) {
        try {
            dao = DatabaseHelper.getInstance(context).getDao(Task.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insert(final Task data) {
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

    /**
     * Returns null, not an empty list, when the query throws.
     */
    public List<Task> queryAll() {
        final List[] data = {null};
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

    // 修改
    public void updateTaskAll(final Task task) {
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    dao.update(task);
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the id column and returns the first match, or null when there is none.
     */
    public Task queryByTask(int id) {
        final Task[] data = {null};
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    data[0] = dao.queryBuilder().where().eq("id", id).queryForFirst();
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data[0];
    }

    /**
     * Passing false to orderBy sorts descending, so the task with the highest id comes first.
     */
    public List<Task> queryUserId(int userId) {
        List<Task> data = null;
        try {
            data = dao.queryBuilder().orderBy("id", false).where().
                    eq("userId", userId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Each of the user's tasks gets ActName and is updated in its own statement outside any batch;
     * an SQLException partway through leaves the earlier rows updated.
     */
    public void updateUserId(int userId, String ActName) {
        try {
            List<Task> tasks = dao.queryBuilder().where().eq("userId", userId).query();
            for (Task task : tasks) {
                task.setActName(ActName);
                dao.update(task);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 删除
    public void deleteAll(final int taskId) {
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    Task info = dao.queryBuilder().where().eq("id", taskId).
                            queryForFirst();
                    dao.delete(info);
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The int is compared as a string, so 42 is matched against "42".
     */
    public List<Task> queryByTaskID(final int taskIdCompany) {
        // The array starts with an empty list, so a failure before the assignment returns an empty
        // list instead of null.
        final List<Task> taskIdCompanyArrayList[] = new List[]{new ArrayList<>()};
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    taskIdCompanyArrayList[0] = dao.queryBuilder().where().
                            eq("taskIdCompany", "" + taskIdCompany).query();
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskIdCompanyArrayList[0];
    }

}
