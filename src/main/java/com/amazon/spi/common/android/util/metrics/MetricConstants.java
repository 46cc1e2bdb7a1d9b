/*
 * Holds one constant, an unmodifiable set of eight request paths that is built once when the class
 * loads.
 */
package com.amazon.spi.common.android.util.metrics;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public class MetricConstants {
    /**
     * The set cannot be changed at runtime, so callers can share this one instance; Set.contains
     * matches whole strings only, so a trailing slash or a query string would not match.
     */
    public static final Set<String> CACHE_HIT_METRIC_PATHS_ALLOW_LIST = new ImmutableSet.Builder<String>()
            .add("/hz/m/nativehome/layout")
            .add("/hz/m/nativehome/components/tiles")
            .add("/hz/m/nativehome/components/navi")
            .add("/hz/m/nativehome/components/navi/async")
            .add("/hz/m/chart/native")
            .add("/hz/m/chart/native/sales-top-asins")
            .add("/hz/m/chart/native/sales-for-asin")
            .add("/hz/m/nav").build();
}
