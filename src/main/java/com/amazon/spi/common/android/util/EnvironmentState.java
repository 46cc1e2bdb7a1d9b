package com.amazon.spi.common.android.util;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * The app's name, version and environment (prod, gamma or devo), filled in by the application at start.
 */
public class EnvironmentState {

    public String appName = "";
    public String name = "prod";
    public String version = "";
    public String rawVersionName = "";
    public String osVariant = "Android";
    public boolean debug;
    public Provider<String> sessionIdProvider;
    public Provider<String> customerIdProvider;
    // document location -> content URI of the files picked for upload
    public final Map<String, String> fileUploadMap = new HashMap<>();

    public static EnvironmentState getInstance() {
        return InstanceHelper.INSTANCE;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersion() {
        return version;
    }

    public Provider<String> getCustomerIdProvider() {
        return customerIdProvider;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isDevo() {
        return "devo".equals(name);
    }

    public boolean isGamma() {
        return "gamma".equals(name);
    }

    public static final class InstanceHelper {
        public static final EnvironmentState INSTANCE = new EnvironmentState();
    }

}
