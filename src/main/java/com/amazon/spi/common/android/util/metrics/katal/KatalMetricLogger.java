/*
 * Turns app metrics into Katal metric lists and publishes them through child publishers of one
 * root publisher, which the constructor builds from resources, environment state and stored
 * preferences. record sorts each metric by its type; getRegionalPublisher works out the site,
 * service and method context for a child publisher, partly from a cached request-info record that
 * it rejects once it is over an hour old. When no regional publisher is returned, logKatalMetric
 * parks the metric in a shared map keyed by path, and a later "Page:Complete" metric drains that
 * map. The cached record is the preference "LAST_REQUEST_INFO:<path>", read as five dot-separated
 * fields: request id, site, app, config and a millisecond timestamp. Nothing is published unless
 * the KATAL_METRICS_ENABLED preference is true.
 */
package com.amazon.spi.common.android.util.metrics.katal;

import android.content.Context;

import com.amazon.katal.java.metrics.KatalMetricContext;
import com.amazon.katal.java.metrics.KatalMetricCounter;
import com.amazon.katal.java.metrics.KatalMetricDriverSushi;
import com.amazon.katal.java.metrics.KatalMetricNamedList;
import com.amazon.katal.java.metrics.KatalMetricNamedListStatic;
import com.amazon.katal.java.metrics.KatalMetricObject;
import com.amazon.katal.java.metrics.KatalMetricObjectList;
import com.amazon.katal.java.metrics.KatalMetricPublisher;
import com.amazon.katal.java.metrics.KatalMetricString;
import com.amazon.katal.java.metrics.KatalMetricTimer;
import com.amazon.katal.java.metrics.KatalMetricUtils;
import com.amazon.katal.metrics.KatalMetricPublisherAndroid;
import com.amazon.mosaic.android.components.ui.infra.ResponseCastOrCountryCodeFunction;
import com.amazon.mosaic.common.lib.metrics.BaseMetricLogger;
import com.amazon.mosaic.common.lib.metrics.BasicMetric;
import com.amazon.mosaic.common.lib.metrics.BasicMetricTimer;
import com.amazon.mosaic.common.lib.metrics.Metric;
import com.amazon.mosaic.common.lib.metrics.MetricPriority;
import com.amazon.mosaic.common.lib.metrics.MetricStoreInterface;
import com.amazon.mosaic.common.lib.metrics.NoopMetricStore;
import com.amazon.spi.common.android.CommonAmazonApplication;
import com.amazon.spi.common.android.auth.CookieUtils;
import com.amazon.spi.common.android.util.EnvironmentState;
import com.amazon.spi.common.android.util.locality.MarketplaceHelper;
import com.amazon.spi.common.android.util.metrics.MetricUtils;
import com.amazon.spi.common.android.util.metrics.clickstream.ClickstreamMetric;
import com.amazon.spi.common.android.util.preferences.UserPreferences;
import com.amazon.vendormobile.android.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Metric logger whose record method publishes to Katal; store() hands back a new NoopMetricStore
 * on every call.
 */
public class KatalMetricLogger extends BaseMetricLogger {
    /**
     * Name of the string metric that carries deviceId; it is added to every list built in the
     * BasicMetric and KatalMetric paths.
     */
    public static final String DEVICE_ID = "mobile." + "spi_common_device_id";

    /**
     * Added only for "mobile." metrics; its value is the msl_platform_device_id cookie up to its
     * first colon, or "NA" when that cookie is missing.
     */
    public static final String PUSH_NOTIFICATION_ID = "mobile." + "pn_id";
    /**
     * Name of the timer sent for each metric whose name ends with "Page:Complete".
     */
    public static final String CLICK_TO_CI_METRIC_NAME = "mobile." + "clickToCI";

    /**
     * Root publisher; each regional and aggregate publisher is made from it with
     * newChildActionPublisher.
     */
    public final KatalMetricPublisherAndroid publisher;

    /**
     * Fallback site, used when neither the metric metadata nor the cached request info supplies
     * one.
     */
    public String defaultSiteName;
    /**
     * Fallback service name, used by getKatalServiceName when appName is null.
     */
    public String defaultAppName;
    public String deviceId;
    public final EnvironmentState environmentState;
    public final UserPreferences userPrefs;
    public CookieUtils mCookieUtils;

