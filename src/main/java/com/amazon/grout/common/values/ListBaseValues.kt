/*
 * Implements the list methods that scripts run by ExpressionEvaluator can call on a list value,
 * and registers them by name in MAP_2. Each method is a small InstanceFunction subclass. Its
 * invoke reads the receiver from the inherited instance property, rejects a null receiver or a
 * wrong argument count with IllegalArgumentException, validates any numeric indices, and then
 * delegates to Kotlin or java.util.Collections list operations. Shuffle, reverse and fill change
 * the receiver in place, while copyOfRange, map and asSet build a new collection, and slice and
 * asList hand back a view or the same list. Because invoke throws when instance is null, the
 * receiver must be set on a function object before it is invoked.
 */
package com.amazon.grout.common.values

import com.amazon.grout.common.ExpressionEvaluator
import java.util.Collections

object ListBaseValues {
    /**
     * Answers with a Boolean, true only for a list with no elements. Any argument at all is
     * rejected before the list is consulted.
     */
    class IsEmpty: ExpressionEvaluator.InstanceFunction<List<Any?>>() {
        override fun invoke(vararg arguments: Any?): Any? {
            val listVal = instance ?: throw IllegalArgumentException("Instance is null, unable to call List.isEmpty")
            if (arguments.isNotEmpty()) {
                throw IllegalArgumentException("Expecting 0 arguments in call to isEmpty")
            }
            return listVal.isEmpty()
        }
    }

    /**
     * Returns listVal.subList(from, to), which is a view backed by the receiver, so later writes
     * to either one show through the other. Both indices accept negatives counted from the end.
     * Number arguments are truncated by toInt, so 2.9 acts as 2.
     */
    class Slice: ExpressionEvaluator.InstanceFunction<List<Any?>>() {
        override fun invoke(vararg arguments: Any?): Any? {
            val listVal = instance ?: throw IllegalArgumentException("Instance is null, unable to call List.slice")
            if (arguments.size != 2) {
                throw IllegalArgumentException("Expecting 2 arguments in call to slice")
            }

            // from is computed before to is read because the check on to compares against the
            // already normalised from.
            val from = arguments[0].let { 
                if (it !is Number) { throw IllegalArgumentException("First argument to slice expected to be Number but was: $it") }
                else {
                    // The accepted range is -size..size inclusive. size itself is allowed because
                    // subList's end is exclusive, and a start of size yields an empty slice.
                    if (it.toInt() > listVal.size || it.toInt() < (listVal.size * -1)) {
                        throw IllegalArgumentException("Provided from to slice out of bounds: ${it.toInt()}")
                    }
                    // A negative index is shifted by size: with 5 elements, -2 becomes 3 and -5
                    // becomes 0.
                    if (it.toInt() < 0) listVal.size + it.toInt() else it.toInt()
                }
            }
            val to = arguments[1].let { 
                if (it !is Number) { throw IllegalArgumentException("Second argument to slice expected to be Number but was: $it") }
                else {
                    if (it.toInt() > listVal.size || it.toInt() < (listVal.size * -1)) {
                        throw IllegalArgumentException("Provided 'to' index to slice out of bounds: ${it.toInt()}")
                    }
                    val toIndex = if (it.toInt() < 0) listVal.size + it.toInt() else it.toInt()
                    // The comparison uses both normalised indices. On 5 elements, slice(-2, 4) is
                    // from 3 to 4 and passes, while slice(3, -3) is from 3 to 2 and is rejected.
                    if (toIndex < from) {
                        throw IllegalArgumentException("Provided 'to' index to slice is smaller than from: ${it.toInt()} -> ${from}")
                    }
                    toIndex
                }
            }
            // Example: [a,b,c,d,e].slice(1, -1) gives from 1 and to 4, returning [b,c,d].
            return listVal.subList(from, to)
        }
    }

    /**
     * Reorders the receiver in place with Collections.shuffle's default random source and returns
     * Unit, so callers must read the list itself afterwards. The receiver must support element
     * replacement.
     */
    class Shuffle: ExpressionEvaluator.InstanceFunction<List<Any?>>() {
        override fun invoke(vararg arguments: Any?): Any? {
            val listVal = instance ?: throw IllegalArgumentException("Instance is null, unable to call List.shuffle")
            if (arguments.isNotEmpty()) {
                throw IllegalArgumentException("Expecting 0 arguments in call to shuffle")
            }
            Collections.shuffle(listVal)
            return Unit
        }
    }

