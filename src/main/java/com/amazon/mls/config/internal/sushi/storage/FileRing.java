package com.amazon.mls.config.internal.sushi.storage;

import com.amazon.mls.config.internal.sushi.SushiFile;

import java.io.IOException;
import java.util.List;

/**
 * The closed files waiting for upload, oldest first, kept within a size limit.
 */
public interface FileRing {
    /** Stores a copy of the closed file; the caller deletes the original. */
    void addFile(SushiFile file) throws IOException;

    /**
     * Ring order, oldest first, so the first entry is the file that has waited longest.
     */
    List<SushiFile> getFiles();

    void delete(SushiFile file);
}
