/*
 * Reads a quoted string literal, decoding backslash escapes, then picks the next state from the
 * first non-whitespace character after the closing quote. transition scans the expression directly
 * by index, creates the StringNode when the closing quote is found, and returns itself if input
 * runs out. It hands over through transitionNextState.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.types.StringNode
import com.amazon.grout.common.settings.EvaluatorContext

class StringState(currIndex: Int, expression: String, astNode: ASTNode, val enclosingChar: Char) : GroutFSAState(currIndex, expression, astNode) {
    /**
     * -1 means not yet captured; the first transition call records the line where the literal
     * starts.
     */
    var startLineNumber: Int = -1
    var stringValue = StringBuilder()
    var myNode: StringNode? = null
    /**
     * Nonzero right after an unescaped backslash, so the next character is decoded as an escape.
     */
    var numOfSuccessiveSlashes = 0

    override fun transition(character: Char?, evaluatorContext: EvaluatorContext, stopChars: Set<Char?>): GroutFSAState {
        if (startLineNumber == -1) {
            startLineNumber = evaluatorContext.lineNumber
        }

        // A null character means end of input; the closing quote must already have been seen, so
        // myNode is set.
        if (character == null) {
            return transitionNextState(null, myNode!!, evaluatorContext, stopChars)
        }

        var currentChar = expression[currIndex]
        var spaceHasBeenFound = false
        // Runs until the closing quote is found and a non-whitespace character follows it; after
        // the quote, currentChar trails currIndex by one.
        while (myNode == null || currentChar.isWhitespace()) {
            if (currentChar.isWhitespace()) {
                if (currentChar in SpecialSymbols.NEW_LINE) {
                    evaluatorContext.lineNumber++
                    evaluatorContext.indexOfLastNewline = currIndex
                }
                spaceHasBeenFound = myNode != null
            }
            val skip = if (myNode == null) {
                // the character at the current index is either the enclosing character
                // and previous character is non-slash or slash but there is an even number
                // of successive slashes
                if (currentChar == enclosingChar && (expression[currIndex - 1] != '\\' || numOfSuccessiveSlashes == 0)) {
                    myNode = StringNode(stringValue.toString()).apply {
                        lineNumber = startLineNumber
                        charIndex = this@StringState.startIndex - evaluatorContext.indexOfLastNewline
                    }
                } else {
                    if (currentChar in SpecialSymbols.NEW_LINE) {
                        evaluatorContext.lineNumber++
                        evaluatorContext.indexOfLastNewline = currIndex
                    }

                    if (numOfSuccessiveSlashes > 0) {
                        val escapedChar = SpecialSymbols.ESCAPE_SEQUENCE_MAP[currentChar] ?: throw IllegalStateException("Unfinished character escape in string at index: ${genCharRef(evaluatorContext)}")
                        stringValue.setLength(stringValue.length - 1)
                        stringValue.append(escapedChar)
                        // Reset the slash counter
                        numOfSuccessiveSlashes = 0
                    } else {
                        if (currentChar == '\\') {
                            numOfSuccessiveSlashes++
                        } else {
                            numOfSuccessiveSlashes = 0
                        }
                        stringValue.append(currentChar)
                    }
                }
                currIndex++
                false
            } else true

            // Beyond data so return whatever we have
            if (currIndex >= expression.length) {
                return this
            }

            currentChar = expression[currIndex]

            if (skip) {
                currIndex++
            }
        }

        // Realigns currIndex with currentChar: for "a" + with the closing quote at 2, the loop
        // ends with '+' from index 4 and currIndex 5, and this brings currIndex back to 4.
        if (spaceHasBeenFound) {
            currIndex--
        }
        return transitionNextState(currentChar, myNode!!, evaluatorContext, stopChars)
    }

    fun transitionNextState(nextChar: Char?, myNode: StringNode, evaluatorContext: EvaluatorContext, stopChars: Set<Char?>): GroutFSAState {
        return when {
            // The literal becomes a left operand. For '?', only '?.' and '?:' are accepted, and
            // '?.' starts one index later, on the period.
            nextChar == '+' || nextChar == '=' -> BinaryExpState(currIndex, expression, myNode, nextChar, astRoot)
            nextChar == '?' -> {
                if (expression.length <= currIndex + 1) {
                    throw IllegalStateException("Unexpected character '$nextChar' when trying to parse get function at index: ${genCharRef(evaluatorContext)}")
                }
                when(expression[currIndex + 1]) {
                    '.' -> PeriodGetExpState(currIndex + 1, expression, myNode, astRoot, true)
                    ':' -> BinaryExpState(currIndex, expression, myNode, nextChar, astRoot)
                    else -> throw IllegalStateException("Unexpected character '$nextChar' when trying to parse get function at index: ${genCharRef(evaluatorContext)}")
                }
            }
            nextChar == '.' -> PeriodGetExpState(currIndex, expression, myNode, astRoot, false)
            // Only on this path is the node attached to astRoot; the other paths hand it to the
            // next state.
            stopChars.contains(nextChar) -> {
                astRoot.addChild(myNode)
                EndState(currIndex, expression, this.astRoot, nextChar)
            }
            else -> throw IllegalStateException("Improperly declared string literal at index: ${genCharRef(evaluatorContext)}")
        }
    }
}
