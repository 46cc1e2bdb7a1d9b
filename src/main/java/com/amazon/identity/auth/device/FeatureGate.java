/*
 * Abstract check for whether a given Feature is turned on; subclasses decide where the values come
 * from.
 */
package com.amazon.identity.auth.device;

import com.amazon.identity.auth.device.features.Feature;

public abstract class FeatureGate {
    public abstract boolean isEnabled(Feature feature);
}
