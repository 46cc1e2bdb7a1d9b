/*
 * Gives binary operators left and right views: the first child and the last child.
 */
package com.amazon.grout.common.ast.operators.binary

import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.operators.OperatorNode

abstract class BinaryNode(
    precedenceLevel: Int,
) : OperatorNode(precedenceLevel) {
    val left: ASTNode
        get() = children[0]

    val right: ASTNode
        get() = children[children.size -1]
}
