/*
 * Keeps the closed event files that are waiting for upload, oldest first, in a bounded directory.
 * addFile turns each closed file into a new gzipped upload body with the next id and appends it to
 * the list. When the ring is over its byte limit, files are dropped from the head. getFiles hands
 * out a copy, and delete removes a file once it has been handled.
 */
package com.amazon.mls.config.internal.sushi.storage;

import com.amazon.mls.config.internal.core.metrics.InternalMetrics;
import com.amazon.mls.config.internal.sushi.SushiFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Stores each closed file as the upload body, gzipped {"events":[...]}, named "id.REGION" with ids that grow;
 * when the ring grows past its limit, the oldest files are dropped.
 */
public final class FileRingImpl implements FileRing {
    public final File fileRingDir;
    public final LinkedList<SushiFile> files;
    public final long maxRingSizeBytes;
    public long ringSizeBytes;
    public long currentId;

    public FileRingImpl(File fileRingDir, LinkedList<SushiFile> files, long maxRingSizeBytes, long ringSizeBytes,
                        long currentId) {
        this.fileRingDir = fileRingDir;
        this.files = files;
        this.maxRingSizeBytes = maxRingSizeBytes;
        this.ringSizeBytes = ringSizeBytes;
        this.currentId = currentId;
    }

    @Override
    public void addFile(SushiFile file) throws IOException {
        // The id is currentId + 1, but currentId moves on only after a successful write, so a
        // failed write doesn't use up an id.
        File target = new File(fileRingDir, (currentId + 1) + "." + file.destinationRegion.name());
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(new FileInputStream(file.supportFile), StandardCharsets.UTF_8));
             Writer out = new OutputStreamWriter(
                     new GZIPOutputStream(new FileOutputStream(target)), StandardCharsets.UTF_8)) {
            out.write("{\"events\":[");
            String line;
            // Each line of the support file is one JSON event: lines a, b, c give
            // {"events":[a,b,c]}, and an empty file gives {"events":[]}.
            for (int i = 0; (line = in.readLine()) != null; i++) {
                out.write(i == 0 ? line : "," + line);
            }
            out.write("]}");
        } catch (IOException e) {
            // Removes the partial output so no broken file stays in the ring directory.
            target.delete();
            throw e;
        }
        currentId++;
        SushiFile.Builder builder = new SushiFile.Builder();
        builder.sushiFile.supportFile = target;
        builder.sushiFile.fileId = currentId;
        builder.sushiFile.destinationRegion = file.destinationRegion;
        // The compressed length, so the ring limit counts gzipped bytes.
        builder.sushiFile.fileLength = target.length();
        builder.sushiFile.isOpen = false;
        SushiFile stored = builder.withEventCount(file.eventCount).build();
        files.add(stored);
        ringSizeBytes += stored.fileLength;
        // With a 100-byte limit and files of 40 and 40, adding 30 gives 110 and the first 40-byte
        // file is dropped, leaving 70. A single file larger than the limit drops itself too.
        while (ringSizeBytes > maxRingSizeBytes && !files.isEmpty()) {
            SushiFile oldest = files.removeFirst();
            ringSizeBytes -= oldest.fileLength;
            oldest.delete();
            InternalMetrics.logCounter("sushi_ring_dropped_file", 1L);
        }
    }

    @Override
    public List<SushiFile> getFiles() {
        return new ArrayList<>(files);
    }

    @Override
    public void delete(SushiFile file) {
        // The size goes down only when the file was in the list, so deleting the same file twice
        // counts it once.
        if (files.remove(file)) {
            ringSizeBytes -= file.fileLength;
            file.delete();
        }
    }
}
