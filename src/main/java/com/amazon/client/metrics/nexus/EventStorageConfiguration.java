package com.amazon.client.metrics.nexus;

/**
 * Class to hold configuration of event storage
 */
public class EventStorageConfiguration {
    public long mMaxRingSize;

    public EventStorageConfiguration() {
        // 10 * 1024 * 1024 = 10,485,760. The field is public and can be changed after
        // construction.
        mMaxRingSize = 10 * 1024 * 1024;
    }
}
