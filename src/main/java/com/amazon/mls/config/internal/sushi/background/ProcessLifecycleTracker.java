/*
 * Turns Activity pause and resume callbacks into process-wide foreground and background
 * notifications for registered listeners. It counts resumed activities, and when the count reaches
 * zero it posts a check on the main looper that runs 700 ms later. A resume that arrives before
 * the check runs cancels it, so switching between activities sends nothing. Only a check that
 * still finds zero resumed activities sends onBackground, and the next first resume then sends
 * onForeground.
 */
package com.amazon.mls.config.internal.sushi.background;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ProcessLifecycleTracker {

    public static ProcessLifecycleTracker sInstance;

    /**
     * Copy-on-write, so a listener can be added or removed while handleNotification iterates,
     * without a ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<LifecycleListener> lifecycleListeners =
            new CopyOnWriteArrayList<LifecycleListener>();

    public final Handler mainThreadLooperHandler;

    public int resumedCounter = 0;

    /**
     * Starts true, so the very first resume reports foreground.
     */
    public boolean backgroundMessageSent = true;

    public final Runnable taskRealGoingToBackgroundDetected = new Runnable() {
        @Override
        public void run() {
            if (resumedCounter == 0) {
                backgroundMessageSent = true;
                handleNotification(false);
            }
        }
    };

    /**
     * Notify all the listeners that process lifecycle state has changed
     */
    public final void handleNotification(boolean toForeground) {
        for (LifecycleListener lifecycleListener : lifecycleListeners) {
            if (toForeground) {
                lifecycleListener.onForeground();
            } else {
                lifecycleListener.onBackground();
            }
        }
    }

    public ProcessLifecycleTracker(Application application) {
        mainThreadLooperHandler = new Handler(Looper.getMainLooper());
        application.registerActivityLifecycleCallbacks(
                new EmptyActivityLifecycleCallback() {

                    @Override
                    public void onActivityPaused(Activity activity) {
                        --resumedCounter;
                        if (resumedCounter == 0) {
                            mainThreadLooperHandler.postDelayed(
                                    taskRealGoingToBackgroundDetected, 700);

                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        ++resumedCounter;
                        if (resumedCounter == 1) {
                            // Example: activity A pauses (count 1 to 0, check posted) and activity
                            // B resumes 100 ms later (count 0 to 1). The flag is still false, so
                            // the pending check is removed and no listener is called.
                            if (backgroundMessageSent) {
                                handleNotification(true);
                                backgroundMessageSent = false;
                            } else {
                                mainThreadLooperHandler.removeCallbacks(
                                        taskRealGoingToBackgroundDetected);
                            }
                        }
                    }
                }
        );
    }

    public interface LifecycleListener {
        void onBackground();

        void onForeground();
    }
}
