/*
 * Handles an index access such as a[...] in two phases that share myNode. While myNode is null,
 * the first non-whitespace, non-operator character starts a recursive parse of the index up to
 * ']', producing GetNode(leftHandSide, index). After that, the next significant character decides
 * what follows: another bracket, a call, a period access, a binary operator, or the end at a stop
 * character. Any of those follow-on characters seen before the index is parsed raises the
 * get-operation error.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.operators.binary.GetNode
import com.amazon.grout.common.settings.EvaluatorContext

class BracketGetExpState(index: Int, expression: String,
                         val leftHandSide: ASTNode?,
                         root: ASTNode) : GroutFSAState(index, expression, root) {
    /**
     * Stays null until the bracket contents are parsed; afterwards it is the left operand handed
     * to whichever state comes next.
     */
    var myNode: GetNode? = null
    override fun transition(character: Char?, evaluatorContext: EvaluatorContext, stopChars: Set<Char?>): GroutFSAState {
        if (character != null && character.isWhitespace()) {
            if (SpecialSymbols.NEW_LINE.contains(character)) {
                evaluatorContext.lineNumber++
                evaluatorContext.indexOfLastNewline = currIndex
            }
            currIndex++
        } else if (character == '+' || //Binary
                character == '-' ||
                character == '*' ||
                character == '/' ||
                character == '%' ||
                character == '&' ||
                character == '|' ||
                character == '^' ||
                character == '=' ||
                character == '!' ||
                character == '<' ||
                character == '>') {
            return if (myNode == null) {
                throw IllegalStateException(getErrorString(character, genCharRef(evaluatorContext)))
            } else {
                BinaryExpState(currIndex, expression, myNode!!, character, astRoot)
            }
        } else if (character == '[') {
            return if (myNode == null) {
                throw IllegalStateException(getErrorString(character, genCharRef(evaluatorContext)))
            } else {
                //Note: I don't think we need to shift the startIndex, this should capture the [
                BracketGetExpState(currIndex, expression, myNode!!, astRoot)
            }
        } else if (character == '(') {
            return if (myNode == null) {
                throw IllegalStateException(getErrorString(character, genCharRef(evaluatorContext)))
            } else {
                FunctionCallState(currIndex - 1, expression, myNode!!, astRoot)
            }
        } else if (character == '.') {
            return if (myNode == null) {
                throw IllegalStateException(getErrorString(character, genCharRef(evaluatorContext)))
            } else {
                PeriodGetExpState(currIndex, expression, myNode!!, astRoot)
            }
        } else if (character == '?') {
            // '?' looks one character ahead: '?.' becomes a period access with the flag set to
            // true, '?:' becomes an Elvis BinaryExpState, and anything else is an error.
            return if (myNode == null) {
                throw IllegalStateException(getErrorString(character, genCharRef(evaluatorContext)))
            } else if (expression.length < currIndex + 1) {
                throw IllegalStateException(getErrorString(character, genCharRef(evaluatorContext)))
            } else {
                when (expression[currIndex + 1]) {
                    '.' -> {
                        PeriodGetExpState(currIndex + 1, expression, myNode!!, astRoot, true)
                    }
                    ':' -> {
                        BinaryExpState(currIndex, expression, myNode!!, character, astRoot)
                    }
                    else -> {
                        throw IllegalStateException(getErrorString(character, genCharRef(evaluatorContext)))
                    }
                }
            }
        } else if (character in stopChars) {
            // At a stop character the finished GetNode is added to astRoot, and this state is
            // returned rather than an EndState.
            if (myNode == null) {
                throw IllegalStateException(getErrorString(character, genCharRef(evaluatorContext)))
            } else {
                return this.also {
                    it.astRoot.addChild(myNode!!)
                }
            }
        } else {
            // The index expression is parsed with ']' as its only stop character; currIndex is
            // then set one past the returned index to step over the ']', so if parsing stops at 7
            // the next character read is at 8.
            val result = ExpressionEvaluator.innerGenAstFromExpression(expression, currIndex, setOf(']'), evaluatorContext)
            myNode = GetNode()
            myNode!!.lineNumber = evaluatorContext.lineNumber
            myNode!!.charIndex = currIndex - evaluatorContext.indexOfLastNewline
            myNode!!.addChild(leftHandSide!!)
            myNode!!.addChild(result.first as ASTNode)
            currIndex = result.second as Int + 1
        }
        return this
    }

    /**
     * Builds the message shared by every misplaced-character error in this state.
     */
    fun getErrorString(character: Char?, charRef: String): String {
        return "Unexpected character '${character}' when trying to parse get operation at: $charRef"
    }

}
