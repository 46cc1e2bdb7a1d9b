/*
 * MetricEvent whose addCounter drops every value. Its constructor picks a path from the shared
 * platform flag, creating the shared DevicePlatformIdentifierUtil on first use.
 */
package com.amazon.client.metrics.common;

import androidx.constraintlayout.solver.SolverVariable$Type$r8$EnumUnboxingUtility;

import com.amazon.client.metrics.MetricEventType;
import com.amazon.client.metrics.common.internal.util.DevicePlatformIdentifierUtil;

/**
 * Implementation of the {@link MetricEvent} that drops the recorded data.
 */
public class NullMetricEvent implements MetricEvent {

    public NullMetricEvent(final String eventName, final String threadId, final int eventType) {

        if (DevicePlatformIdentifierUtil.sDevicePlatformIdentifierUtil == null) {
            DevicePlatformIdentifierUtil.sDevicePlatformIdentifierUtil = new DevicePlatformIdentifierUtil();
        }
        // With the flag set, it builds the other NullMetricEvent class with the int event type
        // mapped to a constant name; otherwise it only resolves the third-party MetricEventType by
        // that name.
        if (DevicePlatformIdentifierUtil.sDevicePlatformIdentifierUtil.mIsDevicePlatformFireOS) {
            new com.amazon.client.metrics.NullMetricEvent(
                    eventName, threadId, MetricEventType.valueOf(
                            SolverVariable$Type$r8$EnumUnboxingUtility.getEnum$name$$com$amazon$client$metrics$common$MetricEventType(eventType)));
        } else {
            // Enum.valueOf throws IllegalArgumentException when the mapped name has no matching
            // constant.
            com.amazon.client.metrics.thirdparty.MetricEventType.valueOf(
                    SolverVariable$Type$r8$EnumUnboxingUtility.getEnum$name$$com$amazon$client$metrics$common$MetricEventType(eventType));
        }
    }

    /**
     * Nothing is stored, so counters added here are lost.
     */
    @Override
    public void addCounter(final String cName, final double cValue) {
    }

}
