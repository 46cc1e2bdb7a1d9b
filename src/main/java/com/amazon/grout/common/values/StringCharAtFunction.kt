/*
 * Exposes a string's charAt to the expression evaluator and returns the single character at a
 * numeric index on the bound instance string.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

class StringCharAtFunction : ExpressionEvaluator.InstanceFunction<String>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call String.charAt")

        if (arguments.size != 1) throw IllegalArgumentException("Expecting 1 arguments in call to charAt")

        val index = arguments[0]

        // Any Number is accepted and truncated by toInt(), so 2.9 reads index 2; a negative or
        // too-large index makes the lookup throw.
        if (index !is Number) throw IllegalArgumentException("Expecting index provided to charAt to be a number but was: $index")

        // Wraps the Char back into a one-character String, so "abc" with index 1 yields "b".
        return instance[index.toInt()].toString()
    }
}
