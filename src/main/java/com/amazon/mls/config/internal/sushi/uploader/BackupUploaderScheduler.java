package com.amazon.mls.config.internal.sushi.uploader;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import java.util.concurrent.TimeUnit;

/**
 * Schedules, once at a time for each recorder directory, a job (BackupUploaderJobService) that uploads the
 * recorder's files when a network is there. The job's extras name the recorder, so it runs after a restart too.
 */
public final class BackupUploaderScheduler {
    public static final String SOURCE_GROUP = "sourceGroup";
    public static final String PARENT_DIR = "parentDir";
    public static final String MAX_STORAGE_BYTES = "maxStorageBytes";
    public static final long BACKUP_UPLOAD_DELAY_MS = TimeUnit.MINUTES.toMillis(5);

    private BackupUploaderScheduler() {
    }

    public static void schedule(String sourceGroup, String parentDirPath, Context context, long maxStorageBytes) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int jobId = parentDirPath.hashCode();
        if (jobScheduler.getPendingJob(jobId) != null) {
            return;
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putString(SOURCE_GROUP, sourceGroup);
        extras.putString(PARENT_DIR, parentDirPath);
        extras.putLong(MAX_STORAGE_BYTES, maxStorageBytes);
        jobScheduler.schedule(new JobInfo.Builder(jobId, new ComponentName(context, BackupUploaderJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setMinimumLatency(BACKUP_UPLOAD_DELAY_MS)
                .setExtras(extras)
                .build());
    }
}
