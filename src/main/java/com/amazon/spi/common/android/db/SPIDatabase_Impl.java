/*
 * Room-backed implementation of SPIDatabase holding one table, ResponseCacheEntity, a response
 * cache keyed by url, postData, accountId, marketplaceId and locale. createOpenHelper builds a
 * RoomOpenHelper delegate that creates, drops, validates and opens the schema at version 1, then
 * hands it to the configured SQLite open helper factory. onOpen stores the live database and
 * starts the invalidation tracker from createInvalidationTracker, which watches only
 * ResponseCacheEntity. The DAO is created lazily once and shared across threads.
 */
package com.amazon.spi.common.android.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SPIDatabase_Impl extends SPIDatabase {
  // Written once, under the instance lock in getResponseCacheDao; volatile so that method's
  // unlocked null check sees a fully published DAO.
  public volatile ResponseCacheDao _responseCacheDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is the schema version; the two hash strings passed after the delegate are what
    // RoomOpenHelper compares with the hash stored in room_master_table to detect a schema that no
    // longer matches this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The five NOT NULL key columns together form the primary key, so there is one row per
        // request and account context; jsonBlob, locationHeader and cookieHeaders may be null. IF
        // NOT EXISTS keeps this harmless if the table already exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ResponseCacheEntity` (`url` TEXT NOT NULL, `postData` TEXT NOT NULL, `accountId` TEXT NOT NULL, `marketplaceId` TEXT NOT NULL, `locale` TEXT NOT NULL, `jsonBlob` TEXT, `statusCode` INTEGER NOT NULL, `locationHeader` TEXT, `cookieHeaders` TEXT, `insertionTimestamp` INTEGER NOT NULL, `expirationTimestamp` INTEGER NOT NULL, PRIMARY KEY(`url`, `postData`, `accountId`, `marketplaceId`, `locale`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the single metadata row, so the stored hash matches the one
        // passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '88a47073b9cd285e0a2b9d58ecc4916f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ResponseCacheEntity`");
        // Registered callbacks are told after the drop so they can react to the loss of all cached
        // rows; a null list means none were registered.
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
        // mDatabase is assigned before the invalidation tracker is initialised and before
        // callbacks run, so both see the database being opened.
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
        // Removes Room's full-text-search sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected table shape, one entry per column; the fourth argument is the column's position
        // in the primary key (1 to 5 for url through locale, matching the CREATE statement), and 0
        // marks columns outside the key. Capacity 11 matches the column count.
        final HashMap<String, TableInfo.Column> _columnsResponseCacheEntity = new HashMap<String, TableInfo.Column>(11);
        _columnsResponseCacheEntity.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponseCacheEntity.put("postData", new TableInfo.Column("postData", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponseCacheEntity.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponseCacheEntity.put("marketplaceId", new TableInfo.Column("marketplaceId", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponseCacheEntity.put("locale", new TableInfo.Column("locale", "TEXT", true, 5, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponseCacheEntity.put("jsonBlob", new TableInfo.Column("jsonBlob", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponseCacheEntity.put("statusCode", new TableInfo.Column("statusCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponseCacheEntity.put("locationHeader", new TableInfo.Column("locationHeader", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponseCacheEntity.put("cookieHeaders", new TableInfo.Column("cookieHeaders", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponseCacheEntity.put("insertionTimestamp", new TableInfo.Column("insertionTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResponseCacheEntity.put("expirationTimestamp", new TableInfo.Column("expirationTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The entity declares no foreign keys or indices, so both expected sets are empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysResponseCacheEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResponseCacheEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoResponseCacheEntity = new TableInfo("ResponseCacheEntity", _columnsResponseCacheEntity, _foreignKeysResponseCacheEntity, _indicesResponseCacheEntity);
        // Reads the schema actually present in the opened file, for comparison with the expected
        // description built above.
        final TableInfo _existingResponseCacheEntity = TableInfo.read(_db, "ResponseCacheEntity");
        if (!_infoResponseCacheEntity.equals(_existingResponseCacheEntity)) {
          // A false result carries both schemas in its message, so a mismatch such as a changed
          // column nullability can be traced from the Expected and Found dumps.
          return new RoomOpenHelper.ValidationResult(false, "ResponseCacheEntity(com.amazon.spi.common.android.db.ResponseCacheEntity).\n"
                  + " Expected:\n" + _infoResponseCacheEntity + "\n"
                  + " Found:\n" + _existingResponseCacheEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "88a47073b9cd285e0a2b9d58ecc4916f", "35116e167b8497af4c015c2447d47c9b");
    // Binds the callback to the database file name from the Room configuration; the concrete
    // helper comes from the configured factory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps are empty and the tracker observes only
    // ResponseCacheEntity.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ResponseCacheEntity");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming block, so calls from the main thread are rejected.
    super.assertNotMainThread();
    // Getting the writable database opens it, which runs the RoomOpenHelper callbacks above on
    // first access.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ResponseCacheEntity`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction rolls back if setTransactionSuccessful was not reached, so a failed DELETE
      // leaves the rows in place.
      super.endTransaction();
      // A full WAL checkpoint moves pending writes into the main file before VACUUM rewrites it;
      // the cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the step is skipped when this call is nested
      // in an outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists, per DAO, the type converters it depends on, as reported by ResponseCacheDao_Impl.
    _typeConvertersMap.put(ResponseCacheDao.class, ResponseCacheDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto migrations are declared, so this set and the list below are
    // empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public ResponseCacheDao getResponseCacheDao() {
    // Fast path without locking once the DAO exists; the second check inside the lock stops two
    // threads from each creating an instance.
    if (_responseCacheDao != null) {
      return _responseCacheDao;
    } else {
      synchronized(this) {
        if(_responseCacheDao == null) {
          _responseCacheDao = new ResponseCacheDao_Impl(this);
        }
        return _responseCacheDao;
      }
    }
  }
}
