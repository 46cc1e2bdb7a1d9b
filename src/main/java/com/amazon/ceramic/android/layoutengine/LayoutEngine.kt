/*
 * Android layout engine that runs the shared engine with a given or default configuration and
 * keeps the Android context only through a weak reference.
 */
package com.amazon.ceramic.android.layoutengine

import android.content.Context
import com.amazon.ceramic.common.layoutengine.SharedLayoutEngine
import com.amazon.ceramic.common.model.LEConfiguration
import java.lang.ref.WeakReference

class LayoutEngine(config: LEConfiguration = LEConfiguration()) :
        SharedLayoutEngine(config) {

    /**
     * Retain the context for android's layout engine.
     */
    var context: WeakReference<Context> = WeakReference(null)
}
