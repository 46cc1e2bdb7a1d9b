package com.amazon.grout.common.ast.types

import com.amazon.grout.common.DynamicValueGetter
import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.ast.ASTNode
import com.amazon.grout.common.multithread.groutLock
import com.amazon.grout.common.mutability.ImmutableArray
import com.amazon.grout.common.mutability.ImmutableList
import com.amazon.grout.common.mutability.ImmutableMap
import com.amazon.grout.common.reactive.ReactiveMap
import com.amazon.grout.common.values.GlobalValues
import kotlin.concurrent.withLock

class VariableNode(val variableName: String) : ASTNode() {

    /**
     * Lookup order is evaluator globals, this container, then parents recursively; a null
     * container yields null unless a global matches.
     */
    fun getVariableFromContext(container: IContextContainer?) : Any? {

        // Try to get global variables first
        val globalVar = groutLock.withLock {
            // Lookup exceptions count as absent, so resolution falls through to the context chain.
            try{ // suppress errors from the lookup
                associatedSettings?.evaluator?.globalVariables?.get(variableName)
            } catch (e:Exception) {
                null
            }
        }

        // A global stored as null cannot shadow context values.
        if(globalVar != null){
            return globalVar
        }

        var result : Any? = null
        // A ReactiveMap holding the key is read directly; otherwise accessContext is used.
        if (container is ReactiveMap && container.containsKey(variableName)) {
            result = container[variableName]
        } else result = container?.accessContext {
            if (it.containsKey(variableName)) {
                it[variableName]
            } else {
                getVariableFromContext(container.parent)
            }
        }

        // Dynamic getters are resolved on every read, and their result is never wrapped.
        if (result is DynamicValueGetter) {
            result = result.getValue()
        } else if( container?.isMutable == false ){ // Wrap mutable types in immutability wrappers
            // Retrieve immutable references to maps, lists, and arrays stored in the context
            // TODO how to handle getting nested values? since this will just return a map
            when( result ){
                is MutableMap<*,*> -> if (
                    associatedSettings?.mutableVariables?.contains(variableName) != true // only wrap if absent
                ) {
                    return ImmutableMap(result)
                }

                is MutableList<*> -> if (
                    associatedSettings?.mutableVariables?.contains(variableName) != true // only wrap if absent
                ) {
                    return ImmutableList(result)
                }

                is Array<*> -> if (
                    associatedSettings?.mutableVariables?.contains(variableName) != true // only wrap if absent
                ) {
                    return ImmutableArray(result)
                }
            }
        }

        // Mutable or null containers, and names listed in mutableVariables, get the raw reference.
        return result
    }

    override fun innerEvaluate(container: IContextContainer?): Any? {
        // Check for 2 word variable
        return if(GlobalValues.MAP_2.containsKey(variableName)) {
            // MAP_2 entries win over evaluator globals and every context.
            val take2 = GlobalValues.MAP_2[variableName]
            take2
        } else {
            getVariableFromContext(container)
        }
    }
}
