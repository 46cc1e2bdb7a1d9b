/*
 * Builds one binary operator node once the left operand and the operator's first character are
 * known, then parses everything to its right recursively and attaches both operands. transition
 * skips whitespace until it sees a non-whitespace character. In that same call it picks the node
 * type, peeking one more character for two-character forms, and parses the right-hand side with
 * ExpressionEvaluator.innerGenAstFromExpression. It then reorders the tree by precedence level and
 * returns an EndState whose root is astRoot with the finished node added. Line and column counters
 * live in EvaluatorContext, are shared with the other states and are advanced here on every
 * newline consumed.
 */
package com.amazon.grout.common.fsa

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.SpecialSymbols
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.RootNode
import com.amazon.grout.common.ast.operators.OperatorNode
import com.amazon.grout.common.ast.operators.binary.BinaryNode
import com.amazon.grout.common.ast.operators.binary.BitShiftLeftNode
import com.amazon.grout.common.ast.operators.binary.BitShiftRightNode
import com.amazon.grout.common.ast.operators.binary.BitwiseAndEqualsNode
import com.amazon.grout.common.ast.operators.binary.BitwiseAndNode
import com.amazon.grout.common.ast.operators.binary.BitwiseOrEqualsNode
import com.amazon.grout.common.ast.operators.binary.BitwiseOrNode
import com.amazon.grout.common.ast.operators.binary.BitwiseXorEqualsNode
import com.amazon.grout.common.ast.operators.binary.BitwiseXorNode
import com.amazon.grout.common.ast.operators.binary.DivideEqualsNode
import com.amazon.grout.common.ast.operators.binary.DivisionNode
import com.amazon.grout.common.ast.operators.binary.ElvisNode
import com.amazon.grout.common.ast.operators.binary.EqualsNode
import com.amazon.grout.common.ast.operators.binary.GreaterEqualsNode
import com.amazon.grout.common.ast.operators.binary.GreaterThanNode
import com.amazon.grout.common.ast.operators.binary.LessEqualsNode
import com.amazon.grout.common.ast.operators.binary.LessThanNode
import com.amazon.grout.common.ast.operators.binary.LogicalAndNode
import com.amazon.grout.common.ast.operators.binary.LogicalOrNode
import com.amazon.grout.common.ast.operators.binary.MinusEqualsNode
import com.amazon.grout.common.ast.operators.binary.MinusNode
import com.amazon.grout.common.ast.operators.binary.ModuloNode
import com.amazon.grout.common.ast.operators.binary.MultiplyEqualsNode
import com.amazon.grout.common.ast.operators.binary.MultiplyNode
import com.amazon.grout.common.ast.operators.binary.NotEqualsNode
import com.amazon.grout.common.ast.operators.binary.PlusEqualsNode
import com.amazon.grout.common.ast.operators.binary.PlusNode
import com.amazon.grout.common.ast.operators.binary.SetNode
import com.amazon.grout.common.settings.EvaluatorContext
import com.amazon.grout.common.settings.ParsingContext

