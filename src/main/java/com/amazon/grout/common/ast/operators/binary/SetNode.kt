/*
 * Performs plain and compound assignment to a variable or to an indexed element of a map, list or
 * array. The evaluation entry point dispatches on the left node: a variable name is resolved by
 * walking the context chain outward, while an indexed target is written in place. Every write
 * passes through the cumulative step, which yields both the value to store and the value the
 * expression returns. Plain assignment returns the stored value; the multiply and plus steps
 * return null.
 */
package com.amazon.grout.common.ast.operators.binary

import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.ast.ControlFlowState
import com.amazon.grout.common.ast.operators.binary.SetNodeOutline.appendNodeMessage
import com.amazon.grout.common.ast.types.VariableNode
import com.amazon.grout.common.mutability.ImmutableCollection
import com.amazon.grout.common.mutability.ScriptMutabilityException
import com.amazon.grout.common.reactive.ReactiveList
import com.amazon.grout.common.reactive.ReactiveMap

open class SetNode(
    val cumulativeOperation: CumulativeOp ?= null,
    precedence: Int = Int.MAX_VALUE) : BinaryNode(precedence) {
    /**
     * Walks the context chain from the given scope outward, and the first scope holding name is
     * written. Reaching a null parent raises a no-variable error. Returns the expression result
     * from the cumulative step.
     */
    fun evaluateVariableNodeSet(name: String, value: Any?, context: IContextContainer?): Any? {
        if(context == null) {
            error("${left.genCharRef()}: No variable found in scope with name: $name")
        }

        return context.accessContext { map ->
            map as MutableMap<Any?, Any?>
            if(map.containsKey(name)) {
                // The write is allowed if the whole scope is mutable or the name is listed in the
                // settings' mutableVariables. Otherwise ScriptMutabilityException is thrown, and
                // the search does not continue to outer scopes.
                if(context.isMutable || associatedSettings?.mutableVariables?.contains(name) == true) {
                    // The stored value feeds the cumulative step, so after x = 2, x *= 3 stores
                    // 6.0.
                    val (modified, result) = resolveAgainstCumulativeOp(map[name], value)

                    // Reactive contexts are updated through their own setter so changes are propagated
                    when (context) {
                        is ReactiveMap -> {
                            context[name] = modified
                        }
                        else -> {
                            map[name] = modified
                        }
                    }

                    return@accessContext result
                }

                throw ScriptMutabilityException(
                    message = appendNodeMessage(this, StringBuilder(), ": Unable to set item because it has been marked as immutable for this scope")
                )
            }

            // Name not found in this scope: recurse into the parent scope from inside this scope's
            // accessContext call.
            return@accessContext evaluateVariableNodeSet(name, value, context.parent)
        }
    }

    /**
     * Requires a non-null container; a left side that is neither a variable nor an index access
     * raises an error.
     */
    override fun innerEvaluate(container: IContextContainer?): Any? {
        if(container == null) {
            error("${genCharRef()}: Attempting to set variable but unable to because no context is available")
        }

        return when(val left = left) {
            is VariableNode -> {
                // The right side is evaluated once, before the lookup, so its side effects happen
                // even if the assignment then fails.
                val value = right.evaluate(container)
                evaluateVariableNodeSet(left.variableName, value, container)
            }
            is GetNode -> {
                val value = right.evaluate(container)

                if(value is ControlFlowState) {
                    throw IllegalArgumentException("${genCharRef()}: Unable to set value using a control statement: $value")
                }

                container.accessContext { context ->
                    context as Map<*, *>
                    // The index is evaluated before the target collection, so their side effects
                    // run in that order.
                    val index = left.right.evaluate(container)
                    val target = left.left.evaluate(container)

                    if(target is ImmutableCollection) {
                        throw ScriptMutabilityException(
                            message = appendNodeMessage(this, StringBuilder(), ": Unable to set item because it has been marked as immutable for this scope")
                        )
                    }

                    when(target) {
                        is ReactiveMap -> {
                            // Reactive map keys are the index's string form, so index 1.0
                            // addresses key "1.0", not "1".
                            val (modified, result) = resolveAgainstCumulativeOp(target[index.toString()], value)
                            target[index.toString()] = modified
                            result
                        }
                        is MutableMap<*, *> -> {
                            // Plain maps use the evaluated index unchanged as the key; a missing
                            // key gives null as the current value for the cumulative step.
                            val (modified, result) = resolveAgainstCumulativeOp(target[index], value)
                            (target as MutableMap<Any?, Any?>)[index] = modified
                            result
                        }
                        is ReactiveList -> {
                            // A non-numeric index is rejected with the same not-indexable message
                            // used for unsupported targets.
                            if(index !is Number) {
                                throw IllegalArgumentException(
                                    appendNodeMessage(this, StringBuilder(), ": Unable to set value on an object that is not indexable (i.e. a non-map, non-array and non-list)")
                                )
                            }

                            // Whole-number check: 2.0 becomes index 2, while 2.5 raises an error.
                            if(index.toDouble() % 1 == 0.0) {
                                val actualIndex = index.toInt()
                                val (modified, result) = resolveAgainstCumulativeOp(target[actualIndex], value)
                                target.set(actualIndex, modified)
                                result
                            }
                            else {
                                error("${genCharRef()}: Unable to set item because list index is not a whole number")
                            }
                        }
                        is MutableList<*> -> {
                            if(index !is Number) {
                                throw IllegalArgumentException(
                                    appendNodeMessage(this, StringBuilder(), ": Unable to set value on an object that is not indexable (i.e. a non-map, non-array and non-list)")
                                )
                            }

                            if(index.toDouble() % 1 == 0.0) {
                                val actualIndex = index.toInt()
                                // The current element is read first, so an out-of-range index
                                // throws before anything is written.
                                val (modified, result) = resolveAgainstCumulativeOp((target as List<Any?>)[actualIndex], value)
                                (target as MutableList<Any?>)[actualIndex] = modified
                                result
                            }
                            else {
                                error("${genCharRef()}: Unable to set item because list index is not a whole number")
                            }
                        }
                        is Array<*> -> {
                            if(index !is Number) {
                                throw IllegalArgumentException(
                                    appendNodeMessage(this, StringBuilder(), ": Unable to set value on an object that is not indexable (i.e. a non-map, non-array and non-list)")
                                )
                            }

                            if(index.toDouble() % 1 == 0.0) {
                                val actualIndex = index.toInt()
                                val (modified, result) = resolveAgainstCumulativeOp(target[actualIndex], value)
                                (target as Array<Any?>)[actualIndex] = modified
                                result
                            }
                            else {
                                error("${genCharRef()}: Unable to set item because array index is not a whole number")
                            }
                        }
                        else -> throw IllegalArgumentException(
                            appendNodeMessage(this, StringBuilder(), ": Unable to set value on an object that is not indexable (i.e. a non-map, non-array and non-list)")
                        )
                    }
                }
            }
            else -> {
                error("${genCharRef()}: Unable to set item because it is not a variable")
            }
        }
    }

    /**
     * Returns the pair (value to store, expression result). With no cumulative operation, or when
     * it returns null, the right value is both stored and returned. Otherwise the operation's pair
     * is used, with genCharRef() as its error prefix.
     */
    fun resolveAgainstCumulativeOp(left: Any?, right: Any?): Pair<Any?, Any?> {
        if(cumulativeOperation != null) {
            cumulativeOperation(left, right, genCharRef())?.let { (partial, result) ->
                return partial to result
            }
        }
        return right to right
    }

    /**
     * Contract for compound steps: given the current value and the right operand, return the value
     * to store paired with the expression result, or return null to fall back to plain assignment.
     */
    interface CumulativeOp{
        operator fun invoke(left: Any?, right: Any?, errorPrefix: String) : Pair<Any?, Any?>?
    }
}
