/*
 * Android publisher that, when built with a KatalMetricDriverSushi, attaches to that driver a
 * NexusMetricsTransport made from the app context, so later sends go through the MLS logging
 * pipeline. newChildActionPublisher derives a publisher for a nested action that shares the
 * driver, error handler and app context.
 */
package com.amazon.katal.metrics;

import android.content.Context;

import com.amazon.katal.java.metrics.DefaultErrorHandler;
import com.amazon.katal.java.metrics.KatalMetricContext;
import com.amazon.katal.java.metrics.KatalMetricDriver;
import com.amazon.katal.java.metrics.KatalMetricDriverSushi;
import com.amazon.katal.java.metrics.KatalMetricPublisher;
import com.amazon.katal.network.NexusMetricsTransport;

import java.util.UUID;

public class KatalMetricPublisherAndroid extends KatalMetricPublisher {
    public Context appContext;

    public KatalMetricPublisherAndroid(KatalMetricDriver katalMetricDriver, DefaultErrorHandler defaultErrorHandler, KatalMetricContext katalMetricContext, Context context) {
        super(katalMetricDriver, defaultErrorHandler, katalMetricContext);
        this.appContext = context;
        // Drivers of other types are left untouched.
        if (katalMetricDriver instanceof KatalMetricDriverSushi) {
            ((KatalMetricDriverSushi) katalMetricDriver).networkInterface = new NexusMetricsTransport(this.appContext, (KatalMetricDriverSushi) katalMetricDriver);
        }
    }

    /**
     * This form requires a KatalMetricDriverSushi, because the driver is cast without a check; it
     * also uses a new DefaultErrorHandler.
     */
    public KatalMetricPublisherAndroid(KatalMetricDriver katalMetricDriver, KatalMetricContext katalMetricContext, Context context) {
        super(katalMetricDriver, new DefaultErrorHandler(), katalMetricContext);
        this.appContext = context;
        ((KatalMetricDriverSushi) katalMetricDriver).networkInterface = new NexusMetricsTransport(this.appContext, (KatalMetricDriverSushi) katalMetricDriver);
    }

    public KatalMetricPublisherAndroid newChildActionPublisher(KatalMetricContext katalMetricContext) {
        KatalMetricContext katalMetricContext2 = new KatalMetricContext();
        // The parent's context is merged first and the given one second, into a fresh context, so
        // the parent's own context object is not the one being filled.
        katalMetricContext2.merge(this.metricsContext);
        katalMetricContext2.merge(katalMetricContext);
        // The actionId comes only from the given context, never from the parent's; if it is null,
        // the child gets a new random UUID.
        String str = katalMetricContext.actionId;
        if (str == null) {
            str = UUID.randomUUID().toString();
        }
        katalMetricContext2.actionId = str;
        return new KatalMetricPublisherAndroid(this.metricsDriver, this.errorHandler, katalMetricContext2, this.appContext);
    }
}
