/*
 * Holds the single process-wide MLS configuration: settings, event metadata, the logger factory,
 * and the listeners waiting for configuration to finish.
 */
package com.amazon.mls.config;

import com.amazon.identity.auth.device.j;
import com.amazon.mls.config.metadata.EventMetadata;
import com.amazon.mls.config.settings.RuntimeSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * MLS's process-wide configuration: set once (see NexusMetricsTransport), then read by the loggers.
 */
public final class ConfigurationApi {
    /**
     * Guards isConfigured and initializationListeners; BufferedLogger registers and checks under
     * it.
     */
    public final Object initializationLock = new Object();
    public boolean isConfigured;
    public RuntimeSettings runtimeSettings;
    public EventMetadata eventMetadata;
    public j loggerFactory;
    public final List<InitializationListener> initializationListeners = new ArrayList<>();

    public interface InitializationListener {
        void initializationComplete();
    }

    /**
     * The instance is created when InstanceHolder is first loaded, which the JVM does once, on
     * first use.
     */
    public static final class InstanceHolder {
        public static final ConfigurationApi INSTANCE = new ConfigurationApi();
    }
}
