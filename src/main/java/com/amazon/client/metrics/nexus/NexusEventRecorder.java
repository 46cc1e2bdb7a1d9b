/*
 * Holds collaborators that NexusEventRecorder_MembersInjector fills in after construction;
 * INSTANCES is a static map keyed by string.
 */
package com.amazon.client.metrics.nexus;

import java.util.HashMap;
import java.util.Map;

public class NexusEventRecorder {
    public static final Map<String, NexusEventRecorder> INSTANCES = new HashMap();
    public NexusEventStorageDAL.Factory mEventStorageFactory;
    public NexusEventUtil mNexusEventUtil;
    public NexusMetricHelper mNexusMetricHelper;
    public RecordsCountProvider.Factory mRecordsCountProviderFactory;
}
