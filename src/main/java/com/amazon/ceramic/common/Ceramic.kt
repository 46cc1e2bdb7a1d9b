/*
 * Process-wide singleton holding the replaceable active layout engine, which defaults to the
 * Android LayoutEngine. It also holds the registered data sources, pre-filled with the context
 * source and then the settings source.
 */
package com.amazon.ceramic.common

import com.amazon.ceramic.android.layoutengine.LayoutEngine
import com.amazon.ceramic.common.data.ContextDataSource
import com.amazon.ceramic.common.data.IDataSource
import com.amazon.ceramic.common.data.SettingsDataSource
import com.amazon.ceramic.common.layoutengine.ILayoutEngine

object Ceramic {

    val registeredDataSources: MutableList<IDataSource> = ArrayList()

    var layoutEngine: ILayoutEngine = LayoutEngine()

    init {
        // Register the default data sources
        registeredDataSources.add(ContextDataSource)
        registeredDataSources.add(SettingsDataSource)
    }
}
