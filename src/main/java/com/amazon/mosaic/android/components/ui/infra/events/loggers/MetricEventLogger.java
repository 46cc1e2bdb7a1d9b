/*
 * Turns a stream of timestamped events into timer metrics. The first event after construction or
 * reset is only kept as a baseline, and each later event is stored by name and timed from that
 * baseline under the logger's prefix plus the event name. When the delta map has an entry for the
 * arriving event's name, a second timer measures from the stored event named by that delta's getT0
 * to the arriving one. Every timer goes to the metric logger taken from ComponentFactory at
 * construction. reset drops the baseline so the next event becomes the new one, while
 * resetInitialEventTimer keeps it but restarts its clock.
 */
package com.amazon.mosaic.android.components.ui.infra.events.loggers;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.infra.events.MetricDelta;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.metrics.BasicMetricTimer;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MetricEventLogger {

    private static final String TAG = MetricEventLogger.class.getSimpleName();
    private String mPrefix = "";

    private MetricLoggerInterface mMetrics;

    /**
     * Null until the first event arrives, and again after reset; while null, the next
     * logMetricEvent call only sets the baseline.
     */
    private Event initialEvent;
    private Map<String, MetricDelta> mDeltaMap;

    /**
     * Keyed by event name, so a repeated name replaces the earlier event and later deltas measure
     * from the newest one.
     */
    private Map<String, Event> mEventList;

    public MetricEventLogger() {
        mMetrics = ComponentFactory.getInstance().getMetricLogger();
        mEventList = new LinkedHashMap<>();
        mDeltaMap = new HashMap<>();
    }

    private void logEventTimerMetric(Event endEvent, String metricName) {
        logEventTimerMetric(initialEvent, endEvent, metricName);
    }

    public void logMetricEvent(Event event) {
        // The first event is not recorded as a metric; a copy holding only its timeStamp becomes
        // the start of every later timer.
        if(initialEvent == null) {
            Long startTime = (Long) event.getProperty("timeStamp");
            Map<String, Object> properties = new HashMap<>();
            properties.put("timeStamp", startTime);
            initialEvent = Event.createEvent(event.getName(), event.getTarget(), properties);
            return;
        }

        // Stored before the delta lookup, so a delta whose start name equals this event's own name
        // finds this event and measures zero.
        mEventList.put(event.getName(), event);
        logEventTimerMetric(event, event.getName());

        MetricDelta mDelta = mDeltaMap.get(event.getName());
        if(mDelta != null) {
            // If the start event has not arrived since the last clear, this is null and the delta
            // timer is skipped.
            Event startEvent = mEventList.get(mDelta.getT0());
            logEventTimerMetric(startEvent, event, mDelta.getDeltaName());
        }
    }

    public void reset(){
        initialEvent = null;
        mEventList.clear();
    }

    /**
     * Restamps the baseline with the current time and forgets stored events, so deltas cannot
     * start from events seen before the restart.
     */
    public void resetInitialEventTimer(){
        if(initialEvent != null){
            initialEvent.setProperty("timeStamp", System.currentTimeMillis());
        }
        mEventList.clear();
    }

    public void resetInitialEventTimerIfNeeded(Map<String, Object> metricProperties) {
        // The value must be a Boolean; only an explicit true restarts the timer, and a missing key
        // leaves everything as is.
        Boolean resetStartTimer = (Boolean) metricProperties.get("resetStartMetric");
        if(resetStartTimer != null && resetStartTimer.equals(true)){
            resetInitialEventTimer();
        }
    }

    /**
     * Replaces the whole map; it must not be null because logMetricEvent calls get on it for every
     * non-baseline event.
     */
    public void setMetricDeltaMap(Map<String, MetricDelta> deltaMap){
        mDeltaMap = deltaMap;
    }

    public void setPrefix(String prefix) {
        mPrefix = prefix;
    }

    private void logEventTimerMetric(Event startEvent, Event endEvent, String metricName) {

        if(startEvent == null || endEvent == null) {
            return;
        }

        // Names that fail the validity check are dropped without recording anything.
        String metricNameStr = mPrefix + metricName;
        if(!ComponentUtils.getInstance().isValidMetricName(metricNameStr)) {
            return;
        }

        // Timestamps are in milliseconds and converted to nanoseconds, so a start of 1000 and an
        // end of 1250 add 250,000,000 ns to the timer.
        Long endTime = (Long)endEvent.getProperty("timeStamp");
        Long startTime = (Long)startEvent.getProperty("timeStamp");

        BasicMetricTimer resourceLoadTimer = new BasicMetricTimer(metricNameStr);
        // If either timestamp is missing the timer is still recorded, just without any elapsed
        // time added.
        if(endTime != null && startTime != null) {
            long time = endTime - startTime;
            resourceLoadTimer.inc(TimeUnit.NANOSECONDS.convert(time, TimeUnit.MILLISECONDS));
        }
        // Metadata comes only from the end event: its parameters map, plus componentId and
        // rootComponentId when componentId is present.
        Map<String, Object> metricProperties = (Map<String, Object>)endEvent.getProperty("parameters");
        if(metricProperties != null) {
            resourceLoadTimer.addMetaData(metricProperties);
        }
        String cId = (String)endEvent.getProperty("componentId");
        if(cId != null) {
            Map<String, Object> metaData = new HashMap<>();
            metaData.put("componentId", cId);
            metaData.put("rootComponentId", endEvent.getProperty("rootComponentId"));
            resourceLoadTimer.addMetaData(metaData);
        }
        mMetrics.record(resourceLoadTimer);
    }

}
