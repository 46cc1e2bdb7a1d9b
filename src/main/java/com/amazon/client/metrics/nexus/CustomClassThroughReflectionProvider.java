/*
 * Supplies an implementation of a base interface, preferring a class named in the app manifest's
 * meta-data and falling back to a supplied default. The constructor reads the class name once,
 * keyed by the interface's fully qualified name. getInstance then loads that class, checks it is
 * assignable to the interface and creates it through its no-argument constructor. Each lookup
 * problem records a separate Failure event through NexusMetricHelper, and each getInstance call
 * also records one event counting either External or Default.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.internal.BasicMetricEvent;

public class CustomClassThroughReflectionProvider<T> {

    /**
     * Metric event type used for every event this provider records.
     */
    public final  int mMetricOperation;
    public final Class<T> mBaseInterface;
    public final String mImplementationClassName;
    public final ProvidedDefaultImplementation<T> mDefaultImplementationProvider;
    public final NexusMetricHelper mMetricHelper;
    public final Context mContext;

    /**
     * Supplies the fallback object when no external class can be created.
     */
    public interface ProvidedDefaultImplementation<T> {
        T getDefaultImplementation();
    }

    public CustomClassThroughReflectionProvider(final Context context, final NexusMetricHelper nexusMetricHelper, final Class<T> baseInterface, final int metricEventTypes,
                                                 final ProvidedDefaultImplementation<T> defaultImplementationProvider,
                                                 final CustomClassThroughReflectionProvider$1 accessMarker) {
        // The helper and context must be assigned before the manifest lookup, which reads mContext
        // and may record a failure through mMetricHelper.
        mMetricHelper = nexusMetricHelper;
        mContext = context;
        //load class name from manifest
        String className = getClassNameFromManifest(baseInterface);
        //save baseInterface, defaultProvider, class name and metricsoperationType to the provider
        mImplementationClassName  = className;
        mMetricOperation  = metricEventTypes;
        mBaseInterface  = baseInterface;
        mDefaultImplementationProvider  = defaultImplementationProvider;

     }

    /**
     * Get the name of the custom class from the manifest, use the base class name as the metatag key
     */
    private String getClassNameFromManifest(final Class<T> baseInterface) {
        // Stays empty when the package lookup fails or there is no meta-data bundle;
        // Bundle.getString returns null when the key is absent.
        String value = "";
        try {
            PackageManager pm = mContext.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            final Bundle bundle = ai.metaData;
            if(bundle!= null){
                // Example: for an interface com.example.Foo, a meta-data entry named
                // com.example.Foo with value com.example.FooImpl yields com.example.FooImpl.
                value = bundle.getString(baseInterface.getName());
            }
        } catch (PackageManager.NameNotFoundException e) {
            //let 's not stop the metrics because of a reading issue
            String.format("Exception reading the external custom class of %s", baseInterface.getName());
            addAndSendFailureCounter();
        }
        return value;
    }

    public final void addAndSendFailureCounter() {
        // Each failure is sent as its own event, separate from the event getInstance records.
        final MetricEvent metricEvent = mMetricHelper.createMetricEvent$enumunboxing$(mMetricOperation, "");
        ((BasicMetricEvent) metricEvent).incrementCounter("Failure", 1.0);
        mMetricHelper.record(metricEvent);
    }

    public T getInstance(){
        // The BasicMetricEvent casts below assume the helper returns that type.
        final MetricEvent metricEvent = mMetricHelper.createMetricEvent$enumunboxing$(mMetricOperation, "");

        T data = null;
        String className = mImplementationClassName;
        // TextUtils.isEmpty covers both the null and the empty result of the manifest lookup, and
        // reflection is skipped entirely.
        if( !TextUtils.isEmpty(className) ) {
            Class<?> clazz = null;
            //try to instantiate the external class
            try {
                clazz = getClassFromString(className);
                // A class that is not assignable comes back as null, so no instance is attempted.
                clazz = validateInterface(clazz);
            } catch (ClassNotFoundException e) {
                String.format("%s not found for base interface %s", className, mBaseInterface.getName());
                addAndSendFailureCounter();
            }
            if(clazz != null) {
                try {
                    // The unchecked cast holds because validateInterface confirmed assignability;
                    // a class without an accessible no-argument constructor lands in one of the
                    // catches below.
                    data = (T) clazz.newInstance();
                } catch (InstantiationException e) {
                    String.format("%s instantiation issue for base interface %s", clazz.getName(), mBaseInterface.getName());
                    addAndSendFailureCounter();
                } catch (IllegalAccessException e) {
                    String.format("Access issue for %s while trying to instantiate %s", clazz.getName(), mBaseInterface.getName());
                    addAndSendFailureCounter();
                }
            }
        }

        // Any failed step leaves data null, so the default is used and counted.
        if (data != null) {
            ((BasicMetricEvent) metricEvent).incrementCounter("External", 1.0);
        } else {
            //get default provided data, and log the used default
            ((BasicMetricEvent) metricEvent).incrementCounter("Default", 1.0);
            data = mDefaultImplementationProvider.getDefaultImplementation();
        }

        mMetricHelper.record(metricEvent);
        return data;
    }


    private Class<?> validateInterface(final Class<?> inputClass) {
        Class<?> clazz = inputClass;
        if (!mBaseInterface.isAssignableFrom(clazz)) {
            String.format("%s is not a subclass  of base interface %s", mImplementationClassName, mBaseInterface.getName());
            addAndSendFailureCounter();
            clazz = null;
        }
        return clazz;
    }

    private Class<?> getClassFromString(final String className) throws ClassNotFoundException{
        // Passing false loads the class without running its static initializers, which then run at
        // newInstance; the class must be visible to this class's loader.
        return Class.forName(className, false, CustomClassThroughReflectionProvider.class.getClassLoader());
    }
}
