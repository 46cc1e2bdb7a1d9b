/*
 * Rebuilds a ring's state from its directory at startup. It lists the "ring" subdirectory, parses
 * each name as id and region, and sums the file sizes into ringSizeBytes, which FileRingImpl can
 * be given together with the list.
 */
package com.amazon.mls.config.internal.sushi.storage;

import com.amazon.mls.config.internal.core.configuration.Region;
import com.amazon.mls.config.internal.sushi.SushiFile;

import java.io.File;
import java.util.LinkedList;

/**
 * Finds the ring's directory under the recorder's one and the files stored in it, named "id.REGION".
 */
public final class FileRingLoader {
    public final File fileRingDir;
    public final long maxRingSizeBytes;
    public long ringSizeBytes;

    public FileRingLoader(File parentDir, long maxStorageBytes) {
        // maxStorageBytes becomes the ring's byte limit.
        this.fileRingDir = new File(parentDir, "ring");
        this.maxRingSizeBytes = maxStorageBytes;
    }

    /** The stored files, unordered; IllegalArgumentException for a file the ring didn't name. */
    public LinkedList<SushiFile> loadFiles() {
        LinkedList<SushiFile> files = new LinkedList<>();
        // Reset on each call, so loading twice doesn't double-count the size.
        ringSizeBytes = 0;
        // listFiles gives null when the directory doesn't exist or isn't a directory; that case
        // gives an empty list and size 0.
        File[] stored = fileRingDir.listFiles();
        if (stored == null) {
            return files;
        }
        for (File file : stored) {
            // "12.EUROPE" gives ["12", "EUROPE"]. A name with no dot or more than one dot throws
            // here, and a bad id or region throws from parseLong or valueOf, both of which are
            // IllegalArgumentExceptions.
            String[] parts = file.getName().split("\\.");
            if (parts.length != 2) {
                throw new IllegalArgumentException("Not a ring file: " + file.getName());
            }
            SushiFile.Builder builder = new SushiFile.Builder();
            builder.sushiFile.supportFile = file;
            builder.sushiFile.fileId = Long.parseLong(parts[0]);
            builder.sushiFile.destinationRegion = Region.valueOf(parts[1]);
            builder.sushiFile.fileLength = file.length();
            builder.sushiFile.isOpen = false;
            // Names don't record how many events a file holds, so loaded files get 0.
            files.add(builder.withEventCount(0).build());
            ringSizeBytes += file.length();
        }
        return files;
    }
}