    /**
     * Arguments are (value, from, to): the value comes first and then the half-open range [from,
     * to) that it overwrites. Unlike slice, negative indices are rejected, and both indices must
     * lie in 0..size with from <= to.
     */
    class Fill: ExpressionEvaluator.InstanceFunction<List<Any?>>() {
        override fun invoke(vararg arguments: Any?): Any? {
            val listVal = instance ?: throw IllegalArgumentException("Instance is null, unable to call List.fill")
            if (arguments.size != 3) {
                throw IllegalArgumentException("Expecting 3 arguments in call to fill")
            }

            val from = arguments[1].let { 
                if (it !is Number) { throw IllegalArgumentException("Second argument to fill expected to be Number but was: $it") }
                else {
                    if (it.toInt() > listVal.size || it.toInt() < 0) {
                        throw IllegalArgumentException("Provided 'from' index to fill out of bounds: ${it.toInt()}")
                    }
                    it.toInt()
                }
            }
            val to = arguments[2].let { 
                if (it !is Number) { throw IllegalArgumentException("Third argument to fill expected to be Number but was: $it") }
                else {
                    if (it.toInt() > listVal.size || it.toInt() < 0) {
                        throw IllegalArgumentException("Provided 'to' index to fill out of bounds: ${it.toInt()}")
                    }
                    if (it.toInt() < from) {
                        throw IllegalArgumentException("Provided 'to' index to fill is smaller than from: ${it.toInt()} -> ${from}")
                    }
                    it.toInt()
                }
            }
            // On the JVM, List and MutableList are the same java.util.List, so the cast lets
            // Collections.fill write through the subList view into the receiver. For example,
            // [a,b,c,d].fill(0, 1, 3) becomes [a,0,0,d]. The modified receiver is returned, not a
            // copy, and from == to changes nothing.
            Collections.fill((listVal as MutableList<Any?>).subList(from, to), arguments[0])
            return listVal
        }
    }

    /**
     * Follows the same bounds rules as fill: indices in 0..size, from <= to, and no negatives.
     * Unlike slice, the result is a new list that does not depend on the receiver.
     */
    class CopyOfRange: ExpressionEvaluator.InstanceFunction<List<Any?>>() {
        override fun invoke(vararg arguments: Any?): Any? {
            val listVal = instance ?: throw IllegalArgumentException("Instance is null, unable to call List.copyOfRange")
            if (arguments.size != 2) {
                throw IllegalArgumentException("Expecting 2 arguments in call to copyOfRange")
            }

            val from = arguments[0].let { 
                if (it !is Number) { throw IllegalArgumentException("First argument to copyOfRange expected to be Number but was: $it") }
                else {
                    if (it.toInt() > listVal.size || it.toInt() < 0) {
                        throw IllegalArgumentException("Provided from to copyOfRange out of bounds: ${it.toInt()}")
                    }
                    it.toInt()
                }
            }
            val to = arguments[1].let { 
                if (it !is Number) { throw IllegalArgumentException("Second argument to copyOfRange expected to be Number but was: $it") }
                else {
                    if (it.toInt() > listVal.size || it.toInt() < 0) {
                        throw IllegalArgumentException("Provided 'to' index to copyOfRange out of bounds: ${it.toInt()}")
                    }
                    if (it.toInt() < from) {
                        throw IllegalArgumentException("Provided 'to' index to copyOfRange is smaller than from: ${it.toInt()} -> ${from}")
                    }
                    it.toInt()
                }
            }
            // Elements are copied one by one out of the subList view, so later changes to the
            // receiver do not reach the result. For example, [a,b,c,d].copyOfRange(1, 3) gives
            // [b,c], and from == to gives an empty list.
            val returnList = mutableListOf<Any?>()
            for (i in listVal.subList(from, to)) {
                returnList.add(i)
            }
            return returnList
        }
    }

    /**
     * Reverses the receiver in place and returns Unit, like shuffle. The receiver must allow
     * elements to be set.
     */
    class Reverse: ExpressionEvaluator.InstanceFunction<List<Any?>>() {
        override fun invoke(vararg arguments: Any?): Any? {
            val listVal = instance ?: throw IllegalArgumentException("Instance is null, unable to call List.reverse")
            if (arguments.isNotEmpty()) {
                throw IllegalArgumentException("Expecting 0 arguments in call to reverse")
            }
            Collections.reverse(listVal)
            return Unit
        }
    }

    /**
     * Takes the callback as its first argument, and the cast raises ClassCastException for
     * anything that is not an ExpressionEvaluator.Function. Any further arguments are not read.
     */
    class MapFunction: ExpressionEvaluator.InstanceFunction<List<Any?>>() {
        override fun invoke(vararg arguments: Any?): Any? {
            val listVal = instance ?: throw IllegalArgumentException("Instance is null, unable to call List.map")
            val listFunction = arguments[0] as ExpressionEvaluator.Function
            val returnList = mutableListOf<Any?>()
            // The callback receives the element and then its zero-based index. Its results are
            // gathered in list order into a new list, so [x,y] calls f(x,0) and then f(y,1) and
            // returns [f(x,0), f(y,1)].
            listVal.forEachIndexed { index, entry -> returnList.add(listFunction.invoke(entry, index))}
            return returnList
        }
    }

