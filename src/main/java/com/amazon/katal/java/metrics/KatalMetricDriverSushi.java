/*
 * Turns the realm and domain into an upload endpoint and builds the network interface that sends
 * events. The constructor picks a regional base URL by realm and appends a group id that depends
 * on whether the domain is "prod". It then hands the full URL to a MetricsUploadTask, which
 * KatalMetricPublisher calls through networkInterface.
 */
package com.amazon.katal.java.metrics;

import com.amazon.identity.auth.device.MetricsUploadTask;
import com.amazon.katal.java.network.NetworkInterface;

public final class KatalMetricDriverSushi extends KatalMetricDriver {

    public String sushiMarketplace;

    public String sushiUrl;
    public String sushiUrlGroupId;

    public NetworkInterface networkInterface;

    public static final class InternalContext extends KatalMetricDriver.InternalContext {
        public String sushiMarketplace;

        public InternalContext(Object accessMarker) {
        }
    }

    public KatalMetricDriverSushi(InternalContext context) {
        super(context);
        this.sushiMarketplace = context.sushiMarketplace;
        String domain_ = this.domain;

        // realm is non-null here because the base constructor substitutes "USAmazon" for null, so
        // this switch on a String cannot throw on null.
        switch (this.realm) {
            case "CNAmazon":
                this.sushiUrl = "https://unagi-cn.amazon.com/1/events/";
                this.sushiUrlGroupId = "com.amazon.eel.katal.metrics.core.nexus.sellercentral.gamma";

                // Only the exact lowercase domain "prod" selects the group id without the gamma
                // suffix. Every other domain, including the "test" default, keeps the gamma one.
                if ("prod".equals(domain_)) {
                    this.sushiUrlGroupId = "com.amazon.eel.katal.metrics.core.nexus.sellercentral";
                }
                break;
            case "EUAmazon":
                this.sushiUrl = "https://unagi-eu.amazon.com/1/events/";
                this.sushiUrlGroupId = "com.amazon.eel.katal.metrics.core.nexus.sellercentral.gamma";

                if ("prod".equals(domain_)) {
                    this.sushiUrlGroupId = "com.amazon.eel.katal.metrics.core.nexus.sellercentral";
                }
                break;
            case "USAmazon":
                this.sushiUrl = "https://unagi-na.amazon.com/1/events/";
                this.sushiUrlGroupId = "com.amazon.eel.katal.metrics.core.nexus.sellercentral.gamma";

                if ("prod".equals(domain_)) {
                    this.sushiUrlGroupId = "com.amazon.eel.katal.metrics.core.nexus.sellercentral";
                }
                break;
            case "FEAmazon":
                this.sushiUrl = "https://unagi-fe.amazon.com/1/events/";
                this.sushiUrlGroupId = "com.amazon.eel.katal.metrics.core.nexus.sellercentral.gamma";

                if ("prod".equals(domain_)) {
                    this.sushiUrlGroupId = "com.amazon.eel.katal.metrics.core.nexus.sellercentral";
                }
                break;
            // An unrecognised realm falls back to the NA URL and always uses the gamma group id,
            // even when the domain is "prod".
            default:
                this.sushiUrl = "https://unagi-na.amazon.com/1/events/";
                this.sushiUrlGroupId = "com.amazon.eel.katal.metrics.core.nexus.sellercentral.gamma";
                break;
        }
        // The group id is appended straight after the trailing slash. For example, a USAmazon prod
        // driver gets the NA "/1/events/" URL followed by the non-gamma group id.
        this.sushiUrl += this.sushiUrlGroupId;
        this.networkInterface = new MetricsUploadTask(this.sushiUrl);
    }
}
