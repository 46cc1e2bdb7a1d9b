package com.amazon.client.metrics.nexus;

import java.util.List;

/**
 * State of a producer's file ring at upload time: the files ready for upload and the count of events recorded
 * (acknowledged) so far.
 */
public class UploadFileRingState {
    public final long mRecordedEventsCount;
    public final List<EventFile> mEventFiles;

    public UploadFileRingState(final long recordedEventsCount, final List<EventFile> eventFiles) {
        mRecordedEventsCount = recordedEventsCount;
        mEventFiles = eventFiles;
    }
}
