/*
 * Logs the row count or error from an RxJava Single carrying an Integer, through the given cache's
 * public logger, with messages about clearing private data. It starts no deletion itself and only
 * reports the outcome of one it is subscribed to.
 */
package com.amazon.spi.common.android.util.caching;

import io.reactivex.observers.DisposableSingleObserver;

public class DeletePrivateDataObserver extends DisposableSingleObserver<Integer> {
    private final NetworkResponseCache networkResponseCache;

    public DeletePrivateDataObserver(NetworkResponseCache networkResponseCache) {
        this.networkResponseCache = networkResponseCache;
    }

    @Override
    public void onSuccess(final Integer rowNumber) {
        networkResponseCache.mLog.d("NetworkResponseCache", "Cleared all private data, number of rows affected = " + rowNumber);
    }

    @Override
    public void onError(final Throwable e) {
        networkResponseCache.mLog.e("NetworkResponseCache", "Error when clearing private data: " + e);
    }
}
