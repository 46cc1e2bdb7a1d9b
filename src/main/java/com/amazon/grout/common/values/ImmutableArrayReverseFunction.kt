/*
 * Rejects reverse on an immutable array: every call, with any arguments, throws
 * ScriptMutabilityException and leaves the array unchanged.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.mutability.ScriptMutabilityException

class ImmutableArrayReverseFunction : ExpressionEvaluator.InstanceFunction<Array<Any?>>() {
    override fun invoke(vararg arguments: Any?): Any? {
        throw ScriptMutabilityException("Not allowed to mutate an immutable array")
    }
}
