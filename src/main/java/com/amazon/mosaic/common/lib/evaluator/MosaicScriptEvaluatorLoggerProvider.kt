/*
 * Supplies Mosaic.logger as a zero-argument function, reading it anew on every invocation.
 */
package com.amazon.mosaic.common.lib.evaluator

import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.logs.Logger

object MosaicScriptEvaluatorLoggerProvider: () -> Logger {
    override fun invoke(): Logger {
        return Mosaic.logger
    }
}
