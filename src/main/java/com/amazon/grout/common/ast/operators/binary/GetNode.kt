/*
 * Resolves a member or element access by evaluating the left operand as a receiver and the right
 * operand as a key, then branching on the receiver's runtime type. Each branch first looks the key
 * up in a table of built-in members. A table entry is a factory, and the object it creates gets
 * the receiver as its instance. If no entry matches, the branch reads a map entry, a whole-number
 * index or a string character instead. Missing map keys yield null, while unsupported keys or
 * receiver types throw IllegalStateException, and the key actually used is left in
 * finalRightValue.
 */
package com.amazon.grout.common.ast.operators.binary

import com.amazon.grout.common.ExpressionEvaluator
import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.ast.OptionalNull
import com.amazon.grout.common.mutability.ImmutableArray
import com.amazon.grout.common.reactive.ReactiveList
import com.amazon.grout.common.reactive.ReactiveMap
import com.amazon.grout.common.values.AnyBaseValues
import com.amazon.grout.common.values.ArrayBaseValues
import com.amazon.grout.common.values.DoubleBaseValues
import com.amazon.grout.common.values.ImmutableArrayBaseValues
import com.amazon.grout.common.values.IntBaseValues
import com.amazon.grout.common.values.ListBaseValues
import com.amazon.grout.common.values.MapBaseValues
import com.amazon.grout.common.values.ReactiveListBaseValues
import com.amazon.grout.common.values.ReactiveMapBaseValues
import com.amazon.grout.common.values.SetBaseValues
import com.amazon.grout.common.values.StringBaseValues

/**
 * When isLeftSideOptional is true, a null or OptionalNull receiver gives OptionalNull; otherwise
 * such a receiver goes on to the type checks and, unless the key is an AnyBaseValues name, throws.
 */
class GetNode(val isLeftSideOptional: Boolean = false) : BinaryNode(-1) {

    /**
     * Key as last resolved by innerEvaluate, narrowed to Int when a whole number is used as an
     * index; the AnyBaseValues path returns before writing it, so it then keeps the value from an
     * earlier evaluation.
     */
    var finalRightValue: Any? = null

    /**
     * Shared failure message; every throw site passes genCharRef() as the prefix.
     */
    fun getErrorString(item: Any?, obj: Any?, prefix: String) = "$prefix: Unable to fetch item '$item' out of object: $obj"

