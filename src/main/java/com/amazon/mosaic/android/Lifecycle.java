/*
 * Listens to activity lifecycle callbacks to keep a weak reference to the most recently resumed
 * activity and to detect app sessions. A session starts when the started and stopped counters are
 * equal just before a start, and it ends when they become equal after a stop. Session start starts
 * a stored SessionLength timer once and records SessionStart. On Android P and later it also
 * records the standby bucket. Session end records the stored timer and the page count.
 */
package com.amazon.mosaic.android;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.metrics.BasicMetric;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;
import com.amazon.mosaic.common.lib.metrics.MetricPriority;

import java.lang.ref.WeakReference;

public class Lifecycle implements Application.ActivityLifecycleCallbacks {

	private static final String TAG = "LIFECYCLE";
	/**
	 * Static and weak, so it is shared by all instances and does not keep a finished activity
	 * alive; get() may return null.
	 */
	private static WeakReference<Activity> mCurrentActivityWeakRef = new WeakReference<Activity>(null);
	/**
	 * Stops the timer being restarted if onSessionStart runs again before onSessionEnd.
	 */
	private boolean mSessionTimerStarted = false;
	/**
	 * The paused and resumed counts are only ever incremented, while the started and stopped
	 * counts drive session detection.
	 */
	private int activitiesPaused, activitiesResumed, activitiesStarted, activitiesStopped;

	private final Logger logger =  ComponentFactory.getInstance().getLogger();

	private final MetricLoggerInterface metrics =  ComponentFactory.getInstance().getMetricLogger();
	
	private int getBundleSizeInBytes(Bundle bundle){

         // The bundle is marshalled into a pooled Parcel. The bytes are copied out before recycle
         // hands the parcel back.
         Parcel parcel = Parcel.obtain();
         parcel.writeValue(bundle);
         byte[] bytes = parcel.marshall();
         parcel.recycle();
         return bytes.length;
    }
	
	/**
	 * Get currently active activity
	 * @return Activity
	 */
	public static Activity getCurrentActivity() {
		return mCurrentActivityWeakRef.get();
	}

	/**
	 * Records a metric for the standby bucket the app is currently placed in.
	 */
	private void logStandbyBucket(Context context) {
		// getAppStandbyBucket exists only from API 28, so earlier versions record nothing.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return;
		}
		final UsageStatsManager usm = (UsageStatsManager)context.getSystemService(
				Context.USAGE_STATS_SERVICE);
		final int bucket = usm.getAppStandbyBucket();

		final String suffix;

		// Maps the bucket constant to a metric name suffix, and any value not listed becomes
		// :Unknown.
		switch (bucket) {
			case UsageStatsManager.STANDBY_BUCKET_ACTIVE:
				suffix = ":Active";
				break;
			case UsageStatsManager.STANDBY_BUCKET_WORKING_SET:
				suffix = ":WorkingSet";
				break;
			case UsageStatsManager.STANDBY_BUCKET_FREQUENT:
				suffix = ":Frequent";
				break;
			case UsageStatsManager.STANDBY_BUCKET_RARE:
				suffix = ":Rare";
				break;
			case UsageStatsManager.STANDBY_BUCKET_RESTRICTED:
				suffix = ":Restricted";
				break;
			default:
				suffix = ":Unknown";
		}

		metrics.record(new BasicMetric(suffix, 1));
	}

	/**
	 * Set current active activity reference
	 * @param activity
	 */
	public static void setCurrentActivity(Activity activity) {
		mCurrentActivityWeakRef = new WeakReference<Activity>(activity);
	}

	
	/* ####### START IMPLEMENTATION OF INTERFACE FUNCTIONS #######  */

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		logger.d(TAG, "onActivityCreated: " + activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		logger.d(TAG, "onActivityDestroyed: " + activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		logger.d(TAG, "onActivityPaused: " + activity);
		activitiesPaused++;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		logger.d(TAG, "onActivityResumed: " + activity);
		activitiesResumed++;
		// The resumed activity, not the started one, becomes the current activity.
		setCurrentActivity(activity);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		// The bundle size is computed on every save, because the message string is built before
		// the log call.
		logger.d(TAG, "onActivitySaveInstanceState: " + activity + ", bundle size in bytes: " + getBundleSizeInBytes(outState));
	}

	@Override
	public void onActivityStarted(Activity activity) {

		logger.d(TAG, "onActivityStarted: " + activity);

		// With activity A starting then B, the counts go from 0/0 to 1/0, so only A triggers a
		// session start. After both stop the counts are 2/2, so B's next start begins a new
		// session.
		if (activitiesStarted == activitiesStopped) {
			onSessionStart(activity);
		}

		activitiesStarted++;

	}

	@Override
	public void onActivityStopped(Activity activity) {
		logger.d(TAG, "onActivityStopped: " + activity.getLocalClassName());

		activitiesStopped++;

		// Equality after the increment means every started activity has stopped; with A and B that
		// happens at 2/2.
		if (activitiesStarted > 0 && activitiesStarted == activitiesStopped) {
			onSessionEnd(activity);
		}

	}

	/**
	 * Called when the session has ended. Records the stored session length
	 * metric and the stored page count metric.
	 *
	 * @param activity The activity which is the trigger for ending the session.
	 */
	public void onSessionEnd(Activity activity) {
		// Records the timer started in onSessionStart and clears the flag so the next session
		// starts a new timer.
		metrics.recordStored("SessionLength");
		mSessionTimerStarted = false;

		// The stored page count is null when nothing is stored under that name, and then nothing
		// is recorded.
		BasicMetric originalMetric = (BasicMetric) metrics.
				store().get("Application:Session:PageCount");
		// Always HIGH priority
		if (originalMetric != null) {
			originalMetric.setPriority(MetricPriority.HIGH);
			metrics.record(originalMetric);
		}
	}

	public void onSessionStart(Activity activity) {

		if (!mSessionTimerStarted) {
			metrics.store().startTimer("SessionLength", true);
			mSessionTimerStarted = true;
		}

		metrics.record(new BasicMetric("SessionStart", 1));

		// The activity serves as the Context for looking up the usage stats service.
		logStandbyBucket(activity);
	}
}
