/*
 * Terminal state holding a finished node and, in stoppingChar, the character that ended it; every
 * transition throws, so no character may be fed once it is reached.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.settings.EvaluatorContext

class EndState(startIndex: Int, expression: String, astNode: ASTNode, var stoppingChar: Char?): GroutFSAState(startIndex, expression, astNode, startIndex) {
    override fun transition(
        character: Char?,
        evaluatorContext: EvaluatorContext,
        stopChars: Set<Char?>
    ): GroutFSAState {
        throw IllegalStateException("Unexpected continuation of expression with character: $character at index: $startIndex")
    }
}
