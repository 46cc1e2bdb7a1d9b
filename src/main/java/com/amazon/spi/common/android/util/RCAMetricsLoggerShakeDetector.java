package com.amazon.spi.common.android.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.common.lib.metrics.BasicMetric;

/**
 * Listens to the accelerometer and records a metric for each shake of the device, so that root cause analysis
 * (RCA) can tie what went wrong to the moment the user shook the device. A shake is MIN_STRONG_SAMPLES readings
 * above SHAKE_THRESHOLD_GRAVITY within SHAKE_WINDOW_MILLIS; shakes closer than SHAKE_PAUSE_MILLIS count once.
 */
public class RCAMetricsLoggerShakeDetector implements SensorEventListener {

    private static final String RCA_SHAKE_METRIC = "RCAShakeDetected";
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.5f;
    private static final int MIN_STRONG_SAMPLES = 3;
    private static final long SHAKE_WINDOW_MILLIS = 500L;
    private static final long SHAKE_PAUSE_MILLIS = 1000L;

    public Sensor accelerometer;
    public SensorManager sensorManager;

    private long mWindowStart;
    private int mStrongSamples;
    private long mLastShake;

    @Override
    public void onSensorChanged(final SensorEvent event) {
        final float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        final float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        final float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        if (gX * gX + gY * gY + gZ * gZ <= SHAKE_THRESHOLD_GRAVITY * SHAKE_THRESHOLD_GRAVITY) {
            return;
        }

        final long now = System.currentTimeMillis();
        if (now - mWindowStart > SHAKE_WINDOW_MILLIS) {
            mWindowStart = now;
            mStrongSamples = 0;
        }
        mStrongSamples++;
        if (mStrongSamples >= MIN_STRONG_SAMPLES && now - mLastShake > SHAKE_PAUSE_MILLIS) {
            mLastShake = now;
            mStrongSamples = 0;
            ComponentFactory.getInstance().getMetricLogger().record(new BasicMetric(RCA_SHAKE_METRIC, 1));
        }
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        // the accuracy does not change how shakes are counted
    }

}
