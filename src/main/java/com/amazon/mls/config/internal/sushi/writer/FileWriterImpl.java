/*
 * Appends events to the open file, one JSON line each. Each line is the event's JSON content with
 * the root fields and metadata added. write returns false without writing when the event's region
 * differs from the open file's or the line would take the file past 128 KiB. rotate hands back the
 * open file and clears it, so the next write starts a new file named by that event's region.
 */
package com.amazon.mls.config.internal.sushi.writer;

import com.amazon.mls.api.events.json.JsonEvent;
import com.amazon.mls.api.internal.EventWithMetadata;
import com.amazon.mls.config.internal.core.exceptions.SerializeException;
import com.amazon.mls.config.internal.defaults.TransportedEvent;
import com.amazon.mls.config.internal.sushi.SushiFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes each event as a line of JSON (its content with the root fields and the app's metadata added) to the
 * open file, named by the region its events go to, until the file reaches MAX_FILE_BYTES.
 */
public final class FileWriterImpl implements FileWriter {
    /**
     * 128 * 1024 = 131072 bytes.
     */
    public static final long MAX_FILE_BYTES = 128 * 1024;

    public final File writerDir;
    public SushiFile openFile;

    public FileWriterImpl(File writerDir, SushiFile existingFile) {
        this.writerDir = writerDir;
        this.openFile = existingFile;
    }

    @Override
    public boolean write(TransportedEvent events) throws SerializeException {
        EventWithMetadata event = events.internalEvent;
        // Measured in UTF-8 bytes including the newline, the same unit as fileLength.
        byte[] line = (serialize(event) + "\n").getBytes(StandardCharsets.UTF_8);
        // With fileLength 131000, a 100-byte line gives 131100, which is over 131072, so it
        // returns false. The first line of a new file is written whatever its size.
        if (openFile != null && (openFile.destinationRegion != event.region
                || openFile.fileLength + line.length > MAX_FILE_BYTES)) {
            return false;
        }
        // A new file is named after the region, for example "EUROPE", in writerDir, and is opened
        // in append mode.
        File file = openFile != null ? openFile.supportFile : new File(writerDir, event.region.name());
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(line);
        } catch (IOException e) {
            // On a failed write the counts stay as they were, and for a new file no SushiFile is
            // created.
            return false;
        }
        if (openFile == null) {
            SushiFile.Builder builder = new SushiFile.Builder();
            builder.sushiFile.supportFile = file;
            builder.sushiFile.destinationRegion = event.region;
            openFile = builder.withEventCount(0).build();
        }
        // A new file's count starts at 0 from the builder and becomes 1 here for the event just
        // written.
        openFile.eventCount++;
        openFile.fileLength += line.length;
        return true;
    }

    @Override
    public SushiFile rotate() {
        SushiFile closed = openFile;
        openFile = null;
        if (closed != null) {
            closed.isOpen = false;
        }
        return closed;
    }

    private static String serialize(EventWithMetadata event) throws SerializeException {
        try {
            // Only JsonEvent is handled; any other event type throws ClassCastException, which
            // isn't caught here.
            JsonEvent jsonEvent = (JsonEvent) event.event;
            // Parses a copy of the content, so the added fields don't change the event's own JSON
            // object.
            JSONObject content = new JSONObject(jsonEvent.jsonContent.toString());
            jsonEvent.getMetadataAppender().addRootFields(content);
            jsonEvent.getMetadataAppender().addEventMetadata(content, event.metadataSnapshot);
            return content.toString();
        } catch (JSONException e) {
            throw new SerializeException(e);
        }
    }
}
