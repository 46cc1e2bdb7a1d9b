package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.internal.BasicMetricEvent;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * EventStorage implementation that writes events (blobs of bytes) to consecutively ordered .json files in a ring.
 *
 * Provides the ability to add events to the event ring and retrieve event files with batches of events for uploading.
 * It also occasionally performs maintenance on the ring by gzipping the contents of any uncompressed files
 * and pruning the oldest gzipped files (d'oh you lose data) if it blows past its configured compressed ring size.
 */
public class NexusEventStorageImplementation implements IFileStateChangeListener {
    /**
     * Caps events per file. writeEvent rotates when mEventCount + 1 >= 500, so a file holds at
     * most 499 events: at 498 it writes the 499th, and at 499 it rotates first.
     */
    private static final int MAX_BATCH_SIZE = 500;
    /**
     * Caps file size at 512 * 1024 = 524288 bytes. The check in writeEvent counts only the raw
     * JSON, not the leading `{"events":[` or ',' or the closing "]}", so a file can run a few
     * bytes past this.
     */
    private static final int MAX_BATCH_BYTES = 512 * 1024;
    /**
     * Guards mEventCountMap and the write, count and map update in writeEvent against the flush in
     * mUpdateEventCount.
     */
    public final Object mEventCountLock = new Object();

    public final Context mContext;
    public final String mProducerId;
    public final NexusMetricHelper mMetricHelper;
    public final Executor mExecutor;
    /**
     * Events in the current file. A value of 0 means the next event must open the `{"events":[`
     * wrapper.
     */
    public int mEventCount = 0;
    /**
     * Counts not yet persisted, keyed by file number. Each key keeps only its latest count, and
     * mUpdateEventCount empties the map after a flush.
     */
    public final Map<Long, Integer> mEventCountMap = new HashMap<>();
    public final SharedPreferences mSharedPrefs;
    public final FileRing mFileRing;

    @Nullable
    public EventWriter mEventWriter;

    public RecordsCountProvider mRecordsCountProvider;

    public NexusEventStorageImplementation(final Context context,
                                           final NexusMetricHelper metricHelper,
                                           final Executor executor,
                                           final String producerId,
                                           final FileRing fileRing,
                                           final RunContextHolder runContextHolder,
                                           final RecordsCountProvider.Factory recordsCountProviderFactory) {
        mContext = context;
        mProducerId = producerId;
        mMetricHelper = metricHelper;
        mExecutor = executor;
        mFileRing = fileRing;

        /* Initialize prefs and set up last event file */
        mRunContextHolder = runContextHolder;
        // Keys are decimal event file numbers and values are event counts. The same prefs name is
        // built again in getUploadFileRingState, syncOnRecordsCountUpgradeIfNecessary and
        // mUpdateEventCount.
        mSharedPrefs = mContext.getSharedPreferences("nexus-event-counts-" + mProducerId, Context.MODE_PRIVATE);

        // Restores the stored count so appends to an existing current file continue with ','
        // instead of reopening the array. With no file number the count starts at 0.
        final Long currentFileNum = FileRing.getFileNum(fileRing.getCurrentFile());
        if (currentFileNum == null) {
            mEventCount = 0;
        } else {
            mEventCount = mSharedPrefs
                    .getInt(String.valueOf(currentFileNum), 0);
        }

        /* Set current class to listen on file state changes */
        fileRing.mFileStateChangeListener = this;
        mRecordsCountProvider = recordsCountProviderFactory.create(producerId);
    }

    /**
     * Deletes timestamp file associated with an event file number
     * @param fileNumForDeletedFile the event file number
     */
    @WorkerThread
    public void deleteTimeStampFile(final Long fileNumForDeletedFile) {
        // The number is zero-padded to 19 digits, which fits any non-negative long; 42 gives
        // "message-timestamps.0000000000000000042". The same format is used in
        // getEventTimestampsForFile and ensureTimestampWriterInitialized.
        final File timestampFile = new File(getFilesDir(), String.format(Locale.US, "message-timestamps.%019d", fileNumForDeletedFile));
        if (timestampFile.exists()) {
            // A failed delete is only logged; the method never throws.
            if (!timestampFile.delete()) {
                Log.e(Constants.TAG, "Failed to delete " + timestampFile.getAbsolutePath());
            }
        } else {
            Log.e(Constants.TAG, "No timestamp file existed for event file number: " + fileNumForDeletedFile);
        }
    }

    /**
     * Gets an event file associated with an event file and event file number, and event counts
     * from a preference map
     * @param fileNumForDeletedFile the event file number
     * @param file the event file
     * @param eventCountsPrefs preference object containing event counts
     * @return an event file containing the event count and timestamps for the file provided and the event file number
     */
    public final EventFile getEventFileFromFile(final long fileNumForDeletedFile, final File file, final Map<String, ?> eventCountsPrefs) {
        // A stored Integer count always wins, including the 0 stored after pruning. Only when no
        // Integer is stored, including a missing key, does the number of timestamp lines become
        // the count. An unreadable timestamp file yields an empty list, not an exception.
        final Object eventCount = eventCountsPrefs.get(String.valueOf(fileNumForDeletedFile));
        final ArrayList<String> timestampList = new ArrayList<>();
        try {
            timestampList.addAll(getEventTimestampsForFile(fileNumForDeletedFile));
        } catch (IOException e) {
            Log.e(Constants.TAG, "Failed to read timestamp file " + file.getAbsolutePath(), e);
        }
        int eventCountInt;
        if (eventCount instanceof Integer) {
            eventCountInt = (Integer) eventCount;
        } else {
            if (timestampList.size() > 0) {
                Log.e(Constants.TAG, "Event count not present but timestamps were for " + file.getAbsolutePath());
            }
            eventCountInt = timestampList.size();
        }
        return new EventFile(file, eventCountInt, timestampList);
    }

    /**
     * Gets timestamps associated with an event file number
     * @param eventFileNum the event file number
     * @return a list of timestamps for events in the event file number
     * @throws IOException if the timestamp file cannot be read
     */
    public final List<String> getEventTimestampsForFile(long eventFileNum) throws IOException {
        // One timestamp per line, as written by writeEvent. A missing file gives an empty list.
        final List<String> timestamps = new ArrayList<>();
        final File timestampFile = new File(getFilesDir(), String.format(Locale.US, "message-timestamps.%019d", eventFileNum));
        if (timestampFile.exists()) {
            BufferedReader in = null;
            try {
                in = new BufferedReader(new FileReader(timestampFile));
                String line;
                while ((line = in.readLine()) != null) {
                    // Skips blank lines, so a trailing newline adds no entry.
                    if (!line.isEmpty()) {
                        timestamps.add(line);
                    }
                }
                if (timestamps.isEmpty()) {
                    Log.e(Constants.TAG, String.format(Locale.US, "No timestamps found for file number %d", eventFileNum));
                }
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.e(Constants.TAG, "Failed to close the Buffered Reader");
                    }
                }
            }
        } else {
            Log.e(Constants.TAG, "No timestamp file associated with the file number " + eventFileNum);
        }
        return timestamps;
    }

    /**
     * Each producer gets its own subdirectory of the app files dir. Event and timestamp files for
     * the producer live there.
     */
    public final File getFilesDir() {
        return new File(mContext.getFilesDir(), mProducerId);
    }

    /**
     * Performs housekeeping work on the ring (e.g., gzipping files, deleting files that are too old)
     * and returns state (e.g., list of files) on the ring that is useful for uploads.
     */
    @WorkerThread
    @NonNull
    public UploadFileRingState getUploadFileRingState() throws IOException {
        // Runs the one-time count migration before recordedAcknowledged is read below, so the
        // returned value already includes it.
        syncOnRecordsCountUpgradeIfNecessary();
        // The last file in the ring is the open one and is left out, unless rotation fails below,
        // in which case it is listed too.
        boolean shouldSkipLast = true;

        /* If current file does not exist and it should, perform defensive maintenance on ring */
        if (!mFileRing.doesCurrentFileExist()) {
            updateCurrentFilesState();
        }
        // Rotates only when the current file holds events, so an empty current file is never
        // closed into the upload list.
        if (mEventCount > 0) {
            /* Metrics logging */
            final MetricEvent event = mMetricHelper.createMetricEvent$enumunboxing$(5, mProducerId);
            ((BasicMetricEvent) event).incrementCounter("Rotate.Upload", 1);
            try {
                rotate();
                ((BasicMetricEvent) event).incrementCounter("Success", 1);
            } catch (final IOException e) {
                shouldSkipLast = false;
                ((BasicMetricEvent) event).incrementCounter("Failure", 1);
                ((BasicMetricEvent) event).incrementCounter("Failure.Exception", 1);
                Log.e(Constants.TAG, "NexusEventStorageImplementation|Failed to rotate files", e);
            } finally {
                // The metric is recorded on both success and failure.
                mMetricHelper.record(event);
            }
        }
        final List<EventFile> files;

        /* Generate a list of files to upload, leaving out the file currently written to */
        mFileRing.ensureInitialized();
        // This is the ring's own list, and subList below is a view of it. iterator.remove()
        // therefore drops entries from mFileRing.mOrderedFiles itself.
        List<File> fileList = mFileRing.mOrderedFiles;
        if (fileList.isEmpty()) {
            files = Collections.emptyList();
        } else {
            if (shouldSkipLast) {
                fileList = fileList.subList(0, fileList.size() - 1);
            }
            files = new ArrayList<>(fileList.size());
            Log.d(Constants.TAG, String.format(Locale.US, "Found %d event files to upload", fileList.size()));
            final SharedPreferences sharedPreferences = mContext
                    .getSharedPreferences("nexus-event-counts-" + mProducerId, Context.MODE_PRIVATE);
            // One prefs snapshot serves every file in the loop.
            final Map<String, ?> eventCountsPrefs = sharedPreferences.getAll();
            final Iterator<File> iterator = fileList.iterator();
            while (iterator.hasNext()) {
                final File file = iterator.next();
                // Files without an event file number are dropped from the ring list. If a
                // deleted-file number can be derived, that file's timestamp file is removed too.
                final Long fileNumForDeletedFile = FileRing.getFileNum(file);
                if (fileNumForDeletedFile != null) {
                    files.add(getEventFileFromFile(fileNumForDeletedFile, file, eventCountsPrefs));
                } else {
                    iterator.remove();
                    final Long fileNumToDelete = FileRing.getFileNumForDeletedFile(file);
                    if (fileNumToDelete != null) {
                        deleteTimeStampFile(fileNumToDelete);
                    }
                }
            }
        }
        /*
         * Retrieve and return state (e.g., list of files, number of records written to ring since the beginning
         * of time) for the ring that makes it easy to construct batches for upload
         */
        final long recordedAcknowledged;
        // Read under the provider lock after init, the same lock writeEvent holds when it
        // increments the value.
        synchronized (mRecordsCountProvider.mRecordedEventsLock) {
            mRecordsCountProvider.waitForInit();
            recordedAcknowledged = mRecordsCountProvider.mRecordedAcknowledged;
        }
        return new UploadFileRingState(recordedAcknowledged,
                files);
    }

    /**
     * Close the current file (so future writes are written to next file in ring)
     */
    public final void rotate() throws IOException {
        // Writes "]}" first so the closed file reads {"events":[a,b]}. mEventCount is reset at the
        // end, so the next event starts a new wrapper.
        final FileRing.Writer writer = mFileRing.openForWriting();
        final byte[] end = "]}".getBytes(Constants.UTF8);
        writer.write(end);
        synchronized (writer) {
            mFileRing.ensureInitialized();
            // A zero-size current file has nothing to close, so it is neither gzipped nor
            // replaced.
            if (mFileRing.mCurrentFileSize == 0L) {
                /* Nothing has been written to the current file yet */
            } else if (!mFileRing.doesCurrentFileExist()) {
                ((NexusEventStorageImplementation) mFileRing.mFileStateChangeListener).updateCurrentFilesState();
            } else {
                try {
                    final OutputStream outputStream = writer.mOutputStream;
                    if (outputStream != null) {
                        // The stream is closed and cleared before gzipping, so the compressed copy
                        // holds the finished file.
                        outputStream.close();
                        writer.mOutputStream = null;
                    }
                    if (!mFileRing.mOrderedFiles.isEmpty()) {
                        // The last ordered file is the one just closed.
                        writer.tryGzipFile(mFileRing.mOrderedFiles.getLast());
                    }
                } finally {
                    // A new current file is created even if closing or gzipping throws. The
                    // exception still propagates to the caller.
                    writer.createNewFile();
                }
            }
        }
        writer.close();
        mEventCount = 0;
    }

    /**
     * One-time migration. It adds the events already in ring files to both the recorded and the
     * acknowledged counts, then persists IS_UPGRADED. The flag is read under the lock, files are
     * read outside it, and the flag is checked again under the lock, so concurrent callers add the
     * total only once.
     */
    public final void syncOnRecordsCountUpgradeIfNecessary() {
        final boolean isUpgraded;
        synchronized (mRecordsCountProvider.mRecordedEventsLock) {
            mRecordsCountProvider.waitForInit();
            isUpgraded = mRecordsCountProvider.isUpgraded;
        }
        if (!isUpgraded) {
            mFileRing.ensureInitialized();
            final List<File> fileList = mFileRing.mOrderedFiles;
            final List<EventFile> eventFiles = new ArrayList<>(fileList.size());
            Log.d(Constants.TAG, String.format(Locale.US, "Found %d event files to upload", fileList.size()));
            final SharedPreferences sharedPreferences = mContext
                    .getSharedPreferences("nexus-event-counts-" + mProducerId, Context.MODE_PRIVATE);
            final Map<String, ?> eventCountsPrefs = sharedPreferences.getAll();
            for (final File file : fileList) {
                // Only files for which getFileNumForDeletedFile returns a number are counted.
                final Long fileNumForDeletedFile = FileRing.getFileNumForDeletedFile(file);
                if (fileNumForDeletedFile != null) {
                    eventFiles.add(getEventFileFromFile(fileNumForDeletedFile, file, eventCountsPrefs));
                }
            }
            long totalEvents = 0L;
            for (final EventFile eventFile : eventFiles) {
                totalEvents += eventFile.mEventCount;
            }

            synchronized (mRecordsCountProvider.mRecordedEventsLock) {
                mRecordsCountProvider.waitForInit();
                if (!mRecordsCountProvider.isUpgraded) {
                    mRecordsCountProvider.isUpgraded = true;
                    // Example: a stored count of 10 plus ring files holding 499 and 3 events gives
                    // 512.
                    final long recordedEventsCount = mRecordsCountProvider.mRecordedEventsCount += totalEvents;
                    mRecordsCountProvider.mRecordedAcknowledged += totalEvents;
                    mRecordsCountProvider.mEditor.putLong("RecordedEventsPrefsKey", recordedEventsCount);
                    mRecordsCountProvider.mEditor.putBoolean("IS_UPGRADED", true);
                    // apply() persists asynchronously; the in-memory fields are already updated.
                    mRecordsCountProvider.mEditor.apply();
                }
            }
        }
    }

    /**
     * Handles {@link #mFileRing}'s callback for updating the current file state: resets the event count,
     * drops a missing last file, re-creates the current file and discards the current timestamp file.
     */
    public final void updateCurrentFilesState() throws IOException {
        // The next event written reopens the `{"events":[` wrapper.
        mEventCount = 0;

        /* Drop the last file from the ring if it is missing and not compressed */
        if (!mFileRing.mOrderedFiles.isEmpty()) {
            final File last = mFileRing.mOrderedFiles.getLast();
            // Only an uncompressed entry whose file is gone is dropped; .gz entries stay in the
            // list.
            if (!last.exists() && !last.getName().endsWith(".gz")) {
                mFileRing.mOrderedFiles.remove(last);
            }
        }

        /* Re-create the current file if the writer's file is gone */
        final FileRing.Writer writer = mFileRing.mWriter;
        // Without a writer nothing is re-created.
        if (writer != null && !mFileRing.doesCurrentFileExist()) {
            writer.createNewFile();
        }

        /* Close timestamp file for current event file */
        if (mEventWriter != null) {
            if (mEventWriter.mEventTimestampWriter != null) {
                try {
                    mEventWriter.mEventTimestampWriter.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            // Cleared even if close failed, so ensureTimestampWriterInitialized opens a fresh
            // writer next time.
            mEventWriter.mEventTimestampWriter = null;
            // The event file these timestamps described is gone, so its timestamp file is deleted
            // as well.
            deleteTimeStampFile(mEventWriter.mCurrentFileNum);
        }
    }

    /**
     * Configuration class for setting various attributes for the {@link NexusEventStorageImplementation}
     */
    public static class Config {
        /* Maximum compressed ring size (in bytes) */
        public final long maxCompressedRingSize;

        public Config(final long maxCompressedRingSize,
                      final long maxUncompressedRingSize,
                      final int maxUncompressedEventFiles) {
            this.maxCompressedRingSize = maxCompressedRingSize;
        }
    }

    /**
     * Writer that appends events to the ring of the {@link NexusEventStorageImplementation}
     */
    public class EventWriter implements Closeable {
        public final Config mConfig;
        public final FileRing.Writer mFileRingWriter;
        /**
         * volatile because close() and writeEvent can run on different threads.
         */
        public volatile boolean mIsOpen;

        @WorkerThread
        public EventWriter(final Config config) throws IOException {
            mConfig = config;
            mIsOpen = true;
            mFileRingWriter = mFileRing.openForWriting();
            // The timestamp file for the current event file is ready before the first write.
            ensureTimestampWriterInitialized();
        }

        @Override
        public void close() throws IOException {
            // Marks the writer closed first, so writeEvent calls from now on throw. The timestamp
            // writer is closed even if closing the ring writer throws.
            mIsOpen = false;
            try {
                mFileRingWriter.close();
            } finally {
                if (mEventTimestampWriter != null) {
                    mEventTimestampWriter.close();
                }
            }
        }

        /* Variables required for managing timestamps of events */
        public FileWriter mEventTimestampWriter;
        /**
         * File number the open timestamp writer belongs to.
         */
        public long mCurrentFileNum;

        /**
         * Method to initialize the timestamp file associated with the event file.
         * Timestamp file is used to store timestamps of all individual events.
         */
        @WorkerThread
        public final synchronized void ensureTimestampWriterInitialized() {
            final Long currentFileNumLong = FileRing.getFileNum(
                    mFileRing.getCurrentFile());
            final long currentFileNum;
            if (currentFileNumLong == null) {
                currentFileNum = 0;
            } else {
                currentFileNum = currentFileNumLong;
            }
            if (mEventTimestampWriter == null || mCurrentFileNum != currentFileNum) {
                if (mEventTimestampWriter != null) {
                    try {
                        mEventTimestampWriter.close();
                    } catch (final IOException e) {
                        Log.e(Constants.TAG, "Unable to close timestamp FileWriter", e);
                    }
                }
                try {
                    final File timestampfile = new File(getFilesDir(),
                            String.format(Locale.US, "message-timestamps.%019d", currentFileNum));
                    if(timestampfile.exists()) {
                        timestampfile.delete();
                    }
                    mEventTimestampWriter = new FileWriter(timestampfile, true);
                    mCurrentFileNum = currentFileNum;
                } catch (final IOException e) {
                    Log.e(Constants.TAG, "Unable to create new timestamp FileWriter", e);
                }
            }
        }

        /**
         * Method for incrementing event counts and timestamp when a new event is added to the event file.
         */
        @SuppressWarnings("try")
        @WorkerThread
        public void writeEvent(final String json, final String timestamp, final MetricEvent metricEvent) throws IOException {
            // Migration runs before the acknowledged count is bumped, so the bump is not counted
            // twice.
            syncOnRecordsCountUpgradeIfNecessary();

            synchronized (mRecordsCountProvider.mRecordedEventsLock) {
                mRecordsCountProvider.waitForInit();
                // Counted before the open check and the write below, so it rises even when they
                // throw.
                mRecordsCountProvider.mRecordedAcknowledged += 1L;
            }
            if (!mIsOpen) {
                throw new IllegalStateException("Writer is closed");
            }
            if (!mFileRing.doesCurrentFileExist()) {
                updateCurrentFilesState();
            }
            mFileRing.ensureInitialized();
            final long fileSizeBeforeWrite = mFileRing.mCurrentFileSize;
            final long bytesToWrite = json.getBytes(Constants.UTF8).length;
            // Checked again after the possible file re-creation, since close() may run meanwhile.
            if (!mIsOpen) {
                throw new IllegalStateException("Writer is closed");
            }
            final MetricEvent event = mMetricHelper.createMetricEvent$enumunboxing$(5, mProducerId);
            try {
                // A rotation failure is counted in the metric and swallowed. The event is then
                // written to the current file anyway.
                if (mEventCount + 1 >= MAX_BATCH_SIZE) {
                    ((BasicMetricEvent) event).incrementCounter("Rotate.MaxEventCount", 1);
                    rotate();
                } else if (fileSizeBeforeWrite + bytesToWrite >= MAX_BATCH_BYTES) {
                    ((BasicMetricEvent) event).incrementCounter("Rotate.MaxSize", 1);
                    rotate();
                }
            } catch (final IOException e) {
                ((BasicMetricEvent) event).incrementCounter("Failure", 1);
                ((BasicMetricEvent) event).incrementCounter("Failure.Exception", 1);
            } finally {
                mMetricHelper.record(event);
            }

            String formattedEventJson = json;

            // Uses the count after any rotation above. The first event opens the wrapper, and
            // later ones are joined with ','.
            if (mEventCount == 0) {
                formattedEventJson = "{\"events\":[" + formattedEventJson;
            } else if (mEventCount > 0) {
                formattedEventJson = "," + formattedEventJson;
            }

            synchronized (mEventCountLock) {
                /* Ensure that the current file of mFileRing exists */
                if (!mFileRing.doesCurrentFileExist()) {
                    updateCurrentFilesState();
                }
                mFileRingWriter.write(formattedEventJson.getBytes(Constants.UTF8));
                mEventCount++;

                // Persisting runs on mExecutor. The map may hold counts for several files until a
                // flush.
                Long currentFileNum = FileRing.getFileNum(mFileRing.getCurrentFile());
                if (currentFileNum != null) {
                    mEventCountMap.put(currentFileNum, mEventCount);
                    mExecutor.execute(mUpdateEventCount);
                }

                // Placed after the write, so an event that followed a rotation gets the new file's
                // timestamp file.
                ensureTimestampWriterInitialized();
                /* Writing timestamp for the event written */
                if (mEventTimestampWriter != null) {
                    mEventTimestampWriter.write(timestamp + '\n');
                    // Flushed per event so getEventTimestampsForFile sees every line.
                    mEventTimestampWriter.flush();
                }
            }

            /* Delete the oldest files until the ring fits the configured max compressed ring size */
            while (true) {
                // Prunes the oldest files until the ring fits maxCompressedRingSize. It throws
                // rather than loop forever when the size is over but no files remain.
                mFileRing.ensureInitialized();
                final long ringSize = mFileRing.mRingSize;
                if (ringSize <= mConfig.maxCompressedRingSize) {
                    break;
                }
                mFileRing.ensureInitialized();
                if (mFileRing.mOrderedFiles.isEmpty()) {
                    throw new RuntimeException("Ring size exceeded but no files exist in the ring");
                }
                mFileRing.ensureInitialized();
                final File oldestFile = mFileRing.mOrderedFiles.get(0);
                Log.w(Constants.TAG, String.format(Locale.US,
                        "Deleting oldest event file in ring because maximum ring size exceeded (%d > %d)",
                        ringSize, mConfig.maxCompressedRingSize));
                // The caller's metricEvent must be a BasicMetricEvent.
                final BasicMetricEvent basicMetricEvent = (BasicMetricEvent) metricEvent;
                basicMetricEvent.incrementCounter("EventFileDeleted", 1);
                final Long fileNumForDeletedFile = FileRing.getFileNum(oldestFile);
                int events = 0;
                if (fileNumForDeletedFile != null) {
                    // A missing stored count is reported as 0 deleted events.
                    final Object eventCountForFileToDelete = mSharedPrefs.getAll().get(String.valueOf(fileNumForDeletedFile));
                    if (eventCountForFileToDelete instanceof Integer) {
                        events = (Integer) eventCountForFileToDelete;
                    } else {
                        Log.e(Constants.TAG, "No eventCount present for " + oldestFile.getAbsolutePath());
                    }
                }
                basicMetricEvent.incrementCounter("EventDeleted", events);
                /* Delete the oldest file in the ring */
                mFileRing.ensureInitialized();
                mFileRing.deleteFile(mFileRing.mOrderedFiles.getFirst());
                final Long fileNumDeleted = FileRing.getFileNum(oldestFile);
                if (oldestFile != null) {
                    // Storing 0 keeps later lookups of this number from reporting the deleted
                    // events.
                    mSharedPrefs.edit().putInt(String.valueOf(fileNumDeleted), 0).apply();
                } else {
                    Log.e(Constants.TAG, "Old event file was null on deletion attempt");
                }
            }
        } // end writeEvent
    }

    /**
     * Builds one storage per producer. Each gets a new FileRing made from the FileRing.Factory's
     * context and metric helper.
     */
    public static class Factory {

        public final Context mContext;
        public final NexusMetricHelper mMetricHelper;
        public final Executor mExecutor;
        public final FileRing.Factory mFileRingFactory;
        public final RecordsCountProvider.Factory mRecordsCountProviderFactory;

        public Factory(
                final Context context,
                final NexusMetricHelper metricHelper,
                final Executor executor,
                final FileRing.Factory fileRingFactory,
                final RecordsCountProvider.Factory recordsCountProviderFactory) {
            mContext = context;
            mMetricHelper = metricHelper;
            mExecutor = executor;
            mFileRingFactory = fileRingFactory;
            mRecordsCountProviderFactory = recordsCountProviderFactory;
        }

        /**
         * Creates the storage of a producer's events, in a file ring named after the producer.
         */
        public NexusEventStorageImplementation create(final String producerId, final RunContextHolder runContextHolder) {
            return new NexusEventStorageImplementation(mContext, mMetricHelper, mExecutor, producerId,
                    new FileRing(mFileRingFactory.mContext, mFileRingFactory.mMetricHelper, producerId),
                    runContextHolder, mRecordsCountProviderFactory);
        }
    }

    /** Record the run context for the caller **/
    public final RunContextHolder mRunContextHolder;

    /**
     * Runs on mExecutor. It copies pending counts into prefs under mEventCountLock, then clears
     * them. If apply() throws NullPointerException, the map is not cleared and the counts are
     * retried on the next run.
     */
    public final Runnable mUpdateEventCount = new Runnable() {
        @Override
        public void run() {
            final SharedPreferences.Editor editor =
                    mContext.getSharedPreferences("nexus-event-counts-" + mProducerId, Context.MODE_PRIVATE).edit();
            synchronized (mEventCountLock) {
                for (final Map.Entry<Long, Integer> eventCount : mEventCountMap.entrySet()) {
                    editor.putInt(String.valueOf(eventCount.getKey()), eventCount.getValue());
                }
                try {
                    editor.apply();
                    mEventCountMap.clear();
                } catch (final NullPointerException e) {
                    Log.e(Constants.TAG, e.getMessage());
                }
            }
        }
    };
}
