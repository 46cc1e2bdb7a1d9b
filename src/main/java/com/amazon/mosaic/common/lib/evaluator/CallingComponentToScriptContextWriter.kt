/*
 * Copies the calling component and its componentId into a script's context map under fixed keys,
 * overwriting any values already there.
 */
package com.amazon.mosaic.common.lib.evaluator

import com.amazon.mosaic.common.lib.component.ComponentInterface

internal class CallingComponentToScriptContextWriter(
    private val callingComponent: ComponentInterface<*>
): (MutableMap<String, Any?>) -> Unit {

    override operator fun invoke(values: MutableMap<String, Any?>){
        values["cmcComponent"] = callingComponent
        values["cmcComponentId"] = callingComponent.componentId
    }
}
