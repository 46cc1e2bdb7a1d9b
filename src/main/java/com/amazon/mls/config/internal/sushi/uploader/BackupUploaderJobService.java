/*
 * Runs a scheduled upload: it rebuilds the recorder from the directory, source group and byte
 * limit in the job's extras, and uploads on a new thread.
 */
package com.amazon.mls.config.internal.sushi.uploader;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.PersistableBundle;

import com.amazon.mls.config.internal.sushi.SushiRecorder;

import java.io.File;

/**
 * The job BackupUploaderScheduler schedules: uploads the recorder's files off the main thread.
 */
public class BackupUploaderJobService extends JobService {
    @Override
    public boolean onStartJob(final JobParameters params) {
        PersistableBundle extras = params.getExtras();
        final SushiRecorder recorder = SushiRecorder.getSushiRecorderInstance(
                new File(extras.getString(BackupUploaderScheduler.PARENT_DIR)),
                extras.getString(BackupUploaderScheduler.SOURCE_GROUP),
                extras.getLong(BackupUploaderScheduler.MAX_STORAGE_BYTES), getApplicationContext());
        // onStartJob runs on the main thread, so the upload runs elsewhere; jobFinished with false
        // asks for no reschedule.
        new Thread(() -> {
            recorder.upload();
            jobFinished(params, false);
        }).start();
        // True tells the system the job is still running until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // True asks the system to reschedule the job if it is stopped before finishing.
        return true;
    }
}
