/*
 * Supplies Mosaic.parser as a zero-argument function, reading the current value on every call.
 */
package com.amazon.mosaic.common.lib.evaluator

import com.amazon.mosaic.common.lib.Mosaic
import com.amazon.mosaic.common.lib.parser.ParserInterface

object MosaicScriptEvaluatorParserProvider: () -> ParserInterface {
    override fun invoke(): ParserInterface {
        return Mosaic.parser
    }
}