    /**
     * Create KatalMetricLogger with a root publisher for the current region and marketplace.
     */
    public KatalMetricLogger(Context context) {
        defaultSiteName = context.getString(R.string.default_site_name);
        defaultAppName = context.getString(R.string.default_app_name);
        deviceId = CommonAmazonApplication.getDeviceId(CommonAmazonApplication.getContext());

        // These three must be assigned before the calls below, because getRealm, getOverrideRealm
        // and getMarketplaceShorthand read them.
        environmentState = EnvironmentState.InstanceHelper.INSTANCE;
        userPrefs = UserPreferences.getInstance();
        mCookieUtils = CookieUtils.SingletonHelper.INSTANCE;

        KatalMetricDriverSushi.InternalContext sushiContext = new KatalMetricDriverSushi.InternalContext(null);
        // Any environment name other than "prod" goes to the "test" domain.
        sushiContext.domain = !environmentState.name.equals("prod") ? "test" : "prod";
        sushiContext.realm = getRealm();
        // Empty string when no marketplace id has been stored yet.
        sushiContext.sushiMarketplace = userPrefs.getPreferences().getString("MARKETPLACE_ID", "");
        KatalMetricDriverSushi sushi = new KatalMetricDriverSushi(sushiContext);

        KatalMetricContext.InternalContext internalContext = new KatalMetricContext.InternalContext(null);
        internalContext.site = defaultSiteName;
        internalContext.serviceName = getKatalServiceName(defaultAppName, getMarketplaceShorthand());
        // Dots in the version become underscores, so "1.2.3" gives the method name "1_2_3".
        internalContext.methodName = environmentState.version.replace(".", "_");
        // For example, an app name of "My App" with marketplace shorthand "US" gives "MyApp.US".
        internalContext.overrideRealm = getOverrideRealm();
        KatalMetricContext context1 = new KatalMetricContext(internalContext, null);

        publisher = new KatalMetricPublisherAndroid(sushi, context1, context);

    }


    /**
     * Copies each metadata entry as a string metric: the key has illegal characters stripped and a
     * null value becomes "". KatalMetricNamedListStatic is tested first; a list of any other type
     * gets nothing.
     */
    public final void addNonMonsMetadataMetrics(KatalMetricObjectList list, final Metric metrics) {
        // add non-mons metric metadata as named metrics
        for (Map.Entry<String, Object> metadataMetric : metrics.metadata().entrySet()) {
            // Path and request id are skipped here because getMonsInfoMetrics emits them under
            // "mobile." names.
            if (!metadataMetric.getKey().equals("path") && !metadataMetric.getKey().equals("x-amz-rid")) {
                KatalMetricObject locationMetric;
                if (list instanceof KatalMetricNamedListStatic) {
                    locationMetric = new KatalMetricString(MetricUtils.stripIllegalCharacters(metadataMetric.getKey()), metadataMetric.getValue() != null ? metadataMetric.getValue().toString() : "", false, toKatalPriority(metrics.priority()));
                    ((KatalMetricNamedListStatic) list).addRelatedNamedMetric(locationMetric);
                } else if (list instanceof KatalMetricNamedList) {
                    locationMetric = new KatalMetricString(MetricUtils.stripIllegalCharacters(metadataMetric.getKey()), metadataMetric.getValue() != null ? metadataMetric.getValue().toString() : "", false, toKatalPriority(metrics.priority()));
                    ((KatalMetricNamedList) list).addRelatedNamedMetric(locationMetric);
                }
            }
        }
    }

    /**
     * A null or empty path gives an empty array. A missing preference gives "", and splitting ""
     * yields one element, so callers' length-5 checks fail. A field that itself contains a dot
     * yields more than five parts and is rejected the same way.
     */
    public final String[] getRequestInfoByPath(String path) {
        String[] requestInfo = new String[0];
        if (!StringUtils.isEmpty(path)) {
            requestInfo = userPrefs.getPreferences().getString("LAST_REQUEST_INFO:" + path, "")
                    .split("\\.");
        }
        return requestInfo;
    }

