package com.amazon.client.metrics.nexus;

/**
 * Listener for changes to the run context (runtime information like session and customer ID).
 *
 * @see RunContext#addListener(RunContextListener)
 */
public interface RunContextListener {
}
