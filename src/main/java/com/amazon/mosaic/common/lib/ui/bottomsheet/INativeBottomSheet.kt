package com.amazon.mosaic.common.lib.ui.bottomsheet

import com.amazon.mosaic.common.lib.component.ComponentInterface

interface INativeBottomSheet {
    /**
     * get root component
     * @return the root ComponentInterface instance
     */
    fun getRootComp() : ComponentInterface<*>

    fun launch(params: Map<String, Any>)

    /**
     * Height is a string, matching the string height fields of BottomSheetConfig.
     */
    fun setHeight(height: String)

    fun dismiss()
}
