package com.amazon.ceramic.common.data

import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.component.ComponentInterface

/**
 *  ContextDataSource manages the underlying ContextComp using which the Context collection is established
 */
internal object ContextDataSource : IDataSource {
    /**
     * Created once, on first access. The !! throws if the factory cannot create ContextComp.
     */
    val contextComp: ComponentInterface<*> by lazy {
        Mosaic.config.componentFactory.create(COMP_ID, null, null)!!
    }

    private const val COMP_ID = "ContextComp"
}
