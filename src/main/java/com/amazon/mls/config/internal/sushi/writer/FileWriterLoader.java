package com.amazon.mls.config.internal.sushi.writer;

import com.amazon.mls.config.internal.core.configuration.Region;
import com.amazon.mls.config.internal.sushi.SushiFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Finds the writer's directory under the recorder's one, and the file an earlier run left open in it.
 */
public final class FileWriterLoader {
    public final File writerDir;

    public FileWriterLoader(File parentDir) {
        this.writerDir = new File(parentDir, "writer");
    }

    /** The open file (named by its region, one event a line), or null if there is none. */
    public SushiFile loadExistingFile() throws IOException {
        File[] files = writerDir.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        File file = files[0];
        int eventCount = 0;
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            while (reader.readLine() != null) {
                eventCount++;
            }
        }
        SushiFile.Builder builder = new SushiFile.Builder();
        builder.sushiFile.supportFile = file;
        builder.sushiFile.destinationRegion = Region.valueOf(file.getName());
        builder.sushiFile.fileLength = file.length();
        return builder.withEventCount(eventCount).build();
    }
}
