/*
 * Manages the TaskDetail rows that belong to a task. It offers counts and flagged subsets,
 * updates, ordering through stickOrder, and bulk clean-ups that delete rows and report each one as
 * an OptimizeDetailsBean appended to the caller's list. Simple operations run inside
 * callBatchTasks. The clean-ups open their own AndroidDatabaseConnection on the helper's writable
 * database, switch autocommit off, delete inside a loop, then commit and switch autocommit back
 * on. Results come back as lists or numbers; failures are printed, and the method returns null, 0
 * or an unchanged list.
 */
package com.example.dxmarketaide.dao.utility;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.example.dxmarketaide.bean.OptimizeDetailsBean;
import com.example.dxmarketaide.custom.ValidatorUtils;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.operation.DatabaseHelper;
import com.example.dxmarketaide.task.MyAsyncTask;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class TaskDetailDao {
    private Dao<TaskDetail, Integer> dao;
    /**
     * Kept only so that the clean-up methods can reach the helper's writable database.
     */
    private Context mContext;

    public TaskDetailDao(Context mContext) {
        try {
            this.mContext = mContext;
            dao = DatabaseHelper.getInstance(mContext).getDao(TaskDetail.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insert(final TaskDetail data) {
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

    public List<TaskDetail> queryAll() {
        final List[] users = {null};
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    users[0] = dao.queryForAll();
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return users[0];
    }

    // 总数
    public int queryAllSize(final int taskId) {
        final int[] size = new int[1];
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    QueryBuilder qb_one = dao.queryBuilder();
                    qb_one.where().eq("taskId", taskId);
                    size[0] =  qb_one.query().size();
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size[0];
    }

    /**
     * Returns the first row whose id matches, or null.
     */
    public TaskDetail queryById(int id) {
        final TaskDetail[] taskDetails = {null};
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    taskDetails[0] = dao.queryBuilder().where().eq("id", id).queryForFirst();
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskDetails[0];
    }

    // 任务是不是已经添加过公司
    public Boolean queryCompany(int taskId) {
        // True only when the task's first row has a nonzero taskIdCompany; a task with no rows
        // gives false.
        Boolean result = false;
        try {
            TaskDetail detail = dao.queryBuilder().where().eq("taskId", taskId).queryForFirst();
            if (detail != null && detail.getTaskIdCompany() != 0) {
                result = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<TaskDetail> queryByTask(final int taskId) {
        final List<TaskDetail>[] taskDetails = new List[]{null};
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    QueryBuilder qb = dao.queryBuilder();
                    qb.where().eq("taskId", taskId);
                    // Sorts by ascending stickOrder, then by id, so rows that stickToBottom has
                    // moved come last, and ties keep insertion order.
                    qb.orderBy("stickOrder", true).orderBy("id", true);
                    taskDetails[0] = qb.query();
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskDetails[0];
    }

    // 查询
    public List<TaskDetail> queryIsCalledSize(final int taskId) {
        final List[] query = {null};
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    query[0] = dao.queryBuilder().where().eq("taskId", taskId).and().
                            eq("isCalled", "是").query();
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return query[0];
    }

    /**
     * Selects the rows whose gray flag is "否".
     */
    public List<TaskDetail> queryNoCalledSize(int taskId) {
        List<TaskDetail> states = null;
        try {
            states = dao.queryBuilder().where().eq("taskId", taskId).and().
                    eq("gray", "否").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return states;
    }

    /**
     * Selects the rows whose dial column equals 0.
     */
    public List<TaskDetail> queryIsDialSize(int taskId) {
        List<TaskDetail> data = null;
        try {
            data = dao.queryBuilder().where().eq("taskId", taskId).and().
                    eq("dial", 0).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns the rows whose isCollect is "是", or null on failure.
     */
    public List<TaskDetail> queryIsCollectSize(final int taskId) {
        final List[] query = {null};
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    query[0] = dao.queryBuilder().where().eq("taskId", taskId).and().
                            eq("isCollect", "是").query();
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return query[0];
    }

    /**
     * Returns the rows whose gray flag is "是", or null on failure.
     */
    public List<TaskDetail> queryIsGraySize(final int taskId) {
        final List[] query = {null};
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    query[0] = dao.queryBuilder().where().eq("taskId", taskId).and().
                            eq("gray", "是").query();
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return query[0];
    }

    /**
     * Adds up lastCallLong over the task's rows: "30" and "45" give 75. A NumberFormatException
     * from parseInt is not an SQLException, so it leaves the method.
     */
    public int queryIsCallLong(int taskId) {
        int length = 0;
        try {
            List<TaskDetail> data = dao.queryBuilder().where().
                    eq("taskId", taskId).query();
            for (TaskDetail taskDetail : data) {
                length += Integer.parseInt(taskDetail.getLastCallLong());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return length;
    }

    // 修改
    public void updateTaskAll(final TaskDetail taskDetail) {
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    dao.update(taskDetail);
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 删除
    public void deleteAll(final int taskId) {
        // A single DELETE with a WHERE clause removes all of the task's rows at once.
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    DeleteBuilder db_one = dao.deleteBuilder();
                    db_one.where().eq("taskId", taskId);
                    db_one.delete();
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteRepetition(List<OptimizeDetailsBean> list, MyAsyncTask task, AreaDao areaDao,
                                 ArrayList<String> valueD, int taskId) {
        SQLiteDatabase database = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        AndroidDatabaseConnection connection = new AndroidDatabaseConnection(database, true);
        // Remembers the caller's list length so that the catch block can remove only the entries
        // this call added.
        int startSize = list.size();
        try {
            // The loop runs between this call and commit on a connection that wraps the writable
            // database.
            dao.setAutoCommit(connection, false); //关闭自动提交模式
            List<TaskDetail> taskDetails = dao.queryBuilder().where().eq("taskId", taskId).query();

            Set<String> phoneSet = new HashSet<>();
            int progress = 0;
            for (TaskDetail taskDetail : taskDetails) {
                progress++;
                // Progress is the count of rows visited so far, whether or not they are deleted.
                task.onPublishProgress(progress); //异步任务进度

                //重复
                if (valueD.contains("清除重复号码")) {
                    // HashSet.add returns false for a phone that has already been seen, so the
                    // first occurrence stays: for phones A, B, A only the third row is deleted.
                    if (!phoneSet.add(taskDetail.getPhone())) {
                        list.add(new OptimizeDetailsBean(taskDetail.getId(), "重复", taskDetail.getPhone()));
                        dao.delete(taskDetail);
                        continue;
                    }
                }

                //外地
                if (valueD.contains("清除外地号码")) {
                    // The first seven digits form the area key; a phone shorter than seven
                    // characters throws here, which sends control to the rollback below.
                    String area = taskDetail.getPhone().substring(0, 7);
                    String aP = areaDao.queryAreaPhoneId(area);
                    // The lookup returns "无" when the key has no area, and such rows are deleted.
                    if (aP.equals("无")) {
                        list.add(new OptimizeDetailsBean(taskDetail.getId(), "外地", taskDetail.getPhone()));
                        dao.delete(taskDetail);
                        continue;
                    }
                }

                //非手机号
                if (valueD.contains("清除非手机号")) {
                    if (!ValidatorUtils.isMobile(taskDetail.getPhone())) {
                        list.add(new OptimizeDetailsBean(taskDetail.getId(), "非手机号", taskDetail.getPhone()));
                        dao.delete(taskDetail);
                        continue;
                    }
                }

                //已被呼叫
                if (valueD.contains("清除已被呼叫号码")) {
                    // A row counts as already called when num is anything other than "0", or when
                    // gray is "是".
                    if (!taskDetail.getNum().equals("0") || taskDetail.getGray().equals("是")) {
                        list.add(new OptimizeDetailsBean(taskDetail.getId(), "已被呼叫", taskDetail.getPhone()));
                        dao.delete(taskDetail);
                    }
                }
            }
            dao.commit(connection); //提交数据
            dao.setAutoCommit(connection, true); //恢复自动提交模式
        } catch (Exception e) {
            e.printStackTrace();
            try {
                dao.rollBack(connection);
                dao.setAutoCommit(connection, true);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            // After a rollback, this drops the entries added by this call: with 3 entries before
            // and 5 after, subList(3, 5) is cleared, leaving 3.
            list.subList(startSize, list.size()).clear();
        }
    }

    /**
     * Only reads rows: it returns the task's phones joined by commas, and returns "" on failure.
     */
    public String deleteChargeOptimize(int taskId) {
        String result = "";

        List<String> stringList = new ArrayList<>();
        try {
            List<TaskDetail> taskDetails = dao.queryBuilder().where().eq("taskId", taskId).query();
            for (TaskDetail taskDetail : taskDetails) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    stringList.add(taskDetail.getPhone());
                } else {
                    // On older APIs each phone gets a leading comma: A, B build ",A,B", and
                    // substring(1) then gives "A,B".
                    result += "," + taskDetail.getPhone();
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                result = String.join(",", stringList);
            } else {
                // With no rows, the empty string makes substring(1) throw; the catch leaves result
                // as "".
                result = result.substring(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes the task's rows whose phone is in phoneList and reports each one with msg as its
     * reason; the catch only prints the exception.
     */
    public void deleteBlackCheck(List<OptimizeDetailsBean> list, List<String> phoneList, int taskId, String msg) {
        SQLiteDatabase database = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        AndroidDatabaseConnection connection = new AndroidDatabaseConnection(database, true);
        try {
            dao.setAutoCommit(connection, false); //关闭自动提交模式
            List<TaskDetail> taskDetails = dao.queryBuilder().where().eq("taskId", taskId).query();

            for (TaskDetail taskDetail : taskDetails) {
                if (phoneList.contains(taskDetail.getPhone())) {
                    list.add(new OptimizeDetailsBean(taskDetail.getId(), msg, taskDetail.getPhone()));
                    dao.delete(taskDetail);
                }
            }
            dao.commit(connection); //提交数据
            dao.setAutoCommit(connection, true); //恢复自动提交模式
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row that matches both taskId and phone, not just the first.
     */
    public void delete(int taskId, String phone) {
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    List<TaskDetail> details = dao.queryBuilder().where().
                            eq("taskId", taskId).and().eq("phone", phone).query();
                    for (TaskDetail data : details) {
                        dao.delete(data);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the task's rows whose phone is in phoneList and reports each one as "已收藏"; rows with
     * a null or empty phone are skipped.
     */
    public void deleteCollectPhone(List<OptimizeDetailsBean> list, List<String> phoneList, int taskId) {
        SQLiteDatabase database = DatabaseHelper.getInstance(mContext).getWritableDatabase();
        AndroidDatabaseConnection connection = new AndroidDatabaseConnection(database, true);
        try {
            dao.setAutoCommit(connection, false); //关闭自动提交模式
            List<TaskDetail> taskDetails = dao.queryBuilder().where().eq("taskId", taskId).query();

            for (TaskDetail taskDetail : taskDetails) {
                String phone = taskDetail.getPhone();
                if (TextUtils.isEmpty(phone)) {
                    continue;
                }
                if (phoneList.contains(phone)) {
                    list.add(new OptimizeDetailsBean(taskDetail.getId(), "已收藏", phone));
                    dao.delete(taskDetail);
                }
            }
            dao.commit(connection); //提交数据
            dao.setAutoCommit(connection, true); //恢复自动提交模式
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stickToBottom(final int taskDetailId) {
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // The maximum comes from the whole table, not only this task's rows: if the
                    // highest stickOrder is 4, the row gets 5; an empty table gives 1.
                    int maxOrder = 0;
                    QueryBuilder topData = dao.queryBuilder();
                    topData.orderBy("stickOrder", false);
                    TaskDetail taskDetail = (TaskDetail) topData.queryForFirst();
                    if (taskDetail!=null){
                        maxOrder = taskDetail.getStickOrder()+1;
                    }else {
                        maxOrder = 1;
                    }

                    UpdateBuilder updBuilder = dao.updateBuilder();
                    updBuilder.where().eq("id", taskDetailId);
                    updBuilder.updateColumnValue("stickOrder", maxOrder);
                    updBuilder.update();
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the index of the first row whose gray is "否", or -1 for a null list, an empty list
     * or no match; putting the constant first avoids a NullPointerException on a null gray.
     */
    public int getFirstNotGrayIndex(List<TaskDetail> taskDetails) {
        if (taskDetails != null && !taskDetails.isEmpty()) {
            for (int i = 0; i < taskDetails.size(); i++) {
                if ("否".equals(taskDetails.get(i).getGray())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
