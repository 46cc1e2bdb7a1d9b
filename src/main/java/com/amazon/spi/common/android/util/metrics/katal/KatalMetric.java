/*
 * Adapts a Katal metric object to the Metric interface. Name, priority and value are read from the
 * wrapped object, and inc changes that object's value in place, but only for counters and timers.
 * When they are non-empty, the request id and path given at construction are also copied into a
 * metadata map under the keys x-amz-rid and path. Source is always null and type is always
 * STANDARD, whatever the wrapped object holds.
 */
package com.amazon.spi.common.android.util.metrics.katal;

import com.amazon.katal.java.metrics.KatalMetricCounter;
import com.amazon.katal.java.metrics.KatalMetricObject;
import com.amazon.katal.java.metrics.KatalMetricTimer;
import com.amazon.mosaic.common.lib.metrics.Metric;
import com.amazon.mosaic.common.lib.metrics.MetricPriority;
import com.amazon.mosaic.common.lib.metrics.MetricType;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class KatalMetric implements Metric {

    public KatalMetricObject metric;

    public String siteName;
    public String appName;
    public String configName;
    public String monsRequestId;
    public String path;

    /**
     * metadata() returns this same map, so callers see and can change its entries.
     */
    public Map<String,Object> metaData = new HashMap<>();

    public KatalMetric(final KatalMetricObject metric,
                       final String siteName,
                       final String appName,
                       final String configName,
                       final String monsRequestId,
                       final String path) {
        this.metric = metric;
        this.siteName = siteName;
        this.appName = appName;
        this.configName = configName;
        this.monsRequestId = monsRequestId;
        this.path = path;
        // StringUtils.isEmpty treats null and "" alike, so either one leaves the key out; a blank
        // such as " " is still stored.
        if (!StringUtils.isEmpty(monsRequestId)) {
            metaData.put("x-amz-rid", this.monsRequestId);
        }
        if (!StringUtils.isEmpty(this.path)) {
            metaData.put("path", this.path);
        }
    }

    /**
     *
     * @return metadata used by the metric
     */
    @Override
    public Map<String, Object> metadata() {
        return metaData;
    }

    /**
     * Increment the value by the number provided.
     */
    @Override
    public void inc(final Number number) {
        // Other kinds of KatalMetricObject are ignored. longValue truncates fractions, so 2.9 adds
        // 2. A null number throws NullPointerException.
        if (metric instanceof KatalMetricCounter) {
            ((KatalMetricCounter) metric).value += number.longValue();
        } else if (metric instanceof KatalMetricTimer){
            ((KatalMetricTimer) metric).value += number.longValue();
        }
    }

    /**
     * Name of the metric
     */
    @Override
    public String name() {
        return metric.name;
    }

    /**
     * Priority of the metric
     */
    @Override
    public MetricPriority priority() {
        // Any value other than 1 or 3, such as 0 or 5, also maps to STANDARD.
        switch (metric.priority) {
            case 1: // Katal's HIGH, as KatalMetricLogger.toKatalPriority numbers them
                return MetricPriority.HIGH;
            case 3: // LOW
                return MetricPriority.LOW;
            case 2: // STANDARD
            default:
                return MetricPriority.STANDARD;
        }
    }

    /**
     * Source of the metric
     */
    @Override
    public String source() {
        return null;
    }

    /**
     * Type of the metric
     */
    @Override
    public MetricType type() {
        return MetricType.STANDARD;
    }

    /**
     * Value of the metric
     */
    @Override
    public Number value() {
        if (metric instanceof KatalMetricCounter) {
            return ((KatalMetricCounter) metric).value;
        } else if (metric instanceof KatalMetricTimer) {
            return ((KatalMetricTimer) metric).value;
        }
        // Returned for any wrapped object that is neither a counter nor a timer.
        return -1;
    }
}