    /**
     * Builds the "mobile." request-id and path metrics. For example, metadata {path:"/home"} with
     * a stored "R1.s.a.c.T" gives referring_url "CACHE", http_request_id "R1" and path "/home", in
     * that order.
     */
    public final List<KatalMetricObject> getMonsInfoMetrics(Map<String, Object> metadata) {
        // The casts throw ClassCastException if these metadata values are not Strings.
        String url = (String) metadata.get("path");
        List<KatalMetricObject> newMetrics = new LinkedList<>();
        String rid = (String) metadata.get("x-amz-rid");
        if (StringUtils.isEmpty(rid)) {
            String[] requestInfo = getRequestInfoByPath(url);
            // The cached record's age is not checked here, unlike in getRegionalPublisher.
            if (requestInfo.length == 5) {
                rid = requestInfo[0];
                newMetrics.add(new KatalMetricString("mobile." + "referring_url", "CACHE"));
            }
        }
        // add mons metric metadata as named metrics
        if (!StringUtils.isEmpty(rid)) {
            newMetrics.add(new KatalMetricString("mobile." + "http_request_id", rid));
        }
        if (!StringUtils.isEmpty(url)) {
            newMetrics.add(new KatalMetricString("mobile." + "path", url));
        }

        return newMetrics;
    }


