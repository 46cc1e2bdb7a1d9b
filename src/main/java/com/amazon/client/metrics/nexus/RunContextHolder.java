package com.amazon.client.metrics.nexus;

/**
 * Holds the {@link RunContext} of a producer's events, with the values cached from it; the cached values are
 * dropped when the run context changes ({@code EventWriterHandler.updateContext}).
 */
public class RunContextHolder {
    public final RunContext mRunContext;
    public String mNameValues;
    public String mIdValues;
    public String mItemIdValues;

    public RunContextHolder(final RunContext runContext) {
        mRunContext = runContext;
    }
}
