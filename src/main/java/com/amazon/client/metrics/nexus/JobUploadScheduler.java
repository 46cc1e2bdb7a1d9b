/*
 * Schedules periodic event uploads through Android's JobScheduler, with one job per distinct
 * JobUploadSchedulerConfig and that config's hashCode as the job id. startSchedule builds a
 * periodic job for UploadJobService and puts the base class's mConfigAsString and the scheduling
 * time in its extras. isSchedulerActive looks for a pending job with the same id that carries the
 * EXTRA_CONFIG extra, and cancelScheduler cancels the job only when that check passes. Because the
 * id comes from hashCode, configs that compare equal address the same job.
 */
package com.amazon.client.metrics.nexus;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

@TargetApi(24)
public class JobUploadScheduler extends SharedMultipleProducerIdScheduler {
    public JobUploadScheduler(String str) {
        super(str, JobUploadSchedulerConfig.class);
    }

    @Override
    public void cancelScheduler(Context context, SchedulerConfig schedulerConfig) {
        JobUploadSchedulerConfig jobUploadSchedulerConfig = (JobUploadSchedulerConfig) schedulerConfig;
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        // Because of this guard, a pending job with a matching id but no EXTRA_CONFIG extra is not
        // cancelled.
        if (isSchedulerActive(context, jobUploadSchedulerConfig)) {
            jobScheduler.cancel(jobUploadSchedulerConfig.hashCode());
        }
    }

    @Override
    public boolean isSchedulerActive(Context context, SchedulerConfig schedulerConfig) {
        return isSchedulerActive(context, (JobUploadSchedulerConfig) schedulerConfig);
    }

    public boolean isSchedulerActive(Context context, JobUploadSchedulerConfig jobUploadSchedulerConfig) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        int hashCode = jobUploadSchedulerConfig.hashCode();
        JobInfo jobInfo = null;
        // Scans all of this app's pending jobs in order; the first job whose id matches is taken.
        for (JobInfo jobInfo2 : jobScheduler.getAllPendingJobs()) {
            if (hashCode == jobInfo2.getId()) {
                jobInfo = jobInfo2;
                break;
            }
        }
        // Returns false when no job has the id, or when the matching job lacks the config extra.
        return jobInfo != null && jobInfo.getExtras().containsKey("EXTRA_CONFIG");
    }

    @Override
    public void startSchedule(Context context, SchedulerConfig schedulerConfig) {
        JobUploadSchedulerConfig jobUploadSchedulerConfig = (JobUploadSchedulerConfig) schedulerConfig;
        // Below API 24 the method returns without scheduling anything; the formatted message is
        // built but never passed on.
        if (Build.VERSION.SDK_INT < 24) {
            String str = Constants.TAG;
            String.format(Locale.US, "Tried to configure JobSchedulerUploadScheduler on unsupported API level (%d). Level 24 required.", Integer.valueOf(Build.VERSION.SDK_INT));
            return;
        }
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        ComponentName componentName = new ComponentName(context.getApplicationContext(), UploadJobService.class);
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putString("EXTRA_CONFIG", this.mConfigAsString);
        persistableBundle.putLong("SCHEDULING_TIME", SystemClock.elapsedRealtime());
        // The period is the configured interval plus random jitter from 0 up to just under one
        // hour. For example, 86400 seconds gives 86,400,000 ms plus up to 3,599,999 ms.
        long convert = TimeUnit.MILLISECONDS.convert(jobUploadSchedulerConfig.mIntervalSecs, TimeUnit.SECONDS) + new Random().nextInt(3600000);
        // When a test source-group preference is present, the period becomes the platform minimum
        // instead of the jittered interval.
        boolean z = PreferenceManager.getDefaultSharedPreferences(context).getString("com.amazon.nexus.test.sourcegroup", null) != null;
        // In JobInfo, network type 1 means any network and 2 means unmetered. On API 24 and above
        // the minimum period comes from JobInfo.getMinPeriodMillis, and otherwise it is 900000 ms
        // (15 minutes).
        JobInfo.Builder requiresCharging = new JobInfo.Builder(jobUploadSchedulerConfig.hashCode(), componentName).setRequiredNetworkType(jobUploadSchedulerConfig.mIsAnyNetwork ? 1 : 2).setPeriodic(z ? Build.VERSION.SDK_INT >= 24 ? JobInfo.getMinPeriodMillis() : 900000L : convert).setRequiresDeviceIdle(jobUploadSchedulerConfig.mRequireDeviceIdle).setRequiresCharging(jobUploadSchedulerConfig.mRequireDeviceCharging);
        requiresCharging.setExtras(persistableBundle);
        // A result of 1 is JobScheduler.RESULT_SUCCESS; both branches only read the tag.
        if (jobScheduler.schedule(requiresCharging.build()) == 1) {
            String str2 = Constants.TAG;
        } else {
            String str3 = Constants.TAG;
        }
    }
}
