/*
 * Returns the bound instance string in upper case; no arguments are allowed.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

class StringToUpperCaseFunction : ExpressionEvaluator.InstanceFunction<String>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call String.toUpperCase")

        if (arguments.isNotEmpty()) throw IllegalArgumentException("Expecting 0 arguments in call to toUpperCase")

        // Uses the root locale, and the length can change: "ß" becomes "SS".
        return instance.uppercase()
    }
}
