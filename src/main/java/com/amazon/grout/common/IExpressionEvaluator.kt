/*
 * Evaluator contract exposing a mutable globals map and the value, keys and AST Result.
 */
package com.amazon.grout.common

import com.amazon.grout.common.ast.ASTNode

interface IExpressionEvaluator {

    data class Result(
        val evaluatedResult: Any?,
        val symbolizedKeys: Set<String>,
        val ast: ASTNode?
    )

    val globalVariables: MutableMap<String, Any?>
}
