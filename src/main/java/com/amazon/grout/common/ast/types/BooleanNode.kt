/*
 * This literal node returns its stored true or false, whatever container is given, even null.
 */
package com.amazon.grout.common.ast.types

import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.ast.ASTNode

class BooleanNode(
    val value: Boolean
) : ASTNode() {
    override fun innerEvaluate(container: IContextContainer?): Any? {
        return value
    }
}