class BinaryExpState(index: Int, expression: String,
                     val leftHandSide: ASTNode,
                     val operator: Char?,
                     root: ASTNode)
    : GroutFSAState(index, expression, root) {
    override fun transition(character: Char?, evaluatorContext: EvaluatorContext, stopChars: Set<Char?>): GroutFSAState {
        // A stop character here means the input ended right after an operator, so it is reported
        // as an error instead of being treated as an empty right operand.
        if (character in stopChars) {
            throw IllegalStateException("Invalid syntax at ${genCharRef(evaluatorContext)}, in the middle of binary operator $character")
        } else if (character != null && character.isWhitespace()) {
            // Whitespace between the operator and what follows is consumed one character per call;
            // a newline bumps the line counter and records its index so later charIndex values are
            // offsets from it.
            if (SpecialSymbols.NEW_LINE.contains(character)) {
                evaluatorContext.lineNumber++
                evaluatorContext.indexOfLastNewline = currIndex
            }
            currIndex++
        } else {
            // expression[currIndex] is taken as the character right after the operator's first
            // character. When it completes a compound form such as -=, &&, ||, ==, >> or <<,
            // currIndex is moved past it: '&' followed by '=' gives BitwiseAndEqualsNode, and '&'
            // followed by '&' gives LogicalAndNode.
            var myNode: ASTNode = when (operator) {
                '-' -> {
                    if (currIndex <= expression.length && expression[currIndex] == '=') {
                        ++currIndex
                        MinusEqualsNode()
                    } else {
                        MinusNode()
                    }
                }
                '+' -> {
                    if (currIndex <= expression.length && expression[currIndex] == '=') {
                        ++currIndex
                        PlusEqualsNode()
                    } else {
                        PlusNode(false)
                    }
                }
                '*' -> {
                    if (currIndex <= expression.length && expression[currIndex] == '=') {
                        ++currIndex
                        MultiplyEqualsNode()
                    } else {
                        MultiplyNode()
                    }
                }
                '/' -> {
                    if (currIndex <= expression.length && expression[currIndex] == '=') {
                        ++currIndex
                        DivideEqualsNode()
                    } else {
                        DivisionNode()
                    }
                }
                '%' -> ModuloNode()
                '&' -> {
                    if (currIndex <= expression.length && expression[currIndex] == '&') {
                        ++currIndex
                        LogicalAndNode()
                    } else if (currIndex <= expression.length && expression[currIndex] == '=') {
                        ++currIndex
                        BitwiseAndEqualsNode()
                    } else {
                        BitwiseAndNode()
                    }
                }
                '|' -> {
                    if (currIndex <= expression.length && expression[currIndex] == '|') {
                        ++currIndex
                        LogicalOrNode()
                    } else if (currIndex <= expression.length && expression[currIndex] == '=') {
                        ++currIndex
                        BitwiseOrEqualsNode()
                    } else {
                        BitwiseOrNode()
                    }
                }
                '^' -> {
                    if (currIndex <= expression.length && expression[currIndex] == '=') {
                        ++currIndex
                        BitwiseXorEqualsNode()
                    } else BitwiseXorNode()
                }
                '!' -> {
                    // '!' only forms '!='; any other following character is rejected with an error
                    // naming both characters.
                    val charAt = expression[currIndex]
                    if (currIndex <= expression.length && charAt == '=') {
                        ++currIndex
                        NotEqualsNode()
                    } else throw IllegalStateException("Unknown binary expression operator '${operator}${charAt}' at: ${genCharRef(evaluatorContext)}")
                }
                '=' -> {
                    // A lone '=' becomes a SetNode, which switches the parsing context for its
                    // right-hand side further down; '==' becomes EqualsNode.
                    val charAt = expression[currIndex]
                    if (currIndex <= expression.length && charAt == '=') {
                        ++currIndex
                        EqualsNode()
                    } else {
                        //Right now set is the only valid reference state
                        SetNode()
                    }
                }
                '>' -> {
                    val charAt = expression[currIndex]
                    if (currIndex <= expression.length && charAt == '=') {
                        ++currIndex
                        GreaterEqualsNode()
                    } else if (currIndex <= expression.length && charAt == '>') {
                        ++currIndex
                        BitShiftRightNode()
                    } else {
                        GreaterThanNode()
                    }
                }
                '<' -> {
                    val charAt = expression[currIndex]
                    if (currIndex <= expression.length && charAt == '=') {
                        ++currIndex
                        LessEqualsNode()
                    } else if (currIndex <= expression.length && charAt == '<') {
                        ++currIndex
                        BitShiftLeftNode()
                    } else {
                        LessThanNode()
                    }
                }
                '?' -> {
                    val charAt = expression[currIndex]
                    // Both ?: and ?? map to ElvisNode; any other second character is an error.
                    if (currIndex <= expression.length && (charAt == ':' || charAt == '?')) {
                        ++currIndex
                        ElvisNode()
                    } else throw IllegalStateException("Unknown binary expression operator ?$operator at: ${genCharRef(evaluatorContext)}")
                }
                else -> {
                    // A null operator, or any character not listed above, ends up here.
                    throw IllegalStateException("Unknown binary expression operator $operator at: ${genCharRef(evaluatorContext)}")
                }
            }
            // The position is recorded after any second operator character has been consumed, as a
            // column counted from the last newline seen.
            myNode.lineNumber = evaluatorContext.lineNumber
            myNode.charIndex = currIndex - evaluatorContext.indexOfLastNewline
            var charAt = expression[currIndex]
            var skippedWhitespace = false
            // Skips whitespace after the operator so the recursive parse starts on a real token.
            // The loop re-reads the current character before advancing and so overshoots by one:
            // with a space at 5 and 'x' at 6, it reads 5, then 6, leaving currIndex at 7, and the
            // decrement below puts it back on 6.
            while (charAt.isWhitespace()) {
                skippedWhitespace = true
                if (SpecialSymbols.NEW_LINE.contains(charAt)) {
                    evaluatorContext.lineNumber++
                    evaluatorContext.indexOfLastNewline = currIndex
                }
                charAt = expression[currIndex++]
            }
            if (skippedWhitespace) {
                currIndex--
            }
            // The parsing context is set to SettingVariable only while an assignment's right side
            // is parsed, then restored, so the change does not carry over to the caller's later
            // parsing.
            val tmp = evaluatorContext.parsingContext
            if (myNode is SetNode) {
                evaluatorContext.parsingContext = ParsingContext.SettingVariable
            }
            // The recursive call returns a triple: a RootNode whose first child is the right
            // operand, the index where parsing stopped, and the stop character that ended it,
            // which is passed on to the EndState.
            val result = ExpressionEvaluator.innerGenAstFromExpression(expression, currIndex, stopChars, evaluatorContext)
            evaluatorContext.parsingContext = tmp
            val rightHandSide = (result.first as RootNode).children[0]
            //Get needs to be handled differently, for now we will assume the child node is higher precedence (not currently true for get)
            val childIsBinary = rightHandSide is OperatorNode
            // Only operator nodes carry a precedence level; any other right operand gets
            // Int.MAX_VALUE - 1 so it compares as at least as high as any operator level.
            val childPrecedence = when (rightHandSide) {
                is OperatorNode -> {
                    rightHandSide.precedenceLevel
                }
                else -> {
                //All non-operator ast nodes have highest precedence
                Int.MAX_VALUE - 1
                }
            }
            //<= because it's always parsed left to right (ex: 5 - 4 + 3 is (5- 4) + 3)
            //Restructure so we are left to right
            val myPrecedence = (myNode as BinaryNode).precedenceLevel
            // If the right side is a binary node whose level is not below this operator's, the new
            // node is pushed down instead of sitting on top. The walk follows left children while
            // their level is at least myPrecedence, then this operator takes leftHandSide plus
            // that leftmost operand and replaces it in its parent. For 5 - 4 + 3 the right side is
            // Plus(4, 3); 4 is not binary, so Minus(5, 4) becomes Plus's left child and
            // Plus(Minus(5, 4), 3) is attached to the root.
            if (rightHandSide is BinaryNode && myPrecedence <= childPrecedence) {
                var parentOfLeft: BinaryNode = rightHandSide
                var newLeftHandSide = rightHandSide.left
                while (newLeftHandSide is BinaryNode) {
                    if (newLeftHandSide.precedenceLevel >= myPrecedence) {
                        parentOfLeft = newLeftHandSide
                        newLeftHandSide = newLeftHandSide.left
                    } else {
                        break
                    }
                }
                myNode.addChild(leftHandSide)
                myNode.addChild(newLeftHandSide)
                parentOfLeft.children[0] = myNode
                //Swap myNode and rightHand side
                myNode = rightHandSide
            } else if (childIsBinary && myPrecedence <= childPrecedence) {
                //I believe this will be for Get, but I can't think of an ideal way to restructure these precedences
                throw IllegalStateException("Unsure how to handle non-binary precedence yet")
            } else {
                //Restructure so we put the leftHandSide as the left child
                myNode.addChild(leftHandSide)
                // Otherwise the right operand is kept whole as the right child.
                myNode.addChild(rightHandSide)
            }
            // Parsing resumes where the right operand stopped; astRoot is changed in place by
            // also, so the node is added to the same root object this state was built with.
            currIndex = result.second as Int
            return EndState(currIndex, expression,
                    astRoot.also {
                        it.addChild(myNode)
                    },
                    result.third as Char?)
        }
        // Only the whitespace branch gets here; the state is returned unchanged apart from
        // currIndex and the line counters.
        return this
    }
}
