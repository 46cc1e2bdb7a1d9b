package com.amazon.client.metrics.nexus;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.MetricEvent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NexusEventRecorder {
    public static final Map<String, NexusEventRecorder> INSTANCES = new HashMap();
    public NexusEventStorageDAL.Factory mEventStorageFactory;
    public NexusEventUtil mNexusEventUtil;
    public NexusMetricHelper mNexusMetricHelper;
    public RecordsCountProvider.Factory mRecordsCountProviderFactory;

    public final String mProducerId;
    public final UploadScheduler mUploadScheduler;

    public NexusEventRecorder(final Context context, final String producerId, final UploadScheduler uploadScheduler) {
        final DaggerEventComponent component = (DaggerEventComponent) ComponentSingleton.getInstance(context);
        component.nexusEventRecorderMembersInjector.injectMembers(this);
        mProducerId = producerId;
        mUploadScheduler = uploadScheduler;
        mEventStorageFactory.create(producerId).init(component.factoryProvider.get().mStorageConfig);
    }

    /**
     * The recorder of a producer's events, whose uploads follow the given scheduler.
     */
    public static NexusEventRecorder getInstance(final Context context, final String producerId,
            final UploadScheduler uploadScheduler) {
        synchronized (INSTANCES) {
            NexusEventRecorder recorder = INSTANCES.get(producerId);
            if (recorder == null) {
                recorder = new NexusEventRecorder(context, producerId, uploadScheduler);
                INSTANCES.put(producerId, recorder);
            }
            return recorder;
        }
    }

    /**
     * Records an event: it is written to the producer's file ring, from which the uploader sends it.
     */
    public void recordEvent(final JSONObject event) {
        final MetricEvent metricEvent = mNexusMetricHelper.createMetricEvent$enumunboxing$(1, mProducerId);
        mEventStorageFactory.create(mProducerId)
                .writeEvent(event.toString(), String.valueOf(System.currentTimeMillis()), mUploadScheduler);
        metricEvent.incrementCounter("Recorded", 1);
        mNexusMetricHelper.record(metricEvent);
    }
}
