/*
 * Parses the branch after an `else` keyword: it skips whitespace and parses the rest as one
 * expression up to any of the caller's stop characters. It wraps that in an ElseNode and finishes
 * in an EndState carrying the character that stopped the inner parse.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.ElseNode
import com.amazon.grout.common.settings.EvaluatorContext

class ElseState(startIndex: Int, expression: String, astNode: ASTNode): GroutFSAState(startIndex, expression, astNode) {
    override fun transition(character: Char?, evaluatorContext: EvaluatorContext, stopChars: Set<Char?>): GroutFSAState {
        currIndex = startIndex + "else".length

        var offSet = expression[currIndex]
        var travelledWhiteSpace = false
        while (offSet.isWhitespace()) {
            if (SpecialSymbols.NEW_LINE.contains(offSet)) {
                evaluatorContext.lineNumber += 1
                evaluatorContext.indexOfLastNewline = currIndex
            }
            offSet = expression[currIndex++]
            travelledWhiteSpace = true
        }
        // The loop reads one past the first non-whitespace character, so step back onto it; e.g.
        // "else x" leaves 6, corrected to 5 at 'x'.
        if (travelledWhiteSpace) {
            currIndex -= 1
        }

        val (node, i, followUpChar) = ExpressionEvaluator.innerGenAstFromExpression(expression, currIndex, stopChars, evaluatorContext)

        val elseNode = ElseNode()
        elseNode.lineNumber = evaluatorContext.lineNumber
        elseNode.charIndex = startIndex - evaluatorContext.indexOfLastNewline
        elseNode.addChild(node)
        currIndex = i

        return EndState(currIndex, expression, elseNode, followUpChar)
    }
}
