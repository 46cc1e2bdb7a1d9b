/*
 * Reacts to a change notification by re-evaluating the expression for originalKey and caching the
 * result. It then notifies that entry's listeners and the global listener.
 */
package com.amazon.grout.common.reactive

class ReactiveObjectExpressionReevaluator<KeyType : Any>(val reactiveObject: ReactiveObject<KeyType, *>, val originalKey: KeyType, val expression: String):
    (String, Any?) -> Unit {

    /**
     * Both arguments are ignored, and the whole expression is recomputed.
     */
    override fun invoke(p1: String, p2: Any?) {
        val expressionValue = reactiveObject.evaluateExpression(originalKey, expression)
        // updating cache with new computed value
        reactiveObject.resultCacheForEntry[originalKey] = expressionValue
        val listeners = reactiveObject.listenersForEntry[originalKey]
        listeners?.update(expressionValue)
        reactiveObject.updateGlobalListener()
    }
}
