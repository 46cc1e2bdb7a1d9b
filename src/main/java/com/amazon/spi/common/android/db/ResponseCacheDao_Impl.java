/*
 * Implements the response cache DAO on Room. The constructor builds one reusable insert statement,
 * one keyed delete and two bulk deletes on the shared database, and every write runs inside a
 * transaction. Writes and most reads come back as RxJava Completable, Single or Maybe sources that
 * do their work only on subscription, on whatever scheduler the caller chooses. executeRawQuery is
 * the exception and queries on the calling thread. Rows are addressed by the composite key url,
 * postData, accountId, marketplaceId and locale, and the literal account 'public' serves as a
 * shared fallback for lookups and survives deletePrivateData.
 */
package com.amazon.spi.common.android.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("all")
public final class ResponseCacheDao_Impl implements ResponseCacheDao {
  /**
   * Database handle shared by every adapter, statement and callable below; all transactions begin
   * and end on it.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ResponseCacheEntity> __insertionAdapterOfResponseCacheEntity;

  public final EntityDeletionOrUpdateAdapter<ResponseCacheEntity> __deletionAdapterOfResponseCacheEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeletePrivateData;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ResponseCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE overwrites any row with the same five primary-key columns instead of
    // failing on conflict, so caching a response again refreshes it in place.
    this.__insertionAdapterOfResponseCacheEntity = new EntityInsertionAdapter<ResponseCacheEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ResponseCacheEntity` (`url`,`postData`,`accountId`,`marketplaceId`,`locale`,`jsonBlob`,`statusCode`,`locationHeader`,`cookieHeaders`,`insertionTimestamp`,`expirationTimestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResponseCacheEntity value) {
        // Placeholders are numbered from 1 in the column order of the INSERT text, so any change
        // to the column list must be mirrored here; null strings are stored as SQL NULL.
        if (value.url == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.url);
        }
        if (value.postData == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.postData);
        }
        if (value.accountId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.accountId);
        }
        if (value.marketplaceId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.marketplaceId);
        }
        if (value.locale == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.locale);
        }
        if (value.jsonBlob == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.jsonBlob);
        }
        // Primitive columns bind directly, with statusCode widened to long.
        stmt.bindLong(7, value.statusCode);
        if (value.locationHeader == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.locationHeader);
        }
        if (value.cookieHeaders == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.cookieHeaders);
        }
        stmt.bindLong(10, value.insertionTimestamp);
        stmt.bindLong(11, value.expirationTimestamp);
      }
    };
    // Matches only on the five primary-key columns, so payload fields such as jsonBlob play no
    // part in which row is removed.
    this.__deletionAdapterOfResponseCacheEntity = new EntityDeletionOrUpdateAdapter<ResponseCacheEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ResponseCacheEntity` WHERE `url` = ? AND `postData` = ? AND `accountId` = ? AND `marketplaceId` = ? AND `locale` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResponseCacheEntity value) {
        // A null key part binds NULL, and `= NULL` is never true in SQL, so an entity with any
        // null key part deletes nothing.
        if (value.url == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.url);
        }
        if (value.postData == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.postData);
        }
        if (value.accountId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.accountId);
        }
        if (value.marketplaceId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.marketplaceId);
        }
        if (value.locale == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.locale);
        }
      }
    };
    this.__preparedStmtOfDeletePrivateData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps only rows cached under the literal account 'public', the same value get() treats
        // as shared, so per-account responses go and shared ones stay.
        final String _query = "DELETE FROM responseCacheEntity WHERE accountId != 'public'";
        return _query;
      }
    };
    // Shared statements compile once and are handed out through acquire and release, so repeated
    // calls reuse one compiled delete.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM responseCacheEntity";
        return _query;
      }
    };
  }

  @Override
  public Completable insert(final ResponseCacheEntity responseCacheEntity) {
    // Each subscription repeats the insert in its own transaction; an exception skips
    // setTransactionSuccessful, so endTransaction rolls it back.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfResponseCacheEntity.insert(responseCacheEntity);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> delete(final List<ResponseCacheEntity> responseCacheEntity) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // handleMultiple runs the delete once per list element and returns the sum of affected
        // rows, for example 2 for three entities of which one is not stored. A single transaction
        // covers the whole list, so a failure part-way rolls back the earlier deletions.
        int _total = 0;
        __db.beginTransaction();
        try {
          _total +=__deletionAdapterOfResponseCacheEntity.handleMultiple(responseCacheEntity);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> deletePrivateData() {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The statement is acquired before the transaction and released in the outer finally, so
        // it returns to the pool even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePrivateData.acquire();
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of rows removed, which becomes the Single's
            // value.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeletePrivateData.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<Integer> deleteAll() {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Same acquire, transaction and release order as deletePrivateData, but with no WHERE
        // clause, so the count is the table's whole size at that moment.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public int executeRawQuery(SupportSQLiteQuery query) {
    // Runs Room's thread check first, then queries at once on the calling thread rather than on
    // subscription.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      // Only column 0 of the first row is read, so the query should yield a single number such as
      // a count; an empty result gives 0 instead of an error.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public Single<Integer> getRowCount() {
    final String _sql = "SELECT COUNT(*) FROM responseCacheEntity";
    // The statement is acquired once per getRowCount call, not per subscription, and goes back to
    // Room's pool in the callable's finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Callable<Integer> _callable = new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) returns one row even for an empty table, with the value 0, so the null
          // branches and the exception below are reached only if no row or a NULL comes back.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new RuntimeException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    };
    return Single.fromCallable(_callable);
  }

  @Override
  public Maybe<List<ResponseCacheEntity>> get(final String url, final String postData,
      final String accountId, final String marketplaceId, final String locale) {
    // Entries stored under the 'public' account are returned for every account.
    final String _sql = "SELECT * FROM responseCacheEntity WHERE url == ? AND postData == ? AND (accountId == ? OR accountId == 'public') AND marketplaceId == ? AND locale == ?";
    // Arguments are bound here, once, so every subscription to the returned Maybe reruns the query
    // with these same values.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    if (url == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, url);
    }
    if (postData == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, postData);
    }
    // A null accountId still matches through the 'public' branch of the OR, so only shared rows
    // return; a null in any other argument yields an empty list.
    if (accountId == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, accountId);
    }
    if (marketplaceId == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, marketplaceId);
    }
    if (locale == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, locale);
    }
    final Callable<List<ResponseCacheEntity>> _callable = new Callable<List<ResponseCacheEntity>>() {
      @Override
      public List<ResponseCacheEntity> call() throws Exception {
        // Because accountId is part of the primary key, at most two rows match. For example,
        // account 'a1' can get both its own row and the 'public' row for the same url, postData,
        // marketplace and locale, in no fixed order because the query has no ORDER BY.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once, before the loop, and a missing column
          // throws rather than silently reading the wrong field.
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfPostData = CursorUtil.getColumnIndexOrThrow(_cursor, "postData");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfMarketplaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "marketplaceId");
          final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
          final int _cursorIndexOfJsonBlob = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonBlob");
          final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
          final int _cursorIndexOfLocationHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "locationHeader");
          final int _cursorIndexOfCookieHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "cookieHeaders");
          final int _cursorIndexOfInsertionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "insertionTimestamp");
          final int _cursorIndexOfExpirationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTimestamp");
          // Sized to the row count; when nothing matches, the list is empty, never null.
          final List<ResponseCacheEntity> _result = new ArrayList<ResponseCacheEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ResponseCacheEntity _item;
            _item = new ResponseCacheEntity();
            _item.url = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
            _item.postData = _cursor.isNull(_cursorIndexOfPostData) ? null : _cursor.getString(_cursorIndexOfPostData);
            _item.accountId = _cursor.isNull(_cursorIndexOfAccountId) ? null : _cursor.getString(_cursorIndexOfAccountId);
            _item.marketplaceId = _cursor.isNull(_cursorIndexOfMarketplaceId) ? null : _cursor.getString(_cursorIndexOfMarketplaceId);
            _item.locale = _cursor.isNull(_cursorIndexOfLocale) ? null : _cursor.getString(_cursorIndexOfLocale);
            _item.jsonBlob = _cursor.isNull(_cursorIndexOfJsonBlob) ? null : _cursor.getString(_cursorIndexOfJsonBlob);
            _item.statusCode = _cursor.getInt(_cursorIndexOfStatusCode);
            _item.locationHeader = _cursor.isNull(_cursorIndexOfLocationHeader) ? null : _cursor.getString(_cursorIndexOfLocationHeader);
            _item.cookieHeaders = _cursor.isNull(_cursorIndexOfCookieHeaders) ? null : _cursor.getString(_cursorIndexOfCookieHeaders);
            _item.insertionTimestamp = _cursor.getLong(_cursorIndexOfInsertionTimestamp);
            _item.expirationTimestamp = _cursor.getLong(_cursorIndexOfExpirationTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    };
    // Maybe.fromCallable completes empty only on a null return, and this callable always returns a
    // list, so subscribers get onSuccess with a possibly empty list, or onError.
    return Maybe.fromCallable(_callable);
  }

  /**
   * No type converters are needed because every column is a String, int or long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
