/*
 * Abstract base for one metric record, held as public fields: metadata strings plus a metric key
 * and an untyped value, with subclasses by value kind.
 */
package com.amazon.katal.java.http_models;

public abstract class KatalMetricsData {

    // MetricsMetaData
    public String site;
    public String serviceName;
    public String methodName;
    public String actionId;
    public String schemaId;
    public String producerId;
    public String realm;
    public String messageId;
    public String timestamp;

    // MetricsData
    public String metricKey;
    public Object value;
}
