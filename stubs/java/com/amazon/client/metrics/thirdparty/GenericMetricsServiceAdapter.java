// Stand-in for the adapter that binds to the on-device metrics service (IMetricsService over Binder). There is no
// such service here: its binder writes each recorded event to the log so that the app's metric calls can run.
package com.amazon.client.metrics.thirdparty;

import android.content.Context;
import android.util.Log;

public class GenericMetricsServiceAdapter {
    public static GenericMetricsServiceAdapter sGenericMetricsServiceAdapter;

    public final IMetricsService mBinder;

    public GenericMetricsServiceAdapter(Context context) {
        mBinder = (priority, program, source, dataPoints) ->
                Log.d("MetricsService", program + "/" + source + ": " + dataPoints.size() + " data points");
    }
}