    @Override
    public void record(Metric metrics) {
        if (!Boolean.valueOf(userPrefs.getPreferences().getBoolean("KATAL_METRICS_ENABLED", false))) {
            // only log if feature toggle is on
            return;
        }
        // Clickstream hits become a "clickstream_hit" list: five fields with null values, then
        // source, session, customer, marketplace and the metadata entries.
        if (metrics instanceof ClickstreamMetric) {
            ClickstreamMetric clickMetrics = (ClickstreamMetric) metrics;
            KatalMetricNamedList clickstreamMetricList = new KatalMetricNamedList("clickstream_hit");
            KatalMetricObject metricValue = new KatalMetricString("pageType", null);
            clickstreamMetricList.addRelatedNamedMetric(metricValue);
            metricValue = new KatalMetricString("hitType", null);
            clickstreamMetricList.addRelatedNamedMetric(metricValue);
            metricValue = new KatalMetricString("refMarker", null);
            clickstreamMetricList.addRelatedNamedMetric(metricValue);
            metricValue = new KatalMetricString("pageAction", null);
            clickstreamMetricList.addRelatedNamedMetric(metricValue);
            metricValue = new KatalMetricString("subPageType", null);
            clickstreamMetricList.addRelatedNamedMetric(metricValue);
            String siteString = clickMetrics.source;
            metricValue = new KatalMetricString("source", siteString);
            clickstreamMetricList.addRelatedNamedMetric(metricValue);
            String sessionId = environmentState.sessionIdProvider.get();
            metricValue = new KatalMetricString("sessionId", sessionId);
            clickstreamMetricList.addRelatedNamedMetric(metricValue);
            String customerId = environmentState.customerIdProvider.get();
            metricValue = new KatalMetricString("customerId", customerId);
            clickstreamMetricList.addRelatedNamedMetric(metricValue);
            String marketPlaceId = userPrefs.getMarketplaceId(null);
            metricValue = new KatalMetricString("marketplaceId", marketPlaceId);
            clickstreamMetricList.addRelatedNamedMetric(metricValue);
            addNonMonsMetadataMetrics(clickstreamMetricList, clickMetrics);
            // With every argument null and propagation off, the context uses the default site and
            // app and the plain version as method name.
            KatalMetricPublisher regionalPublisher = getRegionalPublisher(null, null, null, null,false);
            if (regionalPublisher != null) {
                regionalPublisher.publish(clickstreamMetricList);
            }
        } else if (metrics instanceof KatalMetric) {
            logKatalMetric((KatalMetric) metrics);
        } else if (metrics instanceof BasicMetric) {
            // Names starting with "mobile." get a ".Spectrometer" method suffix on their publisher
            // and the request-id and path metrics below.
            boolean propagated = metrics.name().startsWith("mobile.");
            String metricName = MetricUtils.stripIllegalCharacters(metrics.name());
            boolean monsMetric = metrics.name().startsWith("mobile.");
            // Wrapper list named after the stripped metric name plus ".list", with the device id,
            // the value metric and the metadata entries as related metrics.
            KatalMetricNamedListStatic list = new KatalMetricNamedListStatic(metricName + ".list", Boolean.valueOf(true), toKatalPriority(metrics.priority()));
            KatalMetricString deviceId = new KatalMetricString(DEVICE_ID, this.deviceId);
            list.addRelatedNamedMetric(deviceId);
            if (metrics instanceof BasicMetricTimer) {
                // Timer values arrive in nanoseconds and are truncated to milliseconds; 2,500,000
                // ns becomes 2 ms.
                KatalMetricTimer timer = new KatalMetricTimer(metricName, TimeUnit.MILLISECONDS.convert(metrics.value().longValue(), TimeUnit.NANOSECONDS), Boolean.valueOf(true), toKatalPriority(metrics.priority()));
                list.addRelatedNamedMetric(timer);
            } else {
                KatalMetricCounter reg = new KatalMetricCounter(metricName, metrics.value().longValue(), Boolean.valueOf(true), toKatalPriority(metrics.priority()));
                list.addRelatedNamedMetric(reg);
            }
            List<KatalMetricObject> newMetrics;
            if (monsMetric) {
                newMetrics = getMonsInfoMetrics(metrics.metadata());
                for (KatalMetricObject metric : newMetrics) {
                    list.addRelatedNamedMetric(metric);
                }
            }
            addNonMonsMetadataMetrics(list, metrics);

            // Any of these may be null, and getRegionalPublisher then falls back to defaults.
            String siteName = (String) metrics.metadata().get("siteName");
            String appName = (String) metrics.metadata().get("appName");
            String configName = (String) metrics.metadata().get("configName");
            // Null metadata means getRegionalPublisher does no cache lookup and no age check, and
            // attaches no related metrics.
            KatalMetricPublisher regionalPublisher = getRegionalPublisher(siteName, appName, configName, null, propagated);
            if (regionalPublisher != null) {
                regionalPublisher.publish(list);
            }
            // Optional second copy sent to a child with method "ALL" and the getRealm value as
            // override realm. It has no device id or metadata, so all versions of a metric can be
            // aggregated together.
            if (Boolean.valueOf(userPrefs.getPreferences().getBoolean("KATAL_AGGREGATE_ENABLED", false))) {
                KatalMetricContext.InternalContext aggregateContext = new KatalMetricContext.InternalContext(null);
                aggregateContext.site = siteName == null ? defaultSiteName : siteName;
                aggregateContext.serviceName = getKatalServiceName(appName, configName);
                aggregateContext.methodName = "ALL";
                aggregateContext.overrideRealm = getRealm();
                KatalMetricContext context = new KatalMetricContext(aggregateContext, null);
                KatalMetricPublisher childJavaPublisher = publisher.newChildActionPublisher(context);

                KatalMetricObject krm;
                if (metrics instanceof BasicMetricTimer) {
                    krm = new KatalMetricTimer(MetricUtils.stripIllegalCharacters(metrics.name()), TimeUnit.MILLISECONDS.convert(metrics.value().longValue(), TimeUnit.NANOSECONDS), Boolean.TRUE, toKatalPriority(metrics.priority()));
                } else {
                    krm = new KatalMetricCounter(MetricUtils.stripIllegalCharacters(metrics.name()), metrics.value().longValue(), Boolean.TRUE, toKatalPriority(metrics.priority()));
                }
                childJavaPublisher.publish(krm);
            }
        }
        // Runs after whichever type branch ran, for any metric type. It sends the clickToCI timer
        // from the same nanosecond value, then flushes the metrics parked by logKatalMetric.
        if (metrics.name().endsWith("Page:Complete")) {
            long timeTaken = TimeUnit.MILLISECONDS.convert(metrics.value().longValue(), TimeUnit.NANOSECONDS);
            KatalMetric timingMetric = new KatalMetric(new KatalMetricTimer(CLICK_TO_CI_METRIC_NAME, timeTaken, true),
                    (String) metrics.metadata().get("siteName"),
                    (String) metrics.metadata().get("appName"),
                    (String) metrics.metadata().get("configName"),
                    (String) metrics.metadata().get("http_request_id"),
                    (String) metrics.metadata().get("path"));
            logKatalMetric(timingMetric);

            // Shared map that logKatalMetric fills, keyed by path + "." + random UUID.
            final Map<String, KatalMetricObject> subMetrics =
                    (Map<String, KatalMetricObject>) KatalMetricUtils.SingletonHelper.INSTANCE.katalMetricStoreInterface.lV;
            for (Map.Entry<String, KatalMetricObject> entry : subMetrics.entrySet()) {
                // Cutting at the last dot recovers the path, since a UUID string has no dots:
                // "/orders.<uuid>" gives "/orders". A key with no dot gives "".
                String path = entry.getKey().substring(0, Math.max(0, entry.getKey().lastIndexOf('.')));
                KatalMetricObject metric = entry.getValue();
                // only grab metrics which are still valid
                String[] requestInfo = getRequestInfoByPath(path);
                // A fresh five-part record publishes the metric with the cached site, app, config
                // and request id. A record older than an hour leaves the entry for a later pass,
                // and anything not five parts long is dropped.
                if (requestInfo.length == 5) {
                    String timestamp = requestInfo[4];
                    long now = System.currentTimeMillis();
                    // Long.valueOf throws NumberFormatException if the fifth field is not a
                    // number.
                    long timepassed = now - Long.valueOf(timestamp);
                    // 60 × 60 × 1000 = 3,600,000.
                    long validTimeframe = 3600000; // ms for one hour
                    if (timepassed <= validTimeframe) {
                        timingMetric = new KatalMetric(metric, requestInfo[1], requestInfo[2], requestInfo[3], requestInfo[0], path);
                        logKatalMetric(timingMetric);
                        // removing metric from current list after we log it
                        subMetrics.remove(entry.getKey());
                    }
                } else {
                    // cleanup if we don't have enough information
                    subMetrics.remove(entry.getKey());
                }
            }
        }
    }

