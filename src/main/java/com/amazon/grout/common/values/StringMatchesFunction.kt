package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

/**
 * Regex check where the whole argument must match the instance pattern, unlike the find function,
 * which accepts a match anywhere in the text.
 */
class StringMatchesFunction : ExpressionEvaluator.InstanceFunction<String>() {
    override fun invoke(vararg arguments: Any?): Any? {
        val instance = this.instance ?: throw IllegalArgumentException("Instance is null, unable to call String.matches")

        if (arguments.size != 1) throw IllegalArgumentException("Expecting 1 arguments in call to matches")

        val input = arguments[0]

        if (input !is String) throw IllegalArgumentException("Expecting substring provided to matches to be a string but was: $input")

        // The instance string is the pattern, the argument is matched against it
        val regex = instance.toPattern()
        // matches() anchors both ends: pattern "a+" is true for "aa" and false for "aab".
        return regex.matcher(input).matches()
    }
}
