/*
 * Parses an if statement by skipping whitespace after the keyword and parsing the condition up to
 * '{'. The condition must begin with a parenthesized expression, and the body is then parsed from
 * where the condition stopped. The result is an IfNode whose two children are the condition and
 * the body, returned in an EndState together with the body's end character.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.IfNode
import com.amazon.grout.common.ast.operators.unary.ParenthesesNode
import com.amazon.grout.common.settings.EvaluatorContext

internal class IfState(startIndex: Int, expression: String, node: ASTNode) : GroutFSAState(startIndex, expression, node) {
    override fun transition(character: Char?, evaluatorContext: EvaluatorContext, stopChars: Set<Char?>): GroutFSAState {
        // Move past if signifier
        currIndex = startIndex + 2

        // After the loop, the decrement undoes the last post-increment so currIndex sits on the
        // first non-whitespace character.
        var shouldMovedBack = false
        var c = expression[currIndex]
        // Move past, but record line number adjustments
        while (c.isWhitespace()) {
            if (c in SpecialSymbols.NEW_LINE) {
                evaluatorContext.lineNumber++
                evaluatorContext.indexOfLastNewline = currIndex
            }
            c = expression[currIndex++]
            shouldMovedBack = true
        }
        if (shouldMovedBack)
            currIndex--

        val r1 = ExpressionEvaluator.innerGenAstFromExpression(
            expression = expression, startIndex = currIndex, stopChars = setOf('{'), evaluatorContext = evaluatorContext
        )
        // Only the first child of the condition result is checked, so the condition must start
        // with a parenthesized expression.
        if (r1.first.children[0] !is ParenthesesNode)
            throw IllegalStateException("Unexpected expression given to if statement at: ${genCharRef(evaluatorContext)}")

        val r2 = ExpressionEvaluator.innerGenAstFromExpression(
            expression = expression, startIndex = r1.second, evaluatorContext = evaluatorContext
        )
        // Set the current index
        this.currIndex = r2.second

        val ifNode: ASTNode = IfNode()
        ifNode.lineNumber = evaluatorContext.lineNumber
        // Column of the if keyword, measured from the last recorded newline index.
        ifNode.charIndex = startIndex - evaluatorContext.indexOfLastNewline
        ifNode.addChild(r1.first)
        ifNode.addChild(r2.first)
        // EndState receives the IfNode itself as its root.
        return EndState(this.currIndex, expression, ifNode, r2.third)
    }
}
