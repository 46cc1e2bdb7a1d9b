/*
 * Immutable record linking an event file to the number of events it holds and their timestamps;
 * the list is stored as given.
 */
package com.amazon.client.metrics.nexus;

import java.io.File;
import java.util.List;

/**
 * Represents a file storing events
 */
public class EventFile {
    public final File mFile;
    public final int mEventCount;
    public final List<String> mEventTimestamps;

    public EventFile(File file, int eventCount, List<String> eventTimestamps) {
        mFile = file;
        mEventCount = eventCount;
        mEventTimestamps = eventTimestamps;
    }
}
