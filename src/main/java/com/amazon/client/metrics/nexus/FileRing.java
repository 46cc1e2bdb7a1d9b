/*
 * Keeps a directory named mName under the app's files directory, filled with numbered files called
 * "file.<n>" or "file.<n>.gz". mOrderedFiles tracks them from oldest to newest, and mRingSize
 * holds their total byte size. State is loaded lazily from disk by initialize through
 * ensureInitialized, and that must happen before mOrderedFiles is touched. The inner Writer shares
 * mOrderedFiles, mRingSize, mCurrentFileNum and mCurrentFileSize with the outer class. It appends
 * to the newest uncompressed file or creates the next numbered one, and tryGzipFile swaps an
 * uncompressed file for its gzip copy.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.internal.BasicMetricEvent;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class FileRing {

    /**
     * Matches "file." plus digits, with an optional ".gz", against the whole name. Group 1 holds
     * the number, so "file.0000000000000000042.gz" gives 42.
     */
    private static final String FILENAME_PATTERN_TEXT = "file\\.([\\d]+)(?:\\.gz)?";
    public static final Pattern FILENAME_PATTERN = Pattern.compile(FILENAME_PATTERN_TEXT);

    public final Context mContext;
    public final String mName;
    public final NexusMetricHelper mMetricHelper;

    // Store ordered list of files for easy access.
    // These will be ordered from oldest to newest.
    public LinkedList<File> mOrderedFiles;
    /**
     * Volatile so a thread that skips initialize sees a true value only after another thread has
     * finished loading.
     */
    public volatile boolean mIsInitialized = false;

    public final File mFileDir;

    public long mCurrentFileSize = 0;
    public long mRingSize = 0;
    /**
     * Number of the newest file; createNewFile increments it to name the next file.
     */
    public long mCurrentFileNum = 0;
    public FileRing.Writer mWriter;
    public IFileStateChangeListener mFileStateChangeListener;

    public FileRing(final Context context, final NexusMetricHelper metricHelper, final String name) {
        mContext = context;
        mName = name;
        mMetricHelper = metricHelper;
        mFileDir = new File(mContext.getFilesDir(), mName);
    }

    /**
     * Returns null for a missing file or a name outside the pattern. FileNumComparator relies on
     * that null to treat such files as equal.
     */
    public static Long getFileNum(final File file) {
        if (file != null && file.exists()) {
            final String fName = file.getName();
            final Matcher matcher = FILENAME_PATTERN.matcher(fName);
            if (matcher.matches()) {
                return Long.valueOf(matcher.group(1));
            }
        }
        return null;
    }

    /**
     * Same parse as getFileNum but without the existence check, so it still works after the file
     * is gone.
     */
    public static Long getFileNumForDeletedFile(final File file) {
        if (file != null) {
            final String fName = file.getName();
            final Matcher matcher = FILENAME_PATTERN.matcher(fName);
            if (matcher.matches()) {
                return Long.valueOf(matcher.group(1));
            }
        }
        return null;
    }

    /**
     * Only files the ring tracks are deleted. The size is read before deleting because length()
     * reports 0 once the file is gone. The entry is dropped from the list either way, but
     * mRingSize drops only when the delete succeeds.
     */
    public synchronized boolean deleteFile(final File file) {
        this.ensureInitialized();

        if (!mOrderedFiles.contains(file)) {
            return false;
        } else {
            final long fileSize = file.length();

            if (file.delete()) {
                mRingSize -= fileSize;
                mOrderedFiles.remove(file);
                return true;
            } else {
                mOrderedFiles.remove(file);
                return false;
            }
        }
    }

    public boolean doesCurrentFileExist() {
        return getCurrentFile() != null;
    }

    public final synchronized void ensureInitialized() {
        if (!mIsInitialized) {
            initialize();
        }
    }

    /**
     * Returns the newest file only when it exists and is uncompressed. An empty ring, a ".gz"
     * newest file or a missing newest file all give null.
     */
    public File getCurrentFile() {
        this.ensureInitialized();
        File file;
        if (mOrderedFiles.isEmpty()) {
            return null;
        }
        file = mOrderedFiles.getLast();
        if (file.getName().endsWith(".gz")) {
            return null;
        }
        else if (!file.exists()) {
            return null;
        }
        return file;
    }

    public final void initialize() {
        // Keeps only existing, writable, non-directory entries whose names match the pattern.
        File[] files = mFileDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                File f = new File(dir, filename);
                if (!f.exists()) {
                    return false;
                } else if (!f.canWrite()) {
                    return false;
                } else if (f.isDirectory()) {
                    return false;
                }
                return FILENAME_PATTERN.matcher(filename).matches();
            }
        });

        // listFiles returns null when the directory is missing or can't be read, and that is
        // treated as an empty ring.
        if (files == null) {
            files = new File[0];
        }

        // Sort it, based on the embedded filenames
        Arrays.sort(files, new FileNumComparator(this));

        // The list and mRingSize are rebuilt from disk, replacing whatever the in-memory state
        // held before.
        mOrderedFiles = new LinkedList<File>();
        mRingSize = 0;

        for (final File f : files) {
            mRingSize += f.length();
            mOrderedFiles.add(f);
        }

        // With no files, mCurrentFileNum and mCurrentFileSize keep their earlier values, 0 on a
        // fresh ring.
        if (!mOrderedFiles.isEmpty()) {
            mCurrentFileSize = mOrderedFiles.getLast().length();
            mCurrentFileNum = getFileNum(mOrderedFiles.getLast());
        }

        mIsInitialized = true;
    }

    /**
     * Writes to the ring's newest file and rolls to a new numbered file when needed. It is reached
     * through openForWriting, which keeps a single instance per ring.
     */
    public class Writer implements Closeable {

        public OutputStream mOutputStream;

        public Writer() throws IOException {
            // Calls the Writer's own initialize, not the outer one, to open a stream right away.
            initialize();
        }

        @Override
        public synchronized void close() throws IOException {
            if (mOutputStream != null) {
                mOutputStream.close();
                mOutputStream = null;
            }
        }

        /**
         * Example: when mCurrentFileNum is 41, this creates "file.0000000000000000042". The
         * 19-digit zero padding keeps names aligned. mRingSize is unchanged because the new file
         * is empty.
         */
        public final void createNewFile() throws IOException {
            mCurrentFileNum += 1;

            final File f = new File(mFileDir, String.format(Locale.US, "file.%019d", mCurrentFileNum));
            final FileOutputStream fis = new FileOutputStream(f);
            mOutputStream = new BufferedOutputStream(fis);

            // Re-reads the number from the file just created, which gives the same value that was
            // incremented above.
            mCurrentFileNum = getFileNum(f);
            mOrderedFiles.addLast(f);
            mCurrentFileSize = 0;
        }

        /**
         * Opens a stream on the newest file in append mode when it is uncompressed and exists. In
         * every other case it starts a new numbered file.
         */
        public final void initialize() throws IOException {

            if (mOrderedFiles.isEmpty()) {
                createNewFile();
            }
            else {
                final File f = mOrderedFiles.getLast();

                if (!f.exists()) {
                    mOrderedFiles.remove(f);
                    // The stale entry is removed first so the new file becomes the newest entry in
                    // the list.
                    createNewFile();    // most recently created file no longer exists
                    return;
                }

                if (f.getName().endsWith(".gz")) {  // if most recently created file is gzipped, this is a corner case and we should create
                    // a new file instead of writing to it
                    createNewFile();
                }
                else {     // Appending to the most recently created uncompressed file
                    mCurrentFileNum = getFileNum(f);

                    final FileOutputStream fis = new FileOutputStream(f, true);
                    mOutputStream = new BufferedOutputStream(fis);
                }
            }
        }

        /**
         * Takes the uncompressed file, compresses it using gzip and stores the compressed
         * file in the file ring.
         *
         * The passed in file is always removed from the ring. On failure the partial gzip file
         * and any matching message-timestamps file are deleted.
         *
         * @param logFile the uncompressed file to compress
         */
        public void tryGzipFile(File logFile) {
            // The gzip copy sits next to the input with ".gz" appended, which still matches the
            // ring's name pattern.
            final String outputFileName = logFile.getAbsolutePath() + ".gz";
            boolean didWriteSucceed = true;
            long numBytesWritten = 0;

            GZIPOutputStream outputStream = null;
            FileInputStream inputStream = null;

            try {
                FileOutputStream fileOutputStream = new FileOutputStream(outputFileName, false);
                outputStream = new GZIPOutputStream(fileOutputStream, 1024);
                inputStream = new FileInputStream(logFile);

                byte[] buf = new byte[1024];
                int numBytesRead;

                while ((numBytesRead = inputStream.read(buf)) > 0) {
                    outputStream.write(buf, 0, numBytesRead);
                    // Counts uncompressed bytes read; they are compared with the source length
                    // below to catch a short copy.
                    numBytesWritten += numBytesRead;
                }

            } catch (Exception ex) {
                didWriteSucceed = false;
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        // Closing the gzip stream writes its trailer, so a failure here also marks
                        // the whole write as failed.
                        outputStream.close();
                    }
                } catch (Exception e2) {
                    didWriteSucceed = false;
                }
            }

            // The size is taken before deleteFile removes the source, since afterwards length()
            // would report 0.
            long origFileSize = logFile.length();
            File zippedLogFile = new File(logFile.getAbsolutePath() + ".gz");
            MetricEvent metricEvent = mMetricHelper.createMetricEvent$enumunboxing$(6, mName);

            // Need to delete the file and clean up any invalid entries in the event of write failure
            deleteFile(logFile);

            // Fails when an exception occurred, the gzip file is missing, or fewer bytes were
            // copied than the source holds.
            if (!didWriteSucceed || !zippedLogFile.exists() || numBytesWritten != origFileSize) {

                ((BasicMetricEvent) metricEvent).incrementCounter("Failure", 1);

                // Need to delete a possible message-timestamps file associated with failed zipped log file
                File mesageTimestampsFileDir = new File(mContext.getFilesDir(), mName);
                // The timestamps file shares the same 19-digit number as the data file.
                File messageTimestampsFile = new File(mesageTimestampsFileDir, String.format(Locale.US, "message-timestamps.%019d", getFileNum(zippedLogFile)));
                if (messageTimestampsFile.exists()) {
                    messageTimestampsFile.delete();
                }

                // Delete the incomplete gzip file as well
                zippedLogFile.delete();

            } else { // On success, track the compressed file in the ring
                // The compressed file is appended at the newest end of the list, and its
                // compressed size is added to mRingSize.
                mOrderedFiles.addLast(zippedLogFile);

                mRingSize += zippedLogFile.length();

                BasicMetricEvent basicMetricEvent = (BasicMetricEvent) metricEvent;
                basicMetricEvent.incrementCounter("Success", 1);
                // Example: a 10000-byte file that compresses to 2500 bytes records a ratio of 4.0.
                basicMetricEvent.incrementCounter("CompressionRatio", (float)origFileSize/zippedLogFile.length());
            }
            mMetricHelper.record(metricEvent);

        }

        /**
         * Appends the bytes and flushes each write to the file, then updates both size counters
         * and returns this for chaining.
         */
        public synchronized FileRing.Writer write(byte[] bytes) throws IOException {
            // When the newest file is gone or compressed, the state listener is told before a
            // stream is reopened.
            if(!doesCurrentFileExist())
                ((NexusEventStorageImplementation)mFileStateChangeListener).updateCurrentFilesState();
            // The stream is null after close() or before the first open, and initialize reopens or
            // creates the right file.
            if (mOutputStream == null) {
                initialize();
            }

            mOutputStream.write(bytes);

            mCurrentFileSize += bytes.length;
            mRingSize += bytes.length;
            mOutputStream.flush();
            return this;
        }
    }

    /**
     * Loads ring state before locking; ensureInitialized takes the same lock itself. Every call
     * after the first returns the same Writer.
     */
    public FileRing.Writer openForWriting() throws IOException
    {
        this.ensureInitialized();
        synchronized (this)
        {
            if(null == mWriter)
                mWriter = new FileRing.Writer();
            return mWriter;
        }
    }

	/**
	 * Holds the context and metric helper that each new ring needs.
	 */
	public static class Factory {

        public final Context mContext;
        public final NexusMetricHelper mMetricHelper;

        public Factory(final Context context, final NexusMetricHelper metricHelper) {
            mContext = context;
            mMetricHelper = metricHelper;
        }
    }

}
