/*
 * Supplies a new NexusEventUtil on every get call through one enum constant.
 */
package com.amazon.client.metrics.nexus;

import javax.inject.Provider;

public enum NexusEventUtil_Factory implements Provider {
    INSTANCE;

    @Override
    public Object get() {
        return new NexusEventUtil();
    }
}
