/*
 * Concrete RecordInfoDatabase for Room: builds the SQLite open helper, creates both tables on a
 * new file, checks after a migration that both tables still have the expected fourteen columns,
 * empties them on request and hands out one lazily built DAO per interface. createOpenHelper plugs
 * a RoomOpenHelper delegate into the helper factory from the builder configuration; on open the
 * delegate starts the invalidation tracker before forwarding to any registered callbacks. The DAO
 * fields are shared across threads and guarded by double-checked locking.
 */
package file.vmos.com.file.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordInfoDatabase_Impl extends RecordInfoDatabase {
  // Volatile so the unlocked null check in the getters sees a fully built DAO published by another
  // thread.
  private volatile ExprotInfoDao _exprotInfoDao;

  private volatile ImportInfoDao _importInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the version declared on RecordInfoDatabase; the first hash string
    // is the same value createAllTables writes to room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Both tables share one column layout: file_id is an autoincrementing primary key, the
        // other INTEGER columns are NOT NULL and the TEXT columns accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ImprotBean` (`file_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isAutomaticInstall` INTEGER NOT NULL, `name` TEXT, `path` TEXT, `fileTypeInt` INTEGER NOT NULL, `childCount` INTEGER NOT NULL, `size` INTEGER NOT NULL, `fileState` TEXT, `fileStateCode` INTEGER NOT NULL, `vmosPath` TEXT, `dbDate` INTEGER NOT NULL, `apkPackageName` TEXT, `apkName` TEXT, `isDir` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ExprotBean` (`file_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isAutomaticInstall` INTEGER NOT NULL, `name` TEXT, `path` TEXT, `fileTypeInt` INTEGER NOT NULL, `childCount` INTEGER NOT NULL, `size` INTEGER NOT NULL, `fileState` TEXT, `fileStateCode` INTEGER NOT NULL, `vmosPath` TEXT, `dbDate` INTEGER NOT NULL, `apkPackageName` TEXT, `apkName` TEXT, `isDir` INTEGER NOT NULL)");
        // room_master_table keeps a single fixed-id row holding the schema hash; INSERT OR REPLACE
        // keeps it at one row if this runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2866a1887981c3cd9648c541d1da2b45\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two entity tables; room_master_table stays in place.
        _db.execSQL("DROP TABLE IF EXISTS `ImprotBean`");
        _db.execSQL("DROP TABLE IF EXISTS `ExprotBean`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and invalidation tracker are set before user callbacks run, so a
        // callback that queries or writes sees a working database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected ImprotBean layout: each Column gives name, type, NOT NULL flag and position in
        // the primary key, where 1 marks file_id as the sole key column and 0 means not part of
        // it.
        final HashMap<String, TableInfo.Column> _columnsImprotBean = new HashMap<String, TableInfo.Column>(14);
        _columnsImprotBean.put("file_id", new TableInfo.Column("file_id", "INTEGER", true, 1));
        _columnsImprotBean.put("isAutomaticInstall", new TableInfo.Column("isAutomaticInstall", "INTEGER", true, 0));
        _columnsImprotBean.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsImprotBean.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsImprotBean.put("fileTypeInt", new TableInfo.Column("fileTypeInt", "INTEGER", true, 0));
        _columnsImprotBean.put("childCount", new TableInfo.Column("childCount", "INTEGER", true, 0));
        _columnsImprotBean.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
        _columnsImprotBean.put("fileState", new TableInfo.Column("fileState", "TEXT", false, 0));
        _columnsImprotBean.put("fileStateCode", new TableInfo.Column("fileStateCode", "INTEGER", true, 0));
        _columnsImprotBean.put("vmosPath", new TableInfo.Column("vmosPath", "TEXT", false, 0));
        _columnsImprotBean.put("dbDate", new TableInfo.Column("dbDate", "INTEGER", true, 0));
        _columnsImprotBean.put("apkPackageName", new TableInfo.Column("apkPackageName", "TEXT", false, 0));
        _columnsImprotBean.put("apkName", new TableInfo.Column("apkName", "TEXT", false, 0));
        _columnsImprotBean.put("isDir", new TableInfo.Column("isDir", "INTEGER", true, 0));
        // No foreign keys or indices are expected, so a migration that adds an index to this table
        // also fails the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysImprotBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImprotBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImprotBean = new TableInfo("ImprotBean", _columnsImprotBean, _foreignKeysImprotBean, _indicesImprotBean);
        // Reads the real layout from the opened database; any difference in columns, types,
        // nullability or keys throws, with both layouts in the message.
        final TableInfo _existingImprotBean = TableInfo.read(_db, "ImprotBean");
        if (! _infoImprotBean.equals(_existingImprotBean)) {
          throw new IllegalStateException("Migration didn't properly handle ImprotBean(file.vmos.com.file.baen.ImprotBean).\n"
                  + " Expected:\n" + _infoImprotBean + "\n"
                  + " Found:\n" + _existingImprotBean);
        }
        // The same check for ExprotBean, with an identical column list.
        final HashMap<String, TableInfo.Column> _columnsExprotBean = new HashMap<String, TableInfo.Column>(14);
        _columnsExprotBean.put("file_id", new TableInfo.Column("file_id", "INTEGER", true, 1));
        _columnsExprotBean.put("isAutomaticInstall", new TableInfo.Column("isAutomaticInstall", "INTEGER", true, 0));
        _columnsExprotBean.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsExprotBean.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsExprotBean.put("fileTypeInt", new TableInfo.Column("fileTypeInt", "INTEGER", true, 0));
        _columnsExprotBean.put("childCount", new TableInfo.Column("childCount", "INTEGER", true, 0));
        _columnsExprotBean.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
        _columnsExprotBean.put("fileState", new TableInfo.Column("fileState", "TEXT", false, 0));
        _columnsExprotBean.put("fileStateCode", new TableInfo.Column("fileStateCode", "INTEGER", true, 0));
        _columnsExprotBean.put("vmosPath", new TableInfo.Column("vmosPath", "TEXT", false, 0));
        _columnsExprotBean.put("dbDate", new TableInfo.Column("dbDate", "INTEGER", true, 0));
        _columnsExprotBean.put("apkPackageName", new TableInfo.Column("apkPackageName", "TEXT", false, 0));
        _columnsExprotBean.put("apkName", new TableInfo.Column("apkName", "TEXT", false, 0));
        _columnsExprotBean.put("isDir", new TableInfo.Column("isDir", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExprotBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExprotBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExprotBean = new TableInfo("ExprotBean", _columnsExprotBean, _foreignKeysExprotBean, _indicesExprotBean);
        final TableInfo _existingExprotBean = TableInfo.read(_db, "ExprotBean");
        if (! _infoExprotBean.equals(_existingExprotBean)) {
          throw new IllegalStateException("Migration didn't properly handle ExprotBean(file.vmos.com.file.baen.ExprotBean).\n"
                  + " Expected:\n" + _infoExprotBean + "\n"
                  + " Found:\n" + _existingExprotBean);
        }
      }
    }, "2866a1887981c3cd9648c541d1da2b45", "f8d1dfd5793561dba18ff404f9d585db");
    // The file name and the open-helper factory both come from the builder configuration, so this
    // opens the file named in RecordInfoDatabase.create.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists both tables, so writes through this database mark them as changed for observers
    // registered on the tracker.
    return new InvalidationTracker(this, "ImprotBean","ExprotBean");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the builder in RecordInfoDatabase does not
    // allow main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so a failure leaves both tables unchanged.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ImprotBean`");
      _db.execSQL("DELETE FROM `ExprotBean`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete fails, rolling back unless setTransactionSuccessful was reached.
      super.endTransaction();
      // Checkpoints the write-ahead log so the cleared pages reach the main file before VACUUM
      // shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: once the DAO exists the fast path skips the lock, and the second null
  // check inside the lock stops two threads from each building one.
  @Override
  public ImportInfoDao getImportInfoDao() {
    if (_importInfoDao != null) {
      return _importInfoDao;
    } else {
      synchronized(this) {
        if(_importInfoDao == null) {
          _importInfoDao = new ImportInfoDao_Impl(this);
        }
        return _importInfoDao;
      }
    }
  }

  // Lazy single-instance creation, as in getImportInfoDao, bound to this database.
  @Override
  public ExprotInfoDao getExprotInfoDao() {
    if (_exprotInfoDao != null) {
      return _exprotInfoDao;
    } else {
      synchronized(this) {
        if(_exprotInfoDao == null) {
          _exprotInfoDao = new ExprotInfoDao_Impl(this);
        }
        return _exprotInfoDao;
      }
    }
  }
}
