/*
 * Runs periodic metrics uploads as an Android job. onStartJob reads the scheduling time and a
 * config string from the job extras and builds a JobUploadScheduler from them. It cancels the job
 * when no current config exists, and skips the run when too little time has passed since
 * scheduling. Otherwise it collects producer ids on the calling thread and hands the sending to a
 * background executor, where the EventsUploader is injected on first use and each producer's
 * events are sent.
 */
package com.amazon.client.metrics.nexus;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

@TargetApi(Build.VERSION_CODES.N)
public class UploadJobService extends JobService {
    /**
     * With zero core threads, a maximum of one and an unbounded queue, tasks run one at a time on
     * a single worker that exits after 30 idle seconds.
     */
    public Executor mExecutorService = new ThreadPoolExecutor(0,1,30L, TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>());

    // Returning false will ensure onStopJob will not be called inorder to cancel the job.
    @SuppressWarnings("FutureReturnValueIgnored")
    @Override
    public boolean onStartJob(final JobParameters params) {

        final long schedulingTime = params.getExtras().getLong("SCHEDULING_TIME");
        final String config = params.getExtras().getString("EXTRA_CONFIG");
        final JobUploadScheduler jobUploadScheduler = new JobUploadScheduler(config);

        final JobUploadSchedulerConfig jobUploadSchedulerConfig = (JobUploadSchedulerConfig)
                jobUploadScheduler.mCurrentSchedulerConfig;
        // With no current config the job is finished and also cancelled by its id, so the
        // scheduler stops running it.
        if(jobUploadSchedulerConfig == null) {
            // The scheduled config expired, so the job is cancelled
            jobFinished(params, false);
            final JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService
                    (Context.JOB_SCHEDULER_SERVICE);
            final int jobId = params.getJobId();
            jobScheduler.cancel(jobId);
            return false;
        }

        // A test source group in the default preferences marks the account as enabled for testing
        final boolean accountEnabledForTesting = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).getString("com.amazon.nexus.test.sourcegroup", null) != null;
        // The value is in milliseconds despite its name: a config interval of 60 gives 60,000, and
        // test accounts use the platform minimum period instead.
        final long intervalSecs = accountEnabledForTesting ?
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    JobInfo.getMinPeriodMillis() :
                        900000L :
                            (jobUploadSchedulerConfig.mIntervalSecs * 1000);

        // Example: scheduled at 10,000 ms with a 60,000 ms interval, a run at 50,000 ms sees
        // 40,000 < 60,000 and returns without uploading.
        if (SystemClock.elapsedRealtime() - schedulingTime < intervalSecs) {
            jobFinished(params, false);
            return false;
        }

        final Set<String> producerIds = jobUploadScheduler.getAllProducerIds(
                getApplicationContext());

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                /*
                 * Always call jobFinished so that OS will call onStartJob again.
                 */
                try {
                    // Locking on the service means that, even with several threads, the injector
                    // is called only while mEventsUploader is still null.
                    synchronized (UploadJobService.this) {
                        /*
                         * Lazily initialize this upload service instance.
                         */
                        if (mEventsUploader == null) {
                            ((DaggerEventComponent)ComponentSingleton.getInstance
                                    (getApplicationContext())).uploadJobServiceMembersInjector
                                    .injectMembers(UploadJobService.this);
                        }
                    }

                    for (String producerId :
                            producerIds) {
                        mEventsUploader.sendEvents$enumunboxing$(producerId,
                                ((JobUploadSchedulerConfig) jobUploadScheduler.mCurrentSchedulerConfig)
                                .mRequireWifiOnlyUpload, 1,
                                jobUploadScheduler);
                    }
                } finally {
                    // Running in finally ends the job even if injection or sending throws, and
                    // false asks for no retry.
                    jobFinished(params, false);
                }
            }
        });
        // True tells the system that work is still running on the executor thread until
        // jobFinished is called.
        return true;
    }

    @Inject
    public EventsUploader mEventsUploader;

    @Override
    public boolean onStopJob(final JobParameters params) {
        // False means no reschedule is requested when the system stops the job early.
        return false;
    }
}
