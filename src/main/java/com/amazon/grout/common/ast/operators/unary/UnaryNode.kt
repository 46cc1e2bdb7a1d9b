/*
 * This is the base for one-operand operators, which passes the given priority to OperatorNode.
 */
package com.amazon.grout.common.ast.operators.unary

import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.ast.operators.OperatorNode

abstract class UnaryNode(
    priority: Int
) : OperatorNode(priority) {

    /**
     * This reads the first child on each access, so the node needs at least one child before
     * evaluation.
     */
    val item: ASTNode
        get() = children[0]

}
