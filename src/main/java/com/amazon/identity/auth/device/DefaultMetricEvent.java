/*
 * A concrete metric event that fixes the map version and client identifier. Its emit reports a
 * fixed code through ErrorReporter, and its EventBuilder turns the builder's collected fields into
 * an event.
 */
package com.amazon.identity.auth.device;

public final class DefaultMetricEvent extends MinervaMetricEvent {
    public DefaultMetricEvent(String eventName, String subEventName, String reasonCode, String url, String configKey, String configValue, Long count, Double durationMs, Boolean success) {
        super(eventName, subEventName, reasonCode, url, null, null, count, durationMs, success, "20220621P1", ErrorReporter.clientIdentifier);
    }

    @Override
    public void emit() {
        toString();
        ErrorReporter.report("nj");
    }

    public static class EventBuilder extends BaseBuilder {
        @Override
        public MinervaMetricEvent createEvent() {
            // The builder has no config key or value fields, so nulls are passed for them.
            return new DefaultMetricEvent(eventName, subEventName, reasonCode, url, null, null, count, durationMs, success);
        }
    }
}
