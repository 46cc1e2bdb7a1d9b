/*
 * Builds one third-party Minerva MetricEvent in the constructor from the values also passed to the
 * MinervaMetricEvent base, then records it through the static client in MinervaClientHolder2 when
 * emit() is called. BasicMetricEventBuilder is the usual way in: createEvent() passes the
 * builder's event name, sub-event, reason code, url, count, duration and success into the
 * constructor. The event field is final, so every attribute is fixed before emit() runs.
 */
package com.amazon.identity.auth.device;

import android.text.TextUtils;

import com.amazon.minerva.client.thirdparty.api.AmazonMinerva;
import com.amazon.minerva.client.thirdparty.api.MetricEvent;
import com.amazon.minerva.client.thirdparty.api.Predefined;

public final class BasicMetricEvent extends MinervaMetricEvent
{
    public final MetricEvent event;
    
    /**
     * Blank strings and null success or duration are left off the event rather than sent as empty
     * attributes.
     */
    public BasicMetricEvent(final String s, final String s2, final String s3, final String s4, final String s5, final String s6, final Long n, final Double n2, final Boolean b) {
        super(s, s2, s3, s4, null, null, n, n2, b, "20220621P1", ErrorReporter.clientIdentifier);
        this.event = new MetricEvent("sxayqhri", "4zkx/2/02330410");
        this.event.addPredefined(Predefined.PLATFORM);
        this.event.addPredefined(Predefined.BUILD_TYPE);
        this.event.addPredefined(Predefined.SOFTWARE_VERSION);
        this.event.addPredefined(Predefined.MODEL);
        this.event.addPredefined(Predefined.HARDWARE);
        this.event.addPredefined(Predefined.TIME_ZONE);
        this.event.addPredefined(Predefined.COUNTRY_OF_RESIDENCE);
        this.event.addPredefined(Predefined.DEVICE_LANGUAGE);
        this.event.addString("map_version", "20220621P1");
        this.event.addString("client_identifier", ErrorReporter.clientIdentifier);
        // Every event counts as one occurrence; the separate count attribute may carry a larger
        // number.
        this.event.addLong("occurrence", 1L);
        if (!TextUtils.isEmpty(s)) {
            this.event.addString("event_name", s);
        }
        if (!TextUtils.isEmpty(s2)) {
            this.event.addString("subevent_name", s2);
        }
        if (b != null) {
            this.event.addBoolean("success", b);
        }
        // A null count is sent as 1, so passing null and passing 1L give the same count attribute.
        if (n != null) {
            this.event.addLong("count", n);
        }
        else {
            this.event.addLong("count", 1L);
        }
        if (n2 != null) {
            this.event.addDouble("duration_ms", n2);
        }
        if (!TextUtils.isEmpty(s3)) {
            this.event.addString("reason_code", s3);
        }
        if (!TextUtils.isEmpty(s4)) {
            this.event.addString("url", s4);
        }
        if (!TextUtils.isEmpty(null)) {
            this.event.addString("config_key", null);
        }
        if (!TextUtils.isEmpty(null)) {
            this.event.addString("config_value", null);
        }
    }
    
    @Override
    public void emit() {
        // A missing client is reported but does not throw; if the client is still null afterwards,
        // the event is dropped.
        if (MinervaClientHolder2.client == null) {
            MetricsFactory2.reportMissingClient();
        }
        // The static field is read once into a local so the null check and the record call use the
        // same reference.
        final AmazonMinerva client = MinervaClientHolder2.client;
        if (client != null) {
            client.record(this.event);
        }
    }
    
    public static class BasicMetricEventBuilder extends BaseBuilder
    {
        @Override
        public MinervaMetricEvent createEvent() {
            // Arguments follow constructor order, so the reason code goes third and the url
            // fourth.
            return new BasicMetricEvent(this.eventName, this.subEventName, this.reasonCode, this.url, null, null, this.count, this.durationMs, this.success);
        }
    }
}
