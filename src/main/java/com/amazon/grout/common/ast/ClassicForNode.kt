/*
 * Runs a C-style for loop whose children are setup, condition, step and body, all evaluated in one
 * shared scope nested under the caller's.
 */
package com.amazon.grout.common.ast

import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.ImmutableContextContainer
import com.amazon.grout.common.MutableContextContainer

class ClassicForNode: ASTNode() {
    override fun innerEvaluate(ctx: IContextContainer?): Any? {
        // Setup variables live here, so they persist across iterations but are gone once the loop
        // returns.
        val innerContainer: ImmutableContextContainer = MutableContextContainer()
        innerContainer.parent = ctx
        val setupCode = children[0]
        val condition = children[1]
        val afterCode = children[2]
        val block = children[3]

        setupCode.evaluate(innerContainer)
        var res = condition.evaluate(innerContainer)
        // A non-Boolean condition ends the loop quietly rather than throwing.
        while (res is Boolean && res) {
            val blockResult = block.evaluate(innerContainer)
            // Any other block result, ContinueStatement included, falls through to the step code.
            if (blockResult == BreakStatement) break
            else if (blockResult is ReturnStatement) {
                return blockResult
            }
            afterCode.evaluate(innerContainer)
            res = condition.evaluate(innerContainer)
        }

        return null
    }
}
