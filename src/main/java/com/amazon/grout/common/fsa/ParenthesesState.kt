/*
 * Parses a parenthesized expression and then decides what follows it. The first transition call
 * parses everything up to ')' in one nested ExpressionEvaluator call, wraps the result in a
 * ParenthesesNode stored in node, and returns this state. Later calls skip whitespace one
 * character at a time and then dispatch on the next character. A stop character finishes by adding
 * node to astRoot. An operator, '.', '(', '[' or '?' hands node to a binary-expression,
 * property-get, function-call or bracket-get state as its left-hand side.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.RootNode
import com.amazon.grout.common.ast.operators.unary.ParenthesesNode
import com.amazon.grout.common.settings.EvaluatorContext

internal class ParenthesesState(startIndex: Int, expression: String, root: ASTNode) :
    GroutFSAState(startIndex, expression, root) {
    /**
     * Null until the inner expression has been parsed; this choice selects which phase transition
     * runs.
     */
    private var node: ASTNode? = null

    /**
     * Currently does not declare typing expressly
     */
    override fun transition(character: Char?, evaluatorContext: EvaluatorContext, stopChars: Set<Char?>): GroutFSAState {
        // A stop character seen before the inner expression has been parsed is reported at the
        // opening parenthesis.
        if (node == null && character in stopChars)
            throw IllegalStateException("Unexpected end to parenthetical expression at index: ${genCharRef(evaluatorContext, startIndex)}")
        return if (node == null) {
            // The inner parse starts just after '(' and stops at ')'.
            val (result, newIndex, endChar) = ExpressionEvaluator.innerGenAstFromExpression(
                expression = expression, startIndex = startIndex + 1, stopChars = setOf(')'), evaluatorContext = evaluatorContext
            )
            // The cast throws ClassCastException if the nested parse returns anything other than a
            // RootNode.
            val root = result as RootNode
            val parenthesesNode: ASTNode = ParenthesesNode()
            parenthesesNode.lineNumber = evaluatorContext.lineNumber
            // currIndex still holds its initial value startIndex + 1 here, so the column is taken
            // one past the '('; for '(' at index 10 after a newline at index 4, it is 7.
            parenthesesNode.charIndex = currIndex - evaluatorContext.indexOfLastNewline
            // Add first node of parentheses to this node as a child, given that we are resolving it into one expression
            parenthesesNode.addChild(root.children[0])
            // Check next character to possibly proceed
            currIndex = newIndex
            // Skip the closing parenthesis if present
            if (expression.length > currIndex && expression[currIndex] == ')') {
                // The length check keeps this from reading past the end when the expression stops
                // without ')'.
                currIndex++
            }
            // Set the newly build node as the main node
            node = parenthesesNode

            // Returning this lets the next call see the character after the parentheses and take
            // the second branch.
            this
        } else {
            if (character?.isWhitespace() == true) {
                // Newlines update the shared line number and newline index so that later positions
                // in messages stay correct.
                if (character in SpecialSymbols.NEW_LINE) {
                    evaluatorContext.lineNumber++
                    evaluatorContext.indexOfLastNewline = currIndex
                }
                currIndex++
                return this
            } else {
                // Each branch passes node on as the already parsed left side, so chains such as
                // (a).b or (f)(x) continue from the parenthesized value.
                when (character) {
                    in stopChars -> {
                        // Add node to AST root, since this signals resolution
                        astRoot.addChild(node!!)
                        // Yield end state and next char for further processing of the root node
                        EndState(
                            currIndex, expression, astRoot, character
                        )
                    }
                    // Binary operators
                    '>', '<', '&', '|', '=', '!', '/', '%', '*', '+', '-', '^' -> BinaryExpState(
                        currIndex, expression, node!!, character, astRoot
                    )
                    '.' -> PeriodGetExpState(
                        currIndex, expression, node!!, astRoot
                    )
                    '(' -> FunctionCallState(
                        currIndex - 1, expression, node!!, astRoot
                    )
                    '[' -> BracketGetExpState(
                        currIndex, expression, node!!, astRoot
                    )
                    '?' -> {
                        // '?' needs one more character after it. '?.' becomes an optional property
                        // get starting at the '.', '?:' becomes a binary expression whose operator
                        // starts at '?', and anything else throws.
                        if (expression.length < currIndex + 2)
                            throw IllegalStateException("Unexpected character '${character}' when trying to parse get function at: ${genCharRef(evaluatorContext)}")
                        // ?::, ?. means optional char on next method, thus handling in sep states below
                        when (expression[currIndex + 1]) {
                            '.' -> PeriodGetExpState(
                                currIndex + 1, expression,
                                node!!, astRoot, true
                            )
                            ':' -> BinaryExpState(
                                currIndex, expression, node!!, character, astRoot
                            )
                            else -> throw java.lang.IllegalStateException(
                                "Unexpected character '${character}' when trying to parse get function at: ${
                                    genCharRef(
                                        evaluatorContext
                                    )
                                }"
                            )
                        }
                    }
                    // Actually fail
                    else -> throw IllegalStateException("Unexpected character '${character}' when evaluating parenthetical expression at index: ${genCharRef(evaluatorContext)}")
                }
            }
        }
    }
}
