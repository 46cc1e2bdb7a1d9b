package com.amazon.grout.common.settings

import com.amazon.grout.common.IExpressionEvaluator

/**
 * Parameters to be passed to a grout Script
 *
 * @param evaluator the [IExpressionEvaluator] that will be used to execute this script.
 * @param breakpoints the breakpoints set for this script
 * @param mutableVariables the names of the variables that may be mutated
 * @param startTime the time at which the script execution first started. Defaults to -1.
 * @param timeout a timeout duration for the script. Defaults to -1.
 */
data class ScriptSettings(
    val evaluator: IExpressionEvaluator,
    val breakpoints: List<Any> = listOf(),
    val mutableVariables: Set<String> = setOf(),
    val startTime: Long = -1L,
    val timeout: Long = -1L,
)
