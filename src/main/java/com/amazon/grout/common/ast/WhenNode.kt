/*
 * Evaluates a when expression. Child 0 may hold a subject, followed by alternating condition and
 * action children. The first clause whose condition holds has its action result returned, or null
 * if no clause matches.
 */
package com.amazon.grout.common.ast

import com.amazon.grout.common.IContextContainer

class WhenNode : ASTNode() {
    override fun innerEvaluate(container: IContextContainer?): Any? {
        if (children.size < 2) {
            throw IllegalStateException("${genCharRef()}: At least one clause must be provided to a when statment")
        }

        val passedValue = if (children[0].children.size > 0) {
            children[0].children[0].evaluate(container)
        } else {
            null
        }

        // Clauses are read in pairs from index 1, e.g. children [subject, c1, a1, else, a2] visit
        // x = 1 and then x = 3.
        for (x in 1 until children.size step 2) {
            val conditional = children[x]
            val action = children[x + 1]

            val conditionalRes = if (conditional is ElseNode) {
                true
            } else if (children[0].children.size > 0) {
                passedValue == conditional.evaluate(container)
            } else {
                conditional.evaluate(container)
            }

            if (conditionalRes !is Boolean) {
                throw IllegalStateException("${genCharRef()}: Clause conditional does not evaluate to a boolean")
            }

            if (conditionalRes) {
                val actionResult = action.evaluate(container)
                // A ReturnStatement from the action is unwrapped to its plain value here.
                return if (actionResult is ReturnStatement) {
                    actionResult.value
                } else {
                    actionResult
                }
            }
        }

        return null
    }
}
