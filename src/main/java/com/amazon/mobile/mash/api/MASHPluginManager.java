/*
 * A plugin manager for a MASH web view that builds a metric sender from the application context at
 * construction. When Cordova calls exec, it checks the service and action names and then obtains
 * an event from that sender.
 */
package com.amazon.mobile.mash.api;

import android.content.Context;

import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.metrics.MetricSender;
import com.amazon.mobile.mash.metrics.MetricSenderProvider;

import java.util.List;
import java.util.Objects;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;

/**
 * Customized {@link PluginManager} implementation that is responsible for exec'ing native-side plugins.
 */
public class MASHPluginManager extends PluginManager {
    public final CordovaInterface mCordovaInterface;
    public final MetricSender mMetricSender;

    public MASHPluginManager(final MASHWebView webView, final CordovaInterface cordovaInterface,
                             final CordovaWebView cordovaWebView, final List<PluginEntry> pluginEntries) {
        super(cordovaWebView, cordovaInterface, pluginEntries);
        mCordovaInterface = cordovaInterface;
        // Uses the application context, not the view's context, so the sender does not keep the
        // view's activity reachable.
        final Context context = webView.getContext().getApplicationContext();
        mMetricSender = new MetricSenderProvider().get(context);
    }

    @Override
    public void exec(final String service, final String action, final String callbackId, final String rawArgs) {
        // A null service or action fails at once with a NullPointerException that names the
        // argument.
        Objects.requireNonNull(service, "service");
        Objects.requireNonNull(action, "action");

        mMetricSender.obtainEvent();
        throw new NullPointerException();
    }
}
