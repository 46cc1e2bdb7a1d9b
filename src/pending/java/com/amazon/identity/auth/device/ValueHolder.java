/*
 * A single untyped value field backs several unrelated interfaces. Each method casts value to the
 * type it expects, so which methods work depends on the constructor that filled it. The
 * WorkInitializer form schedules active transport contexts, the list form serves cues with one
 * event time, and the int constructor picks an empty container.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.kcpsdk.common.KindleWebserviceErrorType;
import com.amazon.mls.config.metadata.EventMetadata;
import com.amazon.mls.config.metadata.EventMetadataSnapshot;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.gms.measurement.internal.zzfs;
import com.google.firebase.platforminfo.LibraryVersion;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ValueHolder implements EventMetadata, SynchronizationGuard.CriticalSection, Subtitle {
    public static volatile ValueHolder INSTANCE$com$google$firebase$platforminfo$GlobalLibraryVersionRegistrar;
    public Object value;

    public ValueHolder(WorkInitializer workInitializer) {
        this.value = workInitializer;
    }

    @Override
    public Object execute() {
        // Throws ClassCastException unless the WorkInitializer constructor was used.
        WorkInitializer workInitializer = (WorkInitializer) this.value;
        for (TransportContext transportContext : workInitializer.store.loadActiveContexts()) {
            // Each context loaded from the store goes to the scheduler with the argument 1. The
            // method returns null because the critical section has no result.
            workInitializer.scheduler.schedule(transportContext, 1);
        }
        return null;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        // Returns the whole list for every timeUs, which is consistent with the single event at
        // index 0.
        return (List) this.value;
    }

    @Override
    public EventMetadataSnapshot getMetadataSnapshot() {
        return (EventMetadataSnapshot) this.value;
    }

    public Set<LibraryVersion> getRegisteredVersions() {
        Set set = (Set) this.value;
        // The lock on the set itself is held while the view is wrapped. The returned view still
        // reflects later changes to the set.
        synchronized (set) {
            return Collections.unmodifiableSet((Set) this.value);
        }
    }

    @Override // com.google.android.exoplayer2.text.Subtitle
    public long getEventTime(int index) {
        return 0;
    }

    @Override // com.google.android.exoplayer2.text.Subtitle
    public int getEventTimeCount() {
        return 1;
    }

    @Override // com.google.android.exoplayer2.text.Subtitle
    public int getNextEventTimeIndex(long timeUs) {
        return -1;
    }

    public ValueHolder(zzfs measurementComponent) {
        this.value = measurementComponent;
    }

    public ValueHolder(KindleWebserviceErrorType kindleWebserviceErrorType) {
        this.value = kindleWebserviceErrorType;
    }

    // The type code selects which empty container backs this holder.
    public ValueHolder(int type) {
        // For example, type 1 gives a HashSet, 3 an EventMetadataSnapshot, 7 a HashMap with
        // initial capacity 20, and any other code, such as 0, a Bundle.
        if (type != 1) {
            if (type != 3) {
                if (type != 7) {
                    this.value = new Bundle();
                } else {
                    this.value = new HashMap(20);
                }
            } else {
                this.value = new EventMetadataSnapshot();
            }
        } else {
            this.value = new HashSet();
        }
    }

    public ValueHolder(List list) {
        this.value = list;
    }
}
