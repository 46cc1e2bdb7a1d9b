/*
 * Sends Katal metric records to the MLS logging library. The constructor validates its inputs,
 * derives realm and stage codes from the driver, and configures the process-wide ConfigurationApi
 * once. record then turns each event's data into a JSON object with getJSONEvent and hands it,
 * wrapped in a JsonEvent, to the shared logger. Configuration happens only for the first instance,
 * so the driver settings of later instances do not reach the library.
 */
package com.amazon.katal.network;

import android.content.Context;

import com.amazon.identity.auth.device.j;
import com.amazon.katal.java.http_models.KatalMetricsData;
import com.amazon.katal.java.http_models.KatalMetricsDataCounter;
import com.amazon.katal.java.http_models.KatalMetricsDataTimer;
import com.amazon.katal.java.http_models.KatalMetricsEvent;
import com.amazon.katal.java.metrics.DefaultErrorHandler;
import com.amazon.katal.java.metrics.KatalMetricDriverSushi;
import com.amazon.katal.java.network.NetworkInterface;
import com.amazon.mls.api.LoggingApi;
import com.amazon.mls.api.events.json.JsonEvent;
import com.amazon.mls.api.loggers.Logger;
import com.amazon.mls.config.ConfigurationApi;
import com.amazon.mls.config.internal.core.util.Strings;
import com.amazon.mls.config.metadata.EventMetadata;
import com.amazon.mls.config.metadata.EventMetadataSnapshot;
import com.amazon.mls.config.settings.RuntimeSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NexusMetricsTransport implements NetworkInterface {
    /**
     * Shared logger from the LoggingApi singleton; every transport instance logs through it.
     */
    public static final Logger MLS_LOGGER = LoggingApi.InstanceHolder.INSTANCE.loggerBridge;
    public final Context mContext;

    /**
     * Supplies a fixed map of event metadata, here the marketplace id, to the logging
     * configuration.
     */
    public static class MetricMetadata implements EventMetadata {
        public Map<String, String> metaData = new HashMap<>();

        public MetricMetadata(Map<String, String> map) {
            this.metaData = map;
        }

        public EventMetadataSnapshot getMetadataSnapshot() {
            return new EventMetadataSnapshot(this.metaData, 0);
        }
    }

    /**
     * Throws IllegalArgumentException for a null context, a null driver, or a null or empty
     * sushiUrlGroupId, checked in that order before any configuration.
     */
    public NexusMetricsTransport(Context context, KatalMetricDriverSushi katalMetricDriverSushi) {
        if (context == null) {
            throw new IllegalArgumentException("Context may not be null");
        } else if (katalMetricDriverSushi != null) {
            int i;
            int i3;
            this.mContext = context;
            String str = katalMetricDriverSushi.sushiUrlGroupId;
            String str2 = katalMetricDriverSushi.realm;
            String str3 = katalMetricDriverSushi.domain;
            String str4 = katalMetricDriverSushi.sushiMarketplace;
            Map<String, String> hashMap = new HashMap<>();
            // The marketplace value is stored as given, even when null.
            hashMap.put("obfuscatedMarketplaceId", str4);
            if (!Strings.isNullOrEmpty(str)) {
                // 65535 is the char value used as "no match", so a null or unlisted realm falls to
                // the default code below. For example EUAmazon sets c to 1 and then i to 2,
                // CNAmazon gives 4, and null gives 1.
                char c = 65535;
                if (str2 != null) {
                    switch (str2) {
                        case "CNAmazon":
                            c = 3;
                            break;
                        case "EUAmazon":
                            c = 1;
                            break;
                        case "FEAmazon":
                            c = 2;
                            break;
                        default:
                            break;
                    }
                }
                // Realm code: 1 for any unknown realm, then EU, FE and CN
                if (c == 0) {
                    i = 1;
                } else if (c == 1) {
                    i = 2;
                } else if (c == 2) {
                    i = 3;
                } else if (c != 3) {
                    i = 1;
                } else {
                    i = 4;
                }
                // Only the exact domain "prod" counts as production; anything else, including
                // null, is stage 2 and replaces the group id with the fixed preprod id.
                if ("prod".equals(str3)) {
                    i3 = 1;
                } else {
                    i3 = 2;
                }
                if (i3 == 2) {
                    str = ".mls.nexus.msh.preprod";
                }
                RuntimeSettings runtimeSettings = new RuntimeSettings(str, context, 3, 2097152L, i, i3, false, null);
                MetricMetadata metricMetadata = new MetricMetadata(hashMap);
                ConfigurationApi configurationApi = ConfigurationApi.InstanceHolder.INSTANCE;
                // The check and the assignment happen under the library's lock, so two transports
                // built at once cannot both configure it; listeners are told inside the same lock.
                synchronized (configurationApi.initializationLock) {
                    if (!configurationApi.isConfigured) {
                        j jVar = new j(runtimeSettings);
                        configurationApi.runtimeSettings = runtimeSettings;
                        configurationApi.eventMetadata = metricMetadata;
                        configurationApi.loggerFactory = jVar;
                        configurationApi.isConfigured = true;
                        for (ConfigurationApi.InitializationListener initializationComplete : configurationApi.initializationListeners) {
                            initializationComplete.initializationComplete();
                        }
                    }
                }
            } else {
                throw new IllegalArgumentException("MLS can't run with a null or empty ApplicationId. Please onboard with MLS and set a valid id. Uploads fail with an incorrect id.");
            }
        } else {
            throw new IllegalArgumentException("KatalMetricDriverSushi may not be null");
        }
    }

    /**
     * Copies the record's fields into a new JSON object. org.json's put drops a key whose value is
     * null, so a string metric has no realm and no isMonitor key.
     */
    public final JSONObject getJSONEvent(KatalMetricsData katalMetricsData) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("site", katalMetricsData.site);
        jSONObject.put("serviceName", katalMetricsData.serviceName);
        jSONObject.put("actionId", katalMetricsData.actionId);
        jSONObject.put("methodName", katalMetricsData.methodName);
        jSONObject.put("metricKey", katalMetricsData.metricKey);
        jSONObject.put("value", katalMetricsData.value);
        jSONObject.put("producerId", katalMetricsData.producerId);
        jSONObject.put("schemaId", katalMetricsData.schemaId);
        jSONObject.put("timestamp", katalMetricsData.timestamp);
        jSONObject.put("messageId", katalMetricsData.messageId);
        jSONObject.put("realm", katalMetricsData.realm);
        if (katalMetricsData instanceof KatalMetricsDataCounter) {
            jSONObject.put("isMonitor", ((KatalMetricsDataCounter) katalMetricsData).isMonitor);
        } else if (katalMetricsData instanceof KatalMetricsDataTimer) {
            jSONObject.put("isMonitor", ((KatalMetricsDataTimer) katalMetricsData).isMonitor);
        }
        return jSONObject;
    }

    /**
     * Events are logged one by one. If a JSONException interrupts the loop, the events already
     * logged stay logged, the message goes to the handler and false is returned. An empty list
     * returns true. An IllegalArgumentException from JsonEvent, thrown when schemaId or producerId
     * is null or empty, is not caught here.
     */
    public boolean record(List<KatalMetricsEvent> list, DefaultErrorHandler defaultErrorHandler) {
        try {
            for (KatalMetricsEvent katalMetricsEvent : list) {
                KatalMetricsData data = katalMetricsEvent.data;
                MLS_LOGGER.log(new JsonEvent(data.schemaId, data.producerId, getJSONEvent(data)));
            }
            return true;
        } catch (JSONException e) {
            defaultErrorHandler.error(e.getMessage());
            return false;
        }
    }
}
