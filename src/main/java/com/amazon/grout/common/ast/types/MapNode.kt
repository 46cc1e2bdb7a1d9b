/*
 * Evaluates an inline map literal whose children alternate between key and value nodes.
 */
package com.amazon.grout.common.ast.types

import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.ast.ASTNode

class MapNode : ASTNode() {

    override fun innerEvaluate(container: IContextContainer?): Any? {

        val resultMap = mutableMapOf<String, Any?>()
        // chunked(2) pairs neighbours, so children [a, 1, b, 2] give {a=1, b=2}.
        for( (key, value) in children.chunked(2) ){
            // The value is evaluated before its key is checked, so a bad key fails only after its
            // value has run.
            val valueEvaluation = value.evaluate(container)
            // Keys are taken literally: a variable key uses its name, not its value.
            val keyString = when( key ){
                is VariableNode -> key.variableName
                is StringNode -> key.value
                else -> throw IllegalStateException("${genCharRef()}: Improper key provided to inline map")
            }

            // A repeated key overwrites the earlier entry.
            resultMap[keyString] = valueEvaluation
        }
        return resultMap
    }

}
