/*
 * Evaluates a stored AST against a fixed ReactiveMap context and unwraps the script result.
 */
package com.amazon.grout.common.reactive

import com.amazon.grout.common.ast.ASTNode

class ReactiveObjectCachedAstEvaluation(val astCache: ASTNode,
                                    val context: ReactiveMap) : (Map<String, Any?>)->Any? {

    /**
     * The argument map is ignored, and context is always used.
     */
    override fun invoke(p1: Map<String, Any?>): Any? {
        val result = astCache.evaluate(context)
        return ReactiveObject.evaluator.unwrapScriptResult(result, null)
    }
}
