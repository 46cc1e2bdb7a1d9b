package com.amazon.client.metrics.nexus;

/**
 * Provider class used to inject the endpoint type to use. Use this class to
 * override the endpoint type to use.
 */
public interface EndpointTypeProvider {
    /**
     * Returns 2 for pre-production. Any other value selects the production path.
     */
    public int getEndpointType$enumunboxing$();
}
