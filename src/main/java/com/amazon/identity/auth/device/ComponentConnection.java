/*
 * Wraps an Android ComponentName by passing it straight to the parent holder.
 */
package com.amazon.identity.auth.device;

import android.content.ComponentName;

public class ComponentConnection extends ComponentHolder {
    public ComponentConnection(ComponentName componentName) {
        super(componentName);
    }
}
