/*
 * Parses a `for` loop, from its keyword through its body, into one of two node types. The header
 * is the text between the first '(' after the keyword and the last ')' before the first '{'. Split
 * on ';', three parts become a ClassicForNode of initializer, condition and update. One part
 * holding ':' becomes an IterableForNode of loop variable and iterable. Each header part is parsed
 * as its own string, then the body is parsed from the '{', appended as the last child and returned
 * through an EndState.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.ClassicForNode
import com.amazon.grout.common.ast.IterableForNode
import com.amazon.grout.common.ast.types.VariableNode
import com.amazon.grout.common.settings.EvaluatorContext

class ForState(startIndex: Int, expression: String, astNode: ASTNode): GroutFSAState(startIndex, expression, astNode) {
    override fun transition(character: Char?, evaluatorContext: EvaluatorContext, stopChars: Set<Char?>): GroutFSAState {
        currIndex = startIndex + "for".length

        var offSet = expression[currIndex]
        var travelledWhiteSpace = false
        while (offSet.isWhitespace()) {
            if (SpecialSymbols.NEW_LINE.contains(offSet)) {
                evaluatorContext.lineNumber += 1
                evaluatorContext.indexOfLastNewline = currIndex
            }
            offSet = expression[currIndex++]
            travelledWhiteSpace = true
        }
        // Step back onto the first non-whitespace character, which the loop reads one past.
        if (travelledWhiteSpace) {
            currIndex -= 1
        }

        // Position is captured before the header parses below, which share evaluatorContext and
        // may advance its line counter.
        val lineNumber = evaluatorContext.lineNumber
        val charIndex = currIndex - evaluatorContext.indexOfLastNewline

        // With no '{' after the keyword, both searches give -1 and the substring call throws.
        val beginStatementIndex = expression.indexOf('{', currIndex)
        val endLoopIndex = expression.lastIndexOf(')', beginStatementIndex)
        val loopDeclaration = expression.substring(expression.indexOf('(', currIndex) + 1, endLoopIndex)
        // Splitting is plain text: e.g. "i = 0; i < 3; i = i + 1" gives three parts, and "x :
        // items" gives one.
        val splitLoopDeclaration = loopDeclaration.split(';')

        if (splitLoopDeclaration.size != 1 && splitLoopDeclaration.size != 3) {
            throw IllegalStateException("For statement must contain 3 declarations or 1 iterable statement but doesn't at: ${genCharRef(evaluatorContext)}")
        }

        val forNode: ASTNode

        if (splitLoopDeclaration.size == 1) {
            if (!splitLoopDeclaration[0].contains(":")) {
                throw IllegalStateException("For statement must contain an 'in' statement in it's parentheses but doesn't at index: ${genCharRef(evaluatorContext)}")
            }

            val inExpression = splitLoopDeclaration[0].split(":")

            val varTriple = ExpressionEvaluator.innerGenAstFromExpression(inExpression[0], evaluatorContext = evaluatorContext)
            // Only the first child of the parsed root is checked and kept, so "x" passes, while a
            // left side whose first child is any other node type throws.
            if (varTriple.first.children[0] !is VariableNode) {
                throw IllegalStateException("Iterable for statement must declare a variable in it's first section but doesn't at index: ${genCharRef(evaluatorContext)}")
            }

            val listTriple = ExpressionEvaluator.innerGenAstFromExpression(inExpression[1], evaluatorContext = evaluatorContext)

            forNode  = IterableForNode()
            forNode.addChild(varTriple.first.children[0])
            // The iterable is kept as the whole parsed root, unlike the variable.
            forNode.addChild(listTriple.first)
        }
        else {
            val beginValTriple = ExpressionEvaluator.innerGenAstFromExpression(splitLoopDeclaration[0], evaluatorContext = evaluatorContext)
            val endConditionalTriple = ExpressionEvaluator.innerGenAstFromExpression(splitLoopDeclaration[1], evaluatorContext = evaluatorContext)
            val perIterationTriple = ExpressionEvaluator.innerGenAstFromExpression(splitLoopDeclaration[2], evaluatorContext = evaluatorContext)

            forNode = ClassicForNode()
            forNode.addChild(beginValTriple.first)
            forNode.addChild(endConditionalTriple.first)
            forNode.addChild(perIterationTriple.first)
        }

        forNode.lineNumber = lineNumber
        forNode.charIndex = charIndex
        currIndex = endLoopIndex

        var offset = expression[currIndex]
        while (offset.isWhitespace()) {
            if (SpecialSymbols.NEW_LINE.contains(offset)) {
                evaluatorContext.lineNumber += 1
                evaluatorContext.indexOfLastNewline = currIndex
            }
            offset = expression[currIndex++]
        }


        // The body is parsed from the '{' without this state's stopChars, and its end index and
        // stop character become this state's result.
        val loopBodyTriple = ExpressionEvaluator.innerGenAstFromExpression(expression, beginStatementIndex, evaluatorContext = evaluatorContext)
        currIndex = loopBodyTriple.second

        forNode.addChild(loopBodyTriple.first)

        return EndState(currIndex, expression, forNode, loopBodyTriple.third)
    }
}
