/*
 * Answers feature-flag questions by letting each Feature read its own value from the Context given
 * at construction. A null context is rejected up front, so isEnabled always has a context to pass.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.identity.auth.device.features.Feature;

public class ContextFeatureGate extends FeatureGate {
    public final Context mContext;

    public ContextFeatureGate(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.mContext = context;
    }

    @Override // com.amazon.identity.auth.device.FeatureGate
    public boolean isEnabled(Feature feature) {
        return feature.fetchValue(this.mContext);
    }
}
