/*
 * Evaluates its children like a RootNode, but inside a fresh scope whose parent is the caller's
 * context.
 */
package com.amazon.grout.common.ast

import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.MutableContextContainer

class BlockNode: RootNode() {
    override fun innerEvaluate(ctx: IContextContainer?): Any? {
        val newCtx = MutableContextContainer()
        newCtx.parent = ctx
        return super.innerEvaluate(newCtx)
    }
}
