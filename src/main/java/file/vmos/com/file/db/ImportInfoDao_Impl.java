/*
 * Stores and loads ImprotBean objects as rows of the ImprotBean SQLite table through Room. Writes
 * use three entity adapters (insert, delete by file_id, full-row update by file_id) and three
 * shared statements (a state-code update and two deletes). Each write is wrapped in begin,
 * mark-successful, end, so a throw partway through a batch rolls back that call's changes. Reads
 * bind a pooled RoomSQLiteQuery, look up every column index by name, and copy each cursor row into
 * a new ImprotBean field by field. Pooled statements, queries and cursors are handed back in
 * finally blocks, so they are returned even when a call throws.
 */
package file.vmos.com.file.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import file.vmos.com.file.baen.ImprotBean;

import java.util.ArrayList;
import java.util.List;

public final class ImportInfoDao_Impl implements ImportInfoDao {
  /**
   * Database that every adapter and statement is built against, and whose transactions every write
   * method opens and closes.
   */
  private final RoomDatabase db;

  /**
   * Builds and binds the INSERT for a whole bean; shared by insertAll and insert.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Deletes by the bean's file_id alone; no other field of the bean is read.
   */
  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  /**
   * Rewrites every column of the row whose file_id equals the bean's file_id.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * Changes only fileStateCode; file_id and name serve only as match conditions.
   */
  private final SharedSQLiteStatement updateNameStatement;

  /**
   * Deletes every row with the given file_id, whatever its name.
   */
  private final SharedSQLiteStatement deleteIdStatement;

  /**
   * Deletes rows only when both file_id and name match.
   */
  private final SharedSQLiteStatement deleteIdNameStatement;

