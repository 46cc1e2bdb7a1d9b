/*
 * Lazily builds one process-wide EventComponent from an EventModule over the application context.
 * The method is synchronized, so concurrent first calls still create only one component.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

public class ComponentSingleton {
    public static EventComponent sInstance;

    public static synchronized EventComponent getInstance(final Context context) {
        if (sInstance == null) {
            final DaggerEventComponent.Builder builder = new DaggerEventComponent.Builder(null);
            builder.eventModule = new EventModule(context.getApplicationContext());
            sInstance = new DaggerEventComponent(builder, null);
        }
        return sInstance;
    }
}
