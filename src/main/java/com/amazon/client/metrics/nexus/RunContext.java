package com.amazon.client.metrics.nexus;

/**
 * Provides the session, customer and marketplace IDs of the current run.
 */
public interface RunContext {
    /**
     * The session ID.
     *
     * @return The current session ID.
     */
    String getSessionId();

    /**
     * The customer ID.
     *
     * @return The current customer ID.
     */
    String getCustomerId();

    /**
     * The marketplace ID.
     *
     * @return The current marketplace ID.
     */
    String getMarketplaceId();

    /**
     * Allows registration to listen for modifications in the run context.
     */
    void addListener(RunContextListener listener);
}
