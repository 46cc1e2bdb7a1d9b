/*
 * Picks, once per process, which device-info provider and helper to use from checks on the device
 * and user. A double-checked lazy singleton exposes the result.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

public final class DeviceInfoManager {
    public static volatile DeviceInfoManager instance;
    public DeviceInfoBase deviceInfo;
    public DeviceInfoHelper infoHelper;

    public DeviceInfoManager(Context context) {
        boolean isAmazonTablet;
        DeviceInfoHelperImpl deviceInfoHelperImpl;
        // The flag is read once and reused both for the first branch and for the shared helper's
        // init.
        boolean featureEnabled = ContextChecks.isFeatureEnabled(context, Features.DEFAULT);
        // When the flag is on, ContextChecks.isFireDevice takes priority over all other checks.
        if (featureEnabled && ContextChecks.isFireDevice(context)) {
            this.deviceInfo = new ConfigurationProvider(context);
            this.infoHelper = new TableSchema(new Features(AppContextProvider.fromContext(context)), context);
            return;
        }
        // Secondary users never take the tablet branch, even on a device that
        // DeviceTypeChecks.isAmazonTablet accepts.
        if (!ContextChecks.isSecondaryUser(context) && DeviceTypeChecks.isAmazonTablet(context)) {
            isAmazonTablet = true;
        } else {
            isAmazonTablet = false;
        }
        if (isAmazonTablet) {
            synchronized (DeviceInfoHelperImpl.class) {
                // The lock makes init and the read of sharedInstance one step. The helper is
                // rebuilt when missing or when ThreadUtils2.needsRefresh reports true.
                if (DeviceInfoHelperImpl.sharedInstance == null || ThreadUtils2.needsRefresh()) {
                    DeviceInfoHelperImpl.init(context, featureEnabled);
                }
                deviceInfoHelperImpl = DeviceInfoHelperImpl.sharedInstance;
            }
            this.deviceInfo = new CachedDeviceInfo(deviceInfoHelperImpl.mContext, deviceInfoHelperImpl.featureSet);
            this.infoHelper = deviceInfoHelperImpl;
        } else if (ContextChecks.isLegacyDevice(context)) {
            this.deviceInfo = new LegacyDeviceInfo.Provider(context);
            this.infoHelper = DeviceInfoHelperFactory.create(context);
        } else {
            this.deviceInfo = new ConfigurationProvider(context);
            this.infoHelper = DeviceInfoHelperFactory.create(context);
        }
    }

    public static DeviceInfoManager getInstance(Context context) {
        // instance is volatile, so the second check under the lock stops two threads from both
        // constructing. Only the first caller's context is used, and later contexts are ignored.
        if (instance == null) {
            synchronized (DeviceInfoManager.class) {
                if (instance == null) {
                    instance = new DeviceInfoManager(context);
                }
            }
        }
        return instance;
    }

    public static DeviceInfoBase getDeviceInfo(Context context) {
        return getInstance(context).deviceInfo;
    }
}
