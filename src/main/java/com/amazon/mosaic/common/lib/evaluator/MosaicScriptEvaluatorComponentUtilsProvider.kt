/*
 * Supplies the ComponentUtils object to script evaluation as a zero-argument function.
 */
package com.amazon.mosaic.common.lib.evaluator

import com.amazon.mosaic.common.lib.component.ComponentUtils

internal object MosaicScriptEvaluatorComponentUtilsProvider: () -> ComponentUtils {
    override fun invoke(): ComponentUtils {
        return ComponentUtils
    }
}
