/*
 * Scans one identifier, boolean or null literal, or number character by character, then turns the
 * scanned text into an AST leaf and passes it to the state chosen by the next character. classId
 * picks one of three modes, and transition and createNode branch on it the same way. Each
 * transition call either consumes a character and returns this state, or builds the leaf through
 * createNode and returns a binary, unary, member-access, call, index or end state that receives
 * the leaf. Whitespace after the token freezes its end index, and newlines seen on the way update
 * the shared line counters in EvaluatorContext.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.types.BooleanNode
import com.amazon.grout.common.ast.types.NullNode
import com.amazon.grout.common.ast.types.NumberNode
import com.amazon.grout.common.ast.types.VariableNode
import com.amazon.grout.common.settings.EvaluatorContext

/**
 * A whole-number scan that meets '.' followed by a digit replaces itself with a decimal-mode
 * instance that keeps the same start index, so the final text covers both the integer and the
 * fractional digits.
 */
internal class VariableState : GroutFSAState {

    /**
     * Decimal-mode constructor: finishIdx is the index of the '.', and the superclass gets
     * finishIdx + 1, the index just after the point. For "12.5" starting at 0, finishIdx is 2 and
     * 3 is passed on.
     */
    constructor(
        startIdx: Int,
        finishIdx: Int,
        expression: String,
        astNode: ASTNode
    ): super(startIdx, expression, astNode, finishIdx + 1) {
        classId = 1
    }

    constructor(
        startIdx: Int,
        expression: String,
        astNode: ASTNode,
        variant: Int
    ): super(startIdx, expression, astNode) {
        // variant 0 scans a variable name, 1 a decimal number, and any other value a whole number.
        classId = variant
    }

    // 0: variable, 1: decimal number, otherwise: whole number
    private val classId: Int
    /**
     * Index one past the last token character, recorded at the first whitespace after the token;
     * -1 while the token is still being read, in which case currIndex marks the end. Once it is
     * set, token characters are no longer accepted, so in "ab cd" the 'c' must be an operator,
     * accessor or end character or an exception is thrown.
     */
    private var finishCharacter: Int = -1
    /**
     * Line of the token itself, captured on each accepted token character, so it stays right even
     * when trailing whitespace holds newlines that advance evaluatorContext.lineNumber. -1 means
     * no character was accepted and the current context line is used.
     */
    private var startLineNumber: Int = -1
    /**
     * Builds the leaf from expression[startIndex, end), where end is finishCharacter or, if no
     * whitespace was seen, currIndex, so trailing whitespace is never part of the text.
     */
    fun createNode(evaluatorContext: EvaluatorContext): ASTNode {
        when (classId) {
            0 -> {
                val variableName = expression.substring(
                    startIndex,
                    if (finishCharacter == -1) this.currIndex else finishCharacter
                )
                // Exactly "true", "false" and "null" become literal nodes; every other name,
                // including "True", becomes a VariableNode.
                val newNode = when (variableName) {
                    "true", "false" -> BooleanNode(variableName.toBoolean())
                    "null" -> NullNode()
                    else -> VariableNode(variableName)
                }
                newNode.lineNumber = if (startLineNumber == -1) evaluatorContext.lineNumber else
                    startLineNumber
                // Column relative to the last newline recorded in the context; e.g. start 12 with
                // the last newline at 9 gives 3.
                newNode.charIndex = startIndex - evaluatorContext.indexOfLastNewline
                return newNode
            }
            1 -> {
                val stringVal = expression.substring(
                    startIndex,
                    if (finishCharacter == -1) this.currIndex else finishCharacter
                )
                val wholeNumber = stringVal.toDouble()
                val newNode = NumberNode(wholeNumber)
                newNode.lineNumber = if (startLineNumber == -1) evaluatorContext.lineNumber else
                    startLineNumber
                // End index minus text length equals startIndex, so this gives the same column as
                // the other branches; for "3.14" ending at 6 the start is 2.
                newNode.charIndex = (if (finishCharacter == -1) this.currIndex else finishCharacter) -
                    stringVal.length - evaluatorContext.indexOfLastNewline
                return newNode
            }
            else -> {
                val stringVal = expression.substring(
                    startIndex,
                    if (finishCharacter == -1) this.currIndex else finishCharacter
                )
                // Whole numbers are stored as Double too, so "42" becomes 42.0.
                val wholeNumber = stringVal.toDouble()
                val newNode = NumberNode(wholeNumber)
                newNode.lineNumber = if (startLineNumber == -1) evaluatorContext.lineNumber else
                    startLineNumber
                newNode.charIndex = startIndex - evaluatorContext.indexOfLastNewline
                return newNode
            }
        }
    }

