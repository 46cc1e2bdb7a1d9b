/*
 * Tracks, for each producer ID, a count of recorded and of acknowledged events, persisted in a
 * SharedPreferences file named "nexus-event-counts-" plus the ID. The constructor loads the stored
 * count on a background thread, and code that reads or changes the counts waits on
 * mRecordedEventsLock until that load sets mIsInit. Factory keeps one provider per producer ID for
 * the whole process.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RecordsCountProvider {

    public final Context mContext;
    public final String mProducerId;
    /**
     * Guards the counts, mEditor and mIsInit, and is the monitor that waitForInit waits on.
     */
    public final Object mRecordedEventsLock = new Object();
    public long mRecordedEventsCount;
    public long mRecordedAcknowledged;
    public boolean mIsInit = false;
    public SharedPreferences.Editor mEditor;

    public boolean isUpgraded = false;

    public RecordsCountProvider(final Context context, final String producerId) {
        mContext = context;
        mProducerId = producerId;

        // Reading preferences can touch disk, so it runs on its own thread rather than the
        // caller's.
        final Runnable sharedPrefsExtractor = new Runnable() {
            public void run() {
                final SharedPreferences sharedPrefs;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sharedPrefs = context.createDeviceProtectedStorageContext()
                            .getSharedPreferences(new StringBuilder().append("nexus-event-counts-").append(producerId).toString(),
                                    Context.MODE_PRIVATE);
                } else {
                    sharedPrefs = context.getSharedPreferences(new StringBuilder().append("nexus-event-counts-").append(producerId).toString(),
                            Context.MODE_PRIVATE);
                }

                final long storedCount = sharedPrefs.getLong("RecordedEventsPrefsKey", 0L);
                // Set outside the lock, so another thread may not see it until after init.
                isUpgraded = sharedPrefs.getBoolean("IS_UPGRADED", false);
                final SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();

                synchronized (mRecordedEventsLock) {
                    mEditor = sharedPrefsEditor;
                    // Adds rather than assigns, merging any amount already in the field; e.g. a
                    // field of 0 and a stored 10 gives 10 with no write, while a field of 3 gives
                    // 13, which is written back.
                    mRecordedEventsCount += storedCount;
                    mRecordedAcknowledged += storedCount;
                    if (mRecordedEventsCount != storedCount) {
                        mEditor.putLong("RecordedEventsPrefsKey", mRecordedEventsCount);
                        mEditor.apply();
                    }
                    mIsInit = true;
                    // Wakes every thread blocked in waitForInit.
                    mRecordedEventsLock.notifyAll();
                }
            }
        };

        new Thread(sharedPrefsExtractor).start();
    }

    /**
     * Adjusts the recorded and acknowledged event counts by the difference between the number of
     * currently stored events and the past recorded events count, then persists the recorded count.
     *
     * @param currentStoredEventsCount The number of events still in the queue
     * @param pastRecordedEventsCount The past recorded events count
     */
    public void resetRecordedEventsCount(final long currentStoredEventsCount, final long pastRecordedEventsCount) {
        synchronized (mRecordedEventsLock) {
            // The caller already holds the lock, so wait() releases it and lets the loader thread
            // in.
            waitForInit();

            // Example: recorded 10, currently stored 4, past recorded 6 gives 10 + 4 - 6 = 8.
            mRecordedEventsCount = (mRecordedEventsCount + currentStoredEventsCount) - pastRecordedEventsCount;
            mRecordedAcknowledged = (mRecordedAcknowledged + currentStoredEventsCount) - pastRecordedEventsCount;
            mEditor.putLong("RecordedEventsPrefsKey", mRecordedEventsCount);
            mEditor.apply();
        }
    }

    /**
     * Must be called while holding mRecordedEventsLock, or wait throws
     * IllegalMonitorStateException. The loop also covers spurious wakeups. On interrupt it returns
     * early and keeps the thread's interrupt flag set.
     */
    public final void waitForInit() {
        try {
            while (!mIsInit) {
                mRecordedEventsLock.wait();
            }
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static class Factory {
        /**
         * Static, so every Factory shares the same per-ID providers.
         */
        public static final Map<String, RecordsCountProvider> INSTANCES = new ConcurrentHashMap<>();

        public final Context mContext;

        public Factory(final Context context) {
            mContext = context;
        }

        public RecordsCountProvider create(final String producerId) {
            // The check and insert run under one lock, so two threads cannot build two providers
            // for the same ID.
            synchronized (INSTANCES) {
                if (!INSTANCES.containsKey(producerId)) {
                    final RecordsCountProvider recordsCountProvider = new RecordsCountProvider(
                            mContext,
                            producerId
                    );
                    INSTANCES.put(producerId, recordsCountProvider);
                    return recordsCountProvider;
                }
            }
            return INSTANCES.get(producerId);
        }
    }
}
