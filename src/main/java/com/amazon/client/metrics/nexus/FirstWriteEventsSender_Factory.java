/*
 * Builds a new FirstWriteEventsSender on each get call, taking the Context from the first
 * provider.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import javax.inject.Provider;

public final class FirstWriteEventsSender_Factory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<NexusWeblabs> nexusWeblabsProvider;

    public FirstWriteEventsSender_Factory(Provider<Context> provider, Provider<NexusWeblabs> provider2) {
        this.contextProvider = provider;
        this.nexusWeblabsProvider = provider2;
    }

    @Override // javax.inject.Provider
    public Object get() {
        Context context = this.contextProvider.get();
        // The NexusWeblabs provider is still invoked here, but its result is dropped, and only the
        // Context reaches the constructor.
        this.nexusWeblabsProvider.get();
        return new FirstWriteEventsSender(context);
    }
}
