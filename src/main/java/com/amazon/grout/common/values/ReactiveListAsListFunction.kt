/*
 * Implements the zero-argument asList call for a ReactiveList receiver, rejecting a null instance
 * or any arguments.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.reactive.ReactiveList

class ReactiveListAsListFunction : ExpressionEvaluator.InstanceFunction<ReactiveList> () {
    override fun invoke(vararg arguments: Any?): Any? {
        val list =
            instance ?: throw IllegalArgumentException("Instance is null, unable to call List.asList")

        if(arguments.isNotEmpty()){
            throw IllegalArgumentException("Expecting 0 arguments in call to asList")
        }

        // No copy is made, so the caller gets the same ReactiveList object back.
        return list
    }
}
