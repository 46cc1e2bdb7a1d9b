/*
 * Base for operator nodes, carrying a precedence level; function calls use -1.
 */
package com.amazon.grout.common.ast.operators

import com.amazon.grout.common.ast.ASTNode

abstract class OperatorNode(
    val precedenceLevel: Int,
) : ASTNode() {
}
