/*
 * A broadcast receiver whose onReceive does nothing with any intent, plus a public static listener
 * list shared across all instances.
 */
package com.amazon.client.metrics.thirdparty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.dp.logger.DPLogger;

import java.util.ArrayList;
import java.util.List;

public class MetricsBroadcastReceiver extends BroadcastReceiver {
    private static final DPLogger LOG = new DPLogger("MetricsBroadcastReceiver");

    public static List<Object> sUploadIntentListenerList = new ArrayList<Object>();

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
