/*
 * Maps the names toString, equals and hashCode to factories whose invoke() builds a fresh
 * InstanceFunction on each call. Each function takes its receiver from the inherited instance
 * property and throws IllegalArgumentException if that is null or if the argument count is wrong.
 * Otherwise it defers to the receiver's own toString, == or hashCode, except that whole doubles
 * print without a fractional part.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator

object AnyBaseValues {
    /**
     * Each factory call yields a new object, so an instance set on one function is not seen by
     * another.
     */
    val MAP: Map<String, ExpressionEvaluator.InstanceFunctionFactory<Any>> =
        mapOf(
            "toString" to object : ExpressionEvaluator.InstanceFunctionFactory<Any> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<Any> =
                    object : ExpressionEvaluator.InstanceFunction<Any>() {
                        override fun invoke(vararg arguments: Any?): Any? {
                            // Copied into a local val so the null check below smart-casts it to
                            // non-null Any.
                            val instance = this.instance
                            if (instance == null) {
                                throw IllegalArgumentException("Instance is null, unable to call Any.toString")
                            }

                            if (arguments.isNotEmpty()) {
                                throw IllegalArgumentException("Expecting 0 arguments in call to toString")
                            }

                            // Whole doubles are printed without a fractional part
                            if (instance is Double && instance % 1.0 == 0.0) {
                                // 3.0 % 1.0 is 0.0, so 3.0 prints as 3 and -0.0 prints as 0, while
                                // 3.5 leaves 0.5; NaN and the infinities leave NaN and take the
                                // else branch.
                                return instance.toLong().toString()
                            } else {
                                return instance.toString()
                            }
                        }
                    }
            },
            "equals" to object : ExpressionEvaluator.InstanceFunctionFactory<Any> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<Any> =
                    object : ExpressionEvaluator.InstanceFunction<Any>() {
                        override fun invoke(vararg arguments: Any?): Any? {
                            val instance = this.instance
                            if (instance == null) {
                                throw IllegalArgumentException("Instance is null, unable to call Any.equals")
                            }

                            // Exactly one argument is required, so zero or two arguments both
                            // throw.
                            if (arguments.size != 1) {
                                throw IllegalArgumentException("Expected 1 arguments in call to equals")
                            }

                            // Kotlin == delegates to equals, so Int 1 and Double 1.0 are unequal,
                            // and a null argument gives false.
                            return instance == arguments[0]
                        }
                    }
            },
            "hashCode" to object : ExpressionEvaluator.InstanceFunctionFactory<Any> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<Any> =
                    object : ExpressionEvaluator.InstanceFunction<Any>() {
                        override fun invoke(vararg arguments: Any?): Any? {
                            val instance = this.instance
                            if (instance == null) {
                                throw IllegalArgumentException("Instance is null, unable to call Any.hashCode")
                            }

                            if (arguments.isNotEmpty()) {
                                throw IllegalArgumentException("Expecting 0 arguments in call to hashCode")
                            }

                            // Unlike toString, whole doubles are not special-cased here.
                            return instance.hashCode()
                        }
                    }
            },
        )
}
