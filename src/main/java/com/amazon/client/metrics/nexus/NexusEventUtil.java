package com.amazon.client.metrics.nexus;

/**
 * Event helper injected into {@link NexusEventRecorder}; no member of it is called.
 */
public class NexusEventUtil {
}
