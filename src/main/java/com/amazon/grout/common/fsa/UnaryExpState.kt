/*
 * Builds a unary operator node. If an operand (item) is already parsed, it wraps that operand in a
 * postfix increment or decrement. Otherwise it creates a prefix node, parses the rest of the
 * expression recursively up to the same stop characters, and grafts the node into the resulting
 * tree. Whitespace before the operand is skipped one call at a time.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.RootNode
import com.amazon.grout.common.ast.operators.OperatorNode
import com.amazon.grout.common.ast.operators.binary.SetNode
import com.amazon.grout.common.ast.operators.unary.BitNotNode
import com.amazon.grout.common.ast.operators.unary.DecrementNode
import com.amazon.grout.common.ast.operators.unary.IncrementNode
import com.amazon.grout.common.ast.operators.unary.NegativeNode
import com.amazon.grout.common.ast.operators.unary.NotNode
import com.amazon.grout.common.ast.operators.unary.ParenthesesNode
import com.amazon.grout.common.ast.types.NumberNode
import com.amazon.grout.common.settings.EvaluatorContext

class UnaryExpState(currIndex: Int, expression: String, val operator: Char?, root: ASTNode, val item: ASTNode? = null)
    : GroutFSAState(currIndex, expression, root) {
    override fun transition(character: Char?, evaluatorContext: EvaluatorContext, stopChars: Set<Char?>): GroutFSAState {
        // A stop character right after the operator means the operand is missing.
        if (stopChars.contains(character)) {
            throw IllegalStateException("Invalid syntax at ${genCharRef(evaluatorContext)}, in the middle of unary operator $character")
        }

        if (character != null && character.isWhitespace()) {
            if (character in SpecialSymbols.NEW_LINE) {
                evaluatorContext.lineNumber++
                evaluatorContext.indexOfLastNewline = this.currIndex
            }
            this.currIndex++
            return this
        }

        // -- VariableNode or FunctionNode
        if (item != null) {
            // Postfix form: currIndex moves past the second operator character, and the node gets
            // the operand plus a constant 1.0. The flag true sets it apart from the prefix nodes
            // below.
            val unaryNode = when (operator) {
                '+' -> {
                    this.currIndex++
                    IncrementNode(true)
                }
                '-' -> {
                    this.currIndex++
                    DecrementNode(true)
                }
                else -> throw IllegalStateException("This is not a supported operation yet")
            }

            unaryNode.addChild(item)
            unaryNode.addChild(NumberNode(1.0))

            astRoot.addChild(unaryNode)

            // Attaches the node to this state's astRoot and passes on the character just before
            // the advanced index.
            return EndState(this.currIndex, expression, this.astRoot, expression[this.currIndex - 1])
        }
        // -- NumberNode, StringNode or underneath-expression
        else {
            val currentNode: OperatorNode
            when (operator) {
                '+' -> currentNode = if (this.currIndex < this.expression.length && this.expression[this.currIndex] == '+') {
                    this.currIndex++
                    IncrementNode(false)
                } else {
                    ParenthesesNode()
                }
                '-' -> currentNode = if (this.currIndex < this.expression.length && this.expression[this.currIndex] == '-') {
                    this.currIndex++
                    DecrementNode(false)
                } else {
                    NegativeNode()
                }
                '!' -> {
                    currentNode = NotNode()
                }
                '~' -> {
                    currentNode = BitNotNode()
                }
                else -> throw IllegalStateException("This is not a supported operation yet")
            }

            // add charIndex and lineNumber
            currentNode.lineNumber = evaluatorContext.lineNumber
            // we don't need to add 1 because character index starts from 0
            currentNode.charIndex = this.startIndex - evaluatorContext.indexOfLastNewline

            var currentChar = this.expression[this.currIndex]
            while (currentChar.isWhitespace()) {
                if (currentChar in SpecialSymbols.NEW_LINE) {
                    evaluatorContext.lineNumber++
                    evaluatorContext.indexOfLastNewline = this.currIndex
                }
                currentChar = this.expression[++this.currIndex]
            }
            // Parses everything after the operator as a separate tree, returning its root, the
            // index where parsing stopped and the character it stopped on.
            val triple = ExpressionEvaluator.innerGenAstFromExpression(this.expression,
                    this.currIndex, stopChars, evaluatorContext)
            val astNode = triple.first as RootNode
            insertUnaryOpIntoLeftmostHighPrecedentOp(astNode.children[0], astNode, currentNode)
            // Steps past the stopping index; the EndState carries the new subtree root, so this
            // state's astRoot is not used on this path.
            this.currIndex = triple.second as Int + 1

            return EndState(this.currIndex, expression, astNode, triple.third as Char?)
        }
    }

    /**
     * Walks down the leftmost children and wraps the first node that is not an operator, or is an
     * operator whose precedenceLevel is lower than the unary's, putting the unary node in that
     * node's slot. Example: for a * b, if the multiplication's level is not lower the walk reaches
     * a and gives (op a) * b; otherwise the whole product is wrapped.
     */
    fun insertUnaryOpIntoLeftmostHighPrecedentOp(currentNode: ASTNode, parent: ASTNode, operator: OperatorNode) {
        if (currentNode is OperatorNode) {
            if (currentNode.precedenceLevel < operator.precedenceLevel) {
                operator.addChild(currentNode)
                // SetNode operators also get a constant 1.0 as second operand, matching the
                // postfix path.
                if (operator is SetNode) {
                    operator.addChild(NumberNode(1.0))
                }
                parent.children[parent.children.indexOf(currentNode)] = operator
            } else {
                insertUnaryOpIntoLeftmostHighPrecedentOp(currentNode.children[0], currentNode, operator)
            }
        } else {
            operator.addChild(currentNode)
            if (operator is SetNode) {
                operator.addChild(NumberNode(1.0))
            }
            parent.children[parent.children.indexOf(currentNode)] = operator
        }
    }
}
