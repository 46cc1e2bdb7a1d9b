/*
 * Builds the outgoing record for one metric from the metric itself, the publisher's context and
 * the driver, through one shared instance reached via SingletonHelper.INSTANCE.
 * getKatalMetricsDataBase picks the record subtype from the metric's class, copies the context
 * fields and stamps a UTC timestamp from the shared formatter. For a KatalMetricDriverSushi it
 * also adds message and producer ids. When a required field is missing it reports to the error
 * handler and returns null.
 */
package com.amazon.katal.java.metrics;

import com.amazon.identity.auth.device.eq;
import com.amazon.katal.java.http_models.KatalMetricsData;
import com.amazon.katal.java.http_models.KatalMetricsDataCounter;
import com.amazon.katal.java.http_models.KatalMetricsDataString;
import com.amazon.katal.java.http_models.KatalMetricsDataTimer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;

public final class KatalMetricUtils {
    /**
     * Shared by every call on the singleton; SimpleDateFormat keeps mutable state, so each use
     * locks on it.
     */
    public final SimpleDateFormat dateFormat;
    public eq katalMetricStoreInterface;

    private KatalMetricUtils() {
        // Millisecond pattern with a literal Z suffix; the zone is set to UTC two lines down so
        // the Z matches the printed time.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        this.katalMetricStoreInterface = new eq();
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public final KatalMetricsData getKatalMetricsDataBase(KatalMetricObject katalMetricObject, KatalMetricContext katalMetricContext, KatalMetricDriver katalMetricDriver, DefaultErrorHandler defaultErrorHandler) {
        KatalMetricsData katalMetricsData;
        String format;
        // Locking on the formatter keeps concurrent callers from corrupting its internal calendar.
        synchronized (this.dateFormat) {
            format = this.dateFormat.format(Calendar.getInstance().getTime());
        }
        // Only timers and counters carry isMonitor and a realm, and the context's overrideRealm
        // wins over the driver's realm: an override of "X" gives realm X whatever the driver
        // holds. Any other metric gets a string record with no realm.
        if (katalMetricObject instanceof KatalMetricTimer) {
            KatalMetricsDataTimer katalMetricsDataTimer = new KatalMetricsDataTimer();
            katalMetricsData = katalMetricsDataTimer;
            katalMetricsDataTimer.isMonitor = katalMetricObject.isMonitor;
            String str = katalMetricContext.overrideRealm;
            if (str != null) {
                katalMetricsData.realm = str;
            } else {
                katalMetricsData.realm = katalMetricDriver.realm;
            }
        } else if (katalMetricObject instanceof KatalMetricCounter) {
            KatalMetricsDataCounter katalMetricsDataCounter = new KatalMetricsDataCounter();
            katalMetricsData = katalMetricsDataCounter;
            katalMetricsDataCounter.isMonitor = katalMetricObject.isMonitor;
            String str2 = katalMetricContext.overrideRealm;
            if (str2 != null) {
                katalMetricsData.realm = str2;
            } else {
                katalMetricsData.realm = katalMetricDriver.realm;
            }
        } else {
            katalMetricsData = new KatalMetricsDataString();
        }
        katalMetricsData.site = katalMetricContext.site;
        katalMetricsData.serviceName = katalMetricContext.serviceName;
        katalMetricsData.actionId = katalMetricContext.actionId;
        katalMetricsData.methodName = katalMetricContext.methodName;
        katalMetricsData.metricKey = katalMetricObject.name;
        katalMetricsData.value = katalMetricObject.getValue();
        // The schema is chosen apart from the subtype above: a string metric, or a metric of any
        // other class, gets the String.2 schema.
        if (katalMetricObject instanceof KatalMetricString) {
            katalMetricsData.schemaId = "katal.client.metrics.String.2";
        } else if (katalMetricObject instanceof KatalMetricCounter) {
            katalMetricsData.schemaId = "katal.client.metrics.Counter.3";
        } else if (katalMetricObject instanceof KatalMetricTimer) {
            katalMetricsData.schemaId = "katal.client.metrics.Timer.2";
        } else {
            katalMetricsData.schemaId = "katal.client.metrics.String.2";
        }
        katalMetricsData.timestamp = format;
        // Only this driver gets a fresh random message id and a fixed producer id; other drivers
        // leave both unset.
        if (katalMetricDriver instanceof KatalMetricDriverSushi) {
            Objects.requireNonNull((KatalMetricDriverSushi) katalMetricDriver);
            katalMetricsData.messageId = UUID.randomUUID().toString();
            katalMetricsData.producerId = "katal_sellercentral";
        }
        String str3 = katalMetricsData.metricKey;
        String field;
        // metricKey, site, serviceName and methodName must each be non-null and non-empty;
        // actionId is not checked. A metric whose name is empty is reported and dropped, and the
        // caller gets null.
        if (str3 == null || str3.isEmpty() || (field = katalMetricsData.site) == null || field.isEmpty() || (field = katalMetricsData.serviceName) == null || field.isEmpty() || (field = katalMetricsData.methodName) == null || field.isEmpty()) {
            defaultErrorHandler.error("Metric is being dropped due to being invalid: " + katalMetricsData);
            katalMetricsData = null;
        }
        return katalMetricsData;
    }

    /**
     * Holder class: INSTANCE is created when SingletonHelper is first used, which gives lazy,
     * once-only construction under JVM class-initialization rules.
     */
    public static class SingletonHelper {
        public static final KatalMetricUtils INSTANCE = new KatalMetricUtils();
    }
}
