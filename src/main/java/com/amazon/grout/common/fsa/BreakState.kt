/*
 * Emits a BreakNode for the break keyword. On the first call it records the node's position, jumps
 * past the keyword from startIndex, skips whitespace and requires a ';', returning an EndState
 * with the BreakNode as its root.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.BreakNode
import com.amazon.grout.common.settings.EvaluatorContext

class BreakState(
        index: Int,
        expression: String,
        node: ASTNode) : GroutFSAState(index, expression, node) {
    override fun transition(character: Char?, evaluatorContext: EvaluatorContext, stopChars: Set<Char?>): GroutFSAState {
        val myNode: ASTNode = BreakNode()
        myNode.lineNumber = evaluatorContext.lineNumber
        myNode.charIndex = currIndex - evaluatorContext.indexOfLastNewline
        // The jump is measured from startIndex, not currIndex: if break starts at index 10,
        // scanning resumes at 15.
        currIndex = startIndex + "break".length
        var charAt = expression[currIndex]
        while (charAt.isWhitespace()) {
            if (SpecialSymbols.NEW_LINE.contains(charAt)) {
                evaluatorContext.lineNumber++
                evaluatorContext.indexOfLastNewline = currIndex
            }
            charAt = expression[currIndex++]
        }
        if (charAt != ';') {
            throw IllegalStateException("Break statement must be ended by ';' but is not at: ${genCharRef(evaluatorContext)}")
        }
        return EndState(currIndex, expression, myNode, ';')
    }
}
