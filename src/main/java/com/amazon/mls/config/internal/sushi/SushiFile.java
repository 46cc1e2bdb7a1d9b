/*
 * Describes a stored event file by its File, event count, destination Region, id, length and open
 * flag. The Builder fills a staging instance, and build checks it and returns a copy made by the
 * copy constructor, so later edits to the staging object do not reach files already built.
 */
package com.amazon.mls.config.internal.sushi;

import com.amazon.mls.config.internal.core.configuration.Region;

import java.io.File;
import java.util.Locale;

/**
 * This class represents important information about a file
 */
public class SushiFile {

    public File supportFile;

    public Integer eventCount;

    public Region destinationRegion;

    /**
     * New instances start open, and the copy constructor carries the flag over unchanged.
     */
    public boolean isOpen = true;

    public SushiFile() { }

    /**
     * Helper method to delete the file this class represents
     */
    public void delete() {
        // File.delete reports failure by returning false rather than throwing, so a failed delete
        // leaves the file in place and this method still returns normally.
        if (!supportFile.delete()) {
            String.format(Locale.US,
                    "Attempted to delete fle but failed. Path %s", supportFile.getAbsolutePath());
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.US,
                "SupportFile: %s; eventCount: %d; region: %s; fileId: %d; fileLength: %d; isOpen: %b",
                supportFile, eventCount, destinationRegion, fileId, fileLength, isOpen);
    }

    /**
     * fileId and fileLength default to 0, so they pass the non-negative checks in build when they
     * are never set.
     */
    public long fileId;

    public long fileLength;

    // Copy constructor
    public SushiFile(SushiFile sushiFile) {
        // This is a shallow copy: the File and Region references are shared with the source, not
        // duplicated.
        supportFile = sushiFile.supportFile;
        eventCount = sushiFile.eventCount;
        destinationRegion = sushiFile.destinationRegion;
        fileId = sushiFile.fileId;
        fileLength = sushiFile.fileLength;
        isOpen = sushiFile.isOpen;
    }

    // Builder
    public static class Builder {

        /**
         * Public, so callers set supportFile, destinationRegion, fileId and fileLength on it
         * directly, since withEventCount is the only setter method.
         */
        public final SushiFile sushiFile;

        /**
         * Default constructor for the builder
         */
        public Builder() {
            sushiFile = new SushiFile();
        }

        public Builder withEventCount(int eventCount) {
            sushiFile.eventCount = eventCount;
            return this;
        }

        /**
         * Builds a valid instance of {@code SushiFile}
         * @return An instance of {@code SushiFile} built from the information provided to the builder
         */
        public SushiFile build() {
            // eventCount is an Integer, so if withEventCount was never called this comparison
            // unboxes null and throws NullPointerException. The checks run in order and the first
            // failure wins: withEventCount(-1) throws "negative event count: -1" before the file
            // or region is checked.
            if (sushiFile.eventCount < 0) {
                throw new IllegalArgumentException(
                        String.format(Locale.US, "Can't create a SushiFile with a negative event count: %d",
                                sushiFile.eventCount));
            }

            if (sushiFile.supportFile == null) {
                throw new IllegalArgumentException("Can't create a SushiFile with a null supportFile");
            }

            if (sushiFile.destinationRegion == null) {
                throw new IllegalArgumentException("Can't create a SushiFile with a null region");
            }

            if (sushiFile.fileId < 0) {
                throw new IllegalArgumentException(
                        String.format("Can't create a SushiFile with a negative file Id: %d",
                                sushiFile.fileId));
            }

            if (sushiFile.fileLength < 0) {
                throw new IllegalArgumentException(
                        String.format("Can't create a SushiFile with a negative file length: %d",
                                sushiFile.fileLength));
            }

            return new SushiFile(sushiFile);
        }
    }

}
