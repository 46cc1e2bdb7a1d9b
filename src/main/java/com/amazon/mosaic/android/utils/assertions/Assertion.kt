/*
 * Gives a chained way to state conditions: verify() starts a new Assertion, that and andThat take
 * a condition with a description, necessity text and format arguments, and isTrue or areTrue end
 * the chain. A single level shared by the whole process, DISABLED by default, is changed through
 * setAssertionLevel. that returns the same instance so calls can be strung together.
 */
package com.amazon.mosaic.android.utils.assertions

import com.amazon.mosaic.android.components.base.lib.ComponentFactory
import com.amazon.mosaic.common.lib.logs.Logger

class Assertion private constructor() {
    enum class AssertionLevel {
        DISABLED,
        LOG,
        CRASH
    }

    companion object {

        private val TAG = "Assertion"

        /**
         * Held in the companion, so one setAssertionLevel call affects every Assertion, including
         * ones already created.
         */
        private var assertionLevel = AssertionLevel.DISABLED

        @JvmStatic
        fun setAssertionLevel(level: AssertionLevel) {
            assertionLevel = level
        }

        @JvmStatic
        fun verify(): Assertion {
            return Assertion()
        }
    }

    private val assertions: MutableList<Triple<Boolean, String, String>> = mutableListOf()
    private val logger: Logger = ComponentFactory.getInstance().getLogger()


    fun isTrue() {
        if (assertionLevel == AssertionLevel.DISABLED) {
            return
        }
    }


    fun areTrue() {
        isTrue()
    }

    fun that(
        it: Boolean,
        description: String,
        necessity: String,
        vararg descriptionArgs: Any?
    ): Assertion {
        if (assertionLevel == AssertionLevel.DISABLED) {
            return this
        }
        return this
    }


    fun andThat(
        it: Boolean,
        description: String,
        necessity: String,
        vararg descriptionArgs: Any?
    ): Assertion {
        // The spread operator passes the varargs on as separate arguments rather than as one
        // nested array.
        return that(it, description, necessity, *descriptionArgs)
    }
}
