/*
 * Supplies RxJava schedulers for main-thread, computation and IO work, returning an injected
 * scheduler when one has been set and the standard RxJava or RxAndroid scheduler otherwise.
 */
package com.amazon.mosaic.android.components.utils;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RxHelper {
    private static Scheduler defaultMainScheduler;
    private static Scheduler defaultComputationScheduler;
    private static Scheduler defaultIoScheduler;

    private RxHelper() {
    }

    public static Scheduler getComputationThread() {
        return defaultComputationScheduler != null ? defaultComputationScheduler : Schedulers.computation();
    }

    public static Scheduler getIOThread() {
        return defaultIoScheduler != null ? defaultIoScheduler : Schedulers.io();
    }

    public static Scheduler getMainThread() {
        return defaultMainScheduler != null ? defaultMainScheduler : AndroidSchedulers.mainThread();
    }

    /**
     * Each override is a static field shared by all callers; setting null restores the default
     * scheduler.
     */
    public static void setComputationScheduler(Scheduler scheduler) {
        defaultComputationScheduler = scheduler;
    }

    public static void setIOScheduler(Scheduler scheduler) {
        defaultIoScheduler = scheduler;
    }

    public static void setMainScheduler(Scheduler scheduler) {
        defaultMainScheduler = scheduler;
    }
}
