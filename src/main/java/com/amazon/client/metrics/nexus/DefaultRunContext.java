/*
 * Fallback RunContext that returns empty session and customer IDs and one fixed marketplace ID,
 * and ignores listeners, so its values never change.
 */
package com.amazon.client.metrics.nexus;

/**
 * Default run context override methods
 *
 */
public class DefaultRunContext implements RunContext {

    @Override
    public String getSessionId() { return "";}

    @Override
    public String getCustomerId() { return "";}

    @Override
    public String getMarketplaceId() { return "ATVPDKIKX0DER";}

    @Override
    public void addListener(final RunContextListener obj) {
        //nothing to do
    }

}
