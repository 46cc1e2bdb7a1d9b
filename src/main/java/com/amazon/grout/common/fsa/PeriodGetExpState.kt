/*
 * Parses the key that follows a '.' or '?.', one character per transition call, and records where
 * the key starts and ends in the shared expression string. Once a character ends the key,
 * createNode builds a GetNode whose children are the left-hand operand and a StringNode of the
 * key. Control then passes, with that node as the new left side, to the state for what follows: a
 * binary operator, a bracket get, a call or another period get. A stop character instead attaches
 * the node to the root and keeps this state.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.operators.binary.GetNode
import com.amazon.grout.common.ast.types.StringNode
import com.amazon.grout.common.settings.EvaluatorContext

/**
 * Implementation of the [GroutFSAState] interface.
 * This class is responsible for parsing get expressions of the form
 * `<leftHandSide>.<rightHandSideStringKey>` or
 * `<leftHandSide>?.<rightHandSideStringKey>`.
 */
class PeriodGetExpState(
    startIndex: Int,
    expression: String,
    // The object from where get is trying to query/access as of yet.
    // `this` object of the get expression.
    val leftHandSide: ASTNode,
    // The root of the AST tree that is the final result of the evaluation
    root: ASTNode,
    val isOptionalGet: Boolean = false
) : GroutFSAState(startIndex, expression, root) {

    // Starting/Ending character index for the right-hand-side string key
    var firstCharIndex: Int = -1
    /**
     * Stays -1 unless whitespace follows the key, so createNode falls back to currIndex as the end
     * of the key.
     */
    var lastCharIndex: Int = -1
    /**
     * Captured on the first transition, so the node reports the line where the key began even
     * after later newlines are counted.
     */
    var startLineNumber: Int = -1

    fun createNode(evaluatorContext: EvaluatorContext): GetNode {
        // Exception, invalid statement like this.[0]
        if (firstCharIndex == -1) {
            throw IllegalStateException("No right side argument provided to get operation at: ${
                genCharRef(evaluatorContext)
            }")
        }
        // Example: for "a.bc+1" the key starts at index 2, and '+' arrives with currIndex 4, so
        // the end index is 4 and the key is "bc".
        val rightHandEndIndex = if (lastCharIndex == -1) currIndex else lastCharIndex
        // Equal indexes mean the key is empty.
        if (firstCharIndex == rightHandEndIndex) {
            throw IllegalStateException("No right side argument provided to get operation at: ${
                genCharRef(evaluatorContext)
            }")
        }

        val newNode = GetNode(isOptionalGet)
        newNode.lineNumber = if (startLineNumber == -1) {
            evaluatorContext.lineNumber
        } else {
            startLineNumber
        }
        // Column of the node, counted from the most recent newline.
        newNode.charIndex = currIndex - evaluatorContext.indexOfLastNewline
        newNode.addChild(this.leftHandSide)
        val rightHandKey = this.expression.substring(firstCharIndex, rightHandEndIndex)
        newNode.addChild(StringNode(rightHandKey))

        return newNode
    }

    override fun transition(
        ch: Char?, evaluatorContext: EvaluatorContext, stopCharacters: Set<Char?>
    ): GroutFSAState {
        if (startLineNumber == -1) {
            startLineNumber = evaluatorContext.lineNumber
        }
        if (ch != null && ch.isWhitespace()) {
            if (SpecialSymbols.NEW_LINE.contains(ch)) {
                evaluatorContext.lineNumber++
                evaluatorContext.indexOfLastNewline = currIndex
            }

            // Only the first whitespace after the key fixes its end, because lastCharIndex is set
            // only while it is still -1.
            if (firstCharIndex != -1 && lastCharIndex == -1) {
                lastCharIndex = currIndex
            }
            currIndex++
            return this
        }

        // A key may not begin with a digit, so "a.0" fails here, while "a.b0" is accepted because
        // the digit comes after firstCharIndex is set.
        if (firstCharIndex == -1 && ch in SpecialSymbols.NUMBER) {
            throw IllegalStateException("Unexpected character '$ch' when trying to parse get operation at: ${
                genCharRef(evaluatorContext)
            }")
        }

        if (ch in SpecialSymbols.LOWER_CASE_LETTER || ch in SpecialSymbols.UPPER_CASE_LETTER ||
            ch in SpecialSymbols.NUMBER || ch == '_'
        ) {
            if (firstCharIndex == -1) {
                firstCharIndex = currIndex
            }
            currIndex++
            return this
        }

        if (ch == '+' || ch == '-' || ch == '*' || ch == '/' || ch == '%' || ch == '&'
            || ch == '|' || ch == '^' || ch == '=' || ch == '!' || ch == '<' || ch == '>'
        ) {
            // First create a get node, and then move on
            return BinaryExpState(currIndex, this.expression, createNode(evaluatorContext),
                ch, this.astRoot)
        }
        if (ch == '[') {
            return BracketGetExpState(currIndex, this.expression, createNode(evaluatorContext), this.astRoot)
        }
        if (ch == '(') {
            return FunctionCallState(currIndex - 1, this.expression, createNode(evaluatorContext), this.astRoot)
        }
        if (ch == '.') {
            return PeriodGetExpState(currIndex, this.expression,
                createNode(evaluatorContext), this.astRoot)
        }
        // currIndex is the index of ch here, so the character after '?' is at currIndex + 1.
        if (ch == '?') {
            // Two cases left, either the next character is a '.' or the next character is a ':'
            if (expression.length <= currIndex + 1) {
                // A trailing '?' has no following character to decide between '?.' and '?:'.
                throw IllegalStateException("Unexpected character '$ch' when trying to parse get function at: ${
                    genCharRef(evaluatorContext)
                }")
            }
            val nextChar = expression[currIndex + 1]

            // For '?.', the new optional get state starts at the period, so the period is not
            // treated as the start of another plain get.
            if (nextChar == '.') {
                // Skip the next period
                return PeriodGetExpState(currIndex + 1, this.expression,
                    createNode(evaluatorContext), this.astRoot, true)
            } else if (nextChar == ':') {
                // For '?:', BinaryExpState receives '?' as the operator character, with the
                // finished get node as its left side.
                return BinaryExpState(currIndex, this.expression, createNode(evaluatorContext),
                    ch, this.astRoot)
            }
            throw IllegalStateException("Unexpected character '$ch' when trying to parse get function at: ${
                genCharRef(evaluatorContext)
            }")
        }
        // The finished node goes straight into the root, and this state is returned unchanged
        // rather than handing control to another state.
        if (stopCharacters.contains(ch)) {
            this.astRoot.addChild(createNode(evaluatorContext))
            return this
        }

        throw IllegalStateException("Unexpected character '$ch' when trying to parse get operation at: ${
            genCharRef(evaluatorContext)
        }")
    }

}
