/*
 * Stores, changes, deletes and reads `ExprotBean` rows in the Room database handed to the
 * constructor, and maps each row to a bean field by field. Writes go through one insertion
 * adapter, two deletion-or-update adapters (delete and full update) and three reusable statements
 * (state-code update and two deletes); each write runs inside a transaction that commits only if
 * it finishes without throwing. Reads build a `RoomSQLiteQuery`, read the cursor by looking up
 * column indexes by name, and close the cursor and release the query in `finally`. All of them
 * share the single database handle and the prepared objects made once in the constructor.
 */
package file.vmos.com.file.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import file.vmos.com.file.baen.ExprotBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements `ExprotInfoDao` over one fixed table, `ExprotBean`, whose fourteen columns are
 * written and read in the same order by every adapter and query below. Adding a column means
 * changing the insert, update and four read mappings together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExprotInfoDao_Impl implements ExprotInfoDao {
  // The shared database handle. Every method uses it to open transactions or run queries, so all
  // work goes through one connection source.
  private final RoomDatabase __db;

  // Builds and binds the INSERT statement for whole beans. It is used by both `insertAll` and
  // `insert`.
  private final EntityInsertionAdapter __insertionAdapterOfExprotBean;

  // Deletes rows by `file_id` alone, so two beans with the same `file_id` but different other
  // fields remove the same row.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfExprotBean;

  // Rewrites every column of the row whose `file_id` matches the bean, binding fifteen parameters:
  // fourteen values plus the key again for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfExprotBean;

  // A reusable statement that sets `fileStateCode` only on rows matching both `file_id` and
  // `name`. Despite the field name, the `name` column itself is left unchanged.
  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  // A reusable statement that deletes by `file_id`. Its effect matches the deletion adapter, but
  // it takes a raw id instead of a bean.
  private final SharedSQLiteStatement __preparedStmtOfDeleteID;

  // A reusable statement that deletes only rows matching both `file_id` and `name`. A row with the
  // right id but another name is kept.
  private final SharedSQLiteStatement __preparedStmtOfDeleteIDName;

  // Creates all six statement holders once, up front. Their SQL is compiled lazily by the library
  // on first use, so a wrong table or column name shows up only when that method first runs.
  public ExprotInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous subclass supplies the SQL and maps a bean's fourteen getters onto the fourteen
    // placeholders, in the column order of the INSERT.
    this.__insertionAdapterOfExprotBean = new EntityInsertionAdapter<ExprotBean>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns a `file_id` of 0 into NULL, so a fresh bean whose id is still 0 is
        // stored without that literal key and the database can assign one; any other id, such as
        // 42, is stored as given. OR ABORT makes a constraint conflict throw instead of replacing
        // the row.
        return "INSERT OR ABORT INTO `ExprotBean`(`file_id`,`isAutomaticInstall`,`name`,`path`,`fileTypeInt`,`childCount`,`size`,`fileState`,`fileStateCode`,`vmosPath`,`dbDate`,`apkPackageName`,`apkName`,`isDir`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExprotBean value) {
        // Placeholder 1 receives the raw id, and `nullif` in the SQL decides whether it survives.
        // Binding order here must match the column list exactly, or values land in the wrong
        // columns.
        stmt.bindLong(1, value.getFile_id());
        // The boolean is stored as 1 or 0. The readers below turn any nonzero value back into
        // true.
        stmt.bindLong(2, value.isAutomaticInstall() ? 1L : 0L);
        // Each nullable string is bound as SQL NULL rather than passed on as a Java null, and the
        // readers get it back as null. The same pattern repeats for path, fileState, vmosPath,
        // apkPackageName and apkName.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPath());
        }
        stmt.bindLong(5, value.getFileTypeInt());
        stmt.bindLong(6, value.getChildCount());
        stmt.bindLong(7, value.getSize());
        if (value.getFileState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileState());
        }
        stmt.bindLong(9, value.getFileStateCode());
        if (value.getVmosPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVmosPath());
        }
        stmt.bindLong(11, value.getDbDate());
        if (value.getApkPackageName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getApkPackageName());
        }
        if (value.getApkName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getApkName());
        }
        // `isDir` is stored as an int, not a boolean, so whatever number the bean holds is written
        // and read back unchanged.
        stmt.bindLong(14, value.getIsDir());
      }
    };
    // `handleMultiple` runs this single-parameter DELETE once per bean and adds up the rows each
    // run affected.
    this.__deletionAdapterOfExprotBean = new EntityDeletionOrUpdateAdapter<ExprotBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ExprotBean` WHERE `file_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExprotBean value) {
        // Only the key is bound, so no other field of the passed bean has to be filled in for
        // deletion to work.
        stmt.bindLong(1, value.getFile_id());
      }
    };
    // Used by `update` and `updateAll`. It finds the row by the bean's current `file_id` and
    // overwrites all columns, including string columns set to NULL when the bean's getter returns
    // null.
    this.__updateAdapterOfExprotBean = new EntityDeletionOrUpdateAdapter<ExprotBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint violation throws, which rolls back the caller's whole batch.
        // A bean whose `file_id` has no row simply affects 0 rows and adds nothing to the count.
        return "UPDATE OR ABORT `ExprotBean` SET `file_id` = ?,`isAutomaticInstall` = ?,`name` = ?,`path` = ?,`fileTypeInt` = ?,`childCount` = ?,`size` = ?,`fileState` = ?,`fileStateCode` = ?,`vmosPath` = ?,`dbDate` = ?,`apkPackageName` = ?,`apkName` = ?,`isDir` = ? WHERE `file_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExprotBean value) {
        stmt.bindLong(1, value.getFile_id());
        stmt.bindLong(2, value.isAutomaticInstall() ? 1L : 0L);
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPath());
        }
        stmt.bindLong(5, value.getFileTypeInt());
        stmt.bindLong(6, value.getChildCount());
        stmt.bindLong(7, value.getSize());
        if (value.getFileState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileState());
        }
        stmt.bindLong(9, value.getFileStateCode());
        if (value.getVmosPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVmosPath());
        }
        stmt.bindLong(11, value.getDbDate());
        if (value.getApkPackageName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getApkPackageName());
        }
        if (value.getApkName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getApkName());
        }
        stmt.bindLong(14, value.getIsDir());
        // Placeholder 15 feeds the WHERE clause. Setting `file_id` to the same value it matches on
        // keeps the key stable while everything else is rewritten.
        stmt.bindLong(15, value.getFile_id());
      }
    };
    // Bind order is fixed by the SQL: 1 is `fileStateCode`, 2 is `file_id`, 3 is `name`.
    // `updateName` binds them in that order even though its parameters arrive as id, name, code.
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ExprotBean SET fileStateCode=? Where file_id=? AND name=?";
        return _query;
      }
    };
    // Holds the compiled single-key delete so repeated `deleteID` calls can reuse it between
    // acquire and release.
    this.__preparedStmtOfDeleteID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ExprotBean Where file_id=?";
        return _query;
      }
    };
    // Holds the compiled two-condition delete used by `deleteIDName`.
    this.__preparedStmtOfDeleteIDName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ExprotBean Where file_id=? AND name=?";
        return _query;
      }
    };
  }

  // Inserts the list in one transaction, so if any element throws (for example on a key conflict
  // under OR ABORT), `setTransactionSuccessful` is skipped and `endTransaction` rolls back every
  // row of this call. Generated ids are not returned.
  @Override
  public void insertAll(List<ExprotBean> lists) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfExprotBean.insert(lists);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Like `insertAll`, but returns the new row id for each bean in argument order. For example, two
  // beans with `file_id` 0 get two distinct database-assigned ids back. An empty varargs call
  // commits nothing and returns an empty array.
  @Override
  public long[] insert(ExprotBean... users) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfExprotBean.insertAndReturnIdsArray(users);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the total rows removed across all given beans. Beans whose key no longer exists
  // contribute 0, so the result can be smaller than the argument count.
  @Override
  public int delete(ExprotBean... users) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfExprotBean.handleMultiple(users);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Same as `delete`, but for a list: one transaction and a summed count, all-or-nothing if any
  // single delete throws.
  @Override
  public int deleteAll(List<ExprotBean> lists) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfExprotBean.handleMultiple(lists);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows were rewritten. With three beans of which one has no matching `file_id`,
  // the result is 2, and no exception is raised for the missing one.
  @Override
  public int update(ExprotBean... users) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfExprotBean.handleMultiple(users);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // List form of `update`, with one transaction for the whole list.
  @Override
  public int updateAll(List<ExprotBean> lists) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfExprotBean.handleMultiple(lists);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Sets only `fileStateCode` for rows matching both id and name, and reports nothing back. The
  // caller cannot tell from the return whether any row matched.
  @Override
  public void updateName(long id, String name, int fileStateCode) {
    // The statement is acquired before the transaction starts and released after it ends.
    // Releasing in `finally` makes it available to the next call even if binding or execution
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, fileStateCode);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _argIndex = 3;
      // A null name is bound as SQL NULL. Since `name=NULL` is never true in SQL, a null name
      // updates no rows.
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after `endTransaction`, so the statement is not handed back while the
      // transaction that used it is still open.
      __preparedStmtOfUpdateName.release(_stmt);
    }
  }

  // Returns the number of rows deleted for this id: normally 0 or 1, since the table is keyed on
  // `file_id`.
  @Override
  public int deleteID(long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteID.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteID.release(_stmt);
    }
  }

  // Deletes only when both id and name match, and returns the deleted-row count. A null name binds
  // NULL, which matches nothing under `=`, so the result is then 0.
  @Override
  public int deleteIDName(long id, String name) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIDName.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _argIndex = 2;
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteIDName.release(_stmt);
    }
  }

  // Reads every row. An empty table gives an empty list, never null. No transaction is opened,
  // since the query only reads.
  @Override
  public List<ExprotBean> getAllInfo() {
    // Sorting by `dbDate` descending puts the largest value first: stored dates 100, 300, 200 come
    // back as 300, 200, 100. Rows with equal `dbDate` have no defined order.
    final String _sql = "SELECT * FROM ExprotBean order by dbDate desc";
    // The second argument is the number of bind parameters, here 0. The query object is pooled and
    // must be released, which the `finally` block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop. `getColumnIndexOrThrow` throws
      // `IllegalArgumentException` if the table lacks a column, which would happen if the schema
      // and this mapping ever disagree.
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("file_id");
      final int _cursorIndexOfIsAutomaticInstall = _cursor.getColumnIndexOrThrow("isAutomaticInstall");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfFileTypeInt = _cursor.getColumnIndexOrThrow("fileTypeInt");
      final int _cursorIndexOfChildCount = _cursor.getColumnIndexOrThrow("childCount");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfFileState = _cursor.getColumnIndexOrThrow("fileState");
      final int _cursorIndexOfFileStateCode = _cursor.getColumnIndexOrThrow("fileStateCode");
      final int _cursorIndexOfVmosPath = _cursor.getColumnIndexOrThrow("vmosPath");
      final int _cursorIndexOfDbDate = _cursor.getColumnIndexOrThrow("dbDate");
      final int _cursorIndexOfApkPackageName = _cursor.getColumnIndexOrThrow("apkPackageName");
      final int _cursorIndexOfApkName = _cursor.getColumnIndexOrThrow("apkName");
      final int _cursorIndexOfIsDir = _cursor.getColumnIndexOrThrow("isDir");
      // The list is pre-sized to the cursor's row count so adding every row never has to grow it.
      final List<ExprotBean> _result = new ArrayList<ExprotBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExprotBean _item;
        _item = new ExprotBean();
        final long _tmpFile_id;
        _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
        _item.setFile_id(_tmpFile_id);
        final boolean _tmpIsAutomaticInstall;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAutomaticInstall);
        // Any nonzero stored value reads as true. NULL reads as 0 through `getInt` and so becomes
        // false.
        _tmpIsAutomaticInstall = _tmp != 0;
        _item.setAutomaticInstall(_tmpIsAutomaticInstall);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final int _tmpFileTypeInt;
        _tmpFileTypeInt = _cursor.getInt(_cursorIndexOfFileTypeInt);
        _item.setFileTypeInt(_tmpFileTypeInt);
        final int _tmpChildCount;
        _tmpChildCount = _cursor.getInt(_cursorIndexOfChildCount);
        _item.setChildCount(_tmpChildCount);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpFileState;
        _tmpFileState = _cursor.getString(_cursorIndexOfFileState);
        _item.setFileState(_tmpFileState);
        final int _tmpFileStateCode;
        _tmpFileStateCode = _cursor.getInt(_cursorIndexOfFileStateCode);
        _item.setFileStateCode(_tmpFileStateCode);
        final String _tmpVmosPath;
        _tmpVmosPath = _cursor.getString(_cursorIndexOfVmosPath);
        _item.setVmosPath(_tmpVmosPath);
        final long _tmpDbDate;
        _tmpDbDate = _cursor.getLong(_cursorIndexOfDbDate);
        _item.setDbDate(_tmpDbDate);
        final String _tmpApkPackageName;
        _tmpApkPackageName = _cursor.getString(_cursorIndexOfApkPackageName);
        _item.setApkPackageName(_tmpApkPackageName);
        final String _tmpApkName;
        _tmpApkName = _cursor.getString(_cursorIndexOfApkName);
        _item.setApkName(_tmpApkName);
        final int _tmpIsDir;
        _tmpIsDir = _cursor.getInt(_cursorIndexOfIsDir);
        _item.setIsDir(_tmpIsDir);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws, so
      // neither leaks on failure.
      _cursor.close();
      _statement.release();
    }
  }

  // Exact-match lookup by `name`. It returns a list because several rows can share a name, and an
  // empty list when none match.
  @Override
  public List<ExprotBean> getInfoOne(String name) {
    final String _sql = "SELECT * FROM ExprotBean Where name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and `name=NULL` matches no row, so the result is then always an
    // empty list rather than the rows whose name is NULL.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("file_id");
      final int _cursorIndexOfIsAutomaticInstall = _cursor.getColumnIndexOrThrow("isAutomaticInstall");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfFileTypeInt = _cursor.getColumnIndexOrThrow("fileTypeInt");
      final int _cursorIndexOfChildCount = _cursor.getColumnIndexOrThrow("childCount");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfFileState = _cursor.getColumnIndexOrThrow("fileState");
      final int _cursorIndexOfFileStateCode = _cursor.getColumnIndexOrThrow("fileStateCode");
      final int _cursorIndexOfVmosPath = _cursor.getColumnIndexOrThrow("vmosPath");
      final int _cursorIndexOfDbDate = _cursor.getColumnIndexOrThrow("dbDate");
      final int _cursorIndexOfApkPackageName = _cursor.getColumnIndexOrThrow("apkPackageName");
      final int _cursorIndexOfApkName = _cursor.getColumnIndexOrThrow("apkName");
      final int _cursorIndexOfIsDir = _cursor.getColumnIndexOrThrow("isDir");
      final List<ExprotBean> _result = new ArrayList<ExprotBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExprotBean _item;
        _item = new ExprotBean();
        final long _tmpFile_id;
        _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
        _item.setFile_id(_tmpFile_id);
        final boolean _tmpIsAutomaticInstall;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAutomaticInstall);
        _tmpIsAutomaticInstall = _tmp != 0;
        _item.setAutomaticInstall(_tmpIsAutomaticInstall);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final int _tmpFileTypeInt;
        _tmpFileTypeInt = _cursor.getInt(_cursorIndexOfFileTypeInt);
        _item.setFileTypeInt(_tmpFileTypeInt);
        final int _tmpChildCount;
        _tmpChildCount = _cursor.getInt(_cursorIndexOfChildCount);
        _item.setChildCount(_tmpChildCount);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpFileState;
        _tmpFileState = _cursor.getString(_cursorIndexOfFileState);
        _item.setFileState(_tmpFileState);
        final int _tmpFileStateCode;
        _tmpFileStateCode = _cursor.getInt(_cursorIndexOfFileStateCode);
        _item.setFileStateCode(_tmpFileStateCode);
        final String _tmpVmosPath;
        _tmpVmosPath = _cursor.getString(_cursorIndexOfVmosPath);
        _item.setVmosPath(_tmpVmosPath);
        final long _tmpDbDate;
        _tmpDbDate = _cursor.getLong(_cursorIndexOfDbDate);
        _item.setDbDate(_tmpDbDate);
        final String _tmpApkPackageName;
        _tmpApkPackageName = _cursor.getString(_cursorIndexOfApkPackageName);
        _item.setApkPackageName(_tmpApkPackageName);
        final String _tmpApkName;
        _tmpApkName = _cursor.getString(_cursorIndexOfApkName);
        _item.setApkName(_tmpApkName);
        final int _tmpIsDir;
        _tmpIsDir = _cursor.getInt(_cursorIndexOfIsDir);
        _item.setIsDir(_tmpIsDir);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The caller's string is used as the LIKE pattern exactly as passed, with no wildcards added.
  // `"abc"` matches only names equal to it under LIKE, while `"%abc%"` matches names containing
  // it.
  @Override
  public List<ExprotBean> getInfoSearch(String name) {
    // SQLite's LIKE ignores case for ASCII letters by default, so a pattern of `"%APK%"` also
    // finds names containing `"apk"`.
    final String _sql = "SELECT * FROM ExprotBean Where name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("file_id");
      final int _cursorIndexOfIsAutomaticInstall = _cursor.getColumnIndexOrThrow("isAutomaticInstall");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfFileTypeInt = _cursor.getColumnIndexOrThrow("fileTypeInt");
      final int _cursorIndexOfChildCount = _cursor.getColumnIndexOrThrow("childCount");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfFileState = _cursor.getColumnIndexOrThrow("fileState");
      final int _cursorIndexOfFileStateCode = _cursor.getColumnIndexOrThrow("fileStateCode");
      final int _cursorIndexOfVmosPath = _cursor.getColumnIndexOrThrow("vmosPath");
      final int _cursorIndexOfDbDate = _cursor.getColumnIndexOrThrow("dbDate");
      final int _cursorIndexOfApkPackageName = _cursor.getColumnIndexOrThrow("apkPackageName");
      final int _cursorIndexOfApkName = _cursor.getColumnIndexOrThrow("apkName");
      final int _cursorIndexOfIsDir = _cursor.getColumnIndexOrThrow("isDir");
      final List<ExprotBean> _result = new ArrayList<ExprotBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExprotBean _item;
        _item = new ExprotBean();
        final long _tmpFile_id;
        _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
        _item.setFile_id(_tmpFile_id);
        final boolean _tmpIsAutomaticInstall;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAutomaticInstall);
        _tmpIsAutomaticInstall = _tmp != 0;
        _item.setAutomaticInstall(_tmpIsAutomaticInstall);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final int _tmpFileTypeInt;
        _tmpFileTypeInt = _cursor.getInt(_cursorIndexOfFileTypeInt);
        _item.setFileTypeInt(_tmpFileTypeInt);
        final int _tmpChildCount;
        _tmpChildCount = _cursor.getInt(_cursorIndexOfChildCount);
        _item.setChildCount(_tmpChildCount);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final String _tmpFileState;
        _tmpFileState = _cursor.getString(_cursorIndexOfFileState);
        _item.setFileState(_tmpFileState);
        final int _tmpFileStateCode;
        _tmpFileStateCode = _cursor.getInt(_cursorIndexOfFileStateCode);
        _item.setFileStateCode(_tmpFileStateCode);
        final String _tmpVmosPath;
        _tmpVmosPath = _cursor.getString(_cursorIndexOfVmosPath);
        _item.setVmosPath(_tmpVmosPath);
        final long _tmpDbDate;
        _tmpDbDate = _cursor.getLong(_cursorIndexOfDbDate);
        _item.setDbDate(_tmpDbDate);
        final String _tmpApkPackageName;
        _tmpApkPackageName = _cursor.getString(_cursorIndexOfApkPackageName);
        _item.setApkPackageName(_tmpApkPackageName);
        final String _tmpApkName;
        _tmpApkName = _cursor.getString(_cursorIndexOfApkName);
        _item.setApkName(_tmpApkName);
        final int _tmpIsDir;
        _tmpIsDir = _cursor.getInt(_cursorIndexOfIsDir);
        _item.setIsDir(_tmpIsDir);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one row by key. It returns null when no row has this `file_id`, so callers must check
  // for null before using the result.
  @Override
  public ExprotBean getInfoState(long file_id) {
    final String _sql = "SELECT * FROM ExprotBean Where file_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, file_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("file_id");
      final int _cursorIndexOfIsAutomaticInstall = _cursor.getColumnIndexOrThrow("isAutomaticInstall");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfFileTypeInt = _cursor.getColumnIndexOrThrow("fileTypeInt");
      final int _cursorIndexOfChildCount = _cursor.getColumnIndexOrThrow("childCount");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfFileState = _cursor.getColumnIndexOrThrow("fileState");
      final int _cursorIndexOfFileStateCode = _cursor.getColumnIndexOrThrow("fileStateCode");
      final int _cursorIndexOfVmosPath = _cursor.getColumnIndexOrThrow("vmosPath");
      final int _cursorIndexOfDbDate = _cursor.getColumnIndexOrThrow("dbDate");
      final int _cursorIndexOfApkPackageName = _cursor.getColumnIndexOrThrow("apkPackageName");
      final int _cursorIndexOfApkName = _cursor.getColumnIndexOrThrow("apkName");
      final int _cursorIndexOfIsDir = _cursor.getColumnIndexOrThrow("isDir");
      final ExprotBean _result;
      // Only the first row is mapped. Should more than one row ever match, the rest are ignored.
      if(_cursor.moveToFirst()) {
        _result = new ExprotBean();
        final long _tmpFile_id;
        _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
        _result.setFile_id(_tmpFile_id);
        final boolean _tmpIsAutomaticInstall;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAutomaticInstall);
        _tmpIsAutomaticInstall = _tmp != 0;
        _result.setAutomaticInstall(_tmpIsAutomaticInstall);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _result.setPath(_tmpPath);
        final int _tmpFileTypeInt;
        _tmpFileTypeInt = _cursor.getInt(_cursorIndexOfFileTypeInt);
        _result.setFileTypeInt(_tmpFileTypeInt);
        final int _tmpChildCount;
        _tmpChildCount = _cursor.getInt(_cursorIndexOfChildCount);
        _result.setChildCount(_tmpChildCount);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpFileState;
        _tmpFileState = _cursor.getString(_cursorIndexOfFileState);
        _result.setFileState(_tmpFileState);
        final int _tmpFileStateCode;
        _tmpFileStateCode = _cursor.getInt(_cursorIndexOfFileStateCode);
        _result.setFileStateCode(_tmpFileStateCode);
        final String _tmpVmosPath;
        _tmpVmosPath = _cursor.getString(_cursorIndexOfVmosPath);
        _result.setVmosPath(_tmpVmosPath);
        final long _tmpDbDate;
        _tmpDbDate = _cursor.getLong(_cursorIndexOfDbDate);
        _result.setDbDate(_tmpDbDate);
        final String _tmpApkPackageName;
        _tmpApkPackageName = _cursor.getString(_cursorIndexOfApkPackageName);
        _result.setApkPackageName(_tmpApkPackageName);
        final String _tmpApkName;
        _tmpApkName = _cursor.getString(_cursorIndexOfApkName);
        _result.setApkName(_tmpApkName);
        final int _tmpIsDir;
        _tmpIsDir = _cursor.getInt(_cursorIndexOfIsDir);
        _result.setIsDir(_tmpIsDir);
      } else {
        // No match yields null rather than an empty bean, which is how callers can tell a missing
        // id from a row whose fields are zero.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
