/*
 * Treats the bound instance string as a regular expression, searches the argument for its first
 * match anywhere, and returns a map with a found flag and the group values.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

class StringFindFunction : ExpressionEvaluator.InstanceFunction<String>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call String.find")
        if (arguments.size != 1) throw IllegalArgumentException("Expecting 1 arguments in call to find")

        val input = arguments[0]

        if (input !is String) throw IllegalArgumentException("Expecting substring provided to find to be a string but was: $input")

        // The pattern is compiled again on every call, and an invalid pattern throws here.
        val regex = instance.toRegex()

        val result = regex.find(input)
        // Group 0 is the whole match and unmatched groups are null: "(\d+)-(x)?" on "a12-b" gives
        // ["12-", "12", null]. With no match, groups is null.
        val groups = result?.groups?.map { group -> group?.value }

        return mapOf("found" to (result != null), "groups" to groups)
    }
}
