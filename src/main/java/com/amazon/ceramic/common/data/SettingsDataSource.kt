/*
 * Holds one settings component, created through the Mosaic component factory on first access to
 * settingsComp and reused afterwards; a null from the factory throws.
 */
package com.amazon.ceramic.common.data

import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.component.ComponentInterface

/**
 *  SettingsDataSource manages the underlying SMPSettingsComp
 */

internal object SettingsDataSource : IDataSource {
    val settingsComp: ComponentInterface<*> by lazy {
        Mosaic.config.componentFactory.create(COMP_ID, null, null)!!
    }

    private const val COMP_ID = "SMPSettingsComp"
}
