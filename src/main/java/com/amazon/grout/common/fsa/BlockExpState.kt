/*
 * Parses a brace-delimited block. Leading whitespace is skipped one character per call, then the
 * whole body is parsed as a script up to '}' and wrapped in a BlockNode that becomes the root of
 * the returned EndState.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.BlockNode
import com.amazon.grout.common.settings.EvaluatorContext

class BlockExpState(index: Int, expression: String, root: ASTNode) : GroutFSAState(index, expression, root) {
    override fun transition(character: Char?, evaluatorContext: EvaluatorContext, stopChars: Set<Char?>): GroutFSAState {
        return if (character != null && character.isWhitespace()) {
            if (SpecialSymbols.NEW_LINE.contains(character)) {
                evaluatorContext.lineNumber++
                evaluatorContext.indexOfLastNewline = currIndex
            }
            currIndex++
            this
        } else {
            val result = ExpressionEvaluator.innerGenAstFromScript(expression, currIndex, setOf('}'), evaluatorContext)
            // The script parse can stop somewhere other than '}'; in that case the block was never
            // closed, and currIndex is moved to the stop index first so the error points at that
            // spot.
            if (expression[result.second as Int] != '}') {
                currIndex = result.second as Int
                throw IllegalStateException("Uncompleted block, expected } at index: ${genCharRef(evaluatorContext)}")
            }
            val tmp = BlockNode()
            tmp.addChild(result.first as ASTNode)
            tmp.lineNumber = evaluatorContext.lineNumber
            tmp.charIndex = currIndex - evaluatorContext.indexOfLastNewline
            currIndex = result.second as Int
            return EndState(currIndex, expression, tmp, result.third as Char?)
        }
    }
}
