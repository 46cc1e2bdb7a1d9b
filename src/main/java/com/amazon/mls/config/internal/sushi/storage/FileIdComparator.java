package com.amazon.mls.config.internal.sushi.storage;

import com.amazon.mls.config.internal.sushi.SushiFile;

import java.util.Comparator;

/**
 * FileRingLoader's order for the loaded files: oldest, that is lowest id, first.
 */
public final class FileIdComparator implements Comparator<SushiFile> {
    public final FileRingLoader fileRingLoader;

    public FileIdComparator(FileRingLoader fileRingLoader) {
        this.fileRingLoader = fileRingLoader;
    }

    /**
     * Long.compare cannot overflow the way a subtraction cast to int could for far-apart ids.
     * Equal ids compare as 0.
     */
    @Override
    public int compare(SushiFile first, SushiFile second) {
        return Long.compare(first.fileId, second.fileId);
    }
}