    /**
     * Publishes one KatalMetric in a ".list" wrapper, or parks it when getRegionalPublisher
     * returns null because the cached request info is stale. The metric's name is stripped in
     * place, so the caller's object changes.
     */
    public final void logKatalMetric(KatalMetric katalMetric) {


        katalMetric.metric.name = MetricUtils.stripIllegalCharacters(katalMetric.metric.name);
        // Decides both the ".Spectrometer" method suffix and whether the pn_id metric is added.
        boolean propagate = katalMetric.metric.name.startsWith("mobile.");
        KatalMetricPublisher regionalPublisher = getRegionalPublisher(katalMetric.siteName, katalMetric.appName, katalMetric.configName, katalMetric.metaData, propagate);
        KatalMetricNamedListStatic list = new KatalMetricNamedListStatic(katalMetric.metric.name + ".list", Boolean.valueOf(true), toKatalPriority(katalMetric.priority()));
        list.addRelatedNamedMetric(katalMetric.metric);
        KatalMetricString deviceId = new KatalMetricString(DEVICE_ID, this.deviceId);
        list.addRelatedNamedMetric(deviceId);
        addNonMonsMetadataMetrics(list, katalMetric);
        if (propagate) {
            String alexaID="NA";
            Map<String,String> deviceIdCookies = mCookieUtils.mCookieBridge.getCookie("msl_platform_device_id");
            if(deviceIdCookies!=null && deviceIdCookies.size()>0){
                alexaID= deviceIdCookies.get("msl_platform_device_id");
            }
            // Only the text before the first colon is kept, so "abc:xyz" becomes "abc".
            KatalMetricString pnId = new KatalMetricString(PUSH_NOTIFICATION_ID, alexaID.split(":")[0]);
            list.addRelatedNamedMetric(pnId);
        }
        if (regionalPublisher != null) {
            regionalPublisher.publish(list);
        } else {
            // we need to save the metric for logging later on the page complete metric
            // we verify that we have at least the bare minimum information in order to log metric later
            String path = (String) katalMetric.metaData.get("path");
            // Metrics without a path are dropped, since the page-complete flush could not match
            // them to cached request info.
            if (!StringUtils.isEmpty(path)) {
                ((Map<String, KatalMetricObject>) KatalMetricUtils.SingletonHelper.INSTANCE.katalMetricStoreInterface.lV)
                        .put(path + "." + UUID.randomUUID(), katalMetric.metric);
            }
        }
    }