    /**
     * Consumes one character per call: token characters advance currIndex and return this;
     * whitespace records the end and returns this; any other character builds the leaf and returns
     * the next state, or throws IllegalStateException if it cannot follow the token. A null
     * character takes the non-whitespace path and passes only if endCondition contains null.
     */
    override fun transition(
        currentCharacter: Char?,
        evaluatorContext: EvaluatorContext,
        endCondition: Set<Char?>
    ): GroutFSAState {
        when (classId) {
            0 -> {
                // Note: Parsing a variable
                if (finishCharacter == -1 && currentCharacter != null && (
                            // Checks if character is a letter
                            currentCharacter in SpecialSymbols.LOWER_CASE_LETTER ||
                                currentCharacter in SpecialSymbols.UPPER_CASE_LETTER ||
                                // A number is allowed in a variable name
                                currentCharacter in SpecialSymbols.NUMBER ||
                                // The underscore character is allowed in variable names as well
                                currentCharacter == '_')
                ) {
                    // Captured before currIndex moves, so the node carries the line where the name
                    // was read.
                    startLineNumber = evaluatorContext.lineNumber
                    this.currIndex++
                    return this
                }
                // Checks if next character is some kind of whitespace to consider the parsed
                // variable
                // complete
                if (currentCharacter?.isWhitespace() != true) {
                    // The "++"/"--" check must come before the single-operator check below, or the
                    // first '+' or '-' would start a binary expression. The bounds test keeps
                    // expression[currIndex + 1] inside the string.
                    if (currIndex + 1 < expression.length &&
                        (
                            (currentCharacter == '+' && expression[currIndex + 1] == '+') ||
                            (currentCharacter == '-' && expression[currIndex + 1] == '-')
                        )
                    ) {
                        // The finished node is passed to UnaryExpState together with the operator
                        // character, starting at the first operator character.
                        return UnaryExpState(
                            currIndex,
                            expression,
                            currentCharacter,
                            astRoot,
                            createNode(evaluatorContext)
                        )
                    }
                    // Any of these characters makes the finished node the left operand of a
                    // BinaryExpState whose operator starts at currIndex.
                    if (currentCharacter != null && currentCharacter in "+-*/%&|^=!<>") {
                        return BinaryExpState(
                            currIndex,
                            expression,
                            createNode(evaluatorContext),
                            currentCharacter!!,
                            astRoot
                        )
                    }
                    when (currentCharacter) {
                        '?' -> {
                            // A trailing '?' has no next character to choose between "?." and
                            // "?:", so it is rejected.
                            if (expression.length <= currIndex + 1) {
                                throw IllegalStateException(
                                    "Unexpected character '$currentCharacter' while parsing a " +
                                    "variable at: ${genCharRef(evaluatorContext)}"
                                )
                            }
                            when (expression[currIndex + 1]) {
                                '.' -> {
                                    // For "?." the period state starts at the '.' (currIndex + 1)
                                    // and gets true as its extra argument, unlike the plain '.'
                                    // case below.
                                    return PeriodGetExpState(
                                        currIndex + 1, expression, createNode(evaluatorContext),
                                        astRoot, true
                                    )
                                }
                                ':' -> {
                                    // For "?:" the '?' itself is passed as the operator character,
                                    // with the node as the left operand.
                                    return BinaryExpState(
                                        currIndex,
                                        expression,
                                        createNode(evaluatorContext),
                                        currentCharacter,
                                        astRoot
                                    )
                                }
                                else -> {
                                    throw IllegalStateException(
                                        "Unexpected character '$currentCharacter' while parsing a" +
                                        " variable at: ${genCharRef(evaluatorContext)}"
                                    )
                                }
                            }
                        }
                        '.' -> {
                            return PeriodGetExpState(
                                currIndex, expression, createNode(evaluatorContext),
                                astRoot
                            )
                        }
                        '(' -> {
                            // The call state starts one index before the '(' and receives the name
                            // node.
                            return FunctionCallState(
                                currIndex - 1, expression, createNode(evaluatorContext),
                                astRoot
                            )
                        }
                        '[' -> {
                            return BracketGetExpState(
                                currIndex, expression, createNode(evaluatorContext),
                                astRoot
                            )
                        }
                        in endCondition -> {
                            // Only at an end character is the leaf attached to astRoot here; in
                            // every other branch of this method it goes to the next state instead.
                            astRoot.addChild(createNode(evaluatorContext))
                            return EndState(currIndex, expression, astRoot, currentCharacter)
                        }
                        else -> {
                            throw IllegalStateException(
                                "Unexpected character '$currentCharacter' while parsing a variable" +
                                    " at: ${genCharRef(evaluatorContext)}"
                            )
                        }
                    }
                }
                // Newlines in the trailing whitespace bump the shared line counter and move the
                // column origin, so later nodes get correct positions.
                if (currentCharacter in SpecialSymbols.NEW_LINE) {
                    evaluatorContext.lineNumber++
                    evaluatorContext.indexOfLastNewline = currIndex
                }
                // Only the first whitespace sets the end, so a run of spaces still ends the token
                // at its first space.
                if (finishCharacter == -1) {
                    finishCharacter = currIndex
                }
                currIndex++
                return this
            }
            1 -> {
                // Decimal mode accepts digits only, so a second '.' is never absorbed into the
                // number.
                if (finishCharacter == -1 && currentCharacter in SpecialSymbols.NUMBER) {
                    startLineNumber = evaluatorContext.lineNumber
                    this.currIndex++
                    return this
                }
                if (currentCharacter?.isWhitespace() != true) {
                    if (currentCharacter != null && currentCharacter in "+-*/%&|^=!<>") {
                        return BinaryExpState(
                            currIndex,
                            expression,
                            createNode(evaluatorContext),
                            currentCharacter!!,
                            astRoot
                        )
                    }
                    if (currentCharacter == '.') {
                        // A second point followed by a digit, as in "1.2.3", is rejected; a point
                        // followed by anything else starts member access on the number.
                        if (expression[currIndex + 1] in SpecialSymbols.NUMBER) {
                            throw IllegalStateException(
                                "Unexpected character '$currentCharacter' while parsing a decimal" +
                                    " number at: ${genCharRef(evaluatorContext, startIndex +
                                        currIndex)}"
                            )
                        }
                        return PeriodGetExpState(
                            currIndex, expression, createNode(evaluatorContext),
                            astRoot
                        )
                    }
                    // "?." on a number opens a period state at the '.' with true as the extra
                    // argument; a '?' without a following '.' falls through to the end-condition
                    // check.
                    if (currentCharacter == '?' && expression[currIndex + 1] == '.') {
                        return PeriodGetExpState(
                            currIndex + 1, expression, createNode(evaluatorContext),
                            astRoot, true
                        )
                    }
                    // A number directly followed by '(' starts a '*' binary expression with the
                    // number as left operand, beginning one index before the '('; e.g. "2(3)" is
                    // read as a multiplication.
                    if (currentCharacter == '(') {
                        return BinaryExpState(
                            currIndex - 1, expression, createNode(evaluatorContext),
                            '*', astRoot
                        )
                    }
                    // Any remaining character that is not an end character is an error.
                    if (currentCharacter !in endCondition) {
                        throw IllegalStateException(
                            "Unexpected character '$currentCharacter' while parsing a decimal " +
                                "number at: ${genCharRef(evaluatorContext, startIndex + currIndex)}"
                        )
                    }
                    astRoot.addChild(createNode(evaluatorContext))
                    return EndState(currIndex, expression, astRoot, currentCharacter)
                }
                if (currentCharacter in SpecialSymbols.NEW_LINE) {
                    evaluatorContext.lineNumber++
                    evaluatorContext.indexOfLastNewline = currIndex
                }
                // Whitespace freezes the end here too, so "1 2" fails on the '2' unless '2' is an
                // end character.
                if (finishCharacter == -1) {
                    finishCharacter = currIndex
                }
                currIndex++
                return this
            }
            else -> {
                // Whole-number mode accepts digits only; the first non-digit decides what follows.
                if (finishCharacter == -1 && currentCharacter in SpecialSymbols.NUMBER) {
                    startLineNumber = evaluatorContext.lineNumber
                    this.currIndex++
                    return this
                }
                if (currentCharacter?.isWhitespace() != true) {
                    if (currentCharacter != null && currentCharacter in "+-*/%&|^=!<>") {
                        return BinaryExpState(
                            currIndex,
                            expression,
                            createNode(evaluatorContext),
                            currentCharacter!!,
                            astRoot
                        )
                    }
                    if (currentCharacter == '.') {
                        // A digit after the point switches to decimal mode: the new state keeps
                        // startIndex and gets the point's index, so "12.5" starting at 0 becomes
                        // one decimal token rather than 12 followed by member access.
                        return if (expression[currIndex + 1] in SpecialSymbols.NUMBER) {
                            VariableState(
                                startIndex,
                                currIndex,
                                expression,
                                astRoot
                            )
                        } else {
                            // A non-digit after the point, as in "3.foo", passes the number node
                            // to the period state.
                            PeriodGetExpState(
                                currIndex, expression, createNode(evaluatorContext),
                                astRoot
                            )
                        }
                    }
                    if (currentCharacter == '?' && expression[currIndex + 1] == '.') {
                        return PeriodGetExpState(
                            currIndex + 1, expression, createNode(evaluatorContext),
                            astRoot, true
                        )
                    }
                    if (currentCharacter == '(') {
                        return BinaryExpState(
                            currIndex - 1, expression, createNode(evaluatorContext),
                            '*', astRoot
                        )
                    }
                    // e.g. the 'a' in "12a" ends here in an exception unless endCondition contains
                    // it.
                    if (currentCharacter !in endCondition) {
                        throw IllegalStateException(
                            "Unexpected character '$currentCharacter' while parsing a whole number" +
                                " at index: ${genCharRef(evaluatorContext, startIndex + currIndex)}"
                        )
                    }
                    astRoot.addChild(createNode(evaluatorContext))
                    return EndState(currIndex, expression, astRoot, currentCharacter)
                }
                if (currentCharacter in SpecialSymbols.NEW_LINE) {
                    evaluatorContext.lineNumber++
                    evaluatorContext.indexOfLastNewline = currIndex
                }
                if (finishCharacter == -1) {
                    finishCharacter = currIndex
                }
                currIndex++
                return this
            }
        }
    }
}
