/*
 * Runs a for-each loop: the iterable expression is evaluated in the caller's context, then the
 * body runs once per element in a single nested scope where the loop variable is rebound each
 * time. Lists, ReactiveList, arrays, ImmutableArray and both map kinds are accepted, and maps
 * yield one key/value map per entry. A break marker ends the loop, a ReturnStatement is handed
 * back to the caller, and every other outcome yields null.
 */
package com.amazon.grout.common.ast

import com.amazon.grout.common.IContextContainer
import com.amazon.grout.common.MutableContextContainer
import com.amazon.grout.common.ast.types.VariableNode
import com.amazon.grout.common.mutability.ImmutableArray
import com.amazon.grout.common.reactive.ReactiveList
import com.amazon.grout.common.reactive.ReactiveMap

class IterableForNode: ASTNode() {
    override fun innerEvaluate(ctx: IContextContainer?): Any? {
        // One scope serves all iterations, so variables the body creates persist from one element
        // to the next.
        val iterationCtx = MutableContextContainer()
        iterationCtx.parent = ctx
        val itemNode = children[0] as VariableNode
        val itemVarName = itemNode.variableName
        val iterableExprNode = children[1]
        val block = children[2]
        // Evaluated exactly once, in the caller's context, before the loop begins.
        val iterable: Any? = iterableExprNode.evaluate(ctx)

        return when (iterable) {
            is List<*> -> iterationCtx.accessContext {
                for (item in iterable) {
                    it[itemVarName] = item
                    val res = block.evaluate(iterationCtx)
                    if (res == BreakStatement) {
                        break
                    } else if (res is ReturnStatement) {
                        return@accessContext res
                    }
                }
                return@accessContext null
            }
            is ReactiveList -> iterationCtx.accessContext {
                for (item in iterable) {
                    it[itemVarName] = item
                    val res = block.evaluate(iterationCtx)
                    if (res == BreakStatement) {
                        break
                    } else if (res is ReturnStatement) {
                        return@accessContext res
                    }
                }
                return@accessContext null
            }
            is Array<*> -> iterationCtx.accessContext {
                for (item in iterable) {
                    it[itemVarName] = item
                    val res = block.evaluate(iterationCtx)
                    if (res == BreakStatement) {
                        break
                    } else if (res is ReturnStatement) {
                        return@accessContext res
                    }
                }
                return@accessContext null
            }
            is ImmutableArray<*> -> iterationCtx.accessContext {
                // Iterates the wrapped source collection rather than the wrapper itself.
                for (item in iterable.source) {
                    it[itemVarName] = item
                    val res = block.evaluate(iterationCtx)
                    if (res == BreakStatement) {
                        break
                    } else if (res is ReturnStatement) {
                        return@accessContext res
                    }
                }
                return@accessContext null
            }
            is Map<*, *> -> iterationCtx.accessContext {
                for (entry in iterable) {
                    // Each entry becomes a fresh map, e.g. entry a to 1 binds a map with key = a
                    // and value = 1.
                    it[itemVarName] = mapOf("key" to entry.key, "value" to entry.value)
                    val res = block.evaluate(iterationCtx)
                    if (res == BreakStatement) {
                        break
                    } else if (res is ReturnStatement) {
                        return@accessContext res
                    }
                }
                return@accessContext null
            }
            is ReactiveMap -> iterationCtx.accessContext {
                // Walks entries so each step exposes the same key/value shape as plain maps.
                for (entry in iterable.entries) {
                    it[itemVarName] = mapOf("key" to entry.key, "value" to entry.value)
                    val res = block.evaluate(iterationCtx)
                    if (res == BreakStatement) {
                        break
                    } else if (res is ReturnStatement) {
                        return@accessContext res
                    }
                }
                return@accessContext null
            }

            else -> throw IllegalStateException("${genCharRef()}: Unable to iterate over item in iterable for loop, it is not iterable it is: $iterable")
        }.let {
            // Only a ReturnStatement escapes; any other accessContext result is discarded, so a
            // finished or broken loop evaluates to null.
            if (it is ReturnStatement) {
                return it
            } else {
                return null
            }
        }
    }
}
