/*
 * Builds a fixed table from marketplace id to an HTTPS event-upload URL, choosing the URL path
 * once, at construction time. The path comes from the endpoint type and can be replaced by a value
 * stored in the app's default shared preferences. Every entry then shares that one path and
 * differs only in host. Both fields are final and public, so callers read URLS directly once the
 * object is built.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.preference.PreferenceManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Configuration class for Nexus endpoint. This is the mapping from
 * marketplaceId to endpoint url. Currently supported endpoints are prod and
 * preprod.
 */
public class EndpointConfiguration {

    /**
     * Map of marketplaceId and endpoint url.
     * Mapping is to be updated when supporting a new marketplaceId.
     */
    public final Map<String, URL> URLS;

    /**
     * Endpoint type passed in. Only the value 2 changes the path; any other value keeps the
     * production path.
     */
    public final int mEndpointType;

    public EndpointConfiguration(int endpointType, Context context) {
        // Must be assigned before URLS. The map's initializer block reads this field, and if it
        // ran first it would see 0 and always pick the production path.
        mEndpointType = endpointType;
        URLS = new HashMap<String, URL>() {
            {
                String productionUrl = "/1/events/com.amazon.mbm.nexus.events.multiapps";
                String maplandUrl = "/1/events/com.amazon.mbm.nexus.events.multiapps.preprod";
                String targetURL = productionUrl;

                // 2 selects the pre-production endpoint
                if (mEndpointType == 2) {
                    targetURL = maplandUrl;
                }

                // A non-null stored value overrides the type-based choice entirely. Example: type
                // 2 with stored value "abc" gives the path /1/events/abc, not the preprod path.
                String sourceGroupOverride = PreferenceManager.getDefaultSharedPreferences(
                        context)
                        .getString("com.amazon.nexus.test.sourcegroup", null);
                if (sourceGroupOverride != null) {
                    targetURL = "/1/events/" + sourceGroupOverride;
                }
                try {
                    // Each of the fifteen entries uses https on port 443 with the same path; only
                    // the host varies. Four entries go to the na host, seven to eu, three to fe
                    // and one to cn.
                    put("ATVPDKIKX0DER",
                            new URL("https", "events-na.example", 443, targetURL));
                    put("A2EUQ1WTGCTBG2",
                            new URL("https", "events-na.example", 443, targetURL));
                    put("A2Q3Y263D00KWC",
                            new URL("https", "events-na.example", 443, targetURL));
                    put("A1AM78C64UM0Y8",
                            new URL("https", "events-na.example", 443, targetURL));
                    put("A1F83G8C2ARO7P",
                            new URL("https", "events-eu.example", 443, targetURL));
                    put("A1PA6795UKMFR9",
                            new URL("https", "events-eu.example", 443, targetURL));
                    put("A13V1IB3VIYZZH",
                            new URL("https", "events-eu.example", 443, targetURL));
                    put("APJ6JRA9NG5V4",
                            new URL("https", "events-eu.example", 443, targetURL));
                    put("A1RKKUPIHCS9HS",
                            new URL("https", "events-eu.example", 443, targetURL));
                    put("A1805IZSGTT6HS",
                            new URL("https", "events-eu.example", 443, targetURL));
                    put("A21TJRUUN4KGV",
                            new URL("https", "events-eu.example", 443, targetURL));
                    put("A1VC38T7YXB528",
                            new URL("https", "events-fe.example", 443, targetURL));
                    put("AD2EMQ3L3PG8S",
                            new URL("https", "events-fe.example", 443, targetURL));
                    put("A39IBJ37TRP1C6",
                            new URL("https", "events-fe.example", 443, targetURL));
                    put("AAHKV2X7AFYLW",
                            new URL("https", "events-cn.example", 443, targetURL));
                } catch (MalformedURLException mue) {

                }
            }
        };
    }
}
