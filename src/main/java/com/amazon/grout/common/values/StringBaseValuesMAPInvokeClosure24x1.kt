package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

class StringBaseValuesMAPInvokeClosure24x1 : ExpressionEvaluator.InstanceFunction<String>() {
    override fun invoke(vararg arguments: Any?): Any? {
        TODO()
    }
}
