/*
 * Declares a variable in the container's context map, set to the second child's value or to null
 * when there is no initialiser.
 */
package com.amazon.grout.common.ast

import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.ast.types.VariableNode

class VarDeclarationNode : ASTNode() {
    override fun innerEvaluate(container: IContextContainer?): Any? {
        val name = (children[0] as VariableNode).variableName
        // With no container nothing is stored and the initialiser is never evaluated; the node
        // always returns null.
        if (container != null) {
            container.accessContext { map ->
                if (map.containsKey(name)) {
                    throw IllegalStateException("${genCharRef()}: Variable $name is already declared in this context")
                }

                if (children.size == 1) {
                    map[name] = null
                } else {
                    map[name] = children[1].evaluate(container)
                }
            }
        }

        return null
    }
}
