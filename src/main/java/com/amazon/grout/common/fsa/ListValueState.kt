package com.amazon.grout.common.fsa

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.types.ListNode
import com.amazon.grout.common.settings.EvaluatorContext
import com.amazon.grout.common.settings.ParsingContext

internal class ListValueState(startIndex: Int, expression: String, astNode: ASTNode) :
    GroutFSAState(startIndex, expression, astNode) {
    override fun transition(character: Char?, evaluatorContext: EvaluatorContext, stopChars: Set<Char?>): GroutFSAState {
        // Skip through whitespace and newlines to start
        if (character?.isWhitespace() == true) {
            if (character in SpecialSymbols.NEW_LINE) {
                evaluatorContext.lineNumber++
                evaluatorContext.indexOfLastNewline = currIndex
            }
            // Each whitespace call consumes one character and keeps this state for the next one.
            currIndex++
            return this
        } else {
            // If not whitespace, do expression evaluation to calculate next node
            val listNode = ListNode()
            val initParsingContext = evaluatorContext.parsingContext
            // This context makes FunctionDefState reject named functions among the elements.
            evaluatorContext.parsingContext = ParsingContext.ListValueDeclaration

            var (nodeEval, newIndex, endChar) = ExpressionEvaluator.innerGenAstFromExpression(
                expression = expression, startIndex = currIndex, stopChars = setOf(']', ','), evaluatorContext = evaluatorContext
            )
            currIndex = newIndex
            // A nested list reports its own closing bracket: continue after it
            if (endChar == ']' && nodeEval.children.getOrNull(0) is ListNode) { currIndex++; endChar = null }
            /*
                Add first value. In the case of an empty list, the resultant AST does not contain any
                children to add, thus this must be checked before adding
                 */
            if (nodeEval.children.size > 0)
                // Only the first node of each segment becomes an element.
                listNode.addChild(nodeEval.children[0])
            /*
                Iterate until we have the closing bracket, attempting to add in each value node as we
                go (if it exists)
                 */
            while (endChar != ']') {
                val newAST = ExpressionEvaluator.innerGenAstFromExpression(
                    expression = expression, startIndex = currIndex, stopChars = setOf(']', ','),
                    evaluatorContext = evaluatorContext
                )
                nodeEval = newAST.first
                currIndex = newAST.second
                endChar = newAST.third
                // Step over the comma. A ']' that closed a nested list is skipped and cleared
                // below, so the loop keeps reading the outer list.
                if (endChar == ',') currIndex++
                if (endChar == ']' && nodeEval.children.getOrNull(0) is ListNode) { currIndex++; endChar = null }
                // Only add a value when the parsed segment produced one
                if (nodeEval.children.size > 0) listNode.addChild(nodeEval.children[0])
            }
            // This is restored only on normal exit; an exception from an element parse leaves
            // ListValueDeclaration set.
            evaluatorContext.parsingContext = initParsingContext
            // The list is added to the root directly, and evaluation continues via an end state
            astRoot.addChild(listNode)
            // endChar is always ']' here, because the loop only ends on it.
            return EndState(currIndex, expression, astRoot, endChar)
        }
    }
}
