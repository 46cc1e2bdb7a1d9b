package com.amazon.client.metrics.nexus;

import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Base configuration information for a upload scheduler. See sub classes for more details on scheduling.
 */
public abstract class SchedulerConfig {
    /**
     * The absolute minimum time between consecutive schedules an upload in seconds that can be configured, equal to 15 minutes.
     */
    public static final int MIN_UPLOAD_INTERVAL_SECONDS =
            (int) TimeUnit.SECONDS.convert(15, TimeUnit.MINUTES);
    /**
     * The absolute maximum time between consecutive schedules an upload in seconds that can be configured, equal to 7 days.
     */
    public static final int MAX_UPLOAD_INTERVAL_SECONDS =
            (int) TimeUnit.SECONDS.convert(7, TimeUnit.DAYS);

    /**
     * Whether uploads are only allowed over Wi-Fi.
     */
    @JsonProperty
    public boolean mRequireWifiOnlyUpload;

}
