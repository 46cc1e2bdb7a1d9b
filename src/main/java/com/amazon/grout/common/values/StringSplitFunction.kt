/*
 * Splits the bound instance string on a literal delimiter and returns the pieces as a list of
 * strings.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

class StringSplitFunction : ExpressionEvaluator.InstanceFunction<String>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call String.split")

        if (arguments.size != 1) throw IllegalArgumentException("Expecting 1 arguments in call to split")

        val substring = arguments[0]

        if (substring !is String) throw IllegalArgumentException("Expecting substring provided to split to be a string but was: $substring")

        // The delimiter is not a regex, and empty pieces are kept, trailing ones included: "a,,b,"
        // split on "," gives ["a", "", "b", ""].
        return instance.split(substring)
    }
}
