package com.amazon.mls.config.internal.sushi;

import android.content.Context;

import com.amazon.mls.config.internal.core.exceptions.ClientSideException;
import com.amazon.mls.config.internal.core.exceptions.SerializeException;
import com.amazon.mls.config.internal.core.exceptions.ServerSideException;
import com.amazon.mls.config.internal.core.metrics.InternalMetrics;
import com.amazon.mls.config.internal.core.network.FileUploader;
import com.amazon.mls.config.internal.core.network.SushiEndpoint;
import com.amazon.mls.config.internal.defaults.TransportedEvent;
import com.amazon.mls.config.internal.sushi.storage.DummyFileRing;
import com.amazon.mls.config.internal.sushi.storage.FileRing;
import com.amazon.mls.config.internal.sushi.storage.FileRingImpl;
import com.amazon.mls.config.internal.sushi.storage.FileRingLoader;
import com.amazon.mls.config.internal.sushi.storage.FileIdComparator;
import com.amazon.mls.config.internal.sushi.tasks.Uploader;
import com.amazon.mls.config.internal.sushi.tasks.Writer;
import com.amazon.mls.config.internal.sushi.uploader.BackupUploaderScheduler;
import com.amazon.mls.config.internal.sushi.util.FileUtils;
import com.amazon.mls.config.internal.sushi.writer.DummyFileWriter;
import com.amazon.mls.config.internal.sushi.writer.FileWriter;
import com.amazon.mls.config.internal.sushi.writer.FileWriterImpl;
import com.amazon.mls.config.internal.sushi.writer.FileWriterLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Writes events to a current file, rotates finished files into a file ring and uploads that ring.
 * One instance per parent directory.
 */
public final class SushiRecorder implements Writer, Uploader {
    /**
     * Keyed by parent directory; read and written under the SushiRecorder.class lock in
     * getSushiRecorderInstance.
     */
    public static final Map<File, SushiRecorder> INSTANCES = new HashMap<>();
    public final File parentDir;
    public final String sourceGroup;
    public final FileUploader fileUploader;
    /**
     * Guards fileWriter and fileRing between write() and upload(); network calls in upload() run
     * outside it.
     */
    public final Object sharedLock;
    public final FileWriter fileWriter;
    public final FileRing fileRing;
    public final Context context;
    public final long maxStorageBytes;

    public SushiRecorder(File parentDir,
                         FileUploader fileUploader,
                         String sourceGroup,
                         long maxStorageBytes,
                         Context context) {
        sharedLock = new Object();
        this.parentDir = parentDir;
        this.sourceGroup = sourceGroup;
        this.fileUploader = fileUploader;
        this.context = context;
        this.maxStorageBytes = maxStorageBytes;

        FileWriterLoader writerLoader = new FileWriterLoader(parentDir);
        FileWriter tempFileWriter;
        // Any failure setting up or loading the writer falls back to a DummyFileWriter, so
        // construction continues.
        try {
            FileUtils.setupDir(writerLoader.writerDir);
            tempFileWriter = new FileWriterImpl(writerLoader.writerDir,
                    writerLoader.loadExistingFile());
        } catch (Exception e) {
            InternalMetrics.logCounter("sushi_load_writer_failed_e", 1L);
            writerLoader.writerDir.getAbsolutePath();
            tempFileWriter = new DummyFileWriter(0);
        }
        fileWriter = tempFileWriter;

        FileRingLoader ringLoader = new FileRingLoader(parentDir, maxStorageBytes);
        FileRing tempFileRing;
        try {
            FileUtils.setupDir(ringLoader.fileRingDir);
            LinkedList<SushiFile> files = ringLoader.loadFiles();
            // Sorting by file id puts the highest id last; it seeds the ring's id counter. An
            // empty directory starts at 0.
            Collections.sort(files, new FileIdComparator(ringLoader));
            long currentId = 0L;
            if (files.size() > 0) {
                currentId = files.get(files.size() - 1).fileId;
            }
            tempFileRing = new FileRingImpl(ringLoader.fileRingDir, files,
                    ringLoader.maxRingSizeBytes, ringLoader.ringSizeBytes, currentId);
        } catch (IllegalArgumentException e) {
            tempFileRing = new DummyFileRing();
            InternalMetrics.logCounter("sushi_ring_load_failed_e", 1L);
        }
        fileRing = tempFileRing;
    }

