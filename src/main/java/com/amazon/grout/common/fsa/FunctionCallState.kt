package com.amazon.grout.common.fsa

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.operators.FunctionCallNode
import com.amazon.grout.common.settings.EvaluatorContext
import com.amazon.grout.common.settings.ParsingContext

class FunctionCallState(startIndex: Int, expression: String, val variableNode: ASTNode, rootASTNode: ASTNode): GroutFSAState(startIndex, expression, rootASTNode) {
    var myNode: FunctionCallNode? = null
    var hasParsedParams = false

    fun getErrorString(character: Char?, errorStartIndex: String) =
        "Unexpected character '$character' when trying to parse function at: $errorStartIndex"

    // We must keep this logic context sensitive as there are several types of expressions that could follow this expression.
    // For this one we need to handle the following cases:
    //    '(': -> if this is the *first* '(' we see then go into parsing arguments,
    //           if this is a *second* '(' we see then prepare to execute a function call on the return value of this call.
    //    '['(following expression value) -> goto a BracketGetExpState such as: Function()[getThisValue];
    //    '.'(following expression value) -> goto a PeriodGetExpState such as: Function().getThisValue;
    //    '?'(following expression value, signifies safe operation):
    //          -> if '?.': goto PeriodGetExpState such as Function()?.someNonNullValue
    //          -> if '?:': goto BinaryExpState such as Function()?:PerformThisCall()
    //   Operator characters go to a BinaryExpState; any other character is an error.
    override fun transition(
        character: Char?,
        evaluatorContext: EvaluatorContext,
        stopChars: Set<Char?>
    ): GroutFSAState {
        if (character != null && character.isWhitespace()) {
            if (SpecialSymbols.NEW_LINE.contains(character)) {
                evaluatorContext.lineNumber += 1
                evaluatorContext.indexOfLastNewline = currIndex
            }

            currIndex += 1
            return this
        }
        if (stopChars.contains(character)) {
            if (myNode == null) throw IllegalStateException(getErrorString(character, genCharRef(evaluatorContext)))
            else {
                astRoot.addChild(myNode!!)
                return EndState(currIndex, expression, astRoot, character)
            }
        }

        when (character) {
            '+', '-', '*', '/', '%', '&', '|', '^', '=', '!', '<', '>' -> {
                if (myNode == null) throw IllegalStateException(getErrorString(character, genCharRef(evaluatorContext)))
                else {
                    return BinaryExpState(currIndex, expression, myNode!!, character, astRoot)
                }
            }
            '(' -> {
                // if we have already handled parsing parameters let's handle this possible function call.
                if (hasParsedParams) {
                    if (myNode == null) throw IllegalStateException(getErrorString(character, genCharRef(evaluatorContext)))
                    return FunctionCallState(currIndex - 1, expression, myNode!!, astRoot)
                }
                // if we haven't parsed parameters.
                else {
                    val lineNumber = evaluatorContext.lineNumber
                    val charIndex = currIndex - evaluatorContext.indexOfLastNewline

                    val newMyNode = FunctionCallNode()
                    newMyNode.lineNumber = lineNumber
                    newMyNode.charIndex = charIndex
                    newMyNode.addChild(variableNode)

                    val context = evaluatorContext.parsingContext
                    evaluatorContext.parsingContext = ParsingContext.FunctionParameters

                    // Iterate through evaluating expressions as function parameters until we hit a ')'.
                    // This will handle several types of expressions while allowing expressions in these parameters to be variable positioning.
                    var functionParams = ExpressionEvaluator.innerGenAstFromExpression(expression, currIndex + 1, setOf(',', ')'), evaluatorContext)
                    evaluatorContext.parsingContext = context
                    while (functionParams.third == null || functionParams.third != ')') {
                        // Skip empty parameter expressions.
                        if (functionParams.first.children.isNotEmpty()) {
                            newMyNode.addChild(functionParams.first.children[0])
                        }
                        functionParams = ExpressionEvaluator.innerGenAstFromExpression(
                            expression,
                            functionParams.second + 1,
                            setOf(',', ')'),
                            evaluatorContext
                        )
                    }
                    // handle the ending case where there is a final expression before the ')'.
                    if (functionParams.third != null && functionParams.third == ')') {
                        if (functionParams.first.children.size > 0) { // We want to guard against just `foo()` which has no params.
                            newMyNode.addChild(functionParams.first.children[0])
                        }
                    }

                    myNode = newMyNode
                    currIndex = functionParams.second + 1
                    hasParsedParams = true

                    return this
                }
            }
            '[' -> {
                if (myNode == null) throw IllegalStateException(getErrorString(character, genCharRef(evaluatorContext)))
                else {
                    return BracketGetExpState(currIndex, expression, myNode!!, astRoot)
                }
            }
            '.' -> {
                if (myNode == null) throw IllegalStateException(getErrorString(character, genCharRef(evaluatorContext)))
                else {
                    return PeriodGetExpState(currIndex, expression,  myNode!!, astRoot)
                }
            }
            '?' -> {
                if (myNode == null) throw IllegalStateException(getErrorString(character, genCharRef(evaluatorContext)))
                else {
                    if (expression.length <= currIndex + 1) {
                        throw IllegalStateException(getErrorString(character, genCharRef(evaluatorContext)))
                    }
                    if (expression[currIndex + 1] == '.') {
                        return PeriodGetExpState(currIndex + 1, expression,  myNode!!, astRoot, true)
                    }
                    else if (expression[currIndex + 1] == ':') {
                        return BinaryExpState(currIndex, expression, myNode!!, character, astRoot)
                    }
                    else {
                        throw IllegalStateException(getErrorString(character, genCharRef(evaluatorContext)))
                    }
                }
            }
            else -> {
                throw IllegalStateException(getErrorString(character, genCharRef(evaluatorContext)))
            }
        }
    }
}
