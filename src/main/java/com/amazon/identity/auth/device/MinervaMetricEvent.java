/*
 * Carries one metric event's fields as final values, and each subclass decides how emit sends
 * them. Subclasses supply the map version and client identifier. Builders gather the name, URL and
 * measures in public fields, and build then delegates to createEvent to make the concrete event.
 */
package com.amazon.identity.auth.device;

public abstract class MinervaMetricEvent {
    public final Double durationMs;
    public final String eventName;
    public final String mClientIdentifier;
    public final String mapVersion;
    public final String subEventName;
    public final Boolean success;
    public final String url;
    public final Long count;
    public final String configKey;
    public final String configValue;
    public final String reasonCode;

    /**
     * Each argument is stored as given and any of them may be null; toString then prints null for
     * that field.
     */
    public MinervaMetricEvent(String eventName, String subEventName, String reasonCode, String url, String configKey, String configValue, Long count, Double durationMs, Boolean success, String mapVersion, String clientIdentifier) {
        this.eventName = eventName;
        this.subEventName = subEventName;
        this.reasonCode = reasonCode;
        this.url = url;
        this.configKey = configKey;
        this.configValue = configValue;
        this.count = count;
        this.durationMs = durationMs;
        this.success = success;
        this.mapVersion = mapVersion;
        this.mClientIdentifier = clientIdentifier;
    }

    public abstract void emit();

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while the count, duration and success values
        // are printed bare. A null string field therefore appears as 'null' inside quotes.
        return "MinervaMetricEvent{eventName='" + this.eventName + '\'' + ", subEventName='" + this.subEventName + '\'' + ", reasonCode='" + this.reasonCode + '\'' + ", url='" + this.url + '\'' + ", configKey='" + this.configKey + '\'' + ", configValue='" + this.configValue + '\'' + ", count=" + this.count + ", durationMs=" + this.durationMs + ", success=" + this.success + ", mapVersion='" + this.mapVersion + '\'' + ", clientIdentifier='" + this.mClientIdentifier + '\'' + '}';
    }

    /**
     * Only eventName and url have setters; the other fields are assigned directly, and subclasses
     * read them all in createEvent.
     */
    public static abstract class BaseBuilder<T extends MinervaMetricEvent> implements Builder<T> {
        public String url;
        public String eventName;
        public String subEventName;
        public String reasonCode;
        public Long count;
        public Double durationMs;
        public Boolean success;

        public Builder<T> setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Adds no validation, so any field left unset reaches the event as null.
         */
        public T build() {
            return createEvent();
        }

        public abstract T createEvent();
    }

    public interface Builder<T extends MinervaMetricEvent> {}

    /**
     * Extends DefaultMetricEvent's builder, so build produces DefaultMetricEvent instances.
     */
    public static class DefaultBuilder extends DefaultMetricEvent.EventBuilder {}
}