    public static SushiRecorder getSushiRecorderInstance(File parentDir,
                                                          String sourceGroup,
                                                          long maxStorageBytes,
                                                          Context context) {
        // The first call for a directory fixes sourceGroup, maxStorageBytes and context; later
        // calls with the same directory get that instance and their arguments are ignored.
        synchronized (SushiRecorder.class) {
            if (INSTANCES.containsKey(parentDir)) {
                return INSTANCES.get(parentDir);
            } else {
                SushiRecorder sushiRecorder = new SushiRecorder(parentDir,
                        new FileUploader(sourceGroup), sourceGroup, maxStorageBytes,
                        context);
                INSTANCES.put(parentDir, sushiRecorder);
                return sushiRecorder;
            }
        }
    }

    /**
     * Both callers here hold sharedLock. A rotate failure is counted and swallowed.
     */
    public final void rotateFile() {
        try {
            SushiFile rotatedFile = this.fileWriter.rotate();
            // If fileWriter doesn't return a valid file, do nothing;
            if (rotatedFile != null) {
                this.fileRing.addFile(rotatedFile);
                rotatedFile.delete();
            }
        } catch (IOException e) {
            InternalMetrics.logCounter("sushi_recorder_rotate_failed_e", 1L);
        }
    }

    /**
     * Synchronized on this so uploads never overlap. The file list is taken under sharedLock,
     * uploads run without it so writes are not blocked, and deletions take the lock again.
     */
    @Override
    public synchronized void upload() {
        Objects.toString(this.parentDir);

        List<SushiFile> files;
        synchronized (this.sharedLock) {
            // Rotating first makes the events written so far part of this upload.
            rotateFile();
            files = this.fileRing.getFiles();
        }

        List<SushiFile> successfullyUploadedFiles = new ArrayList<>();

        // Each file is tried independently; a server-side failure leaves it for the next upload.
        for (SushiFile file : files) {
            boolean successfullyUploaded = false;
            try {
                successfullyUploaded = this.fileUploader.uploadFile(
                        file.supportFile, SushiEndpoint.getEndpointFromRegion(file.destinationRegion));
            } catch (ClientSideException e) {
                // treated as uploaded, so the file is removed from the ring
                successfullyUploaded = true;
            } catch (ServerSideException e) {
                // keep the file in the ring
            }

            if (successfullyUploaded) {
                successfullyUploadedFiles.add(file);
            }
        }

        // Only files that uploaded or were rejected client-side are removed.
        synchronized (this.sharedLock) {
            for (SushiFile file : successfullyUploadedFiles) {
                this.fileRing.delete(file);
            }
        }

        Objects.toString(this.parentDir);
    }

    @Override
    public void write(TransportedEvent events) {
        synchronized (this.sharedLock) {
            // Every write calls the scheduler before storing the event, under sharedLock.
            BackupUploaderScheduler.schedule(this.sourceGroup,
                    this.parentDir.getAbsolutePath(),
                    this.context, this.maxStorageBytes);
            writeToFile(events);
        }
    }

    public final void writeToFile(TransportedEvent events) {
        try {
            // On a false write, rotate and retry once. If the retry also fails, the event is
            // dropped and only a counter is logged.
            if (!this.fileWriter.write(events)) {
                rotateFile();
                if (!this.fileWriter.write(events)) {
                    String.format(
                            "FileWriter failed to write the event twice. Parent directory: %s.",
                            this.parentDir.getAbsolutePath()
                    );
                    InternalMetrics.logCounter("sushi_recorder_write_failed_twice_e", 1L);
                }
            }
        } catch (SerializeException e) {
            // Serialization failures drop the event without a metric.
            this.parentDir.getAbsolutePath();
        }
    }

}
