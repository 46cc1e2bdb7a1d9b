/*
 * Replaces the first occurrence of one literal substring in the bound instance string with another
 * and returns the new string.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

class StringReplaceFirstFunction : ExpressionEvaluator.InstanceFunction<String>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call String.replaceFirst")

        // Both arguments are required, in the order search text and then replacement, and each
        // must be a String.
        if (arguments.size != 2) throw IllegalArgumentException("Expecting 2 arguments in call to replaceFirst")

        val oldValue = arguments[0]
        if (oldValue !is String) throw IllegalArgumentException("Expected first argument to replaceFirst to be a String but was: $oldValue")
        val newValue = arguments[1]
        if (newValue !is String) throw IllegalArgumentException("Expected second argument to replaceFirst to be a String but was: $newValue")

        // The search text is literal, not a regex: "a.b.c" with "." and "-" gives "a-b.c". If
        // nothing is found, the string is returned unchanged.
        return instance.replaceFirst(oldValue, newValue)
    }
}
