/*
 * Tests whether the bound instance string begins with a given prefix and returns a Boolean.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

class StringStartsWithFunction : ExpressionEvaluator.InstanceFunction<String>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call String.startsWith")

        // Exactly one argument is checked before its type, so arity errors are reported first.
        if (arguments.size != 1) throw IllegalArgumentException("Expecting 1 arguments in call to startsWith")

        val other = arguments[0]

        if (other !is String) throw IllegalArgumentException("Expecting prefix provided to startsWith to be a string but was: $other")

        // Case-sensitive; an empty prefix always gives true.
        return instance.startsWith(other)
    }
}
