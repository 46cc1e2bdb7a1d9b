/*
 * Stores metric events on disk for each producer id, using a background handler thread.
 * Factory.create keeps one NexusEventStorageDAL per producer id in a static map and registers it
 * as a run-context listener. The constructor checks the producer's directory under the app files
 * dir; if it is writable, it starts the thread and builds an EventWriterHandler on its looper.
 * Messages to that handler set up the writer (what 0), write one event (what 1) or rotate on a
 * context change (what 3). The DAL's public methods lock the handler and call it directly, and
 * return empty or do nothing when mFileSetupFailed is set.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.client.metrics.thirdparty.MetricEvent;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NexusEventStorageDAL implements RunContextListener {

    public final @Nullable String mProducerId;

    public @Nullable RunContext mRunContext;

    public final @NonNull Context mContext;

    /**
     * Set once in the constructor. When it is true no thread or handler is ever created, so every
     * method checks it before locking mRequestHandler, because synchronizing on a null handler
     * throws NullPointerException.
     */
    public boolean mFileSetupFailed;

    public final @NonNull EventWriterHandler.Factory mEventWriterHandlerFactory;
    /**
     * Replaced whenever ensureHandlerThreadRunning starts a thread. It is also the lock the DAL's
     * methods hold; handleMessage is synchronized on the same object, so direct calls and queued
     * messages never interleave.
     */
    public @Nullable EventWriterHandler mRequestHandler;
    public @Nullable HandlerThread mHandlerThread;

    private NexusEventStorageDAL(EventWriterHandler.Factory eventWriterHandlerFactory,
            @NonNull String producerId,
            @NonNull RunContext runContext,
            @NonNull Context context) {
        mEventWriterHandlerFactory = eventWriterHandlerFactory;
        mContext = context;
        mProducerId = producerId;
        mRunContext = runContext;

        // Fail immediately if we can't even write to the file system.
        mFileSetupFailed = !canAccessFileRing();
        if (!mFileSetupFailed) {
            ensureHandlerThreadRunning();
        }
    }

    /**
     * Resolves <filesDir>/<producerId> and creates it with mkdirs if it is missing. It passes only
     * if the path is writable and is a directory; any exception, including one from a null
     * producer id, counts as failure.
     */
    private boolean canAccessFileRing() {
        try {
            final File directory = new File(mContext.getFilesDir(), mProducerId);
            return (directory.exists() || directory.mkdirs())
                    && directory.canWrite()
                    && directory.isDirectory();
        } catch (final Exception ex) {
            return false;
        }
    }

    /**
     * Background-priority looper thread whose quit and quitSafely first close the current
     * handler's writer. They run on the caller's thread, outside the handler lock.
     */
    public class EventHandlerThread extends HandlerThread {
        public EventHandlerThread() {
            super("NexusEventThread", Process.THREAD_PRIORITY_BACKGROUND);
        }

        @Override
        public boolean quit() {
            if (mRequestHandler != null) {
                mRequestHandler.close();
            }
            return super.quit();
        }

        @Override
        public boolean quitSafely() {
            if (mRequestHandler != null) {
                mRequestHandler.close();
            }
            return super.quitSafely();
        }
    }

    /**
     * A failed setup reports a ring of size 0 with no files. Otherwise the state is read under the
     * handler lock, so no queued write changes the ring while it is read.
     */
    public UploadFileRingState getUploadFileRingState() throws IOException {
        if (mFileSetupFailed) {
            return new UploadFileRingState(0L, Collections.emptyList());
        }
        synchronized (mRequestHandler) {
            return mRequestHandler.getUploadFileRingState();
        }
    }

    /**
     * Deletion runs under the handler lock; after a failed setup nothing is deleted.
     */
    public void deleteFiles(List<EventFile> files) {
        if (mFileSetupFailed) {
            return;
        }
        synchronized (mRequestHandler) {
            mRequestHandler.deleteFiles(files);
        }
    }

    /**
     * Lets the handler cancel an idle upload schedule, under the same lock as writes.
     */
    public void cancelUploaderIfNecessary(UploadScheduler scheduler) {
        if (mFileSetupFailed) {
            return;
        }
        synchronized (mRequestHandler){
            mRequestHandler.cancelPendingRequestsIfNecessary(scheduler);
        }
    }

    /**
     * Synchronized on the DAL so that concurrent callers cannot create two threads. A new thread
     * is made only if none exists or the last one terminated. A thread that is not alive is
     * started and gets a fresh handler built with a new RunContextHolder over the current run
     * context. An already-running thread keeps its existing handler.
     */
    public final synchronized void ensureHandlerThreadRunning() {
        if (mHandlerThread == null || mHandlerThread.getState() == Thread.State.TERMINATED) {
            mHandlerThread = new EventHandlerThread();
        }
        if (!mHandlerThread.isAlive()) {
            try {
                mHandlerThread.start();
            } catch (final IllegalThreadStateException ex) {
                // The thread was already started; keep using it.
            }
            // getLooper waits until the started thread has prepared its looper, so the handler is
            // never built on a null looper.
            mRequestHandler =
                    mEventWriterHandlerFactory.create(
                            mHandlerThread.getLooper(), mProducerId, new RunContextHolder(mRunContext));
        }
    }

    /**
     * Runs on the DAL's handler thread and owns one producer's storage and event writer. The
     * writer exists only after a what-0 init message succeeds.
     */
    public static class EventWriterHandler extends Handler implements Closeable {

        public final @NonNull NexusEventStorageImplementation mEventStorage;
        public final @NonNull NexusMetricHelper mMetricHelper;

        public final @Nullable String mProducerId;

        public final @Nullable RecordsCountProvider mRecordsCountProvider;

        public final @Nullable FirstWriteEventsSender mFirstWriteEventsSender;

        public @Nullable NexusEventStorageImplementation.EventWriter mEventStorageWriter;

        public final @NonNull  Context mContext;

        /**
         * True at start, so the first write configures the upload scheduler. It is cleared after
         * that, and set true again when cancelPendingRequestsIfNecessary cancels a schedule.
         */
        public boolean mShouldConfigureUploader = true;

        EventWriterHandler(
                @NonNull NexusEventStorageImplementation.Factory eventStorageFactory,
                @NonNull NexusMetricHelper metricHelper,
                @NonNull Looper looper,
                @NonNull String producerId,
                @NonNull RunContextHolder runContextHolder,
                @NonNull Context context,
                @NonNull RecordsCountProvider recordsCountProvider,
                @Nullable FirstWriteEventsSender firstWriteEventsSender) {
            super(looper);
            mEventStorage = eventStorageFactory.create(producerId, runContextHolder);
            mMetricHelper = metricHelper;
            mProducerId = producerId;
            mContext = context;
            mRecordsCountProvider = recordsCountProvider;
            mFirstWriteEventsSender = firstWriteEventsSender;
        }

        /**
         * Synchronized on the handler, so message handling and the DAL's locked direct calls run
         * one at a time. Any other what value, such as 2, is ignored.
         */
        @Override
        public synchronized void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    // Initialize the event writer.
                    init((EventStorageConfiguration) msg.obj);
                    break;

                case 1:
                    // Write a single event.
                    final Bundle data = msg.getData();
                    // The sender must put both strings in the bundle and an UploadScheduler in
                    // obj; on a first write writeEvent calls configure on that scheduler.
                    writeEvent(data.getString("KEY_MESSAGE_JSON"), data.getString("KEY_TIMESTAMP"), (UploadScheduler) msg.obj);
                    break;

                case 3:
                    // The run context changed.
                    updateContext((MutableContext) msg.obj);
                    break;

                default:
                    // Unknown messages are ignored.
                    break;
            }
            super.handleMessage(msg);
        }

        public final void init(final @NonNull EventStorageConfiguration eventStorageConfiguration) {
            try {
                // Only the ring size comes from the configuration; the other two Config arguments
                // are fixed.
                NexusEventStorageImplementation.Config config = new NexusEventStorageImplementation.Config(eventStorageConfiguration.mMaxRingSize, 524288L, 500);
                final NexusEventStorageImplementation eventStorage = mEventStorage;
                // An existing writer on the storage object is kept, so a repeated init does not
                // replace it.
                if (eventStorage.mEventWriter == null) {
                    eventStorage.mEventWriter = eventStorage.new EventWriter(config);
                }
                mEventStorageWriter = eventStorage.mEventWriter;
            } catch (final IOException ex) {
                // On an IOException the looper quits after pending messages and
                // mEventStorageWriter stays null, so later writes count
                // Failure.WriterNotInitialized. This quits the Looper directly, so
                // EventHandlerThread's quit overrides, which close the writer, are not run.
                getLooper().quitSafely();
                final MetricEvent metricEvent = mMetricHelper.createMetricEvent$enumunboxing$(4, mProducerId);
                metricEvent.incrementCounter("Failure", 1);
                mMetricHelper.record(metricEvent);
            }
        }

        public final void updateContext(final MutableContext mutableRunContext) {
            final NexusEventStorageImplementation eventStorage = mEventStorage;
            // Rotate pending events into their own file before the context changes.
            if (eventStorage.mEventCount > 0) {
                final MetricEvent metricEvent = eventStorage.mMetricHelper.createMetricEvent$enumunboxing$(10,
                        eventStorage.mProducerId);
                try {
                    eventStorage.rotate();
                    metricEvent.incrementCounter("Success", 1);
                } catch (final IOException ex) {
                    metricEvent.incrementCounter("Failure", 1);
                } finally {
                    eventStorage.mMetricHelper.record(metricEvent);
                }
            }
            // A null context skips the clearing and leaves the holder's cached name, id and
            // item-id values in place.
            final RunContextHolder runContextHolder = eventStorage.mRunContextHolder;
            if (mutableRunContext != null) {
                runContextHolder.mNameValues = null;
                runContextHolder.mIdValues = null;
                runContextHolder.mItemIdValues = null;
            }
        }

        /**
         * The kind-2 metric event is passed into the writer, which may add its own counters. A
         * missing writer or an IOException adds Failure plus a reason counter. Either way the
         * event is recorded at the end, after any uploader setup.
         */
        public final void writeEvent(final @NonNull String eventData, final @NonNull String eventTimestamp, UploadScheduler uploadScheduler) {
            final MetricEvent metricEvent = mMetricHelper.createMetricEvent$enumunboxing$(2, mProducerId);
            if (mEventStorageWriter != null) {
                try {
                    mEventStorageWriter.writeEvent(eventData, eventTimestamp, metricEvent);
                } catch (final IOException ex) {
                    metricEvent.incrementCounter("Failure.Exception", 1);
                    metricEvent.incrementCounter("Failure", 1);
                }
            } else {
                metricEvent.incrementCounter("Failure.WriterNotInitialized", 1);
                metricEvent.incrementCounter("Failure", 1);
            }

            // Runs on the first write after creation or after a cancellation. For a
            // SharedMultipleProducerIdScheduler, the sender's set of added schedules takes the
            // current config; Set.add returns false for a config already present, so only the
            // first write for each schedule posts the delayed starter.
            if (mShouldConfigureUploader) {
                uploadScheduler.configure(mContext , mProducerId);
                if(uploadScheduler instanceof SharedMultipleProducerIdScheduler) {
                    final FirstWriteEventsSender firstWriteEventsSender = mFirstWriteEventsSender;
                    final SharedMultipleProducerIdScheduler sharedScheduler = (SharedMultipleProducerIdScheduler) uploadScheduler;
                    final SchedulerConfig schedulerConfig = sharedScheduler.mCurrentSchedulerConfig;
                    // Only the first write for each schedule posts the delayed send.
                    if (firstWriteEventsSender.sSchedulesAlreadyAdded.add(schedulerConfig)) {
                        final Looper looper = Looper.myLooper();
                        // On this handler thread myLooper is the handler's own looper; the main
                        // looper is used only when the calling thread has none.
                        new Handler(looper == null
                                ? firstWriteEventsSender.mContext.getMainLooper() : looper)
                                .postDelayed(new FirstWriteEventsUploadStarter(firstWriteEventsSender, sharedScheduler),
                                FirstWriteEventsSender.DELAY_PERIOD);
                    }
                }
                mShouldConfigureUploader = false;
            }

            mMetricHelper.record(metricEvent);
        }

        public UploadFileRingState getUploadFileRingState() throws IOException {
            return mEventStorage.getUploadFileRingState();
        }

        /**
         * Each file with a ring number loses its timestamp file first, then its ring file. An
         * empty list does nothing.
         */
        public void deleteFiles(List<EventFile> files) {
            for (EventFile file : files) {
                final File eventFile = file.mFile;
                final Long fileNum = FileRing.getFileNum(eventFile);
                // Files without a ring number are skipped.
                if (fileNum != null) {
                    mEventStorage.deleteTimeStampFile(fileNum);
                    mEventStorage.mFileRing.deleteFile(eventFile);
                }
            }
        }

        /**
         * The acknowledged-record count is read under the provider's lock after waitForInit. A
         * count of 0 cancels the previous schedule and re-arms mShouldConfigureUploader, so the
         * next write schedules uploads again.
         */
        public void cancelPendingRequestsIfNecessary(UploadScheduler scheduler) {
            // If events have been flushed but nothing recorded/saved then stop the upload schedule already running
            long recordedAcknowledged;
            synchronized (mRecordsCountProvider.mRecordedEventsLock) {
                mRecordsCountProvider.waitForInit();
                recordedAcknowledged = mRecordsCountProvider.mRecordedAcknowledged;
            }
            if (recordedAcknowledged == 0) {
                scheduler.cancelPreviousSchedule(mContext , mProducerId);
                mShouldConfigureUploader = true;
            }
        }

        /**
         * Called from EventHandlerThread's quit overrides. It does nothing if the writer was never
         * set up, and records a close failure under metric kind 3.
         */
        @Override
        public void close() {
            if (mEventStorageWriter != null) {
                try {
                    mEventStorageWriter.close();
                } catch (final IOException e) {
                    final MetricEvent metricEvent = mMetricHelper.createMetricEvent$enumunboxing$(3, mProducerId);
                    metricEvent.incrementCounter("Failure", 1);
                    mMetricHelper.record(metricEvent);
                }
            }
        }

        /**
         * Holds the dependencies shared by all handlers. Each create builds a new handler with its
         * own RecordsCountProvider for the given producer id.
         */
        public static class Factory {

            public final @NonNull NexusEventStorageImplementation.Factory mFactory;

            public final @NonNull RecordsCountProvider.Factory mRecordsCountProviderFactory;
            public final @NonNull NexusMetricHelper mMetricHelper;
            public final @NonNull Context mContext;

            public final @Nullable FirstWriteEventsSender mFirstWriteEventsSender;

            public Factory(@NonNull NexusEventStorageImplementation.Factory factory,
                    @NonNull NexusMetricHelper metricHelper,
                    @NonNull Context context,
                    @NonNull RecordsCountProvider.Factory recordsCountProviderFactory,
                    @Nullable FirstWriteEventsSender firstWriteEventsSender) {
                mFactory = factory;
                mMetricHelper = metricHelper;
                mContext = context;
                mRecordsCountProviderFactory = recordsCountProviderFactory;
                mFirstWriteEventsSender = firstWriteEventsSender;
            }

            public EventWriterHandler create(
                    @NonNull Looper looper, @NonNull String producerId,
                    @NonNull RunContextHolder runContextHolder) {
                return new EventWriterHandler(
                        mFactory,
                        mMetricHelper,
                        looper,
                        producerId,
                        runContextHolder,
                        mContext,
                        mRecordsCountProviderFactory.create(producerId),
                        mFirstWriteEventsSender);
            }
        }
    }

    /**
     * INSTANCES is static, so every Factory shares one DAL per producer id. The first factory to
     * create a producer's DAL fixes its run context, context and handler factory for all later
     * callers.
     */
    public static class Factory {
        public static final Map<String, NexusEventStorageDAL> INSTANCES = new HashMap<>();
        public final @NonNull EventWriterHandler.Factory mEventWriterHandlerFactory;
        public final @NonNull RunContext mRunContext;
        public final @NonNull Context mContext;

        public Factory(@NonNull EventWriterHandler.Factory eventWriterHandlerFactory,
                          @NonNull RunContext runContext,
                          @NonNull Context context) {
            mEventWriterHandlerFactory = eventWriterHandlerFactory;
            mRunContext = runContext;
            mContext = context;
            runContext.getMarketplaceId();
        }

        public NexusEventStorageDAL create(@NonNull String producerId) {
            // Holding the INSTANCES lock across the check, construction and put means two callers
            // can never build two DALs for the same id.
            synchronized (INSTANCES) {
                NexusEventStorageDAL nexusEventStorage;
                if (INSTANCES.containsKey(producerId)) {
                    nexusEventStorage = INSTANCES.get(producerId);
                } else {
                    nexusEventStorage =
                            new NexusEventStorageDAL(mEventWriterHandlerFactory, producerId, mRunContext, mContext);
                    // Only a newly built DAL is registered, so each producer id is added as a
                    // listener once.
                    mRunContext.addListener(nexusEventStorage);
                    INSTANCES.put(producerId, nexusEventStorage);
                }
                return nexusEventStorage;
            }
        }
    }
}
