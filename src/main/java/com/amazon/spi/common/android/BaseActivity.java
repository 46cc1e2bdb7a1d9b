/*
 * Activity base that applies the chosen app locale and dark mode, and keeps two accelerometer
 * shake listeners alive only while the activity is in the foreground. attachBaseContext swaps in a
 * locale-specific context before anything else runs. onCreate sets the theme, records the night
 * mode as a baseline and builds both detectors. onResume registers the detectors and onPause
 * unregisters them. onConfigurationChanged and onRestart compare the current night mode with that
 * baseline and recreate the activity when it differs.
 */
package com.amazon.spi.common.android;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.amazon.mosaic.android.components.utils.ThemeManager;
import com.amazon.mosaic.common.lib.logs.LogHandler;
import com.amazon.spi.common.android.util.RCAMetricsLoggerShakeDetector;
import com.amazon.spi.common.android.util.ShakeDetectorManager;
import com.amazon.spi.common.android.util.locality.LocaleUtils;
import com.amazon.spi.common.android.util.logging.Slog;
import com.amazon.spi.common.android.util.preferences.UserPreferences;
import com.squareup.seismic.ShakeDetector;

import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

/*
 * Base class for all activities in the system.
 */
public class BaseActivity extends AppCompatActivity {
    private final UserPreferences mUserPreferences = UserPreferences.getInstance();
    // Shake Detector
    private ShakeDetector mShakeDetector;
    private RCAMetricsLoggerShakeDetector mRCAShakeDetector;
    // Night mode of the configuration last seen, used to detect device mode changes
    private boolean mPreviousConfigNightMode = false;

    /**
     * When a locale has been applied, the incoming context is replaced by one built from an
     * override configuration for that locale, so resources resolve in it. When no locale has been
     * applied, the context passes through unchanged.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        final LocaleUtils localeUtils = LocaleUtils.SingletonHelper.INSTANCE;
        Locale mAppliedLocale = localeUtils.mAppliedLocale;
        if (mAppliedLocale != null) {
            // step 1. Set the app default locale.
            localeUtils.setAppDefaultLocale(mAppliedLocale);
            // step 2. Create overrided configuration for this locale.
            Configuration overrideConfig = localeUtils.createOverrideConfigurationForLocale(
                    localeUtils.mAppliedLocale, null);
            String.format("Override Config with locale %s_%s when creating %s",
                    localeUtils.mAppliedLocale.getLanguage(), localeUtils.mAppliedLocale.getCountry(),
                    newBase);
            ConcurrentLinkedQueue<LogHandler> handlers = Slog.mHandlers;
            // step 3. We use override configuration to create context for baseContext
            // step 4. The context with updated config will be used as base context of activity.
            newBase = newBase.createConfigurationContext(overrideConfig);
        }
        // The superclass must receive the possibly wrapped context; passing the original would
        // drop the locale override.
        super.attachBaseContext(newBase);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switchThemeIfChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The preference defaults to true when it is missing, so this flag is true only when dark
        // mode was explicitly stored as false. In that case the explicit-argument overload of
        // setDarkMode is used instead of the one-argument form.
        boolean darkModeError = !mUserPreferences.getPreferences().getBoolean("DARK_MODE_ENABLED", true);
        if(darkModeError){
            ThemeManager.setDarkMode(this, Integer.parseInt("1"));
        }else {
            ThemeManager.setDarkMode(this);
        }
        super.onCreate(savedInstanceState);
        // The night mode is sampled after super.onCreate and becomes the baseline that
        // switchThemeIfChanged compares against.
        mPreviousConfigNightMode = ThemeManager.darkModeEnabled(this);
        // A non-positive stored sensitivity disables shake detection
        ShakeDetectorManager shakeDetectorManager = ShakeDetectorManager.SingletonHelper.INSTANCE;
        ShakeDetector shakeDetector = new ShakeDetector(shakeDetectorManager);
        // A missing value reads as -1. For example, a missing value or a stored 0 leaves
        // mShakeDetector null, so onResume and onPause skip it.
        int sensitivity = shakeDetectorManager.mUserPreferences.getPreferences()
                .getInt("SHAKE_TO_REPORT_SENSITIVITY", -1);
        if (sensitivity <= 0) {
            shakeDetector = null;
        } else {
            shakeDetector.setSensitivity(sensitivity);
        }
        mShakeDetector = shakeDetector;
        // The RCA detector is always created, but it is registered only in onResume.
        mRCAShakeDetector = new RCAMetricsLoggerShakeDetector();
        // This runs only on API levels above R, that is, 31 and up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            //Tying android layout direction with the device language selected from Settings screen
            getWindow().getDecorView().setLayoutDirection(getResources().getConfiguration().getLayoutDirection());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mShakeDetector != null) {
            mShakeDetector.stop();
        }
        // Unregistering only when both the sensor and the manager are set avoids acting on a
        // listener that onResume never registered.
        if (mRCAShakeDetector != null) {
            Sensor accelerometer = mRCAShakeDetector.accelerometer;
            if (accelerometer != null) {
                SensorManager sensorManager = mRCAShakeDetector.sensorManager;
                if (sensorManager != null) {
                    sensorManager.unregisterListener(mRCAShakeDetector, accelerometer);
                    // Clearing both fields lets the next onResume register again, because it
                    // registers only when the accelerometer is null.
                    mRCAShakeDetector.sensorManager = null;
                    mRCAShakeDetector.accelerometer = null;
                }
            }
        }
    }

    /**
     * Re-applies the stored dark mode setting and switches the theme if the device mode changed.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        // Unlike onCreate, nothing is applied when the flag is false; only the forced case is
        // re-applied.
        boolean darkModeError = !mUserPreferences.getPreferences().getBoolean("DARK_MODE_ENABLED", true);
        if(darkModeError){
            ThemeManager.setDarkMode(this, Integer.parseInt("1"));
        }
        switchThemeIfChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mShakeDetector != null) {
            mShakeDetector.start((SensorManager) getSystemService(Context.SENSOR_SERVICE));
        }
        if (mRCAShakeDetector != null) {
            // The same system service is fetched separately for each detector.
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // The null check prevents a double registration across resumes. On a device without an
            // accelerometer, getDefaultSensor returns null, so the field stays null and the lookup
            // is retried on every resume.
            if (mRCAShakeDetector.accelerometer == null) {
                Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                mRCAShakeDetector.accelerometer = accelerometer;
                if (accelerometer != null) {
                    mRCAShakeDetector.sensorManager = sensorManager;
                    sensorManager.registerListener(mRCAShakeDetector, accelerometer,
                            SensorManager.SENSOR_DELAY_FASTEST);
                }
            }
        }
    }

    /**
     * Handles the case to switch theme if device Mode is changed
     */
    private void switchThemeIfChanged() {
        // When the mode differs from the baseline, the baseline is flipped before recreate().
        // Further calls on this same instance then see no difference and do not recreate it again.
        boolean isCurrentConfigNightMode = ThemeManager.darkModeEnabled(this);
        // If current mode == previous mode, don't have to change anything
        if (isCurrentConfigNightMode != mPreviousConfigNightMode) {
            // Toggle mPreviousConfigNightMode
            mPreviousConfigNightMode = !mPreviousConfigNightMode;
            this.recreate();
        }
    }
}