    /**
     * Explicit names take priority. Empty ones are filled from the cached request info only while
     * it is at most an hour old, and older info makes the method return null. For example, a null
     * site with a fresh "R1.s1.a1.c1.T" gives site "s1", service "a1.c1" and method
     * "1_2_3.Spectrometer" when propagated.
     */
    public final KatalMetricPublisherAndroid getRegionalPublisher(String siteName, String appName, String configName, Map<String, Object> metaData, boolean propogated) {
        KatalMetricContext.InternalContext internalContext = new KatalMetricContext.InternalContext(null);
        if (metaData != null) {
            // The request-id and path metrics ride on the context, so they apply to everything
            // this child publishes.
            internalContext.relatedMetrics = getMonsInfoMetrics(metaData);
        }
        String methodName = environmentState.version.replace(".", "_");
        if (propogated) {
            methodName += ".Spectrometer";
        }
        if (metaData != null) {
            String path = (String) metaData.get("path");
            String[] requestInfo = getRequestInfoByPath(path);
            // Without a five-part record, the passed names are used unchanged and no age check
            // happens.
            if (requestInfo.length == 5) {
                String timestamp = requestInfo[4];
                long now = System.currentTimeMillis();
                long timepassed = now - Long.valueOf(timestamp);
                long validTimeframe = 3600000; // provide a valid timeframe for ms for one hour
                if (timepassed <= validTimeframe) {
                    if (StringUtils.isEmpty(siteName)) {
                        siteName = requestInfo[1];
                    }
                    if (StringUtils.isEmpty(appName)) {
                        appName = requestInfo[2];
                    }
                    if (StringUtils.isEmpty(configName)) {
                        configName = requestInfo[3];
                    }
                } else {
                    // the request info is no longer valid
                    return null;
                }
            }
        }
        // Only null falls back to the default site, so an empty site name that the cache did not
        // fill stays empty.
        internalContext.site = siteName == null ? defaultSiteName : siteName;
        internalContext.serviceName = getKatalServiceName(appName, configName);
        internalContext.methodName = methodName;
        internalContext.overrideRealm = getOverrideRealm();
        KatalMetricContext context = new KatalMetricContext(internalContext, null);
        return publisher.newChildActionPublisher(context);
    }

    /**
     * Maps the stored region to a realm; a missing preference defaults to "NA", and any unknown
     * region also gives "USAmazon".
     */
    public final String getRealm() {
        String region = userPrefs.getPreferences().getString("REGION", "NA");
        String realm = "";
        switch (region) {
            case "EU":
                realm = "EUAmazon";
            break;
            case "NA":
                realm = "USAmazon";
            break;
            case "FE":
                realm = "FEAmazon";
            break;
            default:
                realm = "USAmazon";
        }
        return realm;
    }

    public final String getOverrideRealm() {
        String applicationName = environmentState.appName;
        String sanitizedMktsName = applicationName.replace(" ", "");
        String marketplace = getMarketplaceShorthand();
        return sanitizedMktsName + "." + marketplace;
    }

    /**
     * "US" is returned when no marketplace id is stored, and also when the mapping function
     * returns null, since Optional.map then gives an empty Optional.
     */
    public final String getMarketplaceShorthand() {
        Optional<String> sharedMktName = Optional.ofNullable(userPrefs.getMarketplaceId(null));
        return (String) sharedMktName.map(new ResponseCastOrCountryCodeFunction(MarketplaceHelper.SingletonHelper.INSTANCE))
                .orElse("US");
    }

    /**
     * ("app", "cfg") gives "app.cfg", (null, "cfg") gives defaultAppName + ".cfg", and (null,
     * null) gives defaultAppName.
     */
    public final String getKatalServiceName(String appName, String configName) {
        String serviceName = appName == null ? defaultAppName : appName;
        if (configName != null) {
            return serviceName + "." + configName;
        } else {
            return serviceName;
        }
    }

    @Override
    public MetricStoreInterface store() {
        return new NoopMetricStore();
    }

    /**
     * CRITICAL and HIGH map to 1, LOW to 3, and every other priority to 2; a null priority throws
     * NullPointerException at the switch.
     */
    public final int toKatalPriority(MetricPriority metricPriority) {
        int priority = 2;
        available:
        switch (metricPriority) {
            case CRITICAL:
            case HIGH:
                priority = 1;
                break available;
            case LOW:
                priority = 3;
                break available;
            default:
                break available;
        }
        return priority;
    }
}
