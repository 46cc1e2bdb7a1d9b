package com.amazon.grout.common.fsa

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.BlockNode
import com.amazon.grout.common.ast.ElseNode
import com.amazon.grout.common.ast.RootNode
import com.amazon.grout.common.ast.WhenNode
import com.amazon.grout.common.ast.operators.unary.ParenthesesNode
import com.amazon.grout.common.settings.EvaluatorContext
import com.amazon.grout.common.settings.ParsingContext

/**
 * Parses a when statement into a WhenNode. Its children are the parenthesized subject (or an empty
 * RootNode when there is none), then key and BlockNode pairs in source order.
 */
internal class WhenState(
    startIdx: Int,
    expression: String,
    astNode: ASTNode
) : GroutFSAState(startIdx, expression, astNode) {

    override fun transition(
        currentCharacter: Char?,
        evaluatorContext: EvaluatorContext,
        endCondition: Set<Char?>
    ): GroutFSAState {
        // Keys and bodies are parsed with ParsingContext.None, and the caller's context is
        // restored after each one.
        val prevParseContext = ParsingContext.None
        // Skips the four characters of the keyword.
        currIndex = startIndex + 4
        // Parses until a non-whitespace character is found.
        var char = expression[currIndex]
        while (char.isWhitespace()) {
            if (char in SpecialSymbols.NEW_LINE) {
                evaluatorContext.lineNumber++
                evaluatorContext.indexOfLastNewline = currIndex
            }
            char = expression[++currIndex]
        }
        // Handles parsing the First argument
        val newNode = WhenNode()
        // Anything parsed before the first '{' must be a parenthesized subject. An empty result
        // means the when has no subject.
        var parsedExp: Triple<ASTNode, Int, Char?> =
            ExpressionEvaluator.innerGenAstFromExpression(
                expression,
                currIndex,
                setOf('{'),
                evaluatorContext
            )
        var customLabel = false
        // Checks if parentheses was found before the first '{' which means a conditional was
        // included
        if (parsedExp.first.children.size != 0) {
            if (parsedExp.first.children[0] is ParenthesesNode) {
                customLabel = true
            } else {
                throw IllegalStateException(
                    "Unexpected expression given to when statement " +
                        "at index: ${genCharRef(evaluatorContext)}"
                )
            }
        }
        newNode.lineNumber = evaluatorContext.lineNumber
        newNode.charIndex = startIndex - evaluatorContext.indexOfLastNewline
        // Handles adding the first parsed expression if it is a parentheses node, otherwise an
        // empty root node
        if (customLabel) {
            newNode.addChild(parsedExp.first)
        } else {
            // The placeholder keeps child 0 as the subject slot, so keys always start at index 1.
            newNode.addChild(RootNode())
        }
        currIndex = parsedExp.second
        // Checks if an opening '{' was not found
        if (expression[currIndex] != '{') {
            throw IllegalStateException(
                "Missing '{' symbol when evaluating parenthetical expression " +
                    "at index: ${genCharRef(evaluatorContext)}"
            )
        }
        currIndex++ // Passes the '{'
        val endChar = '}'

        // Changes the parsing context to None for when statement parameters
        val prevContext = evaluatorContext.parsingContext
        evaluatorContext.parsingContext = prevParseContext
        // Handles parsing the first item which should be the switch condition
        parsedExp =
            ExpressionEvaluator.innerGenAstFromExpression(
                expression,
                currIndex,
                setOf(':', endChar),
                evaluatorContext
            )
        // If the first key parse stops at '}', the when has no branches and the loop is skipped.
        currIndex = parsedExp.second
        evaluatorContext.parsingContext = prevContext

        // Handles parsing rest of when statements
        while (parsedExp.third != endChar) {
            // Note: Checks case br that if the character was something other than a ':' it should
            // throw an error because there needs to be an ongoing even/odd pattern that includes
            // a ':' between even calls and the result, and a '}' after the last odd call to
            // signify the end of the block
            if (parsedExp.third != ':') {
                throw IllegalStateException(
                    "When statement odd number calls must end with a “:” character, " +
                        genCharRef(evaluatorContext)
                )
            }
            val switchKey = parsedExp.first
            // Captured before the next key is parsed, to enforce that an else branch comes last.
            val prevNodeIsElse = switchKey is ElseNode
            newNode.addChild(switchKey)
            val prevParsingContext = evaluatorContext.parsingContext
            evaluatorContext.parsingContext = prevParseContext
            // Handles parsing the result item which is a block node
            parsedExp = ExpressionEvaluator.innerGenAstFromExpression(
                expression,
                currIndex + 1,
                setOf(endChar),
                evaluatorContext
            )
            evaluatorContext.parsingContext = prevParsingContext
            currIndex = parsedExp.second

            // Note: Checks case br that the potential result of the statement is a BlockNode
            if (parsedExp.first !is BlockNode) {
                throw IllegalStateException(
                    "When statement even number calls must be a BlockNode: " +
                        genCharRef(evaluatorContext)
                )
            }
            val switchVal = parsedExp.first
            newNode.addChild(switchVal)
            // If the body did not stop at '}', the next key is parsed from the following
            // character.
            if (parsedExp.third != endChar) {
                // Sets parsing context to None for next condition to be parsed
                val currContext = evaluatorContext.parsingContext
                evaluatorContext.parsingContext = prevParseContext
                // Handles parsing the switch condition
                parsedExp =
                    ExpressionEvaluator.innerGenAstFromExpression(
                        expression,
                        currIndex + 1,
                        setOf(':', endChar),
                        evaluatorContext
                    )
                currIndex = parsedExp.second
                evaluatorContext.parsingContext = currContext
            }

            // Note: Checks case br that if the character was something other than a '}' that a
            // statement is missing
            if (parsedExp.third != endChar) {
                // Reaching the end of input without a '}' means the block was never closed.
                if (parsedExp.second == expression.length) {
                    throw IllegalStateException(
                        "Missing '}' symbol when evaluating parenthetical expression " +
                            "at index: ${genCharRef(evaluatorContext)}"
                    )
                }

                // Checks if the previous node was an ElseNode to throw a faulty statement error
                if (prevNodeIsElse) {
                    // An else followed by another key, as in "else: {..} 1: {..}", is rejected.
                    throw IllegalStateException(
                        "Else Node must be the second to last node: ${genCharRef(evaluatorContext)}"
                    )
                }
            }
        }
        // The when node is attached to astRoot here, and EndState starts one past the closing '}'.
        astRoot.addChild(newNode)
        // Returns a new EndState object after finishing the when statement
        return EndState(currIndex + 1, expression, astRoot, parsedExp.third)
    }
}
