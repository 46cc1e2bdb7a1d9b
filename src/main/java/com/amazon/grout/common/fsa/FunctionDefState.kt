/*
 * Parses a function definition into a FunctionDefNode with three children in order: the name
 * result, a ListNode of parameter VariableNodes, and the body. The name result holds no children
 * for an unnamed function used as a value. Each part comes from a nested
 * ExpressionEvaluator.innerGenAstFromExpression call, and currIndex carries each call's returned
 * index into the next. The shared parsing context is switched to None only while the body is
 * parsed. The finished node is added to astRoot, and an EndState resumes the caller's parse with
 * the body's end character.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.FunctionDefNode
import com.amazon.grout.common.ast.types.ListNode
import com.amazon.grout.common.ast.types.VariableNode
import com.amazon.grout.common.settings.EvaluatorContext
import com.amazon.grout.common.settings.ParsingContext

internal class FunctionDefState(startIndex: Int, expression: String, node: ASTNode) :
    GroutFSAState(startIndex, expression, node) {
    override fun transition(
        character: Char?,
        evaluatorContext: EvaluatorContext,
        stopChars: Set<Char?>
    ): GroutFSAState {
        // Start at a fixed offset past startIndex; the whitespace loop below then moves currIndex
        // on, updating the line number and last-newline index that genCharRef uses.
        currIndex = startIndex + 8

        var shouldMovedBack = false
        var c = expression[currIndex]
        while (c.isWhitespace()) {
            if (c in SpecialSymbols.NEW_LINE) {
                evaluatorContext.lineNumber++
                evaluatorContext.indexOfLastNewline = currIndex
            }
            c = expression[currIndex++]
            shouldMovedBack = true
        }
        // The post-increment leaves currIndex one past the character just read, so when the loop
        // ran at all the decrement puts it back onto the first non-whitespace character.
        if (shouldMovedBack) {
            currIndex--
        }

        val functionDefNode: ASTNode = FunctionDefNode()
        // The name segment stops at '(' and the parameter parse below starts one character after
        // the index returned here.
        var (nodeEval, newIndex, endChar) = ExpressionEvaluator.innerGenAstFromExpression(
            expression = expression, startIndex = currIndex, stopChars = setOf('('), evaluatorContext = evaluatorContext
        )
        // Anything other than a single variable node is invalid as a function name.
        if (nodeEval.children.size == 0 && evaluatorContext.parsingContext != ParsingContext.None) {
            currIndex = newIndex
            functionDefNode.addChild(nodeEval)
        } else {
            // A named function may not appear while a parameter list, a variable assignment, a map
            // value or a list value is being parsed; for example, a named function written as a
            // list element throws here.
            if (nodeEval.children.size > 0 && (evaluatorContext.parsingContext == ParsingContext.FunctionParameters ||
                        evaluatorContext.parsingContext == ParsingContext.SettingVariable ||
                        evaluatorContext.parsingContext == ParsingContext.MapValueDeclaration ||
                        evaluatorContext.parsingContext == ParsingContext.ListValueDeclaration)) {
                    throw IllegalStateException("Named function declared in unsupported context at: ${genCharRef(evaluatorContext)}")
                }
            // At top level (context None) the name must be exactly one VariableNode; an empty or
            // multi-node name throws.
            if (evaluatorContext.parsingContext == ParsingContext.None && (nodeEval.children.size != 1 || nodeEval.children[0] !is VariableNode)) {
                throw IllegalStateException("Function name improperly declared: ${genCharRef(evaluatorContext)}")
            }
            currIndex = newIndex
            functionDefNode.addChild(nodeEval)
        }
        // Collect parameter names until the closing parenthesis; only single VariableNode entries are kept
        val functionParamNode: ASTNode = ListNode()
        // Example: for (a, b) the first segment yields a and stops at ',', and the loop yields b
        // and stops at ')', giving a ListNode of [a, b]; for () the first segment is empty and
        // ends at ')', so the loop never runs and the list stays empty.
        var (newNodeEval, newNewIndex, newEndChar) = ExpressionEvaluator.innerGenAstFromExpression(
            expression = expression, startIndex = currIndex + 1, stopChars = setOf(')', ','), evaluatorContext = evaluatorContext
        )
        currIndex = newNewIndex
        // A segment with no nodes and a single node that is not a VariableNode are both dropped
        // without error; only a segment producing more than one node throws.
        if (newNodeEval.children.size == 1 && newNodeEval.children[0] is VariableNode) {
            functionParamNode.addChild(newNodeEval.children[0])
        } else if (newNodeEval.children.size > 1) {
            throw IllegalStateException("Improperly declared function parameters at: ${genCharRef(evaluatorContext)}")
        }
        while (newEndChar != ')') {
            val (newNewNodeEval, newNewNewIndex, newNewEndChar) = ExpressionEvaluator.innerGenAstFromExpression(
                expression = expression, startIndex = currIndex, stopChars = setOf(')', ','), evaluatorContext = evaluatorContext
            )
            newNodeEval = newNewNodeEval
            newEndChar = newNewEndChar
            currIndex = newNewNewIndex
            // Step past the comma so the next segment starts on the following parameter; on ')'
            // the index stays put and the body parse starts one past it.
            if (newEndChar == ',') currIndex++

            if (newNodeEval.children.size == 1 && newNodeEval.children[0] is VariableNode) {
                functionParamNode.addChild(newNodeEval.children[0])
            } else if (newNodeEval.children.size > 1) {
                throw IllegalStateException("Improperly declared function parameters at: ${genCharRef(evaluatorContext)}")
            }
        }
        // After param construction, add them as children of the function node
        functionDefNode.addChild(functionParamNode)

        // Clearing the context lets the body parse as top-level code, where named functions are
        // allowed; restoring it afterwards keeps the caller's context in force once this state
        // returns.
        val initialParsingContext = evaluatorContext.parsingContext
        evaluatorContext.parsingContext = ParsingContext.None

        val r3 = ExpressionEvaluator.innerGenAstFromExpression(
            expression = expression, startIndex = currIndex + 1, evaluatorContext = evaluatorContext
        )
        evaluatorContext.parsingContext = initialParsingContext
        // Add the evaluated function body as a child of the function node
        functionDefNode.addChild(r3.first)
        // Set current index from newly evaluated index
        currIndex = r3.second
        // Get next char to determine whether to proceed or not
        val nextChar = r3.third
        // Add function definition to root as a child
        astRoot.addChild(functionDefNode)
        // Return an end state carrying the next char
        return EndState(currIndex, expression, astRoot, nextChar)
    }
}
