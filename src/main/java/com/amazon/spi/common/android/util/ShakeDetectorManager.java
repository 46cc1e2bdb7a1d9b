package com.amazon.spi.common.android.util;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.common.constants.events.EventNames;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.spi.common.android.util.preferences.UserPreferences;
import com.squareup.seismic.ShakeDetector;

/**
 * Hears the shakes the activities detect (shake to report) and tells the pages through a shakeDetected event
 * on the SMPUICoreComp.
 */
public class ShakeDetectorManager implements ShakeDetector.Listener {

    // holds the shake sensitivity (SHAKE_TO_REPORT_SENSITIVITY) the activities read
    public final UserPreferences mUserPreferences;

    public ShakeDetectorManager(final UserPreferences userPreferences) {
        mUserPreferences = userPreferences;
    }

    @Override
    public void hearShake() {
        final ComponentInterface<?> uiCoreComp = ComponentFactory.getInstance().create("SMPUICoreComp", null, null);
        if (uiCoreComp != null) {
            uiCoreComp.fireEvent(Event.createEvent(EventNames.SHAKE_DETECTED, uiCoreComp));
        }
    }

    public static class SingletonHelper {
        public static final ShakeDetectorManager INSTANCE = new ShakeDetectorManager(UserPreferences.getInstance());
    }

}
