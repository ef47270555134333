/*
 * Builds the SQLite side of the widget database. It creates the single table zoo_wgt_data and
 * checks on each open that the table on disk matches the expected columns. It also supplies the
 * invalidation tracker, the DAO and the migration hooks that Room asks for. Room calls
 * createOpenHelper first, and the RoomOpenHelper delegate inside it handles create, open, drop and
 * validation. onOpen stores the live database and starts the invalidation tracker before user
 * callbacks run. One DAO is built lazily and shared through a volatile field, and clearAllTables
 * empties the table and then compacts the file.
 */
package com.syritra.zoo.widget.core.store;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import zoo.widget.store.ZooWgtDao;
import zoo.widget.store.ZooWgtDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class ZooWgtDatabase_Impl extends ZooWgtDatabase {
  /**
   * Shared DAO instance. It is volatile so the unlocked read in getDao sees an instance fully
   * built by another thread.
   */
  public volatile ZooWgtDao dao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 3, which matches the version on the database annotation.
    // The two strings after it are the identity hash checked against room_master_table and the
    // legacy hash Room also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns mirror the entity: id is the auto-increment primary key, every other column is
        // nullable, and there are no indices or foreign keys, exactly as onValidateSchema expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `zoo_wgt_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `layout_id` INTEGER, `zoo_widget_id` INTEGER, `and_widget_id` INTEGER, `zoo_widget_uuid` TEXT, `zoo_widget_data` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 is the fixed key Room reads the identity hash from. This value must equal the
        // hash passed to RoomOpenHelper, or the next open treats the schema as changed.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '14cc3611f68d1b47282d5631847867c5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room rebuilds the schema destructively. Callbacks are told afterwards, once
        // the table and its rows are gone.
        _db.execSQL("DROP TABLE IF EXISTS `zoo_wgt_data`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so the tracker setup and the callbacks that follow work on the
        // database just opened.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected table from the entity. Each Column holds name, type, not-null flag,
        // primary-key position (1 only for id, 0 for the rest) and default, and TableInfo.read
        // then loads what is actually on disk.
        final HashMap<String, TableInfo.Column> _columnsZooWgtData = new HashMap<String, TableInfo.Column>(6);
        _columnsZooWgtData.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZooWgtData.put("layout_id", new TableInfo.Column("layout_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZooWgtData.put("zoo_widget_id", new TableInfo.Column("zoo_widget_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZooWgtData.put("and_widget_id", new TableInfo.Column("and_widget_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZooWgtData.put("zoo_widget_uuid", new TableInfo.Column("zoo_widget_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsZooWgtData.put("zoo_widget_data", new TableInfo.Column("zoo_widget_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysZooWgtData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesZooWgtData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoZooWgtData = new TableInfo("zoo_wgt_data", _columnsZooWgtData, _foreignKeysZooWgtData, _indicesZooWgtData);
        final TableInfo _existingZooWgtData = TableInfo.read(_db, "zoo_wgt_data");
        // Any difference yields an invalid result carrying both descriptions, and Room refuses to
        // open the database; for example, a column typed TEXT on disk where INTEGER is expected.
        if (! _infoZooWgtData.equals(_existingZooWgtData)) {
          return new RoomOpenHelper.ValidationResult(false, "zoo_wgt_data(com.syritra.zoo.widget.core.store.ZooWgtData).\n"
                  + " Expected:\n" + _infoZooWgtData + "\n"
                  + " Found:\n" + _existingZooWgtData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "14cc3611f68d1b47282d5631847867c5", "0a1819e34f2824a56e536d88065462df");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration creates the helper, so the file name and the open
    // callback reach SQLite only through _sqliteConfig.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only zoo_wgt_data is observed for changes; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "zoo_wgt_data");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and vacuum are
    // blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `zoo_wgt_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally so the write-ahead log is folded into the main file even if the delete
      // failed. The cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO declares no type converters, so its list is empty.
    _typeConvertersMap.put(ZooWgtDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations exist for this schema, so the list is empty.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public ZooWgtDao getDao() {
    // Double-checked lazy init: the fast path reads the volatile field without a lock, and the
    // second check under the lock keeps two threads from each building a ZooWgtDaoImpl.
    if (dao != null) {
      return dao;
    } else {
      synchronized(this) {
        if(dao == null) {
          dao = new ZooWgtDaoImpl(this);
        }
        return dao;
      }
    }
  }
}
