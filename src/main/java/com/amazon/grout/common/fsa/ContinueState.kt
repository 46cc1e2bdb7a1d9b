/*
 * Parses a `continue` keyword into a ContinueNode. It skips whitespace after the keyword and
 * requires a ';' next. It then hands the node and that ';' to an EndState; any other character
 * throws.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.ContinueNode
import com.amazon.grout.common.settings.EvaluatorContext

class ContinueState(startIndex: Int, expression: String, astNode: ASTNode): GroutFSAState(startIndex, expression, astNode) {
    override fun transition(character: Char?, evaluatorContext: EvaluatorContext, stopChars: Set<Char?>): GroutFSAState {
        val newNode = ContinueNode()
        newNode.lineNumber = evaluatorContext.lineNumber
        // Column is the offset from the last newline; e.g. a keyword at 14 after a newline at 10
        // gives 4.
        newNode.charIndex = currIndex - evaluatorContext.indexOfLastNewline
        currIndex = startIndex + "continue".length

        // If the keyword ends the string, this index access or the one in the loop throws before
        // the ';' check is reached.
        var offSet = expression[currIndex]
        while (offSet.isWhitespace()) {
            if (SpecialSymbols.NEW_LINE.contains(offSet)) {
                evaluatorContext.lineNumber += 1
                evaluatorContext.indexOfLastNewline = currIndex
            }
            offSet = expression[currIndex++]
        }

        if (offSet == ';') {
            return EndState(currIndex, expression, newNode, ';')
        }
        else {
            throw IllegalStateException("Continue statement must be ended by ';' but is not at index: ${genCharRef(evaluatorContext)}")
        }
    }
}
