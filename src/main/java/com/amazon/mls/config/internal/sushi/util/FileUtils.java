package com.amazon.mls.config.internal.sushi.util;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** Makes the directory if it isn't there; IllegalArgumentException if it can't be made. */
    public static void setupDir(File dir) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalArgumentException("Can't create the directory " + dir.getAbsolutePath());
        }
    }
}
