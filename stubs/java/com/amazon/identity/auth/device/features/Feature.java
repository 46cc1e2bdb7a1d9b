// Stand-in for the MAP sign-in SDK's feature switch (the MAP SDK is Amazon's and cannot be had here): the one call
// ContextFeatureGate makes, whether the feature is on for a context.
package com.amazon.identity.auth.device.features;

import android.content.Context;

public interface Feature {
    boolean fetchValue(Context context);
}
