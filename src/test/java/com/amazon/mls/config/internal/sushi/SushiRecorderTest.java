/*
 * Checks SushiRecorder's file handling with a fake FileUploader. Events are written into an open
 * gzip JSON file, and files rotate into a ring named sequence.region. After a restart the ring
 * keeps within its size limit. upload sends each ring file to its region's endpoint, deleting it
 * on success or on a client-side failure and keeping it otherwise. A temporary folder holds the
 * recorder's directory for each test.
 */
package com.amazon.mls.config.internal.sushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.mls.api.events.json.JsonEvent;
import com.amazon.mls.api.internal.EventWithMetadata;
import com.amazon.mls.config.internal.core.configuration.Region;
import com.amazon.mls.config.internal.core.exceptions.ClientSideException;
import com.amazon.mls.config.internal.core.exceptions.ServerSideException;
import com.amazon.mls.config.internal.core.network.FileUploader;
import com.amazon.mls.config.internal.core.network.SushiEndpoint;
import com.amazon.mls.config.internal.defaults.TransportedEvent;
import com.amazon.mls.config.internal.sushi.storage.DummyFileRing;
import com.amazon.mls.config.internal.sushi.writer.FileWriterImpl;
import com.amazon.mls.config.metadata.EventMetadataSnapshot;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SushiRecorderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> uploaded = new ArrayList<>();
    private final Queue<Object> outcomes = new LinkedList<>();
    /**
     * Logs name@endpoint for each upload and plays the queued outcomes in order: an exception is
     * thrown, a Boolean is returned, and true is returned once the queue is empty.
     */
    private final FileUploader uploader = new FileUploader("group") {
        @Override
        public boolean uploadFile(File file, SushiEndpoint endpoint) throws ClientSideException, ServerSideException {
            uploaded.add(file.getName() + "@" + endpoint);
            Object outcome = outcomes.isEmpty() ? Boolean.TRUE : outcomes.poll();
            if (outcome instanceof Exception) {
                if (outcome instanceof ClientSideException) {
                    throw (ClientSideException) outcome;
                }
                throw (ServerSideException) outcome;
            }
            return (Boolean) outcome;
        }
    };

    private static TransportedEvent event(String text, Region region) throws Exception {
        return new TransportedEvent(new EventWithMetadata(
                new JsonEvent("schema", "producer", new JSONObject().put("text", text)),
                new EventMetadataSnapshot(Collections.singletonMap("app", "vm"), 0), region));
    }

    private static List<String> ring(SushiRecorder recorder) {
        List<String> names = new ArrayList<>();
        for (SushiFile file : recorder.fileRing.getFiles()) {
            names.add(file.supportFile.getName());
        }
        return names;
    }

    /**
     * Counts the events in a stored file by un-gzipping it and reading its events array.
     */
    private static int storedEvents(SushiFile file) throws Exception {
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(file.supportFile))) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("events").length();
        }
    }

    @Test
    public void writerRotatesFullOrOtherRegionFilesIntoTheRingWhichDropsItsOldestPastTheLimitAfterARestart()
            throws Exception {
        File dir = folder.getRoot();
        // The fourth argument bounds the total file length of the ring; Long.MAX_VALUE never drops
        // a file.
        SushiRecorder recorder = new SushiRecorder(dir, uploader, "group", Long.MAX_VALUE, null);
        int written = 0;
        while (recorder.fileRing.getFiles().isEmpty()) {
            recorder.writeToFile(event(UUID.randomUUID().toString(), Region.EUROPE));
            written++;
        }
        // The write that found the file full went into a new open file, so the first ring file
        // holds every earlier write and the open file holds one.
        assertEquals(written - 1, storedEvents(recorder.fileRing.getFiles().get(0)));
        assertEquals(1, (int) ((FileWriterImpl) recorder.fileWriter).openFile.eventCount);
        // A FAR_EAST event closes the EUROPE file as 2.EUROPE and opens its own file. rotateFile
        // moves that file in as 3.FAR_EAST, and the next EUROPE write opens a new file.
        recorder.writeToFile(event("short", Region.FAR_EAST));
        recorder.rotateFile();
        recorder.writeToFile(event("short", Region.EUROPE));
        assertEquals(Arrays.asList("1.EUROPE", "2.EUROPE", "3.FAR_EAST"), ring(recorder));

        long small = recorder.fileRing.getFiles().get(1).fileLength;
        // The limit fits three small files, and a new recorder on the same folder resumes the open
        // file with its one event.
        SushiRecorder restarted = new SushiRecorder(dir, uploader, "group", 3 * small + 64, null);
        assertEquals(1, (int) ((FileWriterImpl) restarted.fileWriter).openFile.eventCount);
        restarted.rotateFile();
        // Rotating 4.EUROPE in pushes the ring past the limit, so the oldest file, 1.EUROPE, is
        // dropped from the ring and from disk.
        assertEquals(Arrays.asList("2.EUROPE", "3.FAR_EAST", "4.EUROPE"), ring(restarted));
        assertEquals(3, new File(dir, "ring").list().length);

        // A file whose name does not follow the sequence.region form makes the recorder fall back
        // to a DummyFileRing.
        new File(dir, "ring/stray").createNewFile();
        assertTrue(new SushiRecorder(dir, uploader, "group", Long.MAX_VALUE, null).fileRing instanceof DummyFileRing);
    }

    @Test
    public void uploadDeletesSentAndRejectedFilesAndKeepsTheOthersForTheNextUpload() throws Exception {
        SushiRecorder recorder = new SushiRecorder(folder.getRoot(), uploader, "group", Long.MAX_VALUE, null);
        for (int i = 0; i < 3; i++) {
            recorder.writeToFile(event("e" + i, Region.FAR_EAST));
            recorder.rotateFile();
        }
        recorder.writeToFile(event("open", Region.FAR_EAST));
        // Files 1 to 4 get, in order, a server-side failure (kept), a client-side failure
        // (deleted), false (kept) and true (deleted).
        outcomes.addAll(Arrays.asList(new ServerSideException("503"), new ClientSideException("400"), false, true));

        recorder.upload(); // the open file is rotated in first
        assertEquals(Arrays.asList("1.FAR_EAST@FE", "2.FAR_EAST@FE", "3.FAR_EAST@FE", "4.FAR_EAST@FE"), uploaded);
        assertEquals(Arrays.asList("1.FAR_EAST", "3.FAR_EAST"), ring(recorder));

        uploaded.clear();
        // The kept files are tried again; with the queue empty both succeed and the ring is
        // emptied.
        recorder.upload();
        assertEquals(Arrays.asList("1.FAR_EAST@FE", "3.FAR_EAST@FE"), uploaded);
        assertTrue(ring(recorder).isEmpty());
    }
}
