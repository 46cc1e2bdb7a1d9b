/*
 * Parses a variable declaration. It steps past the three-character keyword and any whitespace,
 * then parses the rest up to ';' or end of input. The result becomes a VarDeclarationNode holding
 * the variable and, if given, its initial value, and that node is the root of the returned
 * EndState.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.VarDeclarationNode
import com.amazon.grout.common.ast.operators.binary.SetNode
import com.amazon.grout.common.ast.types.VariableNode
import com.amazon.grout.common.settings.EvaluatorContext

class VarDeclarationState(currIndex: Int, expression: String, authRoot: ASTNode) : GroutFSAState(currIndex, expression, authRoot) {
    override fun transition(character: Char?, evaluatorContext: EvaluatorContext, stopChars: Set<Char?>): GroutFSAState {
        // skip past the declaration keyword
        this.currIndex = this.startIndex + 3
        var indexOffSet = 0
        // currIndex advances after each read and so runs one past currentChar; the decrement below
        // puts it back on the first non-whitespace character. Example: with the keyword at 0-2, a
        // space at 3 and a name at 4, the loop leaves currIndex at 5, and the decrement brings it
        // to 4.
        var currentChar = this.expression[this.currIndex]
        while (currentChar.isWhitespace()) {
            if (currentChar in SpecialSymbols.NEW_LINE) {
                evaluatorContext.lineNumber++
                evaluatorContext.indexOfLastNewline = this.currIndex
            }
            currentChar = this.expression[this.currIndex++]
            indexOffSet = 1
        }

        if (indexOffSet > 0) {
            this.currIndex--
        }

        val currentNode = VarDeclarationNode()
        // add charIndex and lineNumber
        currentNode.lineNumber = evaluatorContext.lineNumber
        // we don't need to add 1 because character index starts from 0
        currentNode.charIndex = this.startIndex - evaluatorContext.indexOfLastNewline
        val triple = ExpressionEvaluator.innerGenAstFromExpression(this.expression,
                this.currIndex, setOf(null, ';'), evaluatorContext)
        val astNode = triple.first as ASTNode
        val varAsn = astNode.children[0]
        // variable declaration without assignment
        if (varAsn is VariableNode && varAsn !is SetNode) {
            currentNode.addChild(varAsn)
        } else {
            // setNode with left being VariableNode
            if (varAsn is SetNode) {
                if (varAsn.left !is VariableNode) {
                    throw IllegalStateException("Variable name not provided to variable declaration statement at: ${genCharRef(evaluatorContext)}")
                }
                currentNode.addChild(varAsn.left)
                currentNode.addChild(varAsn.right)
            } else {
                throw IllegalStateException("Improper attempt at variable declaration at: ${genCharRef(evaluatorContext)}")
            }
        }

        // Resumes at the index where the inner parse stopped, without stepping past it.
        this.currIndex = triple.second as Int
        val endState = EndState(this.currIndex, expression, currentNode, triple.third as Char?)
        return endState
    }
}
