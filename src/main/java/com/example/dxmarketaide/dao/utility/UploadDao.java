/*
 * Wraps an ORMLite Dao for Upload rows with insert, lookup, update and delete helpers. The
 * constructor fetches the Dao once from the DatabaseHelper singleton, and every method then uses
 * it. All methods except deleteAll run their statement inside callBatchTasks, which runs the
 * callable with auto-commit turned off. Results come back out through a one-element array.
 * Exceptions are printed and swallowed, so a failed query returns null instead of throwing.
 */
package com.example.dxmarketaide.dao.utility;

import android.content.Context;

import com.example.dxmarketaide.dao.beandao.Upload;
import com.example.dxmarketaide.dao.operation.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class UploadDao {
  private Dao<Upload, Integer> dao;

  /**
   * Fetches the Dao through the shared DatabaseHelper instance; a SQLException is only printed and
   * leaves dao unset.
   */
  public UploadDao(Context mContext) {
    try {
      dao = DatabaseHelper.getInstance(mContext)
          .getDao(Upload.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public void insert(final Upload data) {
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

  public List<Upload> queryAll(final int userId) {
    // A one-element array lets the anonymous Callable, which may only capture effectively final
    // locals, hand back the list. It stays null if the query throws, while no matching rows gives
    // an empty list.
    final List[] uploads = {null};
    try {
      dao.callBatchTasks(new Callable<Object>() {
        @Override
        public Object call() throws Exception {
          uploads[0] = dao.queryBuilder()
              .where()
              .eq("userId", userId)
              .query();
          return null;
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
    return uploads[0];
  }

  public Upload queryByTask(final int id) {
    final Upload[] upload = {null};
    try {
      dao.callBatchTasks(new Callable<Object>() {
        @Override
        public Object call() throws Exception {
          // Matches on the taskDetailId column; queryForFirst yields null when nothing matches and
          // only the first row when several do.
          upload[0] = dao.queryBuilder()
              .where()
              .eq("taskDetailId", id)
              .queryForFirst();
          return null;
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
    return upload[0];
  }

  public Upload queryByTaskId(final int id) {
    final Upload[] upload = {null};
    try {
      dao.callBatchTasks(new Callable<Object>() {
        @Override
        public Object call() throws Exception {
          // Same lookup, keyed on the id column.
          upload[0] = dao.queryBuilder()
              .where()
              .eq("id", id)
              .queryForFirst();
          return null;
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
    return upload[0];
  }

  public Upload queryByTaskKeyboard(final String sessionId) {
    final Upload[] upload = {null};
    try {
      dao.callBatchTasks(new Callable<Object>() {
        @Override
        public Object call() throws Exception {
          // Same lookup, keyed on the sessionId column.
          upload[0] = dao.queryBuilder()
              .where()
              .eq("sessionId", sessionId)
              .queryForFirst();
          return null;
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
    return upload[0];
  }

  public void updateTaskAll(final Upload upload) {
    try {
      dao.callBatchTasks(new Callable<Object>() {
        @Override
        public Object call() throws Exception {
          // Updates the row whose id equals this object's id.
          dao.update(upload);
          return null;
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void deleteTaskAll(final int taskId) {
    try {
      dao.callBatchTasks(new Callable<Object>() {
        @Override
        public Object call() throws Exception {
          // Loads every row with this taskId and deletes them one by one within the same batch; an
          // empty result deletes nothing.
          List<Upload> uploads = dao.queryBuilder()
              .where()
              .eq("taskId", taskId)
              .query();
          for (Upload upload : uploads) {
            dao.delete(upload);
          }
          return null;
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void clearAll(final int userId) {
    try {
      dao.callBatchTasks(new Callable<Object>() {
        @Override
        public Object call() throws Exception {
          // This issues one DELETE filtered on userId rather than loading rows first as
          // deleteTaskAll does.
          DeleteBuilder<Upload, Integer> deleteBuilder = dao.deleteBuilder();
          deleteBuilder.where().eq("userId", userId);
          deleteBuilder.delete();
          return null;
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void deleteAll(int id) {
    try {
      // Runs outside callBatchTasks and catches only SQLException; it loads the row with this id
      // and passes it to delete.
      Upload user2 = dao.queryBuilder()
          .where()
          .eq("id", id)
          .queryForFirst();
      dao.delete(user2);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
}
