/*
 * Tracks one SDK API call using a trace id, an API name, a calling uid and a Minerva flag, with a
 * metrics recorder built from the API name. Events, counters and timers go to that recorder. When
 * the flag is set, events and counters are also emitted as Minerva events named after the API. A
 * tracer can be passed between components by writing its id, name and flag into an Intent or
 * Bundle and rebuilt with fromIntent. The calling uid is not written, so a rebuilt tracer has uid
 * -1 unless the intent carries one.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK API call tracer.
 */
public class ApiTracer {
    /**
     * Shared by every tracer in the process; only its low three digits feed into trace ids.
     */
    public static final AtomicInteger traceIdCounter = new AtomicInteger(0);
    public static final String TAG;

    public final int traceId;
    public final String apiName;
    public final int callingUid;
    public MetricsRecorder metricsRecorder;
    public final boolean supportMinerva;

    static {
        TAG = "ek";
    }

    /**
     * Parse an ApiTracer out of the given Intent using the given apiName as a default
     *
     * If apiName is empty in the Intent then apiNameDefault is used.
     *
     * @param intent intent to pull ApiTracer arguments from
     * @param apiNameDefault default api name, can be null
     * @return a new ApiTracer instance with apiName and supportMinerva set
     */
    public static ApiTracer fromIntent(final Intent intent, final String apiNameDefault) {
        if (intent == null) {
            return new ApiTracer(apiNameDefault);
        }

        // The default generateTraceId() call runs even when the extra is present, so the counter
        // advances either way.
        final int traceId = intent.getIntExtra("traceId", ApiTracer.generateTraceId());
        final String apiName = intent.getStringExtra("apiName");
        final boolean supportMinerva = intent.getBooleanExtra("supportMinerva", false);
        // -1 marks an unknown caller, for which describeCallingPackages returns "unknown".
        final int callingUid = intent.getIntExtra("callingUid", -1);
        // Check to see if the apiName has been set
        if (TextUtils.isEmpty(apiName)) {
            ErrorReporter.report(TAG);
            return new ApiTracer(traceId, apiNameDefault, callingUid, supportMinerva);
        } else {
            ErrorReporter.report(TAG);
            return new ApiTracer(traceId, apiName, callingUid, supportMinerva);
        }
    }

    public ApiTracer(final int traceId, final String apiName, final int callingUid, final boolean supportMinerva) {
        System.nanoTime();
        this.traceId = traceId;
        this.apiName = apiName;
        this.callingUid = callingUid;
        this.metricsRecorder = MetricsFactory2.createRecorder(apiName);
        this.supportMinerva = supportMinerva;
        ErrorReporter.trace("Tracer created. Tracer Id : %s API Name : %s", traceId, apiName);
    }

    public ApiTracer(final String apiName) {
        // Binder.getCallingUid gives the IPC caller's uid inside a binder transaction and this
        // process's own uid otherwise; Minerva is off for tracers made this way.
        this(ApiTracer.generateTraceId(), apiName, Binder.getCallingUid(), false);
    }

    public void recordEvent(final String subEventName, final String ... groupNames) {
        metricsRecorder.addCounters(subEventName, groupNames);
        if (supportMinerva) {
            MinervaMetricEvent.Builder eventBuilder = MetricsFactory2.newMinervaEventBuilder();
            // The cast requires the factory to return a DefaultBuilder; any other Builder throws
            // ClassCastException.
            MinervaMetricEvent.DefaultBuilder builder = (MinervaMetricEvent.DefaultBuilder) eventBuilder;
            builder.eventName = apiName;
            builder.subEventName = subEventName;
            builder.createEvent().emit();
        }
    }

    public void recordEvent(final String subEventName) {
        metricsRecorder.countOnce(subEventName);
        if (supportMinerva) {
            MinervaMetricEvent.Builder eventBuilder = MetricsFactory2.newMinervaEventBuilder();
            MinervaMetricEvent.DefaultBuilder builder = (MinervaMetricEvent.DefaultBuilder) eventBuilder;
            builder.eventName = apiName;
            builder.subEventName = subEventName;
            builder.createEvent().emit();
        }
    }

    public void incrementCounter(final String counterName, final double value) {
        metricsRecorder.incrementCounter(counterName, value);
        if (supportMinerva) {
            MinervaMetricEvent.Builder eventBuilder = MetricsFactory2.newMinervaEventBuilder();
            MinervaMetricEvent.DefaultBuilder builder = (MinervaMetricEvent.DefaultBuilder) eventBuilder;
            builder.eventName = apiName;
            builder.subEventName = counterName;
            // The cast truncates toward zero, so a value of 2.7 is emitted to Minerva as count 2
            // while the recorder receives 2.7.
            builder.count = (long) value;
            builder.createEvent().emit();
        }
    }

    /**
     * Starts a timer for the supplied operation.
     */
    public MetricTimer startMetric(String operationName) {
        // The timer is already running when returned, and the caller is responsible for stopping
        // it.
        final MetricTimer timer = metricsRecorder.createTimer(operationName);
        timer.start();
        return timer;
    }

    /**
     * Starts a timer to record the total time spent inside this API call.
     */
    public MetricTimer startTimeMetric() {
        return startMetric("Time");
    }

    public MetricTimer startNamedMetric(final Context context, final String timerName) {
        // Unlike startMetric, this goes to the per-context collector rather than the tracer's
        // recorder, so the API name is prefixed: API "signIn" with timer "net" gives "signIn:net".
        final MetricTimer timer = MetricsCollector.getInstance(context).createTimer(apiName + ":" + timerName);
        timer.start();
        return timer;
    }

    public void writeToBundle(final Bundle bundle) {
        bundle.putInt("traceId", traceId);
        bundle.putString("apiName", apiName);
        bundle.putBoolean("supportMinerva", supportMinerva);
    }

    public void writeToIntent(final Intent intent) {
        if (intent != null) {
            intent.putExtra("traceId", traceId);
            intent.putExtra("apiName", apiName);
            intent.putExtra("supportMinerva", supportMinerva);
        }
    }

    public String describeCallingPackages(final Context context) {
        try {
            // A uid of -1, a null package lookup or any exception all fall through to "unknown".
            if (callingUid != -1) {
                final String[] packages = context.getPackageManager().getPackagesForUid(callingUid);
                if (packages != null) {
                    // Arrays.toString lists every package sharing the uid, for example "[a, b]".
                    return Arrays.toString(packages);
                }
            }
        } catch (Exception e) {
            String.format("Couldn't get packages for the calling uid.Error Message : %s", e.getMessage());
            ErrorReporter.report(TAG);
        }

        return "unknown";
    }

    public static int generateTraceId() {
        // Worked example: pid 4321 and counter value 1005 give 5 + 4321000 = 4321005, so ids from
        // one process share the pid prefix and repeat every 1000 calls.
        int traceIdVariable = (traceIdCounter.incrementAndGet() % 1000);
        traceIdVariable += (Process.myPid() * 1000);
        return traceIdVariable;
    }
}
