/*
 * Lowercases only the first character of the bound instance string and leaves the rest as they
 * are.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

class StringDecapitalizeFunction : ExpressionEvaluator.InstanceFunction<String>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call String.decapitalize")

        if (arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to decapitalize")

        // The empty check guards the index 0 and substring(1) access; "" comes back as itself and
        // "ABC" becomes "aBC".
        return if (instance.isNotEmpty()) {
            instance[0].lowercaseChar() + instance.substring(1)
        } else {
            instance
        }
    }
}
