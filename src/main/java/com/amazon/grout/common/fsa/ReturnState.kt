/*
 * Parses a return statement within a single transition call. It skips the keyword and the
 * whitespace after it, then parses the returned expression through
 * ExpressionEvaluator.innerGenAstFromExpression while the parsing context is SettingVariable. The
 * result is wrapped in a ReturnNode, which is handed to an EndState expecting ';' at the index
 * where the inner parse stopped.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.FunctionDefNode
import com.amazon.grout.common.ast.ReturnNode
import com.amazon.grout.common.ast.RootNode
import com.amazon.grout.common.settings.EvaluatorContext
import com.amazon.grout.common.settings.ParsingContext

/**
 * Implementation of the [GroutFSAState] interface.
 * This is responsible for parsing return statements.
 */
class ReturnState(
    startIndex: Int,
    expression: String,
    astNode: ASTNode
) : GroutFSAState(startIndex, expression, astNode) {
    override fun transition(
        ch: Char?, evaluatorContext: EvaluatorContext, stopCharacters: Set<Char?>
    ): GroutFSAState {
        val newNode = ReturnNode()
        newNode.lineNumber = evaluatorContext.lineNumber
        newNode.charIndex = currIndex - evaluatorContext.indexOfLastNewline
        // 6 is the length of "return", so currIndex moves just past the keyword.
        this.currIndex = this.startIndex + 6

        // skip whitespace after return
        var currChar = this.expression[this.currIndex]
        var skipped = false
        while (currChar.isWhitespace()) {
            if (SpecialSymbols.NEW_LINE.contains(currChar)) {
                evaluatorContext.lineNumber++
                evaluatorContext.indexOfLastNewline = this.currIndex
            }
            // The post-increment reads the current index before advancing it. For "return  x;"
            // with startIndex 0, the reads cover indexes 6, 7 and then 8 ('x'), leaving currIndex
            // at 9, which the decrement below turns back into 8.
            currChar = this.expression[this.currIndex++]
            skipped = true
        }
        // currIndex-- to show the transition function that the character
        // is not skipped
        if (skipped) {
            this.currIndex--
        }

        // The caller's context is saved so it can be restored once the returned expression is
        // parsed.
        val prevContext = evaluatorContext.parsingContext
        evaluatorContext.parsingContext = ParsingContext.SettingVariable

        val result = ExpressionEvaluator.innerGenAstFromExpression(
            this.expression, this.currIndex, evaluatorContext = evaluatorContext
        )
        this.currIndex = result.second as Int

        val innerNode = result.first
        // Skip one extra character after a returned function definition
        if (innerNode is RootNode && innerNode.children.size > 0 &&
            innerNode.children[0] is FunctionDefNode) {
            this.currIndex++
        }

        // When the inner parse returns no third value, the statement must end with ';' at
        // currIndex.
        if (result.third == null && this.expression[currIndex] != ';') {
            throw IllegalStateException("Unfinished return statement at: ${
                genCharRef(evaluatorContext)
            }")
        }

        newNode.addChild(result.first)

        evaluatorContext.parsingContext = prevContext
        // Resetting to the inner parse's end index drops the extra step taken for function
        // definitions, so that step affects only the semicolon check.
        this.currIndex = result.second as Int
        return EndState(this.currIndex, this.expression, newNode, ';')
    }
}
