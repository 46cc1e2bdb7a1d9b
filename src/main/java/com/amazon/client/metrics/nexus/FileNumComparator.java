package com.amazon.client.metrics.nexus;

import java.io.File;
import java.util.Comparator;

/**
 * Orders ring files by the number embedded in their file names.
 * Files whose names don't match the ring pattern compare as equal.
 */
public class FileNumComparator implements Comparator<File> {

    public FileNumComparator(FileRing ring) {
    }

    /**
     * Files that no longer exist, or whose names don't parse, have no number and compare as equal
     * to anything.
     */
    public int compare(File f1, File f2) {

        Long f1num = FileRing.getFileNum(f1);
        Long f2num = FileRing.getFileNum(f2);

        if (f1num != null && f2num != null) {
            return f1num.compareTo(f2num);
        }

        return 0;
    }
}
