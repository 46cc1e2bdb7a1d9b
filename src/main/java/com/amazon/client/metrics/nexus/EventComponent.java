package com.amazon.client.metrics.nexus;

/**
 * Component for the Event module
 */
public interface EventComponent {}
