/*
 * Supplies a process-wide MetricsFactory tied to an Android Context, whose metrics service is the
 * binder of a lazily created GenericMetricsServiceAdapter.
 */
package com.amazon.client.metrics.thirdparty;

import android.content.Context;

import java.util.Objects;

public class AndroidMetricsFactoryImpl extends AbstractMetricsFactoryImpl {
    public final Context mContext;

    public AndroidMetricsFactoryImpl(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first caller's context is kept, and later calls return that same instance whatever
     * context they pass.
     */
    public static synchronized MetricsFactory getInstance(Context context) {
        if (sMetricsFactory == null) {
            sMetricsFactory = new AndroidMetricsFactoryImpl(context);
        }
        return sMetricsFactory;
    }

    @Override
    public IMetricsService getService() {
        // The adapter and the service binder are each created once and then reused from
        // sMetricsService on later calls.
        if (sMetricsService == null) {
            if (GenericMetricsServiceAdapter.sGenericMetricsServiceAdapter == null) {
                GenericMetricsServiceAdapter.sGenericMetricsServiceAdapter =
                        new GenericMetricsServiceAdapter(mContext);
            }
            Objects.requireNonNull(GenericMetricsServiceAdapter.sGenericMetricsServiceAdapter);
            sMetricsService = GenericMetricsServiceAdapter.sGenericMetricsServiceAdapter.mBinder;
        }
        return sMetricsService;
    }
}
