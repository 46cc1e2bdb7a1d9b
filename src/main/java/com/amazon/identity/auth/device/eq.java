package com.amazon.identity.auth.device;

import com.amazon.katal.java.metrics.KatalMetricObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Katal metric store (r8 name, held by {@code KatalMetricUtils.katalMetricStoreInterface}): metrics kept by key
 * until they can be published. Callers remove entries while iterating, hence the concurrent map.
 */
public final class eq {
    public final Map<String, KatalMetricObject> lV = new ConcurrentHashMap<>();
}
