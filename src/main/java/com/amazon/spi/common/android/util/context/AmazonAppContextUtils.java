/*
 * Holds four collaborators (environment state, a device data store, UI utilities and user
 * preferences), which are passed into the constructor and kept in public fields that can be
 * reassigned. InstanceHelper builds one shared instance when that holder class is first loaded. It
 * feeds in each collaborator's own shared instance.
 */
package com.amazon.spi.common.android.util.context;

import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.spi.common.android.util.EnvironmentState;
import com.amazon.spi.common.android.util.preferences.UserPreferences;

public class AmazonAppContextUtils {

    /**
     * Static, so one value is shared by every instance; it stays null until something assigns it.
     */
    public static String sAppContextCookie;
    public EnvironmentState environmentState;
    public DeviceDataStoreInterface deviceDataStore;
    public UiUtils uiUtils;
    public UserPreferences userPreferences;

    public AmazonAppContextUtils(final EnvironmentState environmentState,
                          final DeviceDataStoreInterface deviceDataStore,
                          final UiUtils uiUtils,
                          final UserPreferences userPreferences) {
        this.environmentState = environmentState;
        this.deviceDataStore = deviceDataStore;
        this.uiUtils = uiUtils;
        this.userPreferences = userPreferences;
    }

    /**
     * Declares no methods, so any class can implement it.
     */
    public interface DeviceDataStoreInterface {
    }

    public static final class InstanceHelper {
        public static final AmazonAppContextUtils INSTANCE = new AmazonAppContextUtils(
                EnvironmentState.InstanceHelper.INSTANCE,
                DefaultDeviceDataStore.INSTANCE,
                UiUtils.getInstance(),
                UserPreferences.getInstance()
        );
    }

}
