/*
 * Builds the configured MetricSender by reading a class name from application meta-data and
 * instantiating that class reflectively. get() first tries a public constructor taking a Context,
 * then falls back to the no-argument constructor. Lookup, access and construction failures are
 * rethrown as MetricConfigurationException carrying the class name.
 */
package com.amazon.mobile.mash.metrics;

import android.content.Context;

import com.amazon.mobile.mash.util.ApplicationHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Provides an implementation of metric sending.  The class named in the application's meta-data
 * is instantiated, preferring a constructor that takes a {@link Context}.  If no class is
 * configured, a {@link MetricConfigurationException} is thrown.
 */
public class MetricSenderProvider {

    public MetricSender get(Context context) {
        String className = ApplicationHelper.getMetaData(context, METRIC_SENDER_META_DATA_KEY);

        // Null means either the app has no meta-data bundle or the key has no string entry; both
        // fail here before any reflection.
        if (className == null) {
            throw new MetricConfigurationException("No metric sender configured");
        }

        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new MetricConfigurationException("Metric sender class not found: " + className, e);
        }

        try {
            // getConstructor finds only a public constructor whose single parameter type is
            // exactly Context.
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            try {
                // The cast is not caught, so a class that does not implement MetricSender ends in
                // a ClassCastException rather than a MetricConfigurationException.
                return (MetricSender) constructor.newInstance(context);
            } catch (IllegalAccessException e) {
                throw new MetricConfigurationException("Metric sender class could not be accessed: " + className, e);
            } catch (InvocationTargetException e) {
                throw new MetricConfigurationException("Metric sender class threw an exception during construction: " + className, e);
            }
        } catch (NoSuchMethodException e) {
            // No context constructor, so fall back to the empty constructor.
            try {
                // Class.newInstance needs an accessible no-argument constructor and passes on
                // exceptions thrown by that constructor without wrapping them.
                return (MetricSender) clazz.newInstance();
            } catch (InstantiationException e1) {
                throw new MetricConfigurationException("Metric sender class could not be instantiated (Are you providing an empty public constructor?): " + className, e1);
            } catch (IllegalAccessException e1) {
                throw new MetricConfigurationException("Metric sender class could not be accessed: " + className, e1);
            }
        } catch (InstantiationException e) {
            // Reached when the Context constructor exists but the class is abstract.
            throw new MetricConfigurationException("Metric sender class could not be instantiated (Are you providing an empty public constructor?): " + className, e);
        }
    }

    /**
     * Name of the application meta-data entry in the manifest that holds the sender's class name.
     */
    private static final String METRIC_SENDER_META_DATA_KEY = "com.amazon.mobile.smash.metric-sender";
}
