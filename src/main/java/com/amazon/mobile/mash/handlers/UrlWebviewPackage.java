package com.amazon.mobile.mash.handlers;

import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.metrics.MetricSender;

/**
 * This data container class holds different fields
 * as a single reference to be passed to Handlers.
 *
 */
public final class UrlWebviewPackage {
    /**
     * Handlers read mUrl without a null check, so it must be set before the package is passed to
     * them.
     */
    public String mUrl;
    public String mPageType;
    public MASHWebView mWebView;
    public MetricSender mMetricSender;
}