    override fun innerEvaluate(container: IContextContainer?): Any? {
        val left = left.evaluate(container)

        // Checked before the right side is evaluated, so an absent receiver skips evaluating the
        // key expression entirely.
        if (isLeftSideOptional) {
            if (left == null || left == OptionalNull) {
                return OptionalNull
            }
        }

        val right = right.evaluate(container)

        //Try to find in Anys
        var finalResult: Any? = null
        // Because this lookup runs first, a name in AnyBaseValues wins over every type-specific
        // table and over a map entry with the same key, whatever left is.
        if (AnyBaseValues.MAP.containsKey(right)) {
            finalResult = AnyBaseValues.MAP[right]!!().also { it.instance = left }
            return finalResult
        }

        // ReactiveMap keys are matched as strings, so a numeric key 1 looks up "1"; a member name
        // wins over an entry, and a missing key leaves the result null.
        if (left is ReactiveMap) {
            val rr = right.toString()
            finalRightValue = rr

            if (ReactiveMapBaseValues.MAP.containsKey(rr)) {
                finalResult = ReactiveMapBaseValues.MAP[rr]!!().also { it.instance = left }
            } else if (left.containsKey(rr)) {
                finalResult = left[rr]
            }
        } else if (left is Map<*, *>) {
            // Plain maps use the key unchanged; a key that is neither a member name nor present,
            // and not a whole number, falls through and null is returned.
            finalRightValue = right

            if (MapBaseValues.MAP.containsKey(right)) {
                finalResult = MapBaseValues.MAP[right]!!().also { it.instance = left as MutableMap<Any, Any?> }
            } else if (left.containsKey(right)) {
                finalResult = left[right]
            } else if (right is Number) {
                // Retries a whole-valued number as Int, e.g. key 2.0 finds an entry stored under 2
                // and sets finalRightValue to 2, while 2.5 leaves remainder 0.5 and yields null.
                if (right.toDouble() % 1 == 0.0 && left.containsKey(right.toInt())) {
                    finalRightValue = right.toInt()
                    finalResult = left[finalRightValue]
                }
            }
        } else if (left is ReactiveList) {
            finalRightValue = right
            // Lists accept only member names or whole-number indices: 1.0 reads element 1, while
            // 1.5 or a non-member string throws.
            if (ReactiveListBaseValues.MAP_2.containsKey(right)) {
                finalResult = ReactiveListBaseValues.MAP_2[right]!!().also { it.instance = left }
            } else if (right is Number && right.toDouble() % 1 == 0.0) {
                finalRightValue = right.toInt()
                finalResult = left[right.toInt()]
            } else {
                throw IllegalStateException(getErrorString(right, left, genCharRef()))
            }
        } else if (left is List<*>) {
            finalRightValue = right
            if (ListBaseValues.MAP_2.containsKey(right)) {
                finalResult = ListBaseValues.MAP_2[right]!!().also { it.instance = left as MutableList<Any?> }
            } else if (right is Number && right.toDouble() % 1 == 0.0) {
                finalRightValue = right.toInt()
                // An out-of-range index here throws from List.get rather than the
                // IllegalStateException used for bad keys.
                finalResult = left[right.toInt()]
            } else {
                throw IllegalStateException(getErrorString(right, left, genCharRef()))
            }
        } else if (left is Set<*>) {
            finalRightValue = right
            // Sets have no positional access, so anything other than a member name throws.
            if (SetBaseValues.MAP_2.containsKey(right)) {
                finalResult = SetBaseValues.MAP_2[right]!!().also { it.instance = left as MutableSet<Any?> }
            } else {
                throw IllegalStateException(getErrorString(right, left, genCharRef()))
            }
        } else if (left is Array<*>) {
            finalRightValue = right
            if (ArrayBaseValues.MAP_2.containsKey(right)) {
                finalResult = ArrayBaseValues.MAP_2[right]!!().also { it.instance = left as Array<Any?> }
            } else if (right is Number && right.toDouble() % 1 == 0.0) {
                finalRightValue = right.toInt()
                // An out-of-range index throws ArrayIndexOutOfBoundsException from the array read.
                finalResult = left[right.toInt()]
            } else {
                throw IllegalStateException(getErrorString(right, left, genCharRef()))
            }
        } else if (left is ImmutableArray<*>) {
            finalRightValue = right
            // Names known to the array functions resolve through the immutable array table
            if (ArrayBaseValues.MAP_2.containsKey(right)) {
                finalResult = ImmutableArrayBaseValues.MAP[right]!!().also { it.instance = left.source as Array<Any?> }
            } else if (right is Number && right.toDouble() % 1 == 0.0) {
                finalRightValue = right.toInt()
                // Reads through the wrapped source array.
                finalResult = left.source[right.toInt()]
            } else {
                throw IllegalStateException(getErrorString(right, left, genCharRef()))
            }
        } else if (left is String) {
            finalRightValue = right
            if (StringBaseValues.MAP_2.containsKey(right)) {
                finalResult = StringBaseValues.MAP_2[right]!!().also { it.instance = left }
            } else if (right is Number && right.toDouble() % 1 == 0.0) {
                // Unlike the collection branches, the index is bounds-checked, e.g. "abc" with 1.0
                // gives "b" as a one-character String, while 3 or -1 throws with the index in the
                // message.
                val r = right.toInt()
                if (r >= 0 && r < left.length) {
                    finalRightValue = r
                    finalResult = left[r].toString()
                } else {
                    throw IllegalStateException("${genCharRef()}: String index out of range: $r")
                }
            } else {
                throw IllegalStateException(getErrorString(right, left, genCharRef()))
            }
        } else if (left is Long) {
            // Long and Int share the integer member table, and these numeric branches return
            // directly because they have no non-member fallback.
            if (IntBaseValues.MAP.containsKey(right)) {
                finalRightValue = right
                return IntBaseValues.MAP[right]!!().also { it.instance = left }
            }
            throw IllegalStateException(getErrorString(right, left, genCharRef()))
        } else if (left is Int) {
            if (IntBaseValues.MAP.containsKey(right)) {
                finalRightValue = right
                // Int is widened to Long so members bound through this table see a Long instance.
                return IntBaseValues.MAP[right]!!().also { it.instance = left.toLong() }
            }
            throw IllegalStateException(getErrorString(right, left, genCharRef()))
        } else if (left is Double) {
            if (DoubleBaseValues.MAP.containsKey(right)) {
                finalRightValue = right
                return DoubleBaseValues.MAP[right]!!().also { it.instance = left }
            }
            throw IllegalStateException(getErrorString(right, left, genCharRef()))
        } else if (left is Float) {
            if (DoubleBaseValues.MAP.containsKey(right)) {
                finalRightValue = right
                // Float is widened to Double to share the Double member table.
                return DoubleBaseValues.MAP[right]!!().also { it.instance = left.toDouble() }
            }
            throw IllegalStateException(getErrorString(right, left, genCharRef()))
        } else {
            throw IllegalStateException(getErrorString(right, left, genCharRef()))
        }
        // Null here means a map lacked the key or the stored value itself was null.
        return finalResult
    }
}
