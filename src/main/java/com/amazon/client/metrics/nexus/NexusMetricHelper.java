package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.os.Build;

import androidx.constraintlayout.solver.SolverVariable$Type$r8$EnumUnboxingUtility;

import com.amazon.client.metrics.thirdparty.AbstractMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsException;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.Priority;
import com.amazon.client.metrics.thirdparty.internal.BasicMetricEvent;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Creates internal Nexus metrics and handles recording of those metrics.
 */
public class NexusMetricHelper {
    public final MetricsFactory mMetricsFactory;
    public final String mApplicationVersion;

    /**
     * Falls back to "DEFAULT" when versionName is null or the package lookup throws, so the
     * AppVersion dimension always has a value.
     */
    public NexusMetricHelper(final MetricsFactory metricsFactory, final Context context) {
        this.mMetricsFactory = metricsFactory;
        String applicationVersion;
        try {
            applicationVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (applicationVersion == null) {
                applicationVersion = "DEFAULT";
            }
        } catch (final Exception e) {
            applicationVersion = "DEFAULT";
        }
        mApplicationVersion = applicationVersion;

        // Creates the NexusWeblabs singleton if it is missing. Only the first Context passed ever
        // reaches it, and a null Context throws here.
        NexusWeblabs.getInstance(context);
    }

    /**
     * Creates a MetricEvent with the specified operation and name. It is created under the program
     * <code>NexusAndroid</code> with the source <code>operation.name</code>.
     *
     * @param operation The operation this metric belongs to.
     * @param name      The name of the operation.
     * @return The {@link MetricEvent} that can be used to record metrics with the specified <code>source</code>.
     */
    public MetricEvent createMetricEvent$enumunboxing$(final int operation, final String name) {
        // The source is "<operation source>.<name>". createBaseMetricEvent later cuts it at the
        // first '.', so the operation part must not contain a '.'. For example, "Upload" and
        // "Retry" give "Upload.Retry", whose base is "Upload".
        final String source = SolverVariable$Type$r8$EnumUnboxingUtility.getmSource$$com$amazon$client$metrics$nexus$NexusMetricHelper$MetricOperation(operation) + "." + name;
        return ((AbstractMetricsFactoryImpl) mMetricsFactory).createMetricEvent("NexusAndroid", source);
    }

    /**
     * Records the constructed metric event together with a base event carrying the same data points.
     *
     * @param metricEvent The {@link MetricEvent} to be recorded.
     */
    public Future<Void> record(final MetricEvent metricEvent) {
        // Runs on the shared metrics executor. The returned Future completes once both events are
        // recorded, and exceptions thrown by record surface through Future.get.
        return NexusMetricsExecutorService.ExecutorHolder.INSTANCE.executorService.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // An event with no data points is dropped, and no base event is recorded for it
                // either.
                if (NexusMetricHelper.this.isEmptyMetricEvent(metricEvent)) {
                    return null;
                }
                final MetricEvent baseMetricEvent = NexusMetricHelper.this.createBaseMetricEvent(metricEvent);

                // The base event receives the data points before any dimensions are added, so each
                // event gets its own OsVersion and AppVersion. If a MetricsException is thrown,
                // both events are still recorded, possibly without dimensions.
                try {
                    final List<DataPoint> dataPointList = metricEvent.getAsDataPoints();
                    ((BasicMetricEvent) baseMetricEvent).addDataPoints(dataPointList);
                    NexusMetricHelper.this.addDimensions(metricEvent);
                    NexusMetricHelper.this.addDimensions(baseMetricEvent);
                } catch (final MetricsException e) {

                }

                ((AbstractMetricsFactoryImpl) NexusMetricHelper.this.mMetricsFactory).record(baseMetricEvent, Priority.NORMAL);
                ((AbstractMetricsFactoryImpl) NexusMetricHelper.this.mMetricsFactory).record(metricEvent, Priority.NORMAL);

                return null;
            }
        });
    }

    private boolean isEmptyMetricEvent(final MetricEvent metricEvent) {
        return metricEvent.getAsDataPoints().size() == 0;
    }

    private MetricEvent createBaseMetricEvent(final MetricEvent metricEvent) {
        // The source must contain a '.'. Without one, indexOf returns -1, substring throws, and
        // the task fails before anything is recorded.
        final String baseSource = metricEvent.getSource().substring(0, metricEvent.getSource().indexOf('.'));
        return ((AbstractMetricsFactoryImpl) this.mMetricsFactory).createMetricEvent("NexusAndroid", baseSource);
    }

    /**
     * OsVersion is the API level as a decimal string, for example "30".
     */
    private void addDimensions(final MetricEvent metricEvent) {
        metricEvent.addString("OsVersion", Integer.toString(Build.VERSION.SDK_INT));
        metricEvent.addString("AppVersion", mApplicationVersion);
    }
}