    /**
     * toMutableSet builds a new LinkedHashSet, which drops duplicates and keeps first-seen order:
     * [3,1,3,2] gives {3,1,2}. Later changes to the set do not affect the list.
     */
    class AsSet: ExpressionEvaluator.InstanceFunction<List<Any?>>() {
        override fun invoke(vararg arguments: Any?): Any? {
            val listVal = instance ?: throw IllegalArgumentException("Instance is null, unable to call List.asSet")
            if (arguments.isNotEmpty()) {
                throw IllegalArgumentException("Expecting 0 arguments in call to asSet")
            }
            return listVal.toMutableSet()
        }
    }

    /**
     * Returns the receiver itself, not a copy, so changes made through the result change the
     * original list.
     */
    class AsList: ExpressionEvaluator.InstanceFunction<List<Any?>>() {
        override fun invoke(vararg arguments: Any?): Any? {
            val listVal = instance ?: throw IllegalArgumentException("Instance is null, unable to call List.asList")
            if (arguments.isNotEmpty()) {
                throw IllegalArgumentException("Expecting 0 arguments in call to asList")
            }
            return listVal
        }
    }

    // Instance functions callable on lists, keyed by name; each factory creates a fresh function
    @JvmField
    val MAP_2: Map<String, ExpressionEvaluator.InstanceFunctionFactory<List<Any?>>> = run {
        // The "add" and "push" keys share this one factory object, so both names produce a
        // ListAddFunction.
        val add = object : ExpressionEvaluator.InstanceFunctionFactory<List<Any?>> {
            override fun invoke(): ExpressionEvaluator.InstanceFunction<List<Any?>> = ListAddFunction() as ExpressionEvaluator.InstanceFunction<List<Any?>>
        }
        // Lookup is by exact method name, and a name not in this map gives null from Map.get. The
        // key set is fixed once this object is initialised.
        mapOf(
            "isEmpty" to object : ExpressionEvaluator.InstanceFunctionFactory<List<Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<List<Any?>> = IsEmpty()
            },
            "add" to add,
            "push" to add,
            "addAll" to object : ExpressionEvaluator.InstanceFunctionFactory<List<Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<List<Any?>> = ListAddAllFunction() as ExpressionEvaluator.InstanceFunction<List<Any?>>
            },
            "removeAt" to object : ExpressionEvaluator.InstanceFunctionFactory<List<Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<List<Any?>> = ListRemoveAtFunction() as ExpressionEvaluator.InstanceFunction<List<Any?>>
            },
            "set" to object : ExpressionEvaluator.InstanceFunctionFactory<List<Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<List<Any?>> = ListSetFunction() as ExpressionEvaluator.InstanceFunction<List<Any?>>
            },
            "size" to object : ExpressionEvaluator.InstanceFunctionFactory<List<Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<List<Any?>> = ListSizeFunction() as ExpressionEvaluator.InstanceFunction<List<Any?>>
            },
            "get" to object : ExpressionEvaluator.InstanceFunctionFactory<List<Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<List<Any?>> = ListGetFunction() as ExpressionEvaluator.InstanceFunction<List<Any?>>
            },
            "clear" to object : ExpressionEvaluator.InstanceFunctionFactory<List<Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<List<Any?>> = ListClearFunction() as ExpressionEvaluator.InstanceFunction<List<Any?>>
            },
            "contains" to object : ExpressionEvaluator.InstanceFunctionFactory<List<Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<List<Any?>> = ListContainsFunction() as ExpressionEvaluator.InstanceFunction<List<Any?>>
            },
            "indexOf" to object : ExpressionEvaluator.InstanceFunctionFactory<List<Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<List<Any?>> = ListIndexOfFunction() as ExpressionEvaluator.InstanceFunction<List<Any?>>
            },
            "slice" to object : ExpressionEvaluator.InstanceFunctionFactory<List<Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<List<Any?>> = Slice()
            },
            "shuffle" to object : ExpressionEvaluator.InstanceFunctionFactory<List<Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<List<Any?>> = Shuffle()
            },
            "fill" to object : ExpressionEvaluator.InstanceFunctionFactory<List<Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<List<Any?>> = Fill()
            },
            "copyOfRange" to object : ExpressionEvaluator.InstanceFunctionFactory<List<Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<List<Any?>> = CopyOfRange()
            },
            "reverse" to object : ExpressionEvaluator.InstanceFunctionFactory<List<Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<List<Any?>> = Reverse()
            },
            "map" to object : ExpressionEvaluator.InstanceFunctionFactory<List<Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<List<Any?>> = MapFunction()
            },
            "asSet" to object : ExpressionEvaluator.InstanceFunctionFactory<List<Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<List<Any?>> = AsSet()
            },
            "asList" to object : ExpressionEvaluator.InstanceFunctionFactory<List<Any?>> {
                override fun invoke(): ExpressionEvaluator.InstanceFunction<List<Any?>> = AsList()
            },
        )
    }

}
