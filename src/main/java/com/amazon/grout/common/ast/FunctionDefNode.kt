/*
 * Builds a callable closure from a definition whose children hold an optional name, the parameter
 * names and the body; a named closure is also stored in the current context. Each call runs the
 * body in a fresh parameter scope parented to the defining context.
 */
package com.amazon.grout.common.ast

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.MutableContextContainer
import com.amazon.grout.common.ast.types.VariableNode

class FunctionDefNode: RootNode() {
    val funcName: String?
        get() {
            val nameNode = children[0].children
            if (nameNode.size == 0) return null
            return (children[0].children[0] as VariableNode).variableName
        }
    val paramNames: List<String>
        get() {
            return children[1].children.map { (it as VariableNode).variableName }
        }

    override fun innerEvaluate(ctx: IContextContainer?): Any? {
        val name = funcName
        val params = paramNames
        val body = children[2]
        val func = object: ExpressionEvaluator.Function {
            var pContext: IContextContainer? = null
            override fun invoke(vararg arguments: Any?): Any? {
                // The defining context wins; setParentContext matters only when the definition was
                // evaluated without one.
                val ctx2 = ctx ?: pContext
                val params2 = mutableMapOf<String, Any?>()
                // Missing arguments become null, e.g. params (a, b) called with invoke(1) give a =
                // 1, b = null.
                params.forEachIndexed { i, paramName ->
                    params2[paramName] = if (arguments.size > i) arguments[i] else null
                }

                // Written after the parameters, so it replaces any parameter named args.
                params2["args"] = arguments
                val newContext = MutableContextContainer(params2)
                newContext.parent = ctx2
                val out = body.evaluate(newContext)
                return if (out is ReturnStatement) out.value else null
            }

            override fun setParentContext(ctx: IContextContainer) {
                pContext = ctx
            }
        }

        return if (name != null) {
            // accessContext returns the lambda's value, so the closure comes back; with a null
            // context a named function yields null.
            ctx?.accessContext {
                it[name] = func
                return@accessContext func
            }
        } else func
    }
}
