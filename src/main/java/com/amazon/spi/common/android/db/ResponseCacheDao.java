/*
 * Declares the cache operations on ResponseCacheEntity rows. Every member except executeRawQuery
 * returns an RxJava Completable, Maybe or Single, which the caller subscribes to.
 */
package com.amazon.spi.common.android.db;

import androidx.sqlite.db.SupportSQLiteQuery;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

/**
 * Room database DAO Controller
 */
public interface ResponseCacheDao {

    Completable insert(final ResponseCacheEntity entityModel);

    Maybe<List<ResponseCacheEntity>> get(String url, String url2, String url3, String url4, String url5);

    Single<Integer> delete(List<ResponseCacheEntity> entityModels);

    Single<Integer> deletePrivateData();

    Single<Integer> deleteAll();

    Single<Integer> getRowCount();

    /**
     * Returns a plain int, so its work finishes before the call returns.
     */
    int executeRawQuery(final SupportSQLiteQuery query);
}
