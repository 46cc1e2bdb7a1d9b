/*
 * Returns the bound instance string in lower case; no arguments are allowed.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

class StringToLowerCaseFunction : ExpressionEvaluator.InstanceFunction<String>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call String.toLowerCase")

        if (arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to toLowerCase")

        // lowercase() uses the invariant root locale, so the result does not depend on the default
        // locale.
        return instance.lowercase()
    }
}
