// Stand-in for the MAP sign-in SDK's base of a connection to another app's component (the MAP SDK is Amazon's and
// cannot be had here): it holds the component.
package com.amazon.identity.auth.device;

import android.content.ComponentName;

public class ComponentHolder {
    public final ComponentName componentName;

    public ComponentHolder(ComponentName componentName) {
        this.componentName = componentName;
    }
}
