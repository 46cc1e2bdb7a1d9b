/*
 * Replaces every occurrence of one literal substring in the bound instance string with another and
 * returns the new string.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

class StringReplaceFunction : ExpressionEvaluator.InstanceFunction<String>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call String.replace")

        // Both arguments are required, in the order search text and then replacement, and each
        // must be a String.
        if (arguments.size != 2) throw IllegalArgumentException("Expecting 2 arguments in call to replace")

        val oldValue = arguments[0]
        if (oldValue !is String) throw IllegalArgumentException("Expected first argument to replace to be a String but was: $oldValue")
        val newValue = arguments[1]
        if (newValue !is String) throw IllegalArgumentException("Expected second argument to replace to be a String but was: $newValue")

        // Matches are literal and non-overlapping and are scanned from left to right, so "aaa"
        // with "aa" and "b" gives "ba".
        return instance.replace(oldValue, newValue)
    }
}
