package com.amazon.mosaic.common.lib.evaluator

import com.amazon.mosaic.common.lib.component.ComponentUtils

internal object MosaicScriptEvaluatorComponentUtilsClosure2: () -> ComponentUtils {
    override fun invoke(): ComponentUtils {
        return ComponentUtils
    }
}
