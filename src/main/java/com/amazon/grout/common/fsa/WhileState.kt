/*
 * Parses a loop: after skipping five characters and any whitespace, it parses a parenthesized
 * condition up to '{', then parses the body from where the condition stopped. It returns an
 * EndState carrying a WhileNode whose children are the condition tree, then the body tree.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.WhileNode
import com.amazon.grout.common.ast.operators.unary.ParenthesesNode
import com.amazon.grout.common.settings.EvaluatorContext

internal class WhileState(
    startIdx: Int,
    expression: String,
    astNode: ASTNode
): GroutFSAState(startIdx, expression, astNode) {

    override fun transition(
        currentCharacter: Char?,
        evaluatorContext: EvaluatorContext,
        endCondition: Set<Char?>
    ): GroutFSAState {
        currIndex = startIndex + 5
        // skip whitespace before the conditional
        var char = expression[currIndex]
        // Newlines in the skipped whitespace update the shared line counter and column origin
        // before the condition is parsed.
        while (char.isWhitespace()) {
            if (char in SpecialSymbols.NEW_LINE) {
                evaluatorContext.lineNumber++
                evaluatorContext.indexOfLastNewline = currIndex
            }
            char = expression[++currIndex]
        }
        // handle parsing the conditional
        val parsedExp: Triple<ASTNode, Int, Char?> = ExpressionEvaluator.innerGenAstFromExpression(
                expression,
                currIndex,
                setOf('{'),
                evaluatorContext
            )

        // A condition whose first child is not a ParenthesesNode throws IllegalStateException.
        if (parsedExp.first.children[0] !is ParenthesesNode) {
            throw IllegalStateException(
                "Unexpected expression given to while statement " +
                    "at index: ${genCharRef(evaluatorContext)}"
            )
        }

        // handle parsing the body of the while statement
        val parsedBody: Triple<ASTNode, Int, Char?> = ExpressionEvaluator.innerGenAstFromExpression(
            expression,
            parsedExp.second,
            evaluatorContext = evaluatorContext
        )

        // EndState starts from where body parsing stopped.
        currIndex = parsedBody.second

        val newNode = WhileNode()
        newNode.lineNumber = evaluatorContext.lineNumber
        newNode.charIndex = startIndex - evaluatorContext.indexOfLastNewline

        newNode.addChild(parsedExp.first)
        newNode.addChild(parsedBody.first)

        // The WhileNode itself, not astRoot, goes to EndState along with the character that ended
        // the body.
        return EndState(currIndex, expression, newNode, parsedBody.third)
    }
}
