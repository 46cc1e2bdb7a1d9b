/*
 * Converts a metric, plus its members when it is a list, into upload events and sends them in one
 * batch through the Sushi driver. The constructor gives the context a random UUID actionId when it
 * has none, and publish builds each record with KatalMetricUtils from the metric, context and
 * driver.
 */
package com.amazon.katal.java.metrics;

import com.amazon.katal.java.http_models.KatalMetricsData;
import com.amazon.katal.java.http_models.KatalMetricsEvent;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class KatalMetricPublisher {
    public KatalMetricDriver metricsDriver;

    public DefaultErrorHandler errorHandler;

    public KatalMetricContext metricsContext;

    public KatalMetricPublisher(
            KatalMetricDriver metricsDriver,
            DefaultErrorHandler errorHandler,
            KatalMetricContext metricsContext) {

        this.metricsDriver = metricsDriver;
        this.errorHandler = errorHandler;

        this.metricsContext = metricsContext;
        // An existing actionId is kept; only a missing one is replaced.
        if (metricsContext == null || metricsContext.actionId == null) {
            String actionId = UUID.randomUUID().toString();

            metricsContext.actionId = actionId;
        }
    }

    public void publish(final KatalMetricObject mObject) {
        // Publishing requires the driver to be a KatalMetricDriverSushi; any other driver type
        // makes this cast throw ClassCastException.
        KatalMetricDriverSushi sushiDriver = (KatalMetricDriverSushi) this.metricsDriver;
        KatalMetricUtils utils = KatalMetricUtils.SingletonHelper.INSTANCE;

        List<KatalMetricObject> metrics = new LinkedList<>();
        metrics.add(mObject);
        // A list contributes itself first and then each member, so a named list with two children
        // yields three candidate metrics.
        if (mObject instanceof KatalMetricObjectList) {
            metrics.addAll(((KatalMetricObjectList) mObject).metricList());
        }

        // Every converted metric is followed by the context's related metrics.
        List<KatalMetricsEvent> events = new LinkedList<>();
        for (KatalMetricObject metric : metrics) {
            KatalMetricsData data = utils.getKatalMetricsDataBase(metric, this.metricsContext, sushiDriver,
                    this.errorHandler);
            // A metric that the utils turn into null is dropped, and so are its related metrics.
            if (data != null) {
                KatalMetricsEvent event = new KatalMetricsEvent();
                event.data = data;
                events.add(event);

                // Related metrics are converted again for each accepted metric. Three accepted
                // metrics and two related ones therefore give 3 + 3×2 = 9 events.
                List<KatalMetricsEvent> relatedEvents = new LinkedList<>();
                List<KatalMetricObject> relatedMetrics = this.metricsContext.relatedMetrics;
                if (relatedMetrics != null) {
                    for (KatalMetricObject relatedMetric : relatedMetrics) {
                        KatalMetricsData relatedData = utils.getKatalMetricsDataBase(relatedMetric,
                                this.metricsContext, sushiDriver, this.errorHandler);
                        if (relatedData != null) {
                            KatalMetricsEvent relatedEvent = new KatalMetricsEvent();
                            relatedEvent.data = relatedData;
                            relatedEvents.add(relatedEvent);
                        }
                    }
                }
                events.addAll(relatedEvents);
            }
        }

        // Nothing is sent when every conversion returned null. Otherwise all events go out in one
        // record call that uses the publisher's error handler.
        if (!events.isEmpty()) {
            sushiDriver.networkInterface.record(events, this.errorHandler);
        }
    }
}
