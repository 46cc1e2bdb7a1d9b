/*
 * Parses an inline map literal into a MapNode whose children alternate key, value, key, value.
 * Each whitespace character is consumed by one transition call that returns this state. On the
 * first other character, the whole map is parsed in one call by alternating key segments, which
 * end at ':', and value segments, which end at ',' or '}'. The shared parsing context is set to
 * MapKeyDeclaration or MapValueDeclaration around each nested call and restored afterwards, so
 * nested parses know which side of an entry they are in.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.FunctionDefNode
import com.amazon.grout.common.ast.types.MapNode
import com.amazon.grout.common.ast.types.StringNode
import com.amazon.grout.common.ast.types.VariableNode
import com.amazon.grout.common.settings.EvaluatorContext
import com.amazon.grout.common.settings.ParsingContext

internal class MapValueState(startIndex: Int, expression: String, astNode: ASTNode) :
    GroutFSAState(startIndex, expression, astNode) {
    override fun transition(character: Char?, evaluatorContext: EvaluatorContext, stopChars: Set<Char?>): GroutFSAState {
        // Skip through whitespace and newlines to start
        if (character?.isWhitespace() == true) {
            if (character in SpecialSymbols.NEW_LINE) {
                evaluatorContext.lineNumber++
                evaluatorContext.indexOfLastNewline = currIndex
            }
            currIndex++
            return this
        } else {
            /*
            If not whitespace, do expression evaluation to calculate next entry.
            The parsing context gets set and reverted around each call to the expression evaluator.
             */
            val mapNode = MapNode()
            val initParsingContext = evaluatorContext.parsingContext
            evaluatorContext.parsingContext = ParsingContext.MapKeyDeclaration

            // Example: for {a: 1, b: 2} this yields a ending at ':'; for {} it yields no node and
            // ends at '}', so the loop is skipped and an empty MapNode is added.
            var (nodeEval, newIndex, endChar) = ExpressionEvaluator.innerGenAstFromExpression(
                expression = expression, startIndex = currIndex, stopChars = setOf('}', ':'), evaluatorContext = evaluatorContext
            )
            currIndex = newIndex
            // Reset parsing context and continue through building map
            evaluatorContext.parsingContext = initParsingContext

            // Iterate through keys and values until reaching the closing brace
            while (endChar != '}') {
                // Each entry needs ':' after its key; a key segment that stopped anywhere else is
                // malformed.
                if (endChar != ':')
                    throw IllegalStateException("Improper inline map declaration at index: ${genCharRef(evaluatorContext)}")
                val key = nodeEval.children[0]
                // Only variable names and string literals can serve as keys.
                if (!(key is VariableNode || key is StringNode))
                    throw IllegalStateException("Improper inline map declaration for key at index: ${genCharRef(evaluatorContext)}")
                val initParsingContext2 = evaluatorContext.parsingContext
                evaluatorContext.parsingContext = ParsingContext.MapValueDeclaration

                // Starts at currIndex+1 to step past the ':'.
                val value = ExpressionEvaluator.innerGenAstFromExpression(
                    expression = expression, startIndex = currIndex+1, stopChars = setOf('}', ','), evaluatorContext = evaluatorContext
                )
                evaluatorContext.parsingContext = initParsingContext2
                // A list value reports its closing ']' as the end character, so the index is moved
                // past it.
                currIndex = if (value.third == ']') value.second + 1 else value.second
                val valueNode = value.first.children[0]

                // Key and value are added as neighbouring children, and the pairing depends on
                // this order.
                mapNode.addChild(key)
                mapNode.addChild(valueNode)
                // After a list or map value, the outer map closes when the next character is '}'.
                if ((value.third == ']' || valueNode is MapNode) && expression[currIndex] == '}') {
                    break
                } else if (value.third == '}' && !(valueNode is MapNode || valueNode is FunctionDefNode)) {
                    // A '}' after a plain value closes the map; after a map or function-definition
                    // value it is taken as that value's own brace, so the next branch parses
                    // another key instead.
                    endChar = value.third
                } else {
                    val initParsingContext3 = evaluatorContext.parsingContext
                    evaluatorContext.parsingContext = ParsingContext.MapKeyDeclaration
                    // Starts past the ',' and reads the next key up to ':' or '}'; with {a: 1, b:
                    // 2} this reads b, then the value 2 ends at '}', and the loop exits with
                    // children [a, 1, b, 2].
                    ExpressionEvaluator.innerGenAstFromExpression(
                        expression = expression, startIndex = currIndex+1, stopChars = setOf('}', ':'), evaluatorContext = evaluatorContext
                    ).also {
                        nodeEval = it.first
                        endChar = it.third
                        currIndex = it.second
                    }
                    evaluatorContext.parsingContext = initParsingContext3
                }
            }
            astRoot.addChild(mapNode)
            // currIndex+1 steps past the closing '}', and a space is passed on as the next
            // character.
            return EndState(currIndex+1, expression, astRoot, ' ')
        }
    }
}
