/*
 * Calls a function value: child 0 yields the callee and the later children yield the arguments,
 * which are evaluated left to right before the callee.
 */
package com.amazon.grout.common.ast.operators

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.ast.OptionalNull

class FunctionCallNode : OperatorNode(-1) {
    override fun innerEvaluate(container: IContextContainer?): Any? {
        val argValues = mutableListOf<Any?>()
        for (a in 1 until children.size) {
            val param = children[a].evaluate(container)
            argValues.add(param)
        }

        when (val functionObj = children[0].evaluate(container)) {
            // An OptionalNull callee short-circuits to OptionalNull, after the arguments have
            // already been evaluated.
            OptionalNull -> return OptionalNull
            is ExpressionEvaluator.Function -> {
                // The callee gets the calling container as parent context before it is invoked.
                if (container != null) {
                    functionObj.setParentContext(container)
                }

                return functionObj(*argValues.toTypedArray())
            }
            else -> throw IllegalStateException("${genCharRef()}: Expected value is not a function: $functionObj")
        }
    }
}
