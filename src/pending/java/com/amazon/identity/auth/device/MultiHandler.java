/*
 * Serves as several unrelated callbacks and adapters, one per constructor. Each constructor stores
 * a classId tag and two Object fields, and every interface method casts those fields back to the
 * types its own constructor stored. A method must therefore be called only on an instance built by
 * its matching constructor, or the casts throw ClassCastException. Only then reads classId: it
 * takes the Rpc path for 4 and the deduplication path for any other value. The no-argument
 * constructor instead prepares two condition maps that applyFilters evaluates against an event.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import androidx.appcompat.R$bool;
import androidx.transition.TransitionValuesMaps;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.backends.CreationContextFactory;
import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.cloudmessaging.zzw;
import com.google.android.gms.internal.measurement.zzaa;
import com.google.android.gms.internal.measurement.zzab;
import com.google.android.gms.internal.measurement.zzah;
import com.google.android.gms.internal.measurement.zzao;
import com.google.android.gms.internal.measurement.zzap;
import com.google.android.gms.internal.measurement.zzbf;
import com.google.android.gms.internal.measurement.zzci;
import com.google.android.gms.internal.measurement.zzl;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.messaging.RequestDeduplicator;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import javax.inject.Provider;

public class MultiHandler implements ResourceEncoder, Provider, Subtitle, Continuation, zzbf, TransportScheduleCallback, OnCompleteListener {
    /**
     * Tag from 1 to 10 set by each constructor; then uses it to choose its branch, and no other
     * method here reads it.
     */
    public final int classId;
    /**
     * First payload, whose type depends on the constructor: for example the bitmap pool, a
     * provider, the cue array, the task source or the first-pass condition map.
     */
    public final Object mContext;
    /**
     * Second payload paired with mContext, for example the encoder, the event-time array, the
     * report, the bundle or the second-pass condition map.
     */
    public final Object secondaryValue;

    /**
     * Prepares the form used by applyFilters. Both fields are TreeMaps from Integer keys to zzao
     * conditions, so each pass runs its conditions in ascending key order.
     */
    public MultiHandler() {
        this.classId = 6;
        this.mContext = new TreeMap();
        this.secondaryValue = new TreeMap();
    }

    /**
     * Calls function with maps and a one-element list holding value. A zzah result is converted
     * through R$bool.zzb of its zzh value, and any other result type yields -1.
     */
    public static final int evaluateCondition(TransitionValuesMaps maps, zzao function, zzap value) {
        zzap result = function.zza(maps, java.util.Collections.singletonList(value));
        if (result instanceof zzah) {
            return R$bool.zzb(result.zzh());
        }
        return -1;
    }

    /**
     * Unwraps the Bitmap from a BitmapDrawable resource and rewraps it as a BitmapResource tied to
     * the stored pool. The stored encoder then writes it to file. The resource must hold a
     * BitmapDrawable.
     */
    @Override
    public boolean encode(Object obj, File file, Options options) {
        Resource resource = (Resource) obj;
        return ((ResourceEncoder) this.secondaryValue).encode(new BitmapResource(((BitmapDrawable) resource.get()).getBitmap(), (BitmapPool) this.mContext), file, options);
    }

    /**
     * Calls both stored providers on each invocation and builds a new MetadataBackendRegistry from
     * the resulting context and creation-context factory.
     */
    @Override
    public Object get() {
        Context context = (Context) ((Provider) this.mContext).get();
        Object obj = ((Provider) this.secondaryValue).get();
        return new MetadataBackendRegistry(context, (CreationContextFactory) obj);
    }

    /**
     * Finds the last event time at or before timeUs and returns the cue at that index; with times
     * [0, 1000, 2000] and timeUs 1500, the floor index is 1, so cues[1] is returned. A time before
     * the first event gives -1, and a null cue at the found index counts as no cue; both cases
     * return an empty list.
     */
    @Override
    public List<Cue> getCues(long timeUs) {
        int binarySearchFloor = Util.binarySearchFloor((long[]) this.secondaryValue, timeUs, true, false);
        if (binarySearchFloor != -1) {
            Object obj = this.mContext;
            if (((Cue[]) obj)[binarySearchFloor] != null) {
                return java.util.Collections.singletonList(((Cue[]) obj)[binarySearchFloor]);
            }
        }
        return java.util.Collections.emptyList();
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        return ((ResourceEncoder) this.secondaryValue).getEncodeStrategy(options);
    }

    /**
     * Rejects indices outside 0 to length minus one through Assertions.checkArgument before
     * reading the array.
     */
    @Override
    public long getEventTime(int i) {
        Assertions.checkArgument(i >= 0);
        Assertions.checkArgument(i < ((long[]) this.secondaryValue).length);
        return ((long[]) this.secondaryValue)[i];
    }

    @Override
    public int getEventTimeCount() {
        return ((long[]) this.secondaryValue).length;
    }

    /**
     * Returns the index of the first event time strictly after timeUs, using a non-inclusive
     * ceiling search. With times [0, 1000, 2000], timeUs 1000 gives 2. For timeUs 2000 no later
     * time exists, so the search returns the array length 3, which is mapped to -1.
     */
    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int binarySearchCeil = Util.binarySearchCeil((long[]) this.secondaryValue, timeUs, false, false);
        return binarySearchCeil >= ((long[]) this.secondaryValue).length ? -1 : binarySearchCeil;
    }

    /**
     * Completes the stored task source with the scheduling error when one is given, and otherwise
     * with the stored report. The try variants leave an already completed task unchanged instead
     * of throwing.
     */
    @Override
    public void onSchedule(Exception e) {
        TaskCompletionSource taskSource = (TaskCompletionSource) this.mContext;
        CrashlyticsReportWithSessionId report = (CrashlyticsReportWithSessionId) this.secondaryValue;
        CrashlyticsReportJsonTransform transform = DataTransportCrashlyticsReportSender.TRANSFORM;
        if (e != null) {
            taskSource.trySetException(e);
        } else {
            taskSource.trySetResult(report);
        }
    }

    /**
     * For classId 4, an unsuccessful task, or a result bundle without the google.messenger key, is
     * passed through unchanged. A bundle with that key makes rpc.zzc run with the stored bundle;
     * its task, continued by onSuccessTask with zzw.zza on a direct executor, is returned instead.
     */
    @Override
    public Object then(Task task) {
        switch (this.classId) {
            case 4:
                Rpc rpc = (Rpc) this.mContext;
                Bundle bundle = (Bundle) this.secondaryValue;
                Objects.requireNonNull(rpc);
                if (!task.isSuccessful()) {
                    return task;
                }
                Bundle bundle2 = (Bundle) task.getResult();
                if (bundle2 != null && bundle2.containsKey("google.messenger")) {
                    return rpc.zzc(bundle).onSuccessTask(Runnable::run, zzw.zza);
                }
                return task;
            // Reached for any classId other than 4: removes the stored key from the deduplicator's
            // getTokenRequests under the deduplicator's own lock and returns the task as it was.
            default:
                RequestDeduplicator requestDeduplicator = (RequestDeduplicator) this.mContext;
                String str = (String) this.secondaryValue;
                synchronized (requestDeduplicator) {
                    requestDeduplicator.getTokenRequests.remove(str);
                }
                return task;
        }
    }

    /**
     * Passes the stored name and the given value to zze on the stored TransitionValuesMaps and
     * returns that same object.
     */
    @Override
    public TransitionValuesMaps zza(zzap value) {
        ((TransitionValuesMaps) this.mContext).zze((String) this.secondaryValue, value);
        return (TransitionValuesMaps) this.mContext;
    }

    /**
     * Runs the first-pass conditions in key order against one shared wrapper of eventData. Before
     * each condition, eventData.zzb is cloned; when the result is 2 or -1, zzb is replaced with
     * that pre-evaluation clone. The second-pass conditions run afterwards, their results are
     * ignored, and nothing they change is restored.
     */
    public void applyFilters(TransitionValuesMaps maps, zzab eventData) {
        zzl wrappedEvent = new zzl(eventData);
        for (Integer num : (Set<Integer>) ((TreeMap) this.mContext).keySet()) {
            zzaa snapshot = eventData.zzb.clone();
            int evaluateCondition = evaluateCondition(maps, (zzao) ((TreeMap) this.mContext).get(num), wrappedEvent);
            if (evaluateCondition == 2 || evaluateCondition == -1) {
                eventData.zzb = snapshot;
            }
        }
        for (Integer num2 : (Set<Integer>) ((TreeMap) this.secondaryValue).keySet()) {
            evaluateCondition(maps, (zzao) ((TreeMap) this.secondaryValue).get(num2), wrappedEvent);
        }
    }

    /**
     * Form used by zza, which takes the map object and the name it passes along with each value.
     */
    public MultiHandler(TransitionValuesMaps source, String str) {
        this.classId = 5;
        this.mContext = source;
        this.secondaryValue = str;
    }

    /**
     * Form used by the Rpc branch of then; the bundle is the one handed to rpc.zzc.
     */
    public MultiHandler(Rpc rpc, Bundle bundle) {
        this.classId = 4;
        this.mContext = rpc;
        this.secondaryValue = bundle;
    }

    /**
     * Stores the service in secondaryValue and the listener in mContext, the reverse of the
     * argument order.
     */
    public MultiHandler(AppMeasurementDynamiteService appMeasurementDynamiteService, zzci listener) {
        this.classId = 7;
        this.secondaryValue = appMeasurementDynamiteService;
        this.mContext = listener;
    }

    /**
     * Form used by onSchedule.
     */
    public MultiHandler(TaskCompletionSource taskCompletionSource, CrashlyticsReportWithSessionId crashlyticsReportWithSessionId) {
        this.classId = 8;
        this.mContext = taskCompletionSource;
        this.secondaryValue = crashlyticsReportWithSessionId;
    }

    /**
     * Form used by onComplete, which hands the intent and the finished task back to the service.
     */
    public MultiHandler(EnhancedIntentService enhancedIntentService, Intent intent) {
        this.classId = 9;
        this.mContext = enhancedIntentService;
        this.secondaryValue = intent;
    }

    /**
     * Form used by the default branch of then; str is the key removed from getTokenRequests.
     */
    public MultiHandler(RequestDeduplicator requestDeduplicator, String str) {
        this.classId = 10;
        this.mContext = requestDeduplicator;
        this.secondaryValue = str;
    }

    /**
     * Form used by get.
     */
    public MultiHandler(Provider provider, Provider provider2) {
        this.classId = 2;
        this.mContext = provider;
        this.secondaryValue = provider2;
    }

    /**
     * Form used by encode and getEncodeStrategy.
     */
    public MultiHandler(BitmapPool bitmapPool, ResourceEncoder resourceEncoder) {
        this.classId = 1;
        this.mContext = bitmapPool;
        this.secondaryValue = resourceEncoder;
    }

    /**
     * Form used by the Subtitle methods: cues[i] belongs to eventTimes[i], and eventTimes must be
     * in ascending order for the binary searches to give correct indices.
     */
    public MultiHandler(Cue[] cues, long[] eventTimes) {
        this.classId = 3;
        this.mContext = cues;
        this.secondaryValue = eventTimes;
    }

    /**
     * Forwards the stored intent and the completed task to the service's onStartCommand lambda
     * method.
     */
    @Override
    public void onComplete(Task task) {
        ((EnhancedIntentService) this.mContext)._lambda$onStartCommand$1$EnhancedIntentService((Intent) this.secondaryValue, task);
    }
}
