/*
 * Base for the parser's states: each transition reads the shared expression and returns the state
 * to continue with.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.settings.EvaluatorContext

abstract class GroutFSAState(var startIndex: Int = 0, var expression: String = "", var astRoot: ASTNode, var currIndex: Int = startIndex + 1) {
    abstract fun transition(character: Char?, evaluatorContext: EvaluatorContext, stopChars: Set<Char?>): GroutFSAState

    fun genCharRef(context: EvaluatorContext, index: Int = currIndex) =
        "${context.lineNumber}:${index - context.indexOfLastNewline}"
}
