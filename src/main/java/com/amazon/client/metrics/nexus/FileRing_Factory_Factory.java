/*
 * Supplies a new FileRing.Factory on each get call, built from whatever Context and
 * NexusMetricHelper the two stored providers return at that moment.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import javax.inject.Provider;

public final class FileRing_Factory_Factory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<NexusMetricHelper> metricHelperProvider;

    public FileRing_Factory_Factory(Provider<Context> provider, Provider<NexusMetricHelper> provider2) {
        this.contextProvider = provider;
        this.metricHelperProvider = provider2;
    }

    @Override // javax.inject.Provider
    public Object get() {
        // Both providers are queried again on every call, so no factory instance is cached here.
        return new FileRing.Factory(this.contextProvider.get(), this.metricHelperProvider.get());
    }
}
