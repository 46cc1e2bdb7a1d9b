/*
 * Holds mutable evaluator position: line number, last newline index, context, stopping character.
 */
package com.amazon.grout.common.settings

data class EvaluatorContext(
    var lineNumber: Int = 0,
    var indexOfLastNewline: Int = 0,
    var parsingContext: ParsingContext = ParsingContext.None,
    var stoppingChar: Char? = null
)