  public ImportInfoDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<ImprotBean>(db) {
      public String createQuery() {
        // nullif turns a bound file_id of 0 into NULL before the insert, so a bean with file_id 0
        // never stores the literal 0, while file_id 7 stays 7. OR ABORT makes a constraint
        // conflict throw, which the calling transaction then rolls back.
        return "INSERT OR ABORT INTO `ImprotBean`(`file_id`,`isAutomaticInstall`,`name`,`path`,`fileTypeInt`,`childCount`,`size`,`fileState`,`fileStateCode`,`vmosPath`,`dbDate`,`apkPackageName`,`apkName`,`isDir`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Slot numbers follow the column list in the query above: 1 is file_id through 14 is isDir.
      // Reordering columns there needs the same change here and in the update adapter's bind.
      public void bind(SupportSQLiteStatement stmt, ImprotBean value) {
        stmt.bindLong(1, value.getFile_id());
        // The boolean is stored as 1 or 0; the readers below turn it back with != 0.
        stmt.bindLong(2, value.isAutomaticInstall()?1L:0L);
        // Each String field takes an explicit bindNull branch because bindString does not accept
        // null; a null name becomes SQL NULL.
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
        stmt.bindLong(7, (long)value.getSize());
        if (value.getFileState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileState());
        }
        stmt.bindLong(9, (long)value.getFileStateCode());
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
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ImprotBean>(db) {
      public String createQuery() {
        // Binds only slot 1, so deleting with a bean whose file_id matches no row removes nothing
        // and adds 0 to the count.
        return "DELETE FROM `ImprotBean` WHERE `file_id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, ImprotBean value) {
        stmt.bindLong(1, value.getFile_id());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ImprotBean>(db) {
      public String createQuery() {
        // Slots 1 to 14 set the columns; slot 15 feeds the WHERE clause, giving 15 placeholders in
        // total.
        return "UPDATE OR ABORT `ImprotBean` SET `file_id` = ?,`isAutomaticInstall` = ?,`name` = ?,`path` = ?,`fileTypeInt` = ?,`childCount` = ?,`size` = ?,`fileState` = ?,`fileStateCode` = ?,`vmosPath` = ?,`dbDate` = ?,`apkPackageName` = ?,`apkName` = ?,`isDir` = ? WHERE `file_id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, ImprotBean value) {
        stmt.bindLong(1, value.getFile_id());
        stmt.bindLong(2, value.isAutomaticInstall()?1L:0L);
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
        stmt.bindLong(7, (long)value.getSize());
        if (value.getFileState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileState());
        }
        stmt.bindLong(9, (long)value.getFileStateCode());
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
        // Slot 15 repeats file_id so the WHERE clause targets the bean's own row. Because slot 1
        // writes the same value, the key never changes through this adapter.
        stmt.bindLong(15, value.getFile_id());
      }
    };
    this.updateNameStatement = new SharedSQLiteStatement(db) {
      public String createQuery() {
        // Placeholder order is fileStateCode, file_id, name, and updateName binds in exactly that
        // order.
        return "UPDATE ImprotBean SET fileStateCode=? Where file_id=? AND name=?";
      }
    };
    this.deleteIdStatement = new SharedSQLiteStatement(db) {
      public String createQuery() {
        return "DELETE FROM ImprotBean Where file_id=?";
      }
    };
    this.deleteIdNameStatement = new SharedSQLiteStatement(db) {
      public String createQuery() {
        return "DELETE FROM ImprotBean Where file_id=? AND name=?";
      }
    };
  }

  @Override
  public void insertAll(List<ImprotBean> lists) {
    this.db.beginTransaction();
    try {
      this.insertionAdapter.insert(lists);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public long[] insert(ImprotBean... users) {
    this.db.beginTransaction();
    try {
      long[] _result = this.insertionAdapter.insertAndReturnIdsArray(users);
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public int delete(ImprotBean... users) {
    int _total = 0;
    this.db.beginTransaction();
    try {
      // _total starts at 0 and is added to only once, so the result equals handleMultiple's sum.
      _total +=this.deletionAdapter.handleMultiple(users);
      this.db.setTransactionSuccessful();
      return _total;
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public int deleteAll(List<ImprotBean> lists) {
    int _total = 0;
    this.db.beginTransaction();
    try {
      _total +=this.deletionAdapter.handleMultiple(lists);
      this.db.setTransactionSuccessful();
      return _total;
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public int update(ImprotBean... users) {
    int _total = 0;
    this.db.beginTransaction();
    try {
      _total +=this.updateAdapter.handleMultiple(users);
      this.db.setTransactionSuccessful();
      return _total;
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public int updateAll(List<ImprotBean> lists) {
    int _total = 0;
    this.db.beginTransaction();
    try {
      _total +=this.updateAdapter.handleMultiple(lists);
      this.db.setTransactionSuccessful();
      return _total;
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void updateName(long id, String name, int fileStateCode) {
    // The statement is acquired before the transaction begins and released only after it ends, so
    // it is never handed back while still executing.
    final  SupportSQLiteStatement _stmt = this.updateNameStatement.acquire();
    this.db.beginTransaction();
    try {
      _stmt.bindLong(1, (long)fileStateCode);
      _stmt.bindLong(2, id);
      if (name == null) {
        _stmt.bindNull(3);
      } else {
        _stmt.bindString(3, name);
      }
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      // Releasing lets the next call reuse the same compiled statement instead of preparing a new
      // one.
      this.updateNameStatement.release(_stmt);
    }
  }

  @Override
  public int deleteID(long id) {
    final  SupportSQLiteStatement _stmt = this.deleteIdStatement.acquire();
    this.db.beginTransaction();
    try {
      _stmt.bindLong(1, id);
      final  int _result = _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
      this.deleteIdStatement.release(_stmt);
    }
  }

  @Override
  public int deleteIDName(long id, String name) {
    final  SupportSQLiteStatement _stmt = this.deleteIdNameStatement.acquire();
    this.db.beginTransaction();
    try {
      _stmt.bindLong(1, id);
      if (name == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, name);
      }
      final  int _result = _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
      this.deleteIdNameStatement.release(_stmt);
    }
  }

  @Override
  public List<ImprotBean> getAllInfo() {
    final String _sql = "SELECT * FROM ImprotBean order by dbDate desc";
    // The second argument is the number of bind slots; this query has none.
    final   RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final  Cursor _cursor = this.db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if a column is missing from the result, before any row is
      // read, so a schema mismatch fails fast rather than filling beans with wrong values.
      final  int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("file_id");
      final  int _cursorIndexOfIsAutomaticInstall = _cursor.getColumnIndexOrThrow("isAutomaticInstall");
      final  int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final  int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final  int _cursorIndexOfFileTypeInt = _cursor.getColumnIndexOrThrow("fileTypeInt");
      final  int _cursorIndexOfChildCount = _cursor.getColumnIndexOrThrow("childCount");
      final  int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final  int _cursorIndexOfFileState = _cursor.getColumnIndexOrThrow("fileState");
      final  int _cursorIndexOfFileStateCode = _cursor.getColumnIndexOrThrow("fileStateCode");
      final  int _cursorIndexOfVmosPath = _cursor.getColumnIndexOrThrow("vmosPath");
      final  int _cursorIndexOfDbDate = _cursor.getColumnIndexOrThrow("dbDate");
      final  int _cursorIndexOfApkPackageName = _cursor.getColumnIndexOrThrow("apkPackageName");
      final  int _cursorIndexOfApkName = _cursor.getColumnIndexOrThrow("apkName");
      final  int _cursorIndexOfIsDir = _cursor.getColumnIndexOrThrow("isDir");
      // Presized to the row count so adding every row needs no regrowth.
      final  List<ImprotBean> _result = new ArrayList<ImprotBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final  ImprotBean _item;
        _item = new ImprotBean();
        final  long _tmpFile_id;
        _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
        _item.setFile_id(_tmpFile_id);
        final  boolean _tmpIsAutomaticInstall;
        final  int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAutomaticInstall);
        // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
        _tmpIsAutomaticInstall = _tmp != 0;
        _item.setAutomaticInstall(_tmpIsAutomaticInstall);
        final  String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final  String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final  int _tmpFileTypeInt;
        _tmpFileTypeInt = _cursor.getInt(_cursorIndexOfFileTypeInt);
        _item.setFileTypeInt(_tmpFileTypeInt);
        final  int _tmpChildCount;
        _tmpChildCount = _cursor.getInt(_cursorIndexOfChildCount);
        _item.setChildCount(_tmpChildCount);
        final  long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final  String _tmpFileState;
        _tmpFileState = _cursor.getString(_cursorIndexOfFileState);
        _item.setFileState(_tmpFileState);
        final  int _tmpFileStateCode;
        _tmpFileStateCode = _cursor.getInt(_cursorIndexOfFileStateCode);
        _item.setFileStateCode(_tmpFileStateCode);
        final  String _tmpVmosPath;
        _tmpVmosPath = _cursor.getString(_cursorIndexOfVmosPath);
        _item.setVmosPath(_tmpVmosPath);
        final  long _tmpDbDate;
        _tmpDbDate = _cursor.getLong(_cursorIndexOfDbDate);
        _item.setDbDate(_tmpDbDate);
        final  String _tmpApkPackageName;
        _tmpApkPackageName = _cursor.getString(_cursorIndexOfApkPackageName);
        _item.setApkPackageName(_tmpApkPackageName);
        final  String _tmpApkName;
        _tmpApkName = _cursor.getString(_cursorIndexOfApkName);
        _item.setApkName(_tmpApkName);
        final  int _tmpIsDir;
        _tmpIsDir = _cursor.getInt(_cursorIndexOfIsDir);
        _item.setIsDir(_tmpIsDir);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, then the pooled query is returned for reuse; both run even if
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ImprotBean> getInfoOne(String name) {
    final String _sql = "SELECT * FROM ImprotBean Where name=?";
    final   RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final  Cursor _cursor = this.db.query(_statement);
    try {
      final  int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("file_id");
      final  int _cursorIndexOfIsAutomaticInstall = _cursor.getColumnIndexOrThrow("isAutomaticInstall");
      final  int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final  int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final  int _cursorIndexOfFileTypeInt = _cursor.getColumnIndexOrThrow("fileTypeInt");
      final  int _cursorIndexOfChildCount = _cursor.getColumnIndexOrThrow("childCount");
      final  int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final  int _cursorIndexOfFileState = _cursor.getColumnIndexOrThrow("fileState");
      final  int _cursorIndexOfFileStateCode = _cursor.getColumnIndexOrThrow("fileStateCode");
      final  int _cursorIndexOfVmosPath = _cursor.getColumnIndexOrThrow("vmosPath");
      final  int _cursorIndexOfDbDate = _cursor.getColumnIndexOrThrow("dbDate");
      final  int _cursorIndexOfApkPackageName = _cursor.getColumnIndexOrThrow("apkPackageName");
      final  int _cursorIndexOfApkName = _cursor.getColumnIndexOrThrow("apkName");
      final  int _cursorIndexOfIsDir = _cursor.getColumnIndexOrThrow("isDir");
      final  List<ImprotBean> _result = new ArrayList<ImprotBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final  ImprotBean _item;
        _item = new ImprotBean();
        final  long _tmpFile_id;
        _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
        _item.setFile_id(_tmpFile_id);
        final  boolean _tmpIsAutomaticInstall;
        final  int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAutomaticInstall);
        _tmpIsAutomaticInstall = _tmp != 0;
        _item.setAutomaticInstall(_tmpIsAutomaticInstall);
        final  String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final  String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final  int _tmpFileTypeInt;
        _tmpFileTypeInt = _cursor.getInt(_cursorIndexOfFileTypeInt);
        _item.setFileTypeInt(_tmpFileTypeInt);
        final  int _tmpChildCount;
        _tmpChildCount = _cursor.getInt(_cursorIndexOfChildCount);
        _item.setChildCount(_tmpChildCount);
        final  long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final  String _tmpFileState;
        _tmpFileState = _cursor.getString(_cursorIndexOfFileState);
        _item.setFileState(_tmpFileState);
        final  int _tmpFileStateCode;
        _tmpFileStateCode = _cursor.getInt(_cursorIndexOfFileStateCode);
        _item.setFileStateCode(_tmpFileStateCode);
        final  String _tmpVmosPath;
        _tmpVmosPath = _cursor.getString(_cursorIndexOfVmosPath);
        _item.setVmosPath(_tmpVmosPath);
        final  long _tmpDbDate;
        _tmpDbDate = _cursor.getLong(_cursorIndexOfDbDate);
        _item.setDbDate(_tmpDbDate);
        final  String _tmpApkPackageName;
        _tmpApkPackageName = _cursor.getString(_cursorIndexOfApkPackageName);
        _item.setApkPackageName(_tmpApkPackageName);
        final  String _tmpApkName;
        _tmpApkName = _cursor.getString(_cursorIndexOfApkName);
        _item.setApkName(_tmpApkName);
        final  int _tmpIsDir;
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

  @Override
  public List<ImprotBean> getInfoSearch(String name) {
    // Uses the argument as a LIKE pattern exactly as given, so the caller must add any wildcards:
    // "%.apk" matches every name ending in .apk. Without wildcards it acts like equality, except
    // that SQLite's LIKE ignores ASCII letter case by default.
    final String _sql = "SELECT * FROM ImprotBean Where name LIKE ?";
    final   RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final  Cursor _cursor = this.db.query(_statement);
    try {
      final  int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("file_id");
      final  int _cursorIndexOfIsAutomaticInstall = _cursor.getColumnIndexOrThrow("isAutomaticInstall");
      final  int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final  int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final  int _cursorIndexOfFileTypeInt = _cursor.getColumnIndexOrThrow("fileTypeInt");
      final  int _cursorIndexOfChildCount = _cursor.getColumnIndexOrThrow("childCount");
      final  int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final  int _cursorIndexOfFileState = _cursor.getColumnIndexOrThrow("fileState");
      final  int _cursorIndexOfFileStateCode = _cursor.getColumnIndexOrThrow("fileStateCode");
      final  int _cursorIndexOfVmosPath = _cursor.getColumnIndexOrThrow("vmosPath");
      final  int _cursorIndexOfDbDate = _cursor.getColumnIndexOrThrow("dbDate");
      final  int _cursorIndexOfApkPackageName = _cursor.getColumnIndexOrThrow("apkPackageName");
      final  int _cursorIndexOfApkName = _cursor.getColumnIndexOrThrow("apkName");
      final  int _cursorIndexOfIsDir = _cursor.getColumnIndexOrThrow("isDir");
      // As in the other readers, the list stays empty when nothing matches; null is never
      // returned.
      final  List<ImprotBean> _result = new ArrayList<ImprotBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final  ImprotBean _item;
        _item = new ImprotBean();
        final  long _tmpFile_id;
        _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
        _item.setFile_id(_tmpFile_id);
        final  boolean _tmpIsAutomaticInstall;
        final  int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAutomaticInstall);
        _tmpIsAutomaticInstall = _tmp != 0;
        _item.setAutomaticInstall(_tmpIsAutomaticInstall);
        final  String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final  String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final  int _tmpFileTypeInt;
        _tmpFileTypeInt = _cursor.getInt(_cursorIndexOfFileTypeInt);
        _item.setFileTypeInt(_tmpFileTypeInt);
        final  int _tmpChildCount;
        _tmpChildCount = _cursor.getInt(_cursorIndexOfChildCount);
        _item.setChildCount(_tmpChildCount);
        final  long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final  String _tmpFileState;
        _tmpFileState = _cursor.getString(_cursorIndexOfFileState);
        _item.setFileState(_tmpFileState);
        final  int _tmpFileStateCode;
        _tmpFileStateCode = _cursor.getInt(_cursorIndexOfFileStateCode);
        _item.setFileStateCode(_tmpFileStateCode);
        final  String _tmpVmosPath;
        _tmpVmosPath = _cursor.getString(_cursorIndexOfVmosPath);
        _item.setVmosPath(_tmpVmosPath);
        final  long _tmpDbDate;
        _tmpDbDate = _cursor.getLong(_cursorIndexOfDbDate);
        _item.setDbDate(_tmpDbDate);
        final  String _tmpApkPackageName;
        _tmpApkPackageName = _cursor.getString(_cursorIndexOfApkPackageName);
        _item.setApkPackageName(_tmpApkPackageName);
        final  String _tmpApkName;
        _tmpApkName = _cursor.getString(_cursorIndexOfApkName);
        _item.setApkName(_tmpApkName);
        final  int _tmpIsDir;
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

  @Override
  public ImprotBean getInfoState(long file_id) {
    final String _sql = "SELECT * FROM ImprotBean Where file_id=?";
    final   RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, file_id);
    final  Cursor _cursor = this.db.query(_statement);
    try {
      final  int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("file_id");
      final  int _cursorIndexOfIsAutomaticInstall = _cursor.getColumnIndexOrThrow("isAutomaticInstall");
      final  int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final  int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final  int _cursorIndexOfFileTypeInt = _cursor.getColumnIndexOrThrow("fileTypeInt");
      final  int _cursorIndexOfChildCount = _cursor.getColumnIndexOrThrow("childCount");
      final  int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final  int _cursorIndexOfFileState = _cursor.getColumnIndexOrThrow("fileState");
      final  int _cursorIndexOfFileStateCode = _cursor.getColumnIndexOrThrow("fileStateCode");
      final  int _cursorIndexOfVmosPath = _cursor.getColumnIndexOrThrow("vmosPath");
      final  int _cursorIndexOfDbDate = _cursor.getColumnIndexOrThrow("dbDate");
      final  int _cursorIndexOfApkPackageName = _cursor.getColumnIndexOrThrow("apkPackageName");
      final  int _cursorIndexOfApkName = _cursor.getColumnIndexOrThrow("apkName");
      final  int _cursorIndexOfIsDir = _cursor.getColumnIndexOrThrow("isDir");
      final ImprotBean _result;
      // moveToFirst is false on an empty result, which leads to the null branch; when rows exist,
      // only the first one is read.
      if(_cursor.moveToFirst()) {
        _result = new ImprotBean();
        final  long _tmpFile_id;
        _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
        _result.setFile_id(_tmpFile_id);
        final  boolean _tmpIsAutomaticInstall;
        final  int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAutomaticInstall);
        _tmpIsAutomaticInstall = _tmp != 0;
        _result.setAutomaticInstall(_tmpIsAutomaticInstall);
        final  String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final  String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _result.setPath(_tmpPath);
        final  int _tmpFileTypeInt;
        _tmpFileTypeInt = _cursor.getInt(_cursorIndexOfFileTypeInt);
        _result.setFileTypeInt(_tmpFileTypeInt);
        final  int _tmpChildCount;
        _tmpChildCount = _cursor.getInt(_cursorIndexOfChildCount);
        _result.setChildCount(_tmpChildCount);
        final  long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final  String _tmpFileState;
        _tmpFileState = _cursor.getString(_cursorIndexOfFileState);
        _result.setFileState(_tmpFileState);
        final  int _tmpFileStateCode;
        _tmpFileStateCode = _cursor.getInt(_cursorIndexOfFileStateCode);
        _result.setFileStateCode(_tmpFileStateCode);
        final  String _tmpVmosPath;
        _tmpVmosPath = _cursor.getString(_cursorIndexOfVmosPath);
        _result.setVmosPath(_tmpVmosPath);
        final  long _tmpDbDate;
        _tmpDbDate = _cursor.getLong(_cursorIndexOfDbDate);
        _result.setDbDate(_tmpDbDate);
        final  String _tmpApkPackageName;
        _tmpApkPackageName = _cursor.getString(_cursorIndexOfApkPackageName);
        _result.setApkPackageName(_tmpApkPackageName);
        final  String _tmpApkName;
        _tmpApkName = _cursor.getString(_cursorIndexOfApkName);
        _result.setApkName(_tmpApkName);
        final  int _tmpIsDir;
        _tmpIsDir = _cursor.getInt(_cursorIndexOfIsDir);
        _result.setIsDir(_tmpIsDir);
      } else {
        // A missing row is reported as null rather than as an exception.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup order matches the list readers: close the cursor, then release the query.
      _cursor.close();
      _statement.release();
    }
  }
}
