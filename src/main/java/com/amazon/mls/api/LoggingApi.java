/*
 * Holds the process-wide logger: one LoggingApi built lazily on the ConfigurationApi singleton,
 * whose loggerBridge is a BufferedLogger over that configuration.
 */
package com.amazon.mls.api;

import com.amazon.identity.auth.device.kk;
import com.amazon.mls.api.internal.BufferedLogger;
import com.amazon.mls.api.loggers.Logger;
import com.amazon.mls.config.ConfigurationApi;

public class LoggingApi {
    public final Logger loggerBridge;

    public LoggingApi(ConfigurationApi configurationApi) {
        this.loggerBridge = new BufferedLogger(configurationApi, new kk(configurationApi));
    }

    public static final class InstanceHolder {
        public static LoggingApi INSTANCE = new LoggingApi(ConfigurationApi.InstanceHolder.INSTANCE);
    }
}
